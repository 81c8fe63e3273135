/*
 * Holds integer layout identifiers, seven given inline and four assigned in the static block.
 */
package app.res.ui;

public final class LayoutResources
{
  public static final int bannar_notification;
  public static final int bottom_notification_layout = 2131492909;
  public static final int carousel_notification;
  public static final int notification_action = 2131493126;
  public static final int notification_action_tombstone = 2131493127;
  public static final int notification_template_custom_big = 2131493134;
  public static final int notification_template_icon_group = 2131493135;
  public static final int notification_template_part_chronometer = 2131493139;
  public static final int notification_template_part_time = 2131493140;
  public static final int slider_notification;
  public static final int top_notification_layout;

  static
  {
    // These four are not compile-time constants, so callers read them from the loaded class at run
    // time instead of embedding the numbers when compiled.
    bannar_notification = 2131492908;
    carousel_notification = 2131492917;
    slider_notification = 2131493212;
    top_notification_layout = 2131493238;
  }
}
