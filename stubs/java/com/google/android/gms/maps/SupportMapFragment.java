/*
 * Stand-in for Google Maps for Android (drawn by Google Play services, which the host lacks): a
 * plain map that lets the app run. The fragment shows the map as a list: the camera
 * position on top, then one row a marker.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private GoogleMap mapa;
    private final List<OnMapReadyCallback> pendientes = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView vista = new ScrollView(inflater.getContext());
        LinearLayout contenido = new LinearLayout(inflater.getContext());
        contenido.setOrientation(LinearLayout.VERTICAL);
        vista.addView(contenido);
        mapa = new GoogleMap(contenido);
        for (OnMapReadyCallback callback : pendientes) entregar(callback);
        pendientes.clear();
        return vista;
    }

    /** The map is handed over on the main thread once the fragment's view exists. */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (mapa == null) pendientes.add(callback);
        else entregar(callback);
    }

    private void entregar(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(mapa);
            }
        });
    }
}
