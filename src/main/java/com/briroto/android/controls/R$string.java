package com.briroto.android.controls;

/**
 * String resource IDs on consecutive values 0x7f0d03dc to 0x7f0d03e5. Hour/hours and
 * minute/minutes are separate strings, not a plurals resource.
 */
public final class R$string {
    public R$string() {}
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
