/*
 * Lists the build flavours, each carrying the string label passed to its constructor.
 */
package com.IXTENO;

import java.util.Hashtable;

public enum BuildType {
	APP_STORE_RELEASE("AppStoreRelease"), 
	BETA ("beta"),
	MASTER("master"),
	DEBUG ("debug");
	
	private static Hashtable<String, BuildType> lookup = null;
	public final String value;
	
	BuildType (String value) {
		this.value = value;
	}
}
