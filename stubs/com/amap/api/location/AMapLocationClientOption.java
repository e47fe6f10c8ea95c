/*
 * Stand-in for the AMap location SDK (com.amap.api:location), which needs AMap's servers, a key
 * and a device to report a city; only the members the app calls.
 */
package com.amap.api.location;

public class AMapLocationClientOption {
    public AMapLocationClientOption setOnceLocation(boolean once) {
        return this;
    }
}
