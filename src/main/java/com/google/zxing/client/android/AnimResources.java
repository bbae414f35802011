/*
 * Holds four named integer constants, paired as bottom/up directions and as zoom in and out; the
 * class has no behavior.
 */
package com.google.zxing.client.android;

public final class AnimResources {

  public static final int bottom_to_up = 2130968576;
  public static final int up_to_bottom = 2130968596;

  public static final int zoom_in = 2130968597;
  public static final int zoom_out = 2130968598;
}
