/*
 * Holds named integer color constants and no behavior. Each is a static final int with a literal
 * value, so any class that reads it has the number compiled in and only sees a changed value after
 * it is rebuilt.
 */
package com.google.zxing.client.android;

public final class ColorResources {

  public static final int possible_result_points = 2131231075;
  public static final int result_points = 2131231095;
  public static final int result_view = 2131231097;
  public static final int viewfinder_laser = 2131231177;
  public static final int viewfinder_mask = 2131231178;

  /**
   * result_text and contents_text share their names with StringResources constants that hold
   * different numbers, so refer to them through the class name.
   */
  public static final int contents_text = 2131230828;
  public static final int encode_view = 2131230865;
  public static final int result_minor_text = 2131231094;
  public static final int result_text = 2131231096;
  public static final int status_text = 2131231140;

  public static final int top_actionbar_profile_edit_color = 2131231165;
  public static final int top_actionbar_profile_edit_background = 2131231164;
  public static final int top_actionbar_profile_background = 2131231163;
  public static final int top_actionbar_divider_line = 2131231162;

  public static final int header_action_bar_disabled_text_color = 2131230998;
  public static final int header_action_bar_profile_bottom_divider = 2131230999;

  public static final int white = 2131231179;
  public static final int transparent = 2131231174;
}
