/*
 * Holds named integer drawable constants and no behavior. The numbers are not listed in sorted
 * order; lookups go by name, so order here carries no meaning.
 */
package com.google.zxing.client.android;

public final class DrawableResources {

  public static final int launcher_icon = 2130838196;
  public static final int shopper_icon = 2130838407;
  public static final int actionbar_background = 2130837509;
  public static final int actionbar_close = 2130837511;
  public static final int actionbar_close_background = 2130837512;
  public static final int actionbar_close_disabled = 2130837513;
  public static final int actionbar_close_pressed = 2130837514;
  public static final int actionbar_divider = 2130837515;
  /**
   * The bottom button set, a background plus normal and pressed variants, is numbered
   * consecutively from 2130837565 to 2130837567.
   */
  public static final int bottom_button_background = 2130837565;
  public static final int bottom_button_background_normal = 2130837566;
  public static final int bottom_button_background_pressed = 2130837567;
  public static final int header_action_bar_button_background = 2130837936;
  public static final int selector_header_action_text_color = 2130838360;
  public static final int share_via_barcode = 2130838406;
}
