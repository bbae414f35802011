/*
 * Holds named integer string constants grouped by use: app and picker names, dialog and action
 * buttons, status and error messages, menus and history, result kinds, sharing text and preference
 * titles. Each is a static final int with a literal value, so the compiler copies the number into
 * any class that uses it, and a changed value only reaches that class after it is rebuilt. Several
 * names, such as history_title, show_my_barcode, menu_share, contents_text and result_text, also
 * exist in other classes here with different numbers.
 */
package com.google.zxing.client.android;

public final class StringResources {

  /**
   * share_name and sbc_name lie far above app_name in number, 2131560280 and 2131560186 against
   * 2131558661, so names here are not grouped by value.
   */
  public static final int app_name = 2131558661;
  public static final int share_name = 2131560280;
  public static final int sbc_name = 2131560186;
  public static final int bookmark_picker_name = 2131558743;
  public static final int app_picker_name = 2131558662;

  /**
   * msg_sure belongs with the msg_ constants by number, 2131559811, though it is listed among the
   * buttons.
   */
  public static final int msg_sure = 2131559811;
  public static final int button_ok = 2131558764;
  public static final int button_cancel = 2131558753;

  /**
   * All button_ constants lie between 2131558748 and 2131558779, and no two of them hold the same
   * number.
   */
  public static final int button_open_browser = 2131558765;
  public static final int button_share_by_email = 2131558770;
  public static final int button_share_by_sms = 2131558771;
  public static final int button_show_map = 2131558774;
  public static final int button_get_directions = 2131558761;
  public static final int button_product_search = 2131558766;
  public static final int button_custom_product_search = 2131558757;
  public static final int button_web_search = 2131558778;
  public static final int button_book_search = 2131558752;
  public static final int button_search_book_contents = 2131558767;
  public static final int button_share_app = 2131558768;
  public static final int button_share_bookmark = 2131558769;
  public static final int button_share_contact = 2131558773;
  public static final int button_share_clipboard = 2131558772;
  public static final int button_google_shopper = 2131558762;
  public static final int button_back = 2131558750;
  public static final int button_done = 2131558759;
  public static final int button_skip = 2131558775;

  /**
   * These seven labels sit inside that same range; button_add_calendar, 2131558748, is the lowest
   * button_ value.
   */
  public static final int button_add_calendar = 2131558748;
  public static final int button_add_contact = 2131558749;
  public static final int button_wifi = 2131558779;
  public static final int button_dial = 2131558758;
  public static final int button_sms = 2131558776;
  public static final int button_email = 2131558760;
  public static final int button_mms = 2131558763;

  /**
   * msg_default_format through msg_default_type, together with msg_default_mms_subject further
   * down, run consecutively from 2131559786 to 2131559791, though they are listed out of order.
   */
  public static final int msg_default_status = 2131559789;
  public static final int msg_default_format = 2131559786;
  public static final int msg_default_time = 2131559790;
  public static final int msg_default_meta = 2131559787;
  public static final int msg_default_type = 2131559791;
  public static final int msg_redirect = 2131559799;
  public static final int msg_bulk_mode_scanned = 2131559784;
  /**
   * The msg_sbc_ group runs consecutively from 2131559800 to 2131559807.
   */
  public static final int msg_sbc_book_not_searchable = 2131559800;
  public static final int msg_sbc_failed = 2131559801;
  public static final int msg_sbc_no_page_returned = 2131559802;
  public static final int msg_sbc_page = 2131559803;
  public static final int msg_sbc_results = 2131559804;
  public static final int msg_sbc_searching_book = 2131559805;
  public static final int msg_sbc_snippet_unavailable = 2131559806;
  public static final int msg_sbc_unknown_page = 2131559807;
  /**
   * msg_google_books through msg_intent_failed run 2131559793 to 2131559797;
   * msg_camera_framework_bug, 2131559785, sits just above msg_bulk_mode_scanned, 2131559784.
   */
  public static final int msg_google_books = 2131559793;
  public static final int msg_google_product = 2131559794;
  public static final int msg_google_shopper_missing = 2131559795;
  public static final int msg_install_google_shopper = 2131559796;
  public static final int msg_intent_failed = 2131559797;
  public static final int msg_camera_framework_bug = 2131559785;
  public static final int msg_share_subject_line = 2131559809;
  public static final int msg_default_mms_subject = 2131559788;
  /**
   * show_group_barcode, 2131560296, is two below show_my_barcode, 2131560298, and scan_to_invite
   * and scan_to_join are consecutive.
   */
  public static final int show_my_barcode = 2131560298;
  public static final int show_group_barcode = 2131560296;
  public static final int scan_to_invite = 2131560188;
  public static final int scan_to_join = 2131560189;

  /**
   * menu_help through menu_share run 2131559762 to 2131559765, and the two encode entries sit just
   * below, at 2131559759 and 2131559760.
   */
  public static final int menu_encode_vcard = 2131559760;
  public static final int menu_encode_mecard = 2131559759;
  public static final int menu_share = 2131559765;
  public static final int menu_history = 2131559763;
  public static final int menu_settings = 2131559764;
  public static final int menu_help = 2131559762;
  /**
   * History texts span 2131559621 to 2131559627, with history_empty and history_empty_detail,
   * listed further down, at 2131559624 and 2131559625 and history_title at the top.
   */
  public static final int history_email_title = 2131559623;
  public static final int history_clear_text = 2131559622;
  public static final int history_clear_one_history_text = 2131559621;
  public static final int history_send = 2131559626;

  public static final int capture_activity_info = 2131558798;
  public static final int msg_encode_contents_failed = 2131559792;
  public static final int msg_unmount_usb = 2131559812;
  public static final int history_empty = 2131559624;
  public static final int history_empty_detail = 2131559625;
  public static final int cancel_narrowbutton = 2131558796;
  public static final int history_title = 2131559627;
  public static final int group_add_list_title = 2131559434;
  public static final int group_add_list_title_hint = 2131559435;;

  /**
   * The Wi-Fi texts run 2131560607 to 2131560609, with wifi_changing_network lowest though listed
   * last.
   */
  public static final int wifi_ssid_label = 2131560608;
  public static final int wifi_type_label = 2131560609;
  public static final int wifi_changing_network = 2131560607;

  /**
   * The result type names run consecutively from 2131560165 to 2131560175, one per kind of result.
   */
  public static final int result_address_book = 2131560165;
  public static final int result_calendar = 2131560166;
  public static final int result_email_address = 2131560167;
  public static final int result_geo = 2131560168;
  public static final int result_isbn = 2131560169;
  public static final int result_product = 2131560170;
  public static final int result_sms = 2131560171;
  public static final int result_tel = 2131560172;
  public static final int result_text = 2131560173;
  public static final int result_uri = 2131560174;
  public static final int result_wifi = 2131560175;

  /**
   * msg_share_explanation and msg_share_text, 2131559808 and 2131559810, bracket
   * msg_share_subject_line at 2131559809.
   */
  public static final int msg_share_explanation = 2131559808;
  public static final int msg_share_text = 2131559810;

  /**
   * The content kinds run consecutively from 2131559071 to 2131559076.
   */
  public static final int contents_contact = 2131559071;
  public static final int contents_email = 2131559072;
  public static final int contents_location = 2131559073;
  public static final int contents_phone = 2131559074;
  public static final int contents_sms = 2131559075;
  public static final int contents_text = 2131559076;

  /**
   * Preference titles and summaries span 2131560017 to 2131560045. Most summaries sit one below
   * their title, as with front light at 2131560031 and 2131560032; preferences_try_bsplus_summary,
   * 2131560044, is one above its title instead.
   */
  public static final int preferences_name = 2131560034;
  public static final int preferences_scanning_title = 2131560039;
  public static final int preferences_front_light_title = 2131560032;
  public static final int preferences_front_light_summary = 2131560031;
  public static final int preferences_auto_focus_title = 2131560018;
  public static final int preferences_disable_continuous_focus_title = 2131560029;
  public static final int preferences_disable_continuous_focus_summary = 2131560028;
  public static final int preferences_disable_exposure_title = 2131560030;
  public static final int preferences_bulk_mode_title = 2131560020;
  public static final int preferences_bulk_mode_summary = 2131560019;
  public static final int preferences_remember_duplicates_title = 2131560037;
  public static final int preferences_remember_duplicates_summary = 2131560036;
  public static final int preferences_supplemental_title = 2131560042;
  public static final int preferences_supplemental_summary = 2131560041;
  public static final int preferences_vibrate_title = 2131560045;
  public static final int preferences_play_beep_title = 2131560035;
  public static final int preferences_copy_to_clipboard_title = 2131560021;
  public static final int preferences_general_title = 2131560033;
  public static final int preferences_custom_product_search_title = 2131560023;
  public static final int preferences_custom_product_search_summary = 2131560022;
  public static final int preferences_result_title = 2131560038;
  public static final int preferences_actions_title = 2131560017;
  public static final int preferences_try_bsplus = 2131560043;
  public static final int preferences_try_bsplus_summary = 2131560044;
  public static final int preferences_search_country = 2131560040;
  /**
   * The three decode titles run 2131560024 to 2131560026, with Data Matrix between 1D and QR.
   */
  public static final int preferences_decode_1D_title = 2131560024;
  public static final int preferences_decode_QR_title = 2131560026;
  public static final int preferences_decode_Data_Matrix_title = 2131560025;
  public static final int preferences_device_bug_workarounds_title = 2131560027;
}
