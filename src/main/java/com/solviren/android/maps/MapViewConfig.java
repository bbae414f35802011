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
    trafficUrl = "http://www.mapquestapi.com/traffic/v1";
    this.mapView = mapView;
  }
}
