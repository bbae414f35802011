/*
 * Defines a fixed set of map types, each holding a name that toString returns; Tile builds its
 * cache key from that name.
 */
package com.solviren.android.maps;

/**
 * Map types supported by the tile server
 *
 */
final class MapType
{
  final String name;

  /**
   * Private, so only the constants below create instances.
   */
  private MapType(final String aName)
  {
    this.name = aName;
  }

  @Override
  public final String toString() {
    return this.name;
  }

  public static MapType MAP = new MapType("map");
  public static MapType SAT = new MapType("sat");
  public static MapType HYB = new MapType("hyb");
  public static MapType SATHYB = new MapType("sathyb");
  public static MapType MOBMAP = new MapType("mobmap");
  public static MapType TRAFFIC = new MapType("traffic");
}
