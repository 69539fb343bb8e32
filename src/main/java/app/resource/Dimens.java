/*
 * Holds named int constants, each a public static final int set from a hex literal, so the class
 * carries only data and no code here reads or changes them. Each initializer is a constant
 * expression, so Java copies the value into every class that uses the field when that class is
 * compiled; a changed number reaches compiled callers only once they are recompiled too. Every
 * value shares the upper half 0x7f07. In file order the names run alphabetically and the values
 * strictly rise with them, so no two fields hold the same number.
 */
package app.resource;

/**
 * Every member is static, so fields are read through the class name, as in
 * Dimens.abc_switch_padding.
 */
public final class Dimens {
	
	
	/**
	 * Opens a run whose low half rises by exactly one per field, from 0x0029 here to 0x0076 at
	 * abc_text_size_title_material_toolbar, with no number skipped. Because the fields are
	 * constant variables they can serve as switch case labels, and two fields with equal values in
	 * one switch would not compile, so a field added inside this run cannot take any number from
	 * 0x7f070029 to 0x7f070076.
	 */
	public static final int abc_action_bar_content_inset_material = 0x7f070029;
	
	
	public static final int abc_action_bar_content_inset_with_nav = 0x7f07002a;
	
	
	public static final int abc_action_bar_default_height_material = 0x7f07002b;
	
	
	
	
	
	
	public static final int abc_action_bar_default_padding_end_material = 0x7f07002c;
	
	
	public static final int abc_action_bar_default_padding_start_material = 0x7f07002d;
	
	
	
	
	
	
	
	
	public static final int abc_action_bar_elevation_material = 0x7f07002e;
	
	
	
	
	public static final int abc_action_bar_icon_vertical_padding_material = 0x7f07002f;
	
	
	






	public static final int abc_action_bar_overflow_padding_end_material = 0x7f070030;
	
	
	public static final int abc_action_bar_overflow_padding_start_material = 0x7f070031;
	
	
	
	
	

	
	







	public static final int abc_action_bar_stacked_max_height = 0x7f070032;
	
	
	





	public static final int abc_action_bar_stacked_tab_max_width = 0x7f070033;
	
	
	
	
	
	
	
	

	
	





	
	
	
	
	public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f070034;
	
	
	public static final int abc_action_bar_subtitle_top_margin_material = 0x7f070035;
	
	
	public static final int abc_action_button_min_height_material = 0x7f070036;
	
	
	public static final int abc_action_button_min_width_material = 0x7f070037;
	
	
	public static final int abc_action_button_min_width_overflow_material = 0x7f070038;
	
	
	public static final int abc_alert_dialog_button_bar_height = 0x7f070039;
	
	
	public static final int abc_alert_dialog_button_dimen = 0x7f07003a;
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	public static final int abc_button_inset_horizontal_material = 0x7f07003b;
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	public static final int abc_button_inset_vertical_material = 0x7f07003c;
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	public static final int abc_button_padding_horizontal_material = 0x7f07003d;
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	public static final int abc_button_padding_vertical_material = 0x7f07003e;
	
	
	public static final int abc_cascading_menus_min_smallest_width = 0x7f07003f;
	
	public static final int abc_config_prefDialogWidth = 0x7f070040;

	public static final int abc_control_corner_material = 0x7f070041;
	
	public static final int abc_control_inset_material = 0x7f070042;
	
	public static final int abc_control_padding_material = 0x7f070043;
	
	
	
	
	
	
	
	public static final int abc_dialog_corner_radius_material = 0x7f070044;
	
	
	
	
	
	public static final int abc_dialog_fixed_height_major = 0x7f070045;
	
	public static final int abc_dialog_fixed_height_minor = 0x7f070046;
	
	public static final int abc_dialog_fixed_width_major = 0x7f070047;
	
	public static final int abc_dialog_fixed_width_minor = 0x7f070048;
	
	public static final int abc_dialog_list_padding_bottom_no_buttons = 0x7f070049;
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	public static final int abc_dialog_list_padding_top_no_title = 0x7f07004a;
	
	public static final int abc_dialog_min_width_major = 0x7f07004b;
	
	public static final int abc_dialog_min_width_minor = 0x7f07004c;
	
	public static final int abc_dialog_padding_material = 0x7f07004d;
	
	
	public static final int abc_dialog_padding_top_material = 0x7f07004e;
	
	
	public static final int abc_dialog_title_divider_material = 0x7f07004f;
	
	
	/**
	 * Distinct from disabled_alpha_material_dark further down. The names differ only by the abc_
	 * prefix, but the values differ too (0x7f070050 here, 0x7f0700c6 there), so using one for the
	 * other compiles and silently selects another entry.
	 */
	public static final int abc_disabled_alpha_material_dark = 0x7f070050;
	
	
	public static final int abc_disabled_alpha_material_light = 0x7f070051;
	
	
	public static final int abc_dropdownitem_icon_width = 0x7f070052;
	
	public static final int abc_dropdownitem_text_padding_left = 0x7f070053;
	
	
	
	public static final int abc_dropdownitem_text_padding_right = 0x7f070054;
	
	
	
	public static final int abc_edit_text_inset_bottom_material = 0x7f070055;
	
	
	
	public static final int abc_edit_text_inset_horizontal_material = 0x7f070056;
	
	
	public static final int abc_edit_text_inset_top_material = 0x7f070057;
	
	
	public static final int abc_floating_window_z = 0x7f070058;
	
	
	
	
	
	
	
	
	
	
	
	
	public static final int abc_list_item_height_large_material = 0x7f070059;
	
	
	public static final int abc_list_item_height_material = 0x7f07005a;
	
	
	public static final int abc_list_item_height_small_material = 0x7f07005b;
	
	
	public static final int abc_list_item_padding_horizontal_material = 0x7f07005c;
	
	
	
	
	
	
	
	
	public static final int abc_panel_menu_list_width = 0x7f07005d;
	
	
	
	
	
	
	
	
	public static final int abc_progress_bar_height_material = 0x7f07005e;
	
	
	
	
	
	public static final int abc_search_view_preferred_height = 0x7f07005f;
	
	public static final int abc_search_view_preferred_width = 0x7f070060;
	
	
	
	
	
	























	





	public static final int abc_seekbar_track_background_height_material = 0x7f070061;
	
	
	

	public static final int abc_seekbar_track_progress_height_material = 0x7f070062;
	
	
	public static final int abc_select_dialog_padding_start_material = 0x7f070063;
	
	
	
	
	
	
	
	
	
	
	
	public static final int abc_switch_padding = 0x7f070064;
	
	
	
	
	
	
	
	
	/**
	 * The text-size fields keep the alphabetical order of the whole class, with
	 * menu_header_material before menu_material because h sorts before m. They fill 0x7f070065
	 * through 0x7f070076, one apart.
	 */
	public static final int abc_text_size_body_1_material = 0x7f070065;
	
	
	public static final int abc_text_size_body_2_material = 0x7f070066;
	
	
	public static final int abc_text_size_button_material = 0x7f070067;
	
	
	public static final int abc_text_size_caption_material = 0x7f070068;
	
	
	public static final int abc_text_size_display_1_material = 0x7f070069;
	
	
	public static final int abc_text_size_display_2_material = 0x7f07006a;
	
	
	public static final int abc_text_size_display_3_material = 0x7f07006b;
	
	public static final int abc_text_size_display_4_material = 0x7f07006c;
	
	
	public static final int abc_text_size_headline_material = 0x7f07006d;
	
	
	public static final int abc_text_size_large_material = 0x7f07006e;
	
	
	public static final int abc_text_size_medium_material = 0x7f07006f;
	
	
	public static final int abc_text_size_menu_header_material = 0x7f070070;
	
	
	public static final int abc_text_size_menu_material = 0x7f070071;
	
	public static final int abc_text_size_small_material = 0x7f070072;
	
	public static final int abc_text_size_subhead_material = 0x7f070073;
	
	public static final int abc_text_size_subtitle_material_toolbar = 0x7f070074;
	
	public static final int abc_text_size_title_material = 0x7f070075;
	
	public static final int abc_text_size_title_material_toolbar = 0x7f070076;
	
	
	
	
	
	
	/**
	 * The one-apart run breaks here: after 0x7f070076 the next value is 0x7f070083, and the
	 * compat_ fields then run 0x83 to 0x89 without gaps. They mirror abc_button_* and
	 * abc_control_corner_material by name, yet each holds its own number;
	 * abc_button_inset_horizontal_material is 0x7f07003b while this one is 0x7f070083.
	 */
	public static final int compat_button_inset_horizontal_material = 0x7f070083;
	public static final int compat_button_inset_vertical_material = 0x7f070084;
	
	
	
	public static final int compat_button_padding_horizontal_material = 0x7f070085;
	
	
	public static final int compat_button_padding_vertical_material = 0x7f070086;
	
	
	
	
	
	
	
	
	
	
	
	public static final int compat_control_corner_material = 0x7f070087;
	
	
	
	
	

	
	
	
	
	
	

	public static final int compat_notification_large_icon_max_height = 0x7f070088;
	
	
	public static final int compat_notification_large_icon_max_width = 0x7f070089;
	
	/**
	 * Short runs follow with jumps between them: 0xc6 and 0xc7, then 0xea through 0xf0 for the
	 * highlight and hint fields. Rising value still matches alphabetical name order.
	 */
	public static final int disabled_alpha_material_dark = 0x7f0700c6;
	public static final int disabled_alpha_material_light = 0x7f0700c7;
	public static final int highlight_alpha_material_colored = 0x7f0700ea;
	public static final int highlight_alpha_material_dark = 0x7f0700eb;
	public static final int highlight_alpha_material_light = 0x7f0700ec;
	public static final int hint_alpha_material_dark = 0x7f0700ed;
	public static final int hint_alpha_material_light = 0x7f0700ee;
	public static final int hint_pressed_alpha_material_dark = 0x7f0700ef;
	public static final int hint_pressed_alpha_material_light = 0x7f0700f0;
	
	/**
	 * Fifteen fields follow, 0x7f0701eb to 0x7f0701f9, one apart. notification_large_icon_height
	 * and width here (0x1ef and 0x1f0) are separate from compat_notification_large_icon_max_height
	 * and max_width above (0x88 and 0x89).
	 */
	public static final int notification_action_icon_size = 0x7f0701eb;
	public static final int notification_action_text_size = 0x7f0701ec;
	public static final int notification_big_circle_margin = 0x7f0701ed;
	public static final int notification_content_margin_start = 0x7f0701ee;
	public static final int notification_large_icon_height = 0x7f0701ef;
	public static final int notification_large_icon_width = 0x7f0701f0;
	public static final int notification_main_column_padding_top = 0x7f0701f1;
	public static final int notification_media_narrow_margin = 0x7f0701f2;
	public static final int notification_right_icon_size = 0x7f0701f3;
	public static final int notification_right_side_padding_top = 0x7f0701f4;
	public static final int notification_small_icon_background_padding = 0x7f0701f5;
	public static final int notification_small_icon_size_as_large = 0x7f0701f6;
	public static final int notification_subtext_size = 0x7f0701f7;
	public static final int notification_top_pad = 0x7f0701f8;
	public static final int notification_top_pad_large_text = 0x7f0701f9;
	
	





	/**
	 * Final run, 0x7f070245 through 0x7f07024c, holding the highest values in the class. A field
	 * appended after tooltip_y_offset_touch keeps the rising order only with a value above
	 * 0x7f07024c.
	 */
	public static final int tooltip_corner_radius = 0x7f070245;
	
	





	public static final int tooltip_horizontal_padding = 0x7f070246;
	
	





	public static final int tooltip_margin = 0x7f070247;
	
	
	









	public static final int tooltip_precise_anchor_extra_offset = 0x7f070248;
	
	
	
	
	
	public static final int tooltip_precise_anchor_threshold = 0x7f070249;
	
	
	






	public static final int tooltip_vertical_padding = 0x7f07024a;
	
	
	









	public static final int tooltip_y_offset_non_touch = 0x7f07024b;
	
	/**
	 * Its value differs from tooltip_y_offset_non_touch just above only in the last digit (0x...4c
	 * against 0x...4b), so mixing the two up still compiles and picks the other entry.
	 */
	public static final int tooltip_y_offset_touch = 0x7f07024c;
}
