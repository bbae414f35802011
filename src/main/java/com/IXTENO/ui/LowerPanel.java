package com.IXTENO.ui;

/**
 * Possible values for panels under the input panel.
 */
public enum LowerPanel {
	/**
	 * Emoticon picker
	 */
	Emoticon,
	/**
	 * Keyboard
	 */
	Keyboard,
	/**
	 * Timebomb picker
	 */
	Timebomb,
	/**
	 * Quick Share
	 */
	Quickshare,
	/**
	 * No specific panel
	 */
	None,
	/**
	 * Keyboard is showing
	 */
	KeyboardShowing
}
