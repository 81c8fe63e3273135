/*
 * Exposes drawable resource IDs from the app's generated R class as int constants in this package.
 * Tracer code can then refer to notification drawables without importing R itself.
 */
package app.tracer;

import com.bribetro.recruiterapp.R;

public final class NotificationIds {
    /**
     * Each field holds the same int as its R.drawable counterpart, so it can be passed wherever a
     * drawable resource ID is expected.
     */
    public static final int notif_logo = R.drawable.notif_logo;
    public static final int notification_action_background = R.drawable.notification_action_background;
    public static final int notification_bg = R.drawable.notification_bg;
    public static final int notification_bg_low = R.drawable.notification_bg_low;
    public static final int notification_bg_low_normal = R.drawable.notification_bg_low_normal;
    public static final int notification_bg_low_pressed = R.drawable.notification_bg_low_pressed;
    public static final int notification_bg_normal = R.drawable.notification_bg_normal;
    public static final int notification_bg_normal_pressed = R.drawable.notification_bg_normal_pressed;
    public static final int notification_icon_background = R.drawable.notification_icon_background;
    public static final int notification_template_icon_bg = R.drawable.notification_template_icon_bg;
    public static final int notification_template_icon_low_bg = R.drawable.notification_template_icon_low_bg;
    public static final int notification_tile_bg = R.drawable.notification_tile_bg;
    public static final int notify_panel_notification_icon_bg = R.drawable.notify_panel_notification_icon_bg;
}
