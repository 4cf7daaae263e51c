// Stand-in for the AMap location SDK (com.amap.api:location, a positioning device service): the
// callback the client reports each location fix to.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
