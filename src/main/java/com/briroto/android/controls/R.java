package com.briroto.android.controls;

public final class R {
    /**
     * Animation resource IDs; each value must match the packaged resource table.
     */
    public static final class anim {
        public anim() {}
        public static final int briroto_grow_from_bottom      = 0x7f040005;
        public static final int briroto_grow_from_top         = 0x7f040006;
        public static final int briroto_shrink_from_bottom    = 0x7f040007;
        public static final int briroto_shrink_from_top       = 0x7f040008;
    }
    /**
     * Theme attribute IDs. Each value reappears inside a styleable array, so changing one here
     * without its array breaks style lookup.
     */
    public static final class attr {
        public attr() {}
        public static final int brirotoBusyImageStyle         = 0x7f010029;
        public static final int brirotoButtonStyle            = 0x7f01002a;
        public static final int brirotoCheckBoxStyle          = 0x7f01002b;
        public static final int brirotoClearableEditTextStyle = 0x7f01002c;
        public static final int brirotoEditTextStyle          = 0x7f01002d;
        public static final int brirotoPhotoStyle             = 0x7f01002e;
        public static final int brirotoTextViewStyle          = 0x7f01002f;
        public static final int brirotoTimerStyle             = 0x7f010030;
        public static final int brirotoToggleButtonStyle      = 0x7f010031;
    }
    /**
     * Color resource IDs. These are compile-time constants, so Java copies them into every class that
     * reads them. A changed value reaches those classes only when they are rebuilt. Each value must
     * equal the ID in the packaged resource table, which is what Resources lookups resolve against.
     */
    public static final class color {
        public color() {}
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
    /**
     * Dimension resource ID; the value must match the packaged resource table.
     */
    public static final class dimen {
        public dimen() {}
        public static final int briroto_legacy_title_height = 0x7f090403;
    }
    /**
     * Drawable resource IDs. As compile-time constants they are copied into callers at build time, so
     * a changed value takes effect only after those callers are rebuilt. Each value must match the
     * packaged resource table.
     */
    public static final class drawable {
        public drawable() {}
        public static final int briroto_actionbar_bg                   = 0x7f020100;
        /**
         * No entry here holds 0x7f020101 or 0x7f020102. The jump from the previous entry belongs to
         * the table and is not a slot to fill.
         */
        public static final int briroto_bar_blue_bg                    = 0x7f020103;
        /**
         * Bar drawables come as bg and fill pairs per colour: blue on 0x7f020103 and 0x7f020104,
         * orange on 0x7f020105 and 0x7f020106.
         */
        public static final int briroto_bar_blue_fill                  = 0x7f020104;
        public static final int briroto_bar_orange_bg                  = 0x7f020105;
        public static final int briroto_bar_orange_fill                = 0x7f020106;
        /**
         * The 59 broadcasting frames hold consecutive IDs from 0x7f020107 to 0x7f020141, so frame n is
         * 0x7f020107 + (n - 1). For frame 10 that is 0x7f020107 + 9 = 0x7f020110. The zero-padded
         * six-digit suffixes keep name order and numeric order the same.
         */
        public static final int briroto_broadcasting_anim_g_010001     = 0x7f020107;
        public static final int briroto_broadcasting_anim_g_010002     = 0x7f020108;
        public static final int briroto_broadcasting_anim_g_010003     = 0x7f020109;
        public static final int briroto_broadcasting_anim_g_010004     = 0x7f02010a;
        public static final int briroto_broadcasting_anim_g_010005     = 0x7f02010b;
        public static final int briroto_broadcasting_anim_g_010006     = 0x7f02010c;
        public static final int briroto_broadcasting_anim_g_010007     = 0x7f02010d;
        public static final int briroto_broadcasting_anim_g_010008     = 0x7f02010e;
        public static final int briroto_broadcasting_anim_g_010009     = 0x7f02010f;
        public static final int briroto_broadcasting_anim_g_010010     = 0x7f020110;
        public static final int briroto_broadcasting_anim_g_010011     = 0x7f020111;
        public static final int briroto_broadcasting_anim_g_010012     = 0x7f020112;
        public static final int briroto_broadcasting_anim_g_010013     = 0x7f020113;
        public static final int briroto_broadcasting_anim_g_010014     = 0x7f020114;
        public static final int briroto_broadcasting_anim_g_010015     = 0x7f020115;
        public static final int briroto_broadcasting_anim_g_010016     = 0x7f020116;
        public static final int briroto_broadcasting_anim_g_010017     = 0x7f020117;
        public static final int briroto_broadcasting_anim_g_010018     = 0x7f020118;
        public static final int briroto_broadcasting_anim_g_010019     = 0x7f020119;
        public static final int briroto_broadcasting_anim_g_010020     = 0x7f02011a;
        public static final int briroto_broadcasting_anim_g_010021     = 0x7f02011b;
        public static final int briroto_broadcasting_anim_g_010022     = 0x7f02011c;
        public static final int briroto_broadcasting_anim_g_010023     = 0x7f02011d;
        public static final int briroto_broadcasting_anim_g_010024     = 0x7f02011e;
        public static final int briroto_broadcasting_anim_g_010025     = 0x7f02011f;
        public static final int briroto_broadcasting_anim_g_010026     = 0x7f020120;
        public static final int briroto_broadcasting_anim_g_010027     = 0x7f020121;
        public static final int briroto_broadcasting_anim_g_010028     = 0x7f020122;
        public static final int briroto_broadcasting_anim_g_010029     = 0x7f020123;
        public static final int briroto_broadcasting_anim_g_010030     = 0x7f020124;
        public static final int briroto_broadcasting_anim_g_010031     = 0x7f020125;
        public static final int briroto_broadcasting_anim_g_010032     = 0x7f020126;
        public static final int briroto_broadcasting_anim_g_010033     = 0x7f020127;
        public static final int briroto_broadcasting_anim_g_010034     = 0x7f020128;
        public static final int briroto_broadcasting_anim_g_010035     = 0x7f020129;
        public static final int briroto_broadcasting_anim_g_010036     = 0x7f02012a;
        public static final int briroto_broadcasting_anim_g_010037     = 0x7f02012b;
        public static final int briroto_broadcasting_anim_g_010038     = 0x7f02012c;
        public static final int briroto_broadcasting_anim_g_010039     = 0x7f02012d;
        public static final int briroto_broadcasting_anim_g_010040     = 0x7f02012e;
        public static final int briroto_broadcasting_anim_g_010041     = 0x7f02012f;
        public static final int briroto_broadcasting_anim_g_010042     = 0x7f020130;
        public static final int briroto_broadcasting_anim_g_010043     = 0x7f020131;
        public static final int briroto_broadcasting_anim_g_010044     = 0x7f020132;
        public static final int briroto_broadcasting_anim_g_010045     = 0x7f020133;
        public static final int briroto_broadcasting_anim_g_010046     = 0x7f020134;
        public static final int briroto_broadcasting_anim_g_010047     = 0x7f020135;
        public static final int briroto_broadcasting_anim_g_010048     = 0x7f020136;
        public static final int briroto_broadcasting_anim_g_010049     = 0x7f020137;
        public static final int briroto_broadcasting_anim_g_010050     = 0x7f020138;
        public static final int briroto_broadcasting_anim_g_010051     = 0x7f020139;
        public static final int briroto_broadcasting_anim_g_010052     = 0x7f02013a;
        public static final int briroto_broadcasting_anim_g_010053     = 0x7f02013b;
        public static final int briroto_broadcasting_anim_g_010054     = 0x7f02013c;
        public static final int briroto_broadcasting_anim_g_010055     = 0x7f02013d;
        public static final int briroto_broadcasting_anim_g_010056     = 0x7f02013e;
        public static final int briroto_broadcasting_anim_g_010057     = 0x7f02013f;
        public static final int briroto_broadcasting_anim_g_010058     = 0x7f020140;
        public static final int briroto_broadcasting_anim_g_010059     = 0x7f020141;
        /**
         * Each button family is a base drawable followed by its four _p0_f0 to _p1_f1 variants on the
         * next four IDs. For this family the base is 0x7f020142 and the variants are 0x7f020143 to
         * 0x7f020146.
         */
        public static final int briroto_button_bar_left                = 0x7f020142;
        public static final int briroto_button_bar_left_p0_f0          = 0x7f020143;
        public static final int briroto_button_bar_left_p0_f1          = 0x7f020144;
        public static final int briroto_button_bar_left_p1_f0          = 0x7f020145;
        public static final int briroto_button_bar_left_p1_f1          = 0x7f020146;
        public static final int briroto_button_bar_middle              = 0x7f020147;
        public static final int briroto_button_bar_middle_p0_f0        = 0x7f020148;
        public static final int briroto_button_bar_middle_p0_f1        = 0x7f020149;
        public static final int briroto_button_bar_middle_p1_f0        = 0x7f02014a;
        public static final int briroto_button_bar_middle_p1_f1        = 0x7f02014b;
        public static final int briroto_button_bar_right               = 0x7f02014c;
        public static final int briroto_button_bar_right_p0_f0         = 0x7f02014d;
        public static final int briroto_button_bar_right_p0_f1         = 0x7f02014e;
        public static final int briroto_button_bar_right_p1_f0         = 0x7f02014f;
        public static final int briroto_button_bar_right_p1_f1         = 0x7f020150;
        public static final int briroto_button_blue_large              = 0x7f020151;
        public static final int briroto_button_blue_large_p0_f0        = 0x7f020152;
        public static final int briroto_button_blue_large_p0_f1        = 0x7f020153;
        public static final int briroto_button_blue_large_p1_f0        = 0x7f020154;
        public static final int briroto_button_blue_large_p1_f1        = 0x7f020155;
        public static final int briroto_button_blue_small              = 0x7f020156;
        public static final int briroto_button_blue_small_p0_f0        = 0x7f020157;
        public static final int briroto_button_blue_small_p0_f1        = 0x7f020158;
        public static final int briroto_button_blue_small_p1_f0        = 0x7f020159;
        public static final int briroto_button_blue_small_p1_f1        = 0x7f02015a;
        /**
         * This entry and briroto_button_normal fall between the blue and orange families because IDs
         * here rise in name order, not by family.
         */
        public static final int briroto_button_broadcasting_anim       = 0x7f02015b;
        public static final int briroto_button_normal                  = 0x7f02015c;
        public static final int briroto_button_orange_large            = 0x7f02015d;
        public static final int briroto_button_orange_large_p0_f0      = 0x7f02015e;
        public static final int briroto_button_orange_large_p0_f1      = 0x7f02015f;
        public static final int briroto_button_orange_large_p1_f0      = 0x7f020160;
        public static final int briroto_button_orange_large_p1_f1      = 0x7f020161;
        public static final int briroto_button_orange_small            = 0x7f020162;
        public static final int briroto_button_orange_small_p0_f0      = 0x7f020163;
        public static final int briroto_button_orange_small_p0_f1      = 0x7f020164;
        public static final int briroto_button_orange_small_p1_f0      = 0x7f020165;
        public static final int briroto_button_orange_small_p1_f1      = 0x7f020166;
        public static final int briroto_button_white_large             = 0x7f020167;
        public static final int briroto_button_white_large_p0_f0       = 0x7f020168;
        public static final int briroto_button_white_large_p0_f1       = 0x7f020169;
        public static final int briroto_button_white_large_p1_f0       = 0x7f02016a;
        public static final int briroto_button_white_large_p1_f1       = 0x7f02016b;
        public static final int briroto_button_white_small             = 0x7f02016c;
        public static final int briroto_button_white_small_p0_f0       = 0x7f02016d;
        public static final int briroto_button_white_small_p0_f1       = 0x7f02016e;
        public static final int briroto_button_white_small_p1_f0       = 0x7f02016f;
        public static final int briroto_button_white_small_p1_f1       = 0x7f020170;
        public static final int briroto_edit_clear                     = 0x7f020171;
        public static final int briroto_edit_gray_bg                   = 0x7f020172;
        public static final int briroto_edit_search                    = 0x7f020173;
        public static final int briroto_edit_white_bg                  = 0x7f020174;
        /**
         * Nothing here uses 0x7f020175 to 0x7f020183, so the fifteen-ID jump after
         * briroto_edit_white_bg is expected.
         */
        public static final int briroto_thumb_container                = 0x7f020184;
        public static final int briroto_timer_bg                       = 0x7f020185;
        /**
         * The timer set has c and g pairs of bg and fill, plus standalone bg, duration and thumb
         * images, on consecutive IDs 0x7f020185 to 0x7f02018b.
         */
        public static final int briroto_timer_c_bg                     = 0x7f020186;
        public static final int briroto_timer_c_fill                   = 0x7f020187;
        public static final int briroto_timer_duration                 = 0x7f020188;
        public static final int briroto_timer_g_bg                     = 0x7f020189;
        public static final int briroto_timer_g_fill                   = 0x7f02018a;
        public static final int briroto_timer_thumb                    = 0x7f02018b;
        public static final int briroto_toggle_button                  = 0x7f02018c;
        /**
         * The toggle images pair an _f0 and an _f1b form for each of off and on, four IDs from
         * 0x7f02018d to 0x7f020190.
         */
        public static final int briroto_toggle_off_f0                  = 0x7f02018d;
        public static final int briroto_toggle_off_f1b                 = 0x7f02018e;
        public static final int briroto_toggle_on_f0                   = 0x7f02018f;
        public static final int briroto_toggle_on_f1b                  = 0x7f020190;
        public static final int briroto_x_icon_busy                    = 0x7f020191;
    }
    /**
     * View ID resources; each value must match the ID the packaged layouts assign.
     */
    public static final class id {
        public id() {}
        public static final int briroto_button_confirm  = 0x7f0a0489;
        public static final int briroto_cet_edit        = 0x7f0a0008;
        public static final int briroto_text_expires    = 0x7f0a0487;
        public static final int briroto_timer           = 0x7f0a0488;
        public static final int inner_briroto_button    = 0x7f0a0485;
        public static final int layout_root             = 0x7f0a0486;
    }
    /**
     * Layout resource IDs; each must match the packaged resource table.
     */
    public static final class layout {
        public layout() {}
        public static final int briroto_button                   = 0x7f0300a5;
        public static final int briroto_container                = 0x7f0300a6;
        public static final int briroto_time_picker_fragment     = 0x7f0300a7;
    }
    /**
     * String resource IDs on consecutive values 0x7f0d03dc to 0x7f0d03e5. Hour/hours and
     * minute/minutes are separate strings, not a plurals resource.
     */
    public static final class string {
        public string() {}
        public static final int briroto_time_picker_button      = 0x7f0d03dc;
        public static final int briroto_time_picker_expires_at  = 0x7f0d03dd;
        public static final int briroto_time_picker_no_expire_time  = 0x7f0d03de;
        public static final int briroto_timer_check_in          = 0x7f0d03df;
        public static final int briroto_timer_expire_now        = 0x7f0d03e0;
        public static final int briroto_timer_hour              = 0x7f0d03e1;
        public static final int briroto_timer_hours             = 0x7f0d03e2;
        public static final int briroto_timer_minute            = 0x7f0d03e3;
        public static final int briroto_timer_minutes           = 0x7f0d03e4;
        public static final int briroto_timer_slide_to_set      = 0x7f0d03e5;
    }
    /**
     * Style and theme resource IDs. Names use underscores where the resource names use dots, so
     * Theme_Briroto_Dialog refers to the style Theme.Briroto.Dialog.
     */
    public static final class style {
        public style() {}
        public static final int Animations                                      = 0x7f0e0004;
        public static final int Animations_GrowFromBottom                       = 0x7f0e0005;
        public static final int Animations_GrowFromTop                          = 0x7f0e0006;
        /**
         * BrirotoAnimation starts a separate run at 0x7f0e0034, well apart from the Animations entries
         * at 0x7f0e0004 to 0x7f0e0006.
         */
        public static final int BrirotoAnimation                                = 0x7f0e0034;
        public static final int BrirotoBusyImage                                = 0x7f0e0035;
        public static final int BrirotoButton                                   = 0x7f0e0036;
        public static final int BrirotoButton_BigBlue                           = 0x7f0e0037;
        public static final int BrirotoButton_BigOrange                         = 0x7f0e0038;
        public static final int BrirotoButton_Blue                              = 0x7f0e0039;
        public static final int BrirotoButton_Orange                            = 0x7f0e003a;
        public static final int BrirotoCheckBox                                 = 0x7f0e003b;
        public static final int BrirotoClearableEditText                        = 0x7f0e003c;
        public static final int BrirotoEditText                                 = 0x7f0e003d;
        public static final int BrirotoImageButton                              = 0x7f0e003e;
        public static final int BrirotoItemTextAppearance                       = 0x7f0e003f;
        public static final int BrirotoListView                                 = 0x7f0e0040;
        public static final int BrirotoPhoto                                    = 0x7f0e0041;
        public static final int BrirotoScrollView                               = 0x7f0e0042;
        public static final int BrirotoTextView                                 = 0x7f0e0043;
        public static final int BrirotoTextView_DialogTitle                     = 0x7f0e0044;
        public static final int BrirotoTimer                                    = 0x7f0e0045;
        public static final int BrirotoToggleButton                             = 0x7f0e0046;
        public static final int BrirotoWhiteTextView                            = 0x7f0e0047;
        public static final int BrirotoWindowTitle                              = 0x7f0e0048;
        public static final int BrirotoWindowTitleBackground                    = 0x7f0e0049;
        /**
         * Entries follow name order, not ID order. Theme_Briroto4 (0x7f0e0078) comes after
         * Theme_Briroto14 (0x7f0e0084), and Theme_Briroto_Dialog holds 0x7f0e0077.
         */
        public static final int Theme_Briroto                                   = 0x7f0e0076;
        public static final int Theme_Briroto11                                 = 0x7f0e0082;
        public static final int Theme_Briroto14                                 = 0x7f0e0084;
        public static final int Theme_Briroto4                                  = 0x7f0e0078;
        public static final int Theme_BrirotoBase                               = 0x7f0e0079;
        public static final int Theme_Briroto_Dialog                            = 0x7f0e0077;
        public static final int Widget_Briroto_ActionBar                        = 0x7f0e0083;
        /**
         * This entry uses a lower ID than the theme entries above it; position in this list carries no
         * meaning.
         */
        public static final int TextAppearance_BrirotoHolo_Widget_ActionBar_Menu= 0x7f0e0074;
    }
    /**
     * Attribute sets for obtainStyledAttributes. Each int[] lists attribute IDs in ascending order,
     * which that call requires. Each index constant gives the position of one attribute in its array
     * and in the returned TypedArray.
     */
    public static final class styleable {

        public static final int[] BrirotoBusyImage                      = { 0x7f010029 };
        public static final int BrirotoBusyImage_brirotoBusyImageStyle  = 0;
        /**
         * 0x0101 IDs are framework attributes and 0x7f01 IDs are this package's own, so the framework
         * ones always sort first. That makes BrirotoButton_brirotoButtonStyle the last index, 4.
         */
        public static final int[] BrirotoButton                         = { 0x01010162, 0x01010163, 0x01010164, 0x0101019e, 0x7f01002a };
        public static final int BrirotoButton_android_shadowDx          = 0;
        public static final int BrirotoButton_android_shadowDy          = 1;
        public static final int BrirotoButton_android_shadowRadius      = 2;
        public static final int BrirotoButton_android_endColor          = 3;
        public static final int BrirotoButton_brirotoButtonStyle        = 4;
        public static final int[] BrirotoCheckBox                       = { 0x7f01002b };
        public static final int BrirotoCheckBox_brirotoCheckBoxStyle    = 0;
        public static final int[] BrirotoClearableEditText              = { 0x7f01002c };
        public static final int BrirotoClearableEditText_brirotoClearableEditTextStyle  = 0;
        public static final int[] BrirotoEditText                       = { 0x7f01002d };
        public static final int BrirotoEditText_brirotoEditTextStyle    = 0;
        /**
         * Twelve attributes, so valid indexes run from 0 to 11. Adding an attribute means inserting
         * its ID in sorted position and shifting every later index constant.
         */
        public static final int[] BrirotoPhoto                          = { 0x0101005e, 0x01010095, 0x01010097, 0x01010098, 0x01010119, 0x0101014f, 0x01010161, 0x01010162, 0x01010163, 0x01010164, 0x0101032d, 0x7f01002e };
        public static final int BrirotoPhoto_android_panelBackground    = 0;
        public static final int BrirotoPhoto_android_textSize            = 1;
        public static final int BrirotoPhoto_android_textStyle           = 2;
        public static final int BrirotoPhoto_android_textColor           = 3;
        public static final int BrirotoPhoto_android_src                 = 4;
        public static final int BrirotoPhoto_android_text                = 5;
        public static final int BrirotoPhoto_android_shadowColor         = 6;
        public static final int BrirotoPhoto_android_shadowDx            = 7;
        public static final int BrirotoPhoto_android_shadowDy            = 8;
        public static final int BrirotoPhoto_android_shadowRadius        = 9;
        public static final int BrirotoPhoto_android_itemPadding         = 10;
        public static final int BrirotoPhoto_brirotoPhotoStyle           = 11;
        public static final int[] BrirotoTextView                                                       = { 0x7f01002f };
        public static final int BrirotoTextView_brirotoTextViewStyle                                    = 0;
        public static final int[] BrirotoTimer                                                          = { 0x0101011f, 0x01010120, 0x0101015f, 0x7f010030 };
        public static final int BrirotoTimer_android_maxWidth                                           = 0;
        public static final int BrirotoTimer_android_maxHeight                                          = 1;
        public static final int BrirotoTimer_android_includeFontPadding                                 = 2;
        public static final int BrirotoTimer_brirotoTimerStyle                                          = 3;
        public static final int[] BrirotoToggleButton                                                   = { 0x7f010031 };
        public static final int BrirotoToggleButton_brirotoToggleButtonStyle                            = 0;
    }
}
