package com.briroto.android.controls;

public final class R {
}
