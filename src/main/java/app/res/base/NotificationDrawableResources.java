/*
 * Groups integer drawable identifiers as static final fields, all but one given as constant
 * expressions.
 */
package app.res.base;

public final class NotificationDrawableResources
{
  public static final int notif_logo;
  public static final int notification_action_background = 2131231062;
  public static final int notification_bg = 2131231063;
  public static final int notification_bg_low = 2131231064;
  public static final int notification_bg_low_normal = 2131231065;
  public static final int notification_bg_low_pressed = 2131231066;
  public static final int notification_bg_normal = 2131231067;
  public static final int notification_bg_normal_pressed = 2131231068;
  public static final int notification_icon_background = 2131231070;
  public static final int notification_template_icon_bg = 2131231071;
  public static final int notification_template_icon_low_bg = 2131231072;
  public static final int notification_tile_bg = 2131231073;
  public static final int notify_panel_notification_icon_bg = 2131231074;

  static
  {
    // Assigned here rather than inline, so notif_logo is not a compile-time constant: callers read
    // it at run time, which initializes this class, while the other fields are copied into callers
    // when compiled.
    notif_logo = 2131231060;
  }
}
