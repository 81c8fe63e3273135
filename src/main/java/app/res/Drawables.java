/*
 * Holds integer identifiers for drawable resources as public static final int constants, one per
 * name, with no methods of its own. About half the fields get their value in the declaration, and
 * the rest are blank finals filled in by the static initializer at the end. Both groups share one
 * numbering: every value has upper 16 bits 0x7F08, and the lower 16 bits rise with declaration
 * order. Callers only read the fields, and the first read of a block-assigned field makes the JVM
 * run that initializer.
 */
package app.res;

/**
 * The class declares no constructor, so Java supplies a public no-argument one, but an instance
 * would carry no state because every field is static.
 */
public final class Drawables {
    /**
     * A blank final like this has no initializer, so it is not a compile-time constant. Other
     * classes read it from this class at run time, and it cannot appear as a switch case label.
     * Its value, 0x7F080006, is set once in the static block, and the compiler rejects the class
     * if any such field is left unassigned or assigned twice there.
     */
    public static final int abc_ab_share_pack_mtrl_alpha;
    /**
     * A literal initializer makes this a constant variable, so the compiler copies 0x7F080007 into
     * every class that uses it. A changed value here reaches those classes only when they are
     * recompiled too.
     */
    public static final int abc_action_bar_item_background_material = 0x7F080007;
    public static final int abc_btn_borderless_material;
    public static final int abc_btn_check_material;
    public static final int abc_btn_check_material_anim;
    /**
     * The lower halves run on without gaps across both styles. abc_btn_check_material_anim gets
     * 0x7F08000A in the static block, this field takes the next value, 0x7F08000B, and the
     * following line takes 0x7F08000C.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7F08000B;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7F08000C;
    public static final int abc_btn_colored_material;
    public static final int abc_btn_default_mtrl_shape;
    public static final int abc_btn_radio_material;
    public static final int abc_btn_radio_material_anim;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7F080011;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7F080012;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7F080013;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7F080014;
    public static final int abc_cab_background_internal_bg;
    public static final int abc_cab_background_top_material;
    public static final int abc_cab_background_top_mtrl_alpha;
    public static final int abc_control_background_material = 0x7F080018;
    public static final int abc_dialog_material_background;
    public static final int abc_edit_text_material;
    public static final int abc_ic_ab_back_material;
    /**
     * Inline and block-assigned values keep interleaving. abc_ic_ab_back_material is assigned
     * 0x7F08001B below, this field is 0x7F08001C, and abc_ic_commit_search_api_mtrl_alpha is
     * assigned 0x7F08001E after abc_ic_clear_material at 0x7F08001D.
     */
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7F08001C;
    public static final int abc_ic_clear_material = 0x7F08001D;
    public static final int abc_ic_commit_search_api_mtrl_alpha;
    public static final int abc_ic_go_search_api_material = 0x7F08001F;
    public static final int abc_ic_menu_copy_mtrl_am_alpha;
    public static final int abc_ic_menu_cut_mtrl_alpha;
    public static final int abc_ic_menu_overflow_material = 0x7F080022;
    public static final int abc_ic_menu_paste_mtrl_am_alpha;
    public static final int abc_ic_menu_selectall_mtrl_alpha;
    public static final int abc_ic_menu_share_mtrl_alpha;
    public static final int abc_ic_search_api_material = 0x7F080026;
    public static final int abc_ic_star_black_16dp = 0x7F080027;
    public static final int abc_ic_star_black_36dp = 0x7F080028;
    public static final int abc_ic_star_black_48dp = 0x7F080029;
    public static final int abc_ic_star_half_black_16dp = 0x7F08002A;
    public static final int abc_ic_star_half_black_36dp = 0x7F08002B;
    public static final int abc_ic_star_half_black_48dp = 0x7F08002C;
    public static final int abc_ic_voice_search_api_material = 0x7F08002D;
    public static final int abc_item_background_holo_dark = 0x7F08002E;
    public static final int abc_item_background_holo_light = 0x7F08002F;
    public static final int abc_list_divider_material = 0x7F080030;
    public static final int abc_list_divider_mtrl_alpha;
    public static final int abc_list_focused_holo = 0x7F080032;
    public static final int abc_list_longpressed_holo = 0x7F080033;
    public static final int abc_list_pressed_holo_dark = 0x7F080034;
    public static final int abc_list_pressed_holo_light = 0x7F080035;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7F080036;
    public static final int abc_list_selector_background_transition_holo_light = 0x7F080037;
    public static final int abc_list_selector_disabled_holo_dark = 0x7F080038;
    public static final int abc_list_selector_disabled_holo_light = 0x7F080039;
    public static final int abc_list_selector_holo_dark = 0x7F08003A;
    public static final int abc_list_selector_holo_light = 0x7F08003B;
    /**
     * From here to abc_textfield_search_material most names are blank finals. The only inline ones
     * are the scrubber group at 0x7F080041 through 0x7F080045 and abc_tab_indicator_mtrl_alpha at
     * 0x7F08004E.
     */
    public static final int abc_menu_hardkey_panel_mtrl_mult;
    public static final int abc_popup_background_mtrl_mult;
    public static final int abc_ratingbar_indicator_material;
    public static final int abc_ratingbar_material;
    public static final int abc_ratingbar_small_material;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7F080041;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7F080042;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7F080043;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7F080044;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7F080045;
    public static final int abc_seekbar_thumb_material;
    public static final int abc_seekbar_tick_mark_material;
    public static final int abc_seekbar_track_material;
    public static final int abc_spinner_mtrl_am_alpha;
    public static final int abc_spinner_textfield_background_material;
    public static final int abc_switch_thumb_material;
    public static final int abc_switch_track_mtrl_alpha;
    public static final int abc_tab_indicator_material;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7F08004E;
    public static final int abc_text_cursor_material;
    public static final int abc_text_select_handle_left_mtrl_dark;
    public static final int abc_text_select_handle_left_mtrl_light;
    public static final int abc_text_select_handle_middle_mtrl_dark;
    public static final int abc_text_select_handle_middle_mtrl_light;
    public static final int abc_text_select_handle_right_mtrl_dark;
    public static final int abc_text_select_handle_right_mtrl_light;
    public static final int abc_textfield_activated_mtrl_alpha;
    public static final int abc_textfield_default_mtrl_alpha;
    public static final int abc_textfield_search_activated_mtrl_alpha;
    public static final int abc_textfield_search_default_mtrl_alpha;
    public static final int abc_textfield_search_material;
    /**
     * At 0x7F08005B this field ends the unbroken run that began at 0x7F080006, which spans 86
     * consecutive values, one per declared name so far. No two fields in the class share a value.
     */
    public static final int abc_vector_test = 0x7F08005B;
    /**
     * The next group jumps to 0x7F08007D, so no field here holds a value from 0x7F08005C to
     * 0x7F08007C.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7F08007D;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7F08007E;
    public static final int btn_checkbox_unchecked_mtrl = 0x7F08007F;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7F080080;
    public static final int btn_radio_off_mtrl = 0x7F080081;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7F080082;
    public static final int btn_radio_on_mtrl = 0x7F080083;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7F080084;
    /**
     * The notification values start at 0x7F080156 and skip 0x7F08015D, which lies between
     * notification_bg_normal_pressed and notification_icon_background.
     */
    public static final int notification_action_background = 0x7F080156;
    public static final int notification_bg = 0x7F080157;
    public static final int notification_bg_low = 0x7F080158;
    public static final int notification_bg_low_normal = 0x7F080159;
    public static final int notification_bg_low_pressed = 0x7F08015A;
    public static final int notification_bg_normal = 0x7F08015B;
    public static final int notification_bg_normal_pressed = 0x7F08015C;
    public static final int notification_icon_background = 0x7F08015E;
    public static final int notification_template_icon_bg = 0x7F08015F;
    public static final int notification_template_icon_low_bg = 0x7F080160;
    public static final int notification_tile_bg = 0x7F080161;
    public static final int notify_panel_notification_icon_bg = 0x7F080162;
    /**
     * The two tooltip frames take the highest values, 0x7F0801B5 and 0x7F0801B6, so ascending
     * order holds down to the last field.
     */
    public static final int tooltip_frame_dark = 0x7F0801B5;
    public static final int tooltip_frame_light = 0x7F0801B6;

    static {
        // These assignments run once, in textual order, during class initialization. Each
        // right-hand side is a literal and no assignment reads another field, so reordering them
        // would not change any value.
        abc_ab_share_pack_mtrl_alpha = 0x7F080006;
        abc_btn_borderless_material = 0x7F080008;
        abc_btn_check_material = 0x7F080009;
        abc_btn_check_material_anim = 0x7F08000A;
        abc_btn_colored_material = 0x7F08000D;
        abc_btn_default_mtrl_shape = 0x7F08000E;
        abc_btn_radio_material = 0x7F08000F;
        abc_btn_radio_material_anim = 0x7F080010;
        abc_cab_background_internal_bg = 0x7F080015;
        abc_cab_background_top_material = 0x7F080016;
        abc_cab_background_top_mtrl_alpha = 0x7F080017;
        abc_dialog_material_background = 0x7F080019;
        abc_edit_text_material = 0x7F08001A;
        abc_ic_ab_back_material = 0x7F08001B;
        abc_ic_commit_search_api_mtrl_alpha = 0x7F08001E;
        abc_ic_menu_copy_mtrl_am_alpha = 0x7F080020;
        abc_ic_menu_cut_mtrl_alpha = 0x7F080021;
        abc_ic_menu_paste_mtrl_am_alpha = 0x7F080023;
        abc_ic_menu_selectall_mtrl_alpha = 0x7F080024;
        abc_ic_menu_share_mtrl_alpha = 0x7F080025;
        abc_list_divider_mtrl_alpha = 0x7F080031;
        abc_menu_hardkey_panel_mtrl_mult = 0x7F08003C;
        abc_popup_background_mtrl_mult = 0x7F08003D;
        abc_ratingbar_indicator_material = 0x7F08003E;
        abc_ratingbar_material = 0x7F08003F;
        abc_ratingbar_small_material = 0x7F080040;
        abc_seekbar_thumb_material = 0x7F080046;
        abc_seekbar_tick_mark_material = 0x7F080047;
        abc_seekbar_track_material = 0x7F080048;
        abc_spinner_mtrl_am_alpha = 0x7F080049;
        abc_spinner_textfield_background_material = 0x7F08004A;
        abc_switch_thumb_material = 0x7F08004B;
        abc_switch_track_mtrl_alpha = 0x7F08004C;
        abc_tab_indicator_material = 0x7F08004D;
        abc_text_cursor_material = 0x7F08004F;
        abc_text_select_handle_left_mtrl_dark = 0x7F080050;
        abc_text_select_handle_left_mtrl_light = 0x7F080051;
        abc_text_select_handle_middle_mtrl_dark = 0x7F080052;
        abc_text_select_handle_middle_mtrl_light = 0x7F080053;
        abc_text_select_handle_right_mtrl_dark = 0x7F080054;
        abc_text_select_handle_right_mtrl_light = 0x7F080055;
        abc_textfield_activated_mtrl_alpha = 0x7F080056;
        abc_textfield_default_mtrl_alpha = 0x7F080057;
        abc_textfield_search_activated_mtrl_alpha = 0x7F080058;
        abc_textfield_search_default_mtrl_alpha = 0x7F080059;
        // This is the last of 46 assignments, one for each blank final declared above.
        abc_textfield_search_material = 0x7F08005A;
    }
}
