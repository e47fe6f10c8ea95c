/*
 * Stand-in for the AMap location SDK (com.amap.api:location), which needs AMap's servers, a key
 * and a device to report a city; only the members the app calls.
 */
package com.amap.api.location;

public class AMapLocation {
    private final String city;

    AMapLocation(String city) {
        this.city = city;
    }

    /** The located city, e.g. "北京市"; "" for an error location, as the SDK gives offline. */
    public String getCity() {
        return city;
    }
}
