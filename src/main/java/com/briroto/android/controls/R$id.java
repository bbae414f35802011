package com.briroto.android.controls;

/**
 * View ID resources; each value must match the ID the packaged layouts assign.
 */
public final class R$id {
	public R$id() {}
	public static final int briroto_button_confirm  = 0x7f0a0489;
	public static final int briroto_cet_edit        = 0x7f0a0008;
	public static final int briroto_text_expires    = 0x7f0a0487;
	public static final int briroto_timer           = 0x7f0a0488;
	public static final int inner_briroto_button    = 0x7f0a0485;
	public static final int layout_root             = 0x7f0a0486;
}
