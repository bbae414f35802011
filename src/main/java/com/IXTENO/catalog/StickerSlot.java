package com.IXTENO.catalog;

// Integer constants standing in for an enum of sticker slots
public final class StickerSlot
{
  /**
   * StickerPack.getStickers treats every value other than HERO as wingmen.
   */
  public static final int HERO = 1;
  public static final int WINGMEN = 2;

  private static final int[] VALUES =
  {
      HERO, WINGMEN
  };

  protected StickerSlot()
  {
  }
}
