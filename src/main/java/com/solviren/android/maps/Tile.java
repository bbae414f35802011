package com.solviren.android.maps;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * A rectangular tile of the map at a particular zoom level, holding its
 * raw data and decoded bitmap.
 *
 */
final class Tile implements Comparable
{
  String key;

  // X tile location at current zoom level
  final int x;

  // Y tile location at current zoom level
  final int y;
  
  private final int pixelX;

  private final int pixelY;

  // URL of tile data
  String url;

  // Current zoom level for the tile
  final int zoomLevel;

  // Map type of the tile
  MapType mapType;

  // Reference to the associated bitmap
  Bitmap bitmap;

  // Raw data for tile
  byte[] data;
  
  final String sourceName;

  long id;

  Rect bounds;
  
  private int priority = 0;

  public Tile(final int aX, final int aY, final int aPixelX, final int aPixelY,
              final int aZoomLevel, final String aSource, final MapType aMapType) {
    this.x = aX;
    this.y = aY;
    this.pixelX = aPixelX;
    this.pixelY = aPixelY;
    this.zoomLevel = aZoomLevel;
    this.sourceName = aSource;
    this.mapType = aMapType;

    // For example source "src", MAP, zoom 3, x 2, y 5 gives "src_map_3_2_5". equals and hashCode
    // use only this key, so url and pixel position do not matter.
    final StringBuilder sb = new StringBuilder(24);
    sb.append(this.sourceName).append("_");
    sb.append(this.mapType).append("_");
    sb.append(this.zoomLevel).append("_");
    sb.append(this.x).append("_");
    sb.append(this.y);
    this.key = sb.toString();
}

  public final boolean hasData() {
    // && binds tighter than ||. The tile counts as having data with either a live bitmap or
    // non-empty raw bytes.
    return bitmap != null && !bitmap.isRecycled() || data != null && data.length > 0;
  }

  @Override
  public final int hashCode() {
    return key.hashCode();
  }

  @Override
  public final boolean equals(final Object o) {
    if (this == o)
      return true;
    if (o == null || getClass() != o.getClass())
      return false;

    final Tile tile = (Tile) o;

    return key.equals(tile.key);
  }

  @Override
  public final String toString() {
    return "Tile [id=" + id + ", pixelX=" + pixelX + ", pixelY=" + pixelY
        + ", url=" + url + ", x=" + x + ", y=" + y + ", zoomLevel="
        + zoomLevel + "]";
  }

  @Override
  public final int compareTo(Object another) {
    // Lower priority values sort first.
    return this.priority - ((Tile)another).priority;
  }
}
