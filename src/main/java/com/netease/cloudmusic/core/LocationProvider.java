/*
 * Declares a location source that returns latitude and longitude through a callback, keeps a
 * last-known pair and checks coordinate arrays.
 */
package com.netease.cloudmusic.core;

/**
 * <pre>
 * Provide Location Information
 * </pre>
 */
public interface LocationProvider {

  void requestLocation(LocationCallback callback);

  boolean hasLocationIllegal(double[] location);

  double[] getLastKnowLocations();

  public interface LocationCallback {

    void onLocationResult(double latitude, double longitude);
  }

}
