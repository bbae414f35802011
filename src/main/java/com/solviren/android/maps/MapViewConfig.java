package com.solviren.android.maps;

/**
 * Global configuration
 *
 */
public final class MapViewConfig
{
  boolean trafficEnabled;
  boolean featureFlag;
  String primaryKey;
  String secondaryKey;
  int maxRetries;
  String trafficUrl;
  MapView mapView;

  MapViewConfig(MapView mapView)
  {
    // Both keys start null until set elsewhere. maxRetries defaults to 5.
    trafficEnabled = true;
    featureFlag = false;
    primaryKey = null;
    secondaryKey = null;
    maxRetries = 5;
    trafficUrl = serverUrl() + "traffic/v1";
    this.mapView = mapView;
  }

  /**
   * Base address of the map server that serves tiles, traffic images and assets, ending in "/".
   * The system property solviren.maps.server sets it; unset, it is this machine.
   */
  static String serverUrl()
  {
    return System.getProperty("solviren.maps.server", "http://localhost/");
  }
}
