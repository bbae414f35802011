package com.IXTENO.goods.fetch;

import android.content.SharedPreferences;

/**
 * Puts both values in one editor so they are applied together. apply() persists them
 * asynchronously.
 */
final class PrefsWriter
  implements Runnable
{
  final SharedPreferences preferences;
  final String key1;
  final long value1;
  final String key2;
  final long value2;

  PrefsWriter(SharedPreferences paramSharedPreferences, String paramString1, long paramLong1, String paramString2, long paramLong2)
  {
    this.preferences = paramSharedPreferences;
    this.key1 = paramString1;
    this.value1 = paramLong1;
    this.key2 = paramString2;
    this.value2 = paramLong2;
  }

  @Override
  public final void run()
  {
    SharedPreferences.Editor localEditor = this.preferences.edit();
    localEditor.putLong(this.key1, this.value1);
    localEditor.putLong(this.key2, this.value2);
    localEditor.apply();
  }
}
