/*
 * Holds integer identifiers for string resources, each with upper 16 bits 0x7F11. Some are set by
 * literal initializers and the rest by the static block below, and values rise with declaration
 * order.
 */
package app.res;

public final class Strings {
    /**
     * The run begins at 0x7F110001, so no field here takes the lower half 0x0000.
     */
    public static final int abc_action_bar_home_description = 0x7F110001;
    public static final int abc_action_bar_up_description;
    public static final int abc_action_menu_overflow_description = 0x7F110003;
    public static final int abc_action_mode_done = 0x7F110004;
    public static final int abc_activity_chooser_view_see_all = 0x7F110005;
    public static final int abc_activitychooserview_choose_application = 0x7F110006;
    public static final int abc_capital_off = 0x7F110007;
    public static final int abc_capital_on = 0x7F110008;
    /**
     * The nine shortcut-label fields and abc_prepend_shortcut_label get the consecutive values
     * 0x7F110009 through 0x7F110012 in the static block. That places them between abc_capital_on
     * at 0x7F110008 and abc_search_hint at 0x7F110013.
     */
    public static final int abc_menu_alt_shortcut_label;
    public static final int abc_menu_ctrl_shortcut_label;
    public static final int abc_menu_delete_shortcut_label;
    public static final int abc_menu_enter_shortcut_label;
    public static final int abc_menu_function_shortcut_label;
    public static final int abc_menu_meta_shortcut_label;
    public static final int abc_menu_shift_shortcut_label;
    public static final int abc_menu_space_shortcut_label;
    public static final int abc_menu_sym_shortcut_label;
    public static final int abc_prepend_shortcut_label;
    public static final int abc_search_hint = 0x7F110013;
    public static final int abc_searchview_description_clear = 0x7F110014;
    public static final int abc_searchview_description_query = 0x7F110015;
    public static final int abc_searchview_description_search;
    public static final int abc_searchview_description_submit = 0x7F110017;
    public static final int abc_searchview_description_voice = 0x7F110018;
    public static final int abc_shareactionprovider_share_with = 0x7F110019;
    public static final int abc_shareactionprovider_share_with_application = 0x7F11001A;
    public static final int abc_toolbar_collapse_description = 0x7F11001B;
    /**
     * After 0x7F11001B the numbering jumps to 0x7F11028A here and 0x7F1102EE for the last name.
     */
    public static final int search_menu_title = 0x7F11028A;
    public static final int status_bar_notification_info_overflow = 0x7F1102EE;

    static {
        // These assignments run once at class initialization, and each of the 12 blank finals
        // above is set exactly once.
        abc_action_bar_up_description = 0x7F110002;
        abc_menu_alt_shortcut_label = 0x7F110009;
        abc_menu_ctrl_shortcut_label = 0x7F11000A;
        abc_menu_delete_shortcut_label = 0x7F11000B;
        abc_menu_enter_shortcut_label = 0x7F11000C;
        abc_menu_function_shortcut_label = 0x7F11000D;
        abc_menu_meta_shortcut_label = 0x7F11000E;
        abc_menu_shift_shortcut_label = 0x7F11000F;
        abc_menu_space_shortcut_label = 0x7F110010;
        abc_menu_sym_shortcut_label = 0x7F110011;
        abc_prepend_shortcut_label = 0x7F110012;
        abc_searchview_description_search = 0x7F110016;
    }
}
