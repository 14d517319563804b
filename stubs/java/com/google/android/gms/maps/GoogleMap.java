/*
 * Stand-in for Google Maps for Android (drawn by Google Play services, which the host lacks): a
 * plain map that lets the app run. It keeps its markers, shows each as a row (title
 * and snippet), shows the info window that the app's adapter gives for a tapped row, and hands a
 * tap on that window to the app's listener.
 */
package com.google.android.gms.maps;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Locale;

public class GoogleMap {

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final LinearLayout vista;
    private final TextView camara;
    private final LinearLayout ventana;
    private final UiSettings ajustes = new UiSettings();
    private OnInfoWindowClickListener clicVentana;
    private InfoWindowAdapter adaptador;
    private boolean miUbicacion;

    GoogleMap(LinearLayout vista) {
        this.vista = vista;
        camara = new TextView(vista.getContext());
        ventana = new LinearLayout(vista.getContext());
        vista.addView(camara);
        vista.addView(ventana);
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker(options);
        TextView fila = new TextView(vista.getContext());
        fila.setText(marker.getTitle() + "\n" + marker.getSnippet());
        fila.setTextColor(Color.HSVToColor(new float[]{options.getIcon().getHue(), 1f, 0.6f}));
        fila.setPadding(0, 16, 0, 16);
        fila.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mostrarVentana(marker);
            }
        });
        vista.addView(fila);
        return marker;
    }

    private void mostrarVentana(final Marker marker) {
        View contenido = adaptador == null ? null : adaptador.getInfoWindow(marker);
        if (contenido == null && adaptador != null) contenido = adaptador.getInfoContents(marker);
        if (contenido == null) {
            TextView titulo = new TextView(vista.getContext());
            titulo.setText(marker.getTitle());
            contenido = titulo;
        }
        contenido.setBackgroundColor(Color.WHITE);
        contenido.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clicVentana != null) clicVentana.onInfoWindowClick(marker);
            }
        });
        ventana.removeAllViews();
        ventana.addView(contenido);
    }

    public void setMyLocationEnabled(boolean enabled) {
        // Only stores the flag; the real GoogleMap throws SecurityException when the app holds no
        // location permission.
        miUbicacion = enabled;
    }

    public boolean isMyLocationEnabled() {
        return miUbicacion;
    }

    public UiSettings getUiSettings() {
        return ajustes;
    }

    public void animateCamera(CameraUpdate update) {
        // The stub only shows the target as text at once; the real map moves the camera with an
        // animation.
        camara.setText(String.format(Locale.US, "%.5f, %.5f (zoom %.1f)",
                update.destino.latitude, update.destino.longitude, update.zoom));
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        clicVentana = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        adaptador = adapter;
    }
}
