/*
 * Stand-in for Google Maps for Android (drawn by Google Play services, which the host lacks): a
 * plain map that lets the app run. Builds marker icons.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    public static final float HUE_RED = 0.0f;

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(hue);
    }
}
