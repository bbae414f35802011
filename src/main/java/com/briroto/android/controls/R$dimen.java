package com.briroto.android.controls;

/**
 * Dimension resource ID; the value must match the packaged resource table.
 */
public final class R$dimen {
    public R$dimen() {}
    public static final int briroto_legacy_title_height = 0x7f090403;
}
