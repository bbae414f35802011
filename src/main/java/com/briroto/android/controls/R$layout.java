package com.briroto.android.controls;

/**
 * Layout resource IDs; each must match the packaged resource table.
 */
public final class R$layout {
    public R$layout() {}
    public static final int briroto_button                   = 0x7f0300a5;
    public static final int briroto_container                = 0x7f0300a6;
    public static final int briroto_time_picker_fragment     = 0x7f0300a7;
}
