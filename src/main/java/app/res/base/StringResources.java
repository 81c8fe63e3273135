/*
 * Holds integer identifiers for string resources, split between inline constant initializers and a
 * static block.
 */
package app.res.base;

public final class StringResources {


    /**
     * Fields given a constant value on their own line are compile-time constants, so callers
     * compiled against them keep the old value if it changes here and they are not recompiled.
     */
    public static final int app_name = 2131820604;

    public static final int push_notification_no_content_message = 2131821085;
    public static final int push_notification_no_content_title = 2131821086;
    public static final int status_bar_notification_info_overflow = 2131821294;
    public static final int file_not_found_exception;
    public static final int format_not_supported;
    public static final int no_network;
    public static final int notifications_new_messages;
    public static final int notifications_new_messages_2;
    public static final int notifications_new_messages_3;
    public static final int recruiter_notifications_job_seeker;
    public static final int recruiter_notifications_new_messages;
    public static final int recruiter_notifications_new_messages_2;
    public static final int recruiter_notifications_new_messages_3;
    public static final int size_exceed;
    public static final int something_went_wrong;

    static {
        // Every blank final declared above must be assigned exactly once in this block or the
        // class fails to compile, and reading any of them runs this initializer first.
        file_not_found_exception = 2131820809;
        format_not_supported = 2131820829;
        no_network = 2131821007;
        notifications_new_messages = 2131821029;
        notifications_new_messages_2 = 2131821030;
        notifications_new_messages_3 = 2131821031;
        recruiter_notifications_job_seeker = 2131821110;
        recruiter_notifications_new_messages = 2131821111;
        recruiter_notifications_new_messages_2 = 2131821112;
        recruiter_notifications_new_messages_3 = 2131821113;
        size_exceed = 2131821270;
        something_went_wrong = 2131821273;
    }

}
