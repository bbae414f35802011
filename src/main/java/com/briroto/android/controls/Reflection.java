/*
 * Declares Reflection as an empty public class with no fields or methods.
 */
package com.briroto.android.controls;

public class Reflection {
}
