/*
 * Holds one named integer constant, preferences, and no behavior.
 */
package com.google.zxing.client.android;

public final class XmlResources {

  public static final int preferences = 2131034115;
}
