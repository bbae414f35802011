package com.briroto.android.hal;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.reflect.Constructor;

public class Reflection$_BitmapDrawable {

	private static boolean _loaded = false;
	private static Constructor<BitmapDrawable> _constructor = null;

	// Looks up BitmapDrawable(Resources, Bitmap) once; it is missing on older platforms.
	private static void Load() {
		if (!_loaded) {
			_loaded = true;
			try {
				_constructor = BitmapDrawable.class.getConstructor(Resources.class, Bitmap.class);
			}
			catch (Throwable e) {
			}
		}
	}

	/**
	 * A drawable of the bitmap with the resources' density, or without it where the platform
	 * lacks that constructor.
	 */
	@SuppressWarnings("deprecation")
	public static BitmapDrawable createInstance(Resources resources, Bitmap bitmap) {
		Load();

		if (_constructor != null) {
			try {
				return _constructor.newInstance(resources, bitmap);
			}
			catch (Throwable e) {
			}
		}
		return new BitmapDrawable(bitmap);
	}
}
