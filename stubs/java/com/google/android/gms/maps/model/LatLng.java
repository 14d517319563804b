/*
 * Stand-in for Google Maps for Android (drawn by Google Play services, which the host lacks): a
 * plain map that lets the app run. A point on the map.
 */
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
