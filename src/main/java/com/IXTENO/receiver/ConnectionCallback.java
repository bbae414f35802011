/*
 * Callback interface whose single method takes no arguments and returns nothing.
 */
package com.IXTENO.receiver;

public interface ConnectionCallback {
	void onConnectionChanged();
}
