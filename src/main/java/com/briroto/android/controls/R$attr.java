package com.briroto.android.controls;

/**
 * Theme attribute IDs. Each value reappears inside an R$styleable array, so changing one here
 * without its array breaks style lookup.
 */
public final class R$attr {
	public R$attr() {}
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
