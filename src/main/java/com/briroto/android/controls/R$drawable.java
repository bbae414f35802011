package com.briroto.android.controls;

/**
 * Drawable resource IDs. As compile-time constants they are copied into callers at build time, so
 * a changed value takes effect only after those callers are rebuilt. Each value must match the
 * packaged resource table.
 */
public final class R$drawable {
	public R$drawable() {}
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
