/*
 * Holds integer drawable identifiers, including the same notification drawables as the base
 * resource class with matching values, plus a few more.
 */
package app.res.ui;

public final class DrawableResources
{
  public static final int appicon = 2131230819;
  public static final int delete_icon = 2131230914;
  public static final int gradient_overlay = 2131230952;
  public static final int next = 2131231050;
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
  public static final int prev = 2131231088;

  static
  {
    // Only notif_logo is set in the static block, so it alone is read at run time, while the rest
    // are inlined into callers as constants.
    notif_logo = 2131231060;
  }
}
