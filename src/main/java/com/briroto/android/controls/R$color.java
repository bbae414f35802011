package com.briroto.android.controls;

/**
 * Color resource IDs. These are compile-time constants, so Java copies them into every class that
 * reads them. A changed value reaches those classes only when they are rebuilt. Each value must
 * equal the ID in the packaged resource table, which is what Resources lookups resolve against.
 */
public final class R$color {
	public R$color() {}
	/**
	 * Entries are sorted by name, not by value, so IDs do not rise steadily down the list. Take a
	 * new value from the resource table, never from its neighbours.
	 */
	public static final int briroto_auto_active                         = 0x7f0800ab;
	public static final int briroto_auto_button_text                    = 0x7f0800ac;
	public static final int briroto_auto_disabled                       = 0x7f0800ad;
	public static final int briroto_auto_normal                         = 0x7f0800ae;
	/**
	 * The base and _shadow entries of each button family, plus briroto_menuitem_text and
	 * briroto_x_edit_text, use a separate run from 0x7f0801d0 to 0x7f0801d7. Their _enabled and
	 * _disabled forms stay in the 0x7f0800xx run. The two runs must not be renumbered to look
	 * contiguous.
	 */
	public static final int briroto_blue_button_text                    = 0x7f0801d0;
	public static final int briroto_blue_button_text_disabled           = 0x7f0800af;
	public static final int briroto_blue_button_text_enabled            = 0x7f0800b0;
	public static final int briroto_blue_button_text_shadow             = 0x7f0801d1;
	public static final int briroto_blue_button_text_shadow_disabled    = 0x7f0800b1;
	public static final int briroto_blue_button_text_shadow_enabled     = 0x7f0800b2;
	public static final int briroto_blue_text                           = 0x7f0800b3;
	public static final int briroto_configurator_prompt                 = 0x7f0800b4;
	public static final int briroto_configurator_value                  = 0x7f0800b5;
	public static final int briroto_contacts_tray_empty_text            = 0x7f0800b6;
	public static final int briroto_contacts_tray_populated_text        = 0x7f0800b7;
	public static final int briroto_grey_102                            = 0x7f0800b8;
	public static final int briroto_grey_128                            = 0x7f0800b9;
	public static final int briroto_grey_148                            = 0x7f0800ba;
	public static final int briroto_grey_153                            = 0x7f0800bb;
	public static final int briroto_grey_179                            = 0x7f0800bc;
	public static final int briroto_grey_188                            = 0x7f0800bd;
	public static final int briroto_grey_204                            = 0x7f0800be;
	public static final int briroto_grey_237                            = 0x7f0800bf;
	public static final int briroto_grey_242                            = 0x7f0800c0;
	/**
	 * Name order is lexical, so grey_35 follows grey_242. Position in this list says nothing about
	 * the number in the name.
	 */
	public static final int briroto_grey_35                             = 0x7f0800c1;
	public static final int briroto_grey_51                             = 0x7f0800c2;
	public static final int briroto_grey_77                             = 0x7f0800c3;
	public static final int briroto_heading_text                        = 0x7f0800c4;
	public static final int briroto_history_add_15_button_text          = 0x7f0800c5;
	public static final int briroto_history_duration_text               = 0x7f0800c6;
	public static final int briroto_history_expire_delete_button_text   = 0x7f0800c7;
	public static final int briroto_history_expired_text                = 0x7f0800c8;
	public static final int briroto_history_modify_resend_button_text   = 0x7f0800c9;
	public static final int briroto_history_recipient_text              = 0x7f0800ca;
	public static final int briroto_history_remaining_text              = 0x7f0800cb;
	public static final int briroto_history_status_text                 = 0x7f0800cc;
	public static final int briroto_horizontal_rule                     = 0x7f0800cd;
	public static final int briroto_list_pressed_holo_dark              = 0x7f0800ce;
	public static final int briroto_magenta_text                        = 0x7f0800cf;
	public static final int briroto_map_group_banner_bg                 = 0x7f0800d0;
	public static final int briroto_map_group_banner_text               = 0x7f0800d1;
	public static final int briroto_map_group_banner_text_shadow        = 0x7f0800d2;
	public static final int briroto_map_user_active_sent_label          = 0x7f0800d3;
	public static final int briroto_map_user_active_sent_text           = 0x7f0800d4;
	public static final int briroto_map_user_active_speed_text          = 0x7f0800d5;
	public static final int briroto_map_user_eta_label                  = 0x7f0800d6;
	public static final int briroto_map_user_eta_text                   = 0x7f0800d7;
	public static final int briroto_map_user_expired_sent_label         = 0x7f0800d8;
	public static final int briroto_map_user_expired_sent_text          = 0x7f0800d9;
	public static final int briroto_map_user_expired_speed_text         = 0x7f0800da;
	public static final int briroto_map_user_horizontal_divider         = 0x7f0800db;
	public static final int briroto_map_user_leading_zeros              = 0x7f0800dc;
	public static final int briroto_map_user_name_text                  = 0x7f0800dd;
	public static final int briroto_map_user_speed_label                = 0x7f0800de;
	public static final int briroto_menuitem_text                       = 0x7f0801d2;
	public static final int briroto_orange_button_text                  = 0x7f0801d3;
	public static final int briroto_orange_button_text_disabled         = 0x7f0800df;
	public static final int briroto_orange_button_text_enabled          = 0x7f0800e0;
	public static final int briroto_orange_button_text_shadow           = 0x7f0801d4;
	public static final int briroto_orange_button_text_shadow_disabled  = 0x7f0800e1;
	public static final int briroto_orange_button_text_shadow_enabled   = 0x7f0800e2;
	public static final int briroto_orange_text                         = 0x7f0800e3;
	public static final int briroto_row_even                            = 0x7f0800e4;
	public static final int briroto_row_even_expired                    = 0x7f0800e5;
	public static final int briroto_row_odd                             = 0x7f0800e6;
	public static final int briroto_row_odd_expired                     = 0x7f0800e7;
	public static final int briroto_tick_color_primary                  = 0x7f0800e8;
	public static final int briroto_tick_color_secondary                = 0x7f0800e9;
	/**
	 * No entry uses 0x7f0800ea between the tick and white entries. That skip is part of the table
	 * and must be kept, not closed up.
	 */
	public static final int briroto_white_button_text                   = 0x7f0801d5;
	public static final int briroto_white_button_text_disabled          = 0x7f0800eb;
	public static final int briroto_white_button_text_enabled           = 0x7f0800ec;
	public static final int briroto_white_button_text_shadow            = 0x7f0801d6;
	public static final int briroto_white_button_text_shadow_disabled   = 0x7f0800ed;
	public static final int briroto_white_button_text_shadow_enabled    = 0x7f0800ee;
	public static final int briroto_window_text                         = 0x7f0800ef;
	public static final int briroto_x_blueBadge                         = 0x7f0800f0;
	public static final int briroto_x_blueText                          = 0x7f0800f1;
	public static final int briroto_x_contact_picker_header_bg          = 0x7f0800f2;
	public static final int briroto_x_contact_picker_header_text        = 0x7f0800f3;
	public static final int briroto_x_darkGrey                          = 0x7f0800f4;
	public static final int briroto_x_editDisabledText                  = 0x7f0800f5;
	public static final int briroto_x_editText                          = 0x7f0800f6;
	public static final int briroto_x_editTextHighlight                 = 0x7f0800f7;
	public static final int briroto_x_editTextHint                      = 0x7f0800f8;
	public static final int briroto_x_editTextLink                      = 0x7f0800f9;
	public static final int briroto_x_edit_text                         = 0x7f0801d7;
	public static final int briroto_x_lightGrey                         = 0x7f0800fa;
	public static final int briroto_x_popupBackground                   = 0x7f0800fb;
	public static final int briroto_x_redBadge                          = 0x7f0800fc;
	public static final int briroto_x_windowBackground                  = 0x7f0800fd;
}
