/*
 * Gathers the library's layout resource ids into public constants: the crash and log screens, one
 * log row, a simple fragment, the native ad view and the base list screen.
 */
package com.quanotra.basemodule;

/**
 * Module reference for library
 */
public final class BaseLayouts {
    public static final int activityLayout      =       R.layout.base_crash_activity;
    public static final int activityLog         =       R.layout.base_log_activity;
    public static final int itemLog             =       R.layout.base_log_item;
    public static final int fragmentSimple      =       R.layout.base_simple_fragment;
    public static final int native_ad_view      =       R.layout.native_ad_view;
    public static final int LAYOUT_BASE_LIST    =       R.layout.base_list_activity;
}
