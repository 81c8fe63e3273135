/*
 * Holds integer view identifiers as static final fields. Some are constants given inline, and the
 * rest are blank finals filled in by the static block, which gives the two groups different
 * compile and load behavior.
 */
package app.res.ui;

public final class IdResources
{
  /**
   * Inline values like this one are constant expressions, so the compiler copies them into any
   * class that reads them, and such reads do not load this class.
   */
  public static final int action_container = 2131296308;
  public static final int action_divider = 2131296313;
  public static final int action_image = 2131296315;
  public static final int action_text = 2131296327;
  public static final int actions = 2131296329;
  public static final int async = 2131296342;
  /**
   * Blank final: its value comes only from the static initializer below, and every read goes
   * through the field at run time after that initializer has run.
   */
  public static final int bannar_notification_iv;
  public static final int bannar_notification_tv;
  public static final int banner_notification_layout;
  public static final int blocking = 2131296351;
  public static final int chronometer = 2131296494;
  public static final int content_text;
  public static final int content_title;
  public static final int forever = 2131296643;
  public static final int icon = 2131296664;
  public static final int icon_group = 2131296665;
  public static final int image_layout;
  public static final int info = 2131296677;
  public static final int italic = 2131296679;
  public static final int job_description;
  public static final int job_detail_layout;
  public static final int job_icon;
  public static final int job_title;
  public static final int last_notification_page_layout;
  public static final int left_image;
  public static final int line1 = 2131296792;
  public static final int line3 = 2131296793;
  public static final int line_divider = 2131296796;
  public static final int line_divider_carousel = 2131296797;
  public static final int next_layout;
  public static final int normal = 2131296937;
  public static final int notification_background = 2131296938;
  public static final int notification_bottom_layout;
  public static final int notification_last_page_txt;
  public static final int notification_main_column = 2131296941;
  public static final int notification_main_column_container = 2131296942;
  public static final int prev_image_layout;
  public static final int previous_layout;
  public static final int right_icon = 2131297048;
  public static final int right_image;
  public static final int right_side = 2131297050;
  public static final int right_view_all_txt;
  public static final int small_icon;
  public static final int tag_transition_group = 2131297240;
  public static final int text = 2131297245;
  public static final int text2 = 2131297246;
  public static final int time = 2131297296;
  public static final int title = 2131297298;
  public static final int top_layout;
  public static final int view_all_layout;

  static
  {
    // Each assignment here pairs with one blank final declared above. The language requires every
    // such field to be assigned exactly once before initialization ends, so adding a declaration
    // without a line here, or assigning one twice, fails to compile.
    bannar_notification_iv = 2131296344;
    bannar_notification_tv = 2131296345;
    banner_notification_layout = 2131296346;
    content_text = 2131296506;
    content_title = 2131296507;
    image_layout = 2131296674;
    job_description = 2131296756;
    job_detail_layout = 2131296757;
    job_icon = 2131296758;
    job_title = 2131296759;
    last_notification_page_layout = 2131296764;
    left_image = 2131296789;
    next_layout = 2131296932;
    notification_bottom_layout = 2131296939;
    notification_last_page_txt = 2131296940;
    prev_image_layout = 2131296967;
    previous_layout = 2131296968;
    right_image = 2131297049;
    right_view_all_txt = 2131297051;
    small_icon = 2131297181;
    top_layout = 2131297312;
    // Last assignment in the block; the order among these lines does not matter, since none reads
    // another.
    view_all_layout = 2131297763;
  }
}
