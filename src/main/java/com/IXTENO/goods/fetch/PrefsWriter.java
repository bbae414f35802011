/*
 * Runnable that writes two long preference values in one editor transaction.
 * FetchBase.storeFetchTimes builds it and runs it on the task scheduler.
 */
package com.IXTENO.goods.fetch;

import android.content.SharedPreferences;

final class PrefsWriter
  implements Runnable
{
  final SharedPreferences preferences;
  final String key1;
  final long value1;
  final String key2;
  final long value2;

  PrefsWriter(SharedPreferences preferences, String key1, long value1, String key2, long value2)
  {
    this.preferences = preferences;
    this.key1 = key1;
    this.value1 = value1;
    this.key2 = key2;
    this.value2 = value2;
  }

  @Override
  public final void run()
  {
    SharedPreferences.Editor editor = this.preferences.edit();
    editor.putLong(this.key1, this.value1);
    editor.putLong(this.key2, this.value2);
    // apply updates the in-memory preferences at once and writes them to disk in the background.
    editor.apply();
  }
}
