/*
 * Stand-in for Google Maps for Android (drawn by Google Play services, which the host lacks): a
 * plain map that lets the app run. The map's controls; the plain map has no location button to show.
 */
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean botonUbicacion;

    public void setMyLocationButtonEnabled(boolean enabled) {
        botonUbicacion = enabled;
    }
}
