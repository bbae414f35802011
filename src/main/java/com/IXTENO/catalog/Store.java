/*
 * Maps a store code to an enum; only exact "GOOG" or "AMZN" match, anything else gives UNKW.
 */
package com.IXTENO.catalog;

public enum Store
{
  UNKW, GOOG, AMZN;

  public static Store fromCode(String code)
  {
    Store store;
    if (code.equals("GOOG"))
    {
      store = GOOG;
    }
    else if (code.equals("AMZN"))
    {
      store = AMZN;
    }
    else
    {
      store = UNKW;
    }
    return store;
  }
}
