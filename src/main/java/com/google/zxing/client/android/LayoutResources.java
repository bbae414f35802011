/*
 * Holds eleven named integer layout constants and no behavior; as compile-time constants, their
 * values are copied into calling code at build time.
 */
package com.google.zxing.client.android;

public final class LayoutResources {

  public static final int capture = 2130903151;
  public static final int encode = 2130903170;
  public static final int help = 2130903208;
  public static final int bookmark_picker_list_item = 2130903148;
  public static final int history_list_item = 2130903209;
  /**
   * The three search_book_contents entries are consecutive, 2130903295 to 2130903297.
   */
  public static final int search_book_contents = 2130903295;
  public static final int search_book_contents_header = 2130903296;
  public static final int search_book_contents_list_item = 2130903297;
  public static final int share = 2130903299;
  public static final int view_merge_header_actionbar_divider_line = 2130903357;
  public static final int view_actionbar_single_button = 2130903315;
}
