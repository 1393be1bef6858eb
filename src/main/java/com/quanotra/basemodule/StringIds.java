/*
 * Gathers the library's string resource ids into public constants, grouped by the text they serve:
 * sharing, the crash screen, the offline dialog, and the rate and update prompts. Every constant
 * except appName reads a generated R field. appName is a plain number, so nothing at build time
 * ties it to a resource. FixedIdsTest checks at run time that it resolves to a string resource and
 * to the expected text.
 */
package com.quanotra.basemodule;

/** Module reference for library */
public final class StringIds {
    /**
     * Hard-coded string ID; it must equal the packaged resource's ID.
     */
    public static final int appName             =       2131820794;

    // Share text
    public static final int shareHeading        =       R.string.share_heading;
    /**
     * The share entries run from heading to footer in the order their names suggest for the
     * message.
     */
    public static final int shareLead           =       R.string.share_lead;
    public static final int shareBody           =       R.string.share_body;
    public static final int shareFooter         =       R.string.share_footer;

    // Crash screen
    public static final int introText           =       R.string.crash_intro;
    public static final int footerText          =       R.string.crash_footer;
    public static final int buttonLabel         =       R.string.crash_send_report;

    // Offline dialog
    public static final int offlineTitle        =       R.string.offline_title;
    public static final int offlineMessage      =       R.string.offline_message;

    // Rate prompt
    public static final int rateTitlePrefix     =       R.string.rate_title_prefix;
    public static final int rateMessagePrefix   =       R.string.rate_message_prefix;
    public static final int rateMessageSuffix   =       R.string.rate_message_suffix;
    public static final int ratePositive        =       R.string.rate_positive;
    public static final int rateNegative        =       R.string.rate_negative;

    // Update prompt
    public static final int updateTitle         =       R.string.update_title;
    public static final int updateMessagePrefix =       R.string.update_message_prefix;
    public static final int updateMessageSuffix =       R.string.update_message_suffix;
    public static final int updatePositive      =       R.string.update_positive;
    public static final int updateNegative      =       R.string.update_negative;
}
