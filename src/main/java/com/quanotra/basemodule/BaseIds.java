/*
 * Gathers the library's view ids from its generated R class into public constants, grouped by
 * screen: the crash screen, one log row, the log screen and the base list screen. Code and tests
 * use these names, for example to find containers in an activity's layout.
 */
package com.quanotra.basemodule;

/**
 * Module reference for library
 */
public final class BaseIds {
    // Crash screen
    public static final int scrollViewId        =       R.id.crash_scroll;
    public static final int titleViewId         =       R.id.crash_title;
    public static final int sendButtonId        =       R.id.crash_send;
    public static final int messageViewId       =       R.id.crash_message;

    // Log item
    public static final int entryIcon           =       R.id.log_entry_icon;
    public static final int entryTitle          =       R.id.log_entry_title;
    public static final int entryDescription    =       R.id.log_entry_description;

    // Log screen
    public static final int searchView          =       R.id.log_search;
    /**
     * The log screen tests use logList only as an anchor view for a PopupMenu.
     */
    public static final int logList             =       R.id.log_list;
    public static final int filterGroup         =       R.id.log_filter_group;
    public static final int filterFlagged       =       R.id.log_filter_flagged;
    public static final int filterNotFlagged    =       R.id.log_filter_not_flagged;

    // Base list screen
    public static final int BANNER_CONTAINER    =       R.id.base_banner_container;
    /**
     * The base list screen tests check that the banner container exists and that every fragment's
     * view sits directly in FRAGMENT_CONTAINER.
     */
    public static final int NATIVE_AD_CONTAINER =       R.id.base_native_container;
    public static final int FRAGMENT_CONTAINER  =       R.id.base_fragment_container;
}
