/*
 * Stand-in for Google Maps for Android (drawn by Google Play services, which the host lacks): a
 * plain map that lets the app run. The app is handed its map through this callback.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
