package com.briroto.android.controls;

/**
 * Animation resource IDs; each value must match the packaged resource table.
 */
public final class R$anim {
	public R$anim() {}
	public static final int briroto_grow_from_bottom      = 0x7f040005;
	public static final int briroto_grow_from_top         = 0x7f040006;
	public static final int briroto_shrink_from_bottom    = 0x7f040007;
	public static final int briroto_shrink_from_top       = 0x7f040008;
}
