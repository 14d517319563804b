/*
 * Stand-in for Google Maps for Android (drawn by Google Play services, which the host lacks): a
 * plain map that lets the app run. Where the camera is to go.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng destino;
    final float zoom;

    CameraUpdate(LatLng destino, float zoom) {
        this.destino = destino;
        this.zoom = zoom;
    }
}
