/*
 * Maps the retention labels used in JSON, such as "1 week", to constants and back; toString
 * returns the label and fromLabel looks it up, so each constant survives a round trip.
 */
package com.IXTENO.group;

import java.util.Hashtable;

public enum ExpiryPeriod
{
  _1Day("1 day"), _2Days("2 days"), _3Days("3 days"), _1Week("1 week"), _2Weeks("2 weeks"), _3Weeks("3 weeks"), _1Month("1 month"), Forever("Forever"), Unspecified("");

  private static Hashtable<String, ExpiryPeriod> byLabel;
  private final String label;

  private ExpiryPeriod(String label) {
    this.label = label;
  }

  /**
   * The table is built from values() on the first call; null or an unknown label yields
   * Unspecified.
   */
  public static ExpiryPeriod fromLabel(String value) {
    if (byLabel == null) {
      Hashtable<String, ExpiryPeriod> hashtable = new Hashtable<String, ExpiryPeriod>();
      for (ExpiryPeriod entry : ExpiryPeriod.values()) { hashtable.put(entry.label, entry); }
      byLabel = hashtable;
    }
    ExpiryPeriod result = null;
    if (value != null) { result = byLabel.get(value); }
    return (result == null) ? Unspecified : result;
  }

  @Override
  public final String toString() {
    return label;
  }
}
