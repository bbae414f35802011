package com.solviren.android.maps;

/**
 * Data source of a tile layer
 *
 */
interface TileProvider
{
  /**
   * Fetch a tile that matches the supplied zoom-level, x and y values.
   *
   * @param zoomLevel The zoom level.
   * @param xTile The x tile index.
   * @param yTile The y tile index.
   * @param mapType The map type.
   *
   * @return A map tile for the supplied arguments.
   */
  
  Tile getTile(int zoomLevel, int xTile, int yTile, MapType mapType);

  /**
   * Returns the type of projection used in generating tiles.
   */
  TileSourceType getProjection();
  
  /**
   * Does this TileProvider support a particular maptype.
   */
  boolean supports(MapType maptype);
  
  /**
   * Get the renderer associated with this tile provider.
   */
  Projection getRenderer();

    /**
     * getTile above takes the zoom level first, then x and y, while the Tile constructor takes x
     * and y first.
     */
    void setMapType(MapType aMapType);
    
    MapType getMapType();
 }
