/*
 * Turns a weekday bitmask into comma-separated two-letter day codes, Sunday first, one bit per day
 * from 1 for Sunday to 64 for Saturday.
 */
package com.IXTENO.group;

enum Weekday {
  SUNDAY(1), MONDAY(2), TUESDAY(4), WEDNESDAY(8), THURSDAY(16), FRIDAY(32), SATURDAY(64);

  private final int bitmask;

  private Weekday(int bitmask) {
    this.bitmask = bitmask;
  }

  public static final String toByDay(int bitmask) {
    final StringBuilder result = new StringBuilder();

    if ((SUNDAY.bitmask & bitmask) != 0) { result.append("SU,"); }
    if ((MONDAY.bitmask & bitmask) != 0) { result.append("MO,"); }
    if ((TUESDAY.bitmask & bitmask) != 0) { result.append("TU,"); }
    if ((WEDNESDAY.bitmask & bitmask) != 0) { result.append("WE,"); }
    if ((THURSDAY.bitmask & bitmask) != 0) { result.append("TH,"); }
    if ((FRIDAY.bitmask & bitmask) != 0) { result.append("FR,"); }
    if ((SATURDAY.bitmask & bitmask) != 0) { result.append("SA,"); }

    final int length = result.length();
    // Drops the trailing comma; for example 34 (2 plus 32) gives "MO,FR", while 0 or only bits
    // above 64 give "".
    return (length > 0) ? result.deleteCharAt(length - 1).toString() : "";
  }
}
