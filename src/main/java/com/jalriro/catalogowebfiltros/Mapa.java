/*
 * Shows a map of distributors for the country named by the launching intent's "pais" text extra.
 * Once the layout's map fragment delivers the map, onMapReady adds a red marker for each extra
 * distributor and keeps one as the main marker, which is added last and used to centre the camera.
 * The device-location layer is turned on only when both location permissions are held. Otherwise a
 * dialog explains why, asks for fine location, and a grant fetches the map again to switch the
 * layer on. Tapping an info window opens the first snippet line as a web page, and each info
 * window shows a bold title over a grey multi-line snippet.
 */
package com.jalriro.catalogowebfiltros;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class Mapa extends AppCompatActivity implements OnMapReadyCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.mapa);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);

        // getMapAsync registers this activity as the callback, so onMapReady runs once the map is
        // ready; if the layout has no fragment with this id, no markers are ever drawn.
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        Intent intent = getIntent();
        LatLng posicion;
        // These defaults apply when the country matches no case: the main marker goes to latitude
        // 0, longitude 0 with an empty title and snippet, and the camera zooms to level 15 there.
        LatLng localizacion = new LatLng(0,0);
        float zoomNivel = 15;
        String pais = intent.getStringExtra("pais");
        String snippet = "";
        String titulo = "";


        // Each case adds its extra markers directly but only fills localizacion, titulo, snippet
        // and zoomNivel for the main marker, which is added once after the switch.
        switch (pais){
            case "venezuela":
                posicion = new LatLng(10.479752540383627, -66.81152670225939);
                // The web page is the first line of every snippet because the info-window click
                // handler opens whatever comes before the first newline.
                googleMap.addMarker(new MarkerOptions()
                        .position(posicion)
                        .title("COMERCIAL KAPPA")
                        .snippet("www.tienda-capital.example\n" +
                                "(+58) 414-555-0106\n" +
                                "Caracas, Distrito Capital")
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
                posicion = new LatLng(10.487863134085284, -66.8070157887654);
                googleMap.addMarker(new MarkerOptions()
                        .position(posicion)
                        .title("COMERCIAL MU")
                        .snippet("www.catalogo-uno.example\n" +
                                "(+58) 412-555-0108\n" +
                                "Caracas, Distrito Capital")
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
                posicion = new LatLng(10.204494652662286, -64.63461921575438);
                googleMap.addMarker(new MarkerOptions()
                        .position(posicion)
                        .title("COMERCIAL BETA")
                        .snippet("www.catalogo-uno.example\n" +
                                "(+58) 416-555-0101\n" +
                                "Puerto La Cruz, Anzoátegui")
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
                posicion = new LatLng(10.17108649861203, -67.99838290410736);
                googleMap.addMarker(new MarkerOptions()
                        .position(posicion)
                        .title("COMERCIAL LAMBDA")
                        .snippet("www.tienda-valle.example\n" +
                                "(+58) 241-555-0107\n"+
                                "Valencia, Carabobo")
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
                posicion = new LatLng(10.201398591968356, -67.46200385808389);
                googleMap.addMarker(new MarkerOptions()
                        .position(posicion)
                        .title("COMERCIAL NU")
                        .snippet("www.catalogo-uno.example\n" +
                                "(+58) 244-555-0109\n" +
                                "Cagua, Aragua")
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
                // The main Venezuelan marker is set here, partway through the list, with a zoom of
                // 5.5, far wider than the default 15, since these markers span several states.
                localizacion = new LatLng(9.91881, -68.288904);
                titulo = "Comercial Omicron";
                snippet = "www.catalogo-uno.example\n" +
                        "+58 (412) 555-0110\n" +
                        "Tinaquillo, Estado Cojedes";
                zoomNivel = 5.5f;
                posicion = new LatLng(8.27281995321479, -62.79393026604176);
                googleMap.addMarker(new MarkerOptions()
                        .position(posicion)
                        .title("COMERCIAL XI")
                        .snippet("www.catalogo-uno.example\n" +
                                "Ciudad Guayana, Bolívar")
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
                posicion = new LatLng(10.17630111443097, -68.00216627342516);
                googleMap.addMarker(new MarkerOptions()
                        .position(posicion)
                        .title("COMERCIAL THETA")
                        .snippet("www.tienda-centro.example\n"+
                                "(+58) 241-555-0104\n" +
                                "Valencia, Carabobo")
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
                posicion = new LatLng(8.269506036038853, -62.796407259935556);
                googleMap.addMarker(new MarkerOptions()
                        .position(posicion)
                        .title("COMERCIAL GAMMA")
                        .snippet("www.catalogo-uno.example\n" +
                                "(+58) 286-555-0102\n" +
                                "Ciudad Guayana, Bolívar")
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
                posicion = new LatLng(9.9167, -68.3);
                googleMap.addMarker(new MarkerOptions()
                        .position(posicion)
                        .title("COMERCIAL DELTA")
                        .snippet("www.catalogo-uno.example\n" +
                                "Tinaquillo 2209, Cojedes")
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
                posicion = new LatLng(10.332998828132895, -72.29726154458938);
                googleMap.addMarker(new MarkerOptions()
                        .position(posicion)
                        .title("COMERCIAL EPSILON")
                        .snippet("www.catalogo-uno.example\n" +
                                "Villa del Rosario, Zulia")
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
                posicion = new LatLng(9.597759202391105, -69.17994428876798);
                googleMap.addMarker(new MarkerOptions()
                        .position(posicion)
                        .title("COMERCIAL ZETA")
                        .snippet("www.catalogo-uno.example\n" +
                                "Araure, Portuguesa")
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
                posicion = new LatLng(8.12067576183974, -63.56056415993597);
                googleMap.addMarker(new MarkerOptions()
                        .position(posicion)
                        .title("COMERCIAL ETA")
                        .snippet("www.catalogo-uno.example\n" +
                                "(+58) 285-555-0103\n" +
                                "Cdad. Bolívar, Bolívar")
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
                posicion = new LatLng(8.291299244905016, -62.73236625808842);
                googleMap.addMarker(new MarkerOptions()
                        .position(posicion)
                        .title("COMERCIAL IOTA")
                        .snippet("www.catalogo-uno.example\n" +
                                "(+58) 286-555-0105\n" +
                                "Ciudad Guayana, Bolívar")
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
                break;
            // Dominicana has only the main marker, so the default zoom of 15 applies.
            case "dominicana":
                localizacion = new LatLng(18.545485, -69.962705);
                titulo = "COMERCIAL PI";
                snippet = "www.tienda-caribe.example\n" +
                        "+1 (809) 555-0111\n" +
                        "+1 (829)555-0112\n" +
                        "+1 (829) 555-0113\n" +
                        "El Higuero, " +
                        "Santo Domingo";
                break;
            case "ecuador":
                localizacion = new LatLng(-0.3437602, -78.4555069);
                // Zoom 7 frames a region rather than a street; the Cuenca marker added below lies
                // about 2.5 degrees of latitude south of the main one (-2.91 against -0.34).
                zoomNivel = 7;
                titulo = "Comercial Alfa";
                snippet = "http://www.tienda-sierra.example\n" +
                        " +(593) 23 555-002\n" +
                        "Sangolqui, Pichincha";
                posicion = new LatLng(-2.911141, -79.017601);
                googleMap.addMarker(new MarkerOptions()
                        .position(posicion)
                        .title("Comercial Alfa Cuenca")
                        .snippet("www.catalogo-uno.example\n" +
                                "+(593) 72 555-001\n" +
                                "Cuenca, Azuay")
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
                break;
        }

        // When neither location permission is held, the location layer and its button are switched
        // off, and the explanation dialog leads to a request for fine location with request code
        // 1.
        if(ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,
                android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            googleMap.setMyLocationEnabled(false);
            googleMap.getUiSettings().setMyLocationButtonEnabled(false);
            showExplanation("Se requieren permisos", "Se requiere permiso para acceder a su ubicacion, sólo para mostrar su ubicacion respecto a la nuestra",
                    Manifest.permission.ACCESS_FINE_LOCATION, 1);
        }

        if(ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
            == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,
                android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
        {
            // With both permissions granted, the map shows the device location and a button that
            // recentres on it.
            googleMap.setMyLocationEnabled(true);
            googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        }

        // Adding the main marker after the switch lets each case fill just four variables instead
        // of building its own marker.
        googleMap.addMarker(new MarkerOptions()
                .position(localizacion)
                .title(titulo)
                .snippet(snippet)
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
        // animateCamera moves smoothly to the main marker at the chosen zoom; for example,
        // Venezuela centres on the Tinaquillo coordinates at 5.5.
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(localizacion, zoomNivel));
        googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // La primera línea del snippet es la página web del distribuidor
                String pagina = marker.getSnippet().split("\n",2)[0];
                String url = pagina.startsWith("http://") ? pagina : "http://" + pagina;
                Log.d("Pagina:", url);
                // ACTION_VIEW with an http URI lets the system choose a browser to open the page.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(browserIntent);
            }
        });
        googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            @Override
            public View getInfoWindow(Marker marker) {
                // Returning null here keeps the map's default window frame, so only the contents
                // come from getInfoContents.
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                // A new view is built on each call. The TextView shows each newline-separated line
                // of the snippet on its own line, so the site, phones and city appear stacked.
                Context context = getApplicationContext();
                LinearLayout info = new LinearLayout(context);
                info.setOrientation(LinearLayout.VERTICAL);
                TextView title = new TextView(context);
                title.setTextColor(Color.BLACK);
                title.setGravity(Gravity.CENTER);
                title.setTypeface(null, Typeface.BOLD);
                title.setText(marker.getTitle());
                info.addView(title);
                TextView snippet = new TextView(context);
                snippet.setTextColor(Color.GRAY);
                snippet.setText(marker.getSnippet());
                info.addView(snippet);
                return info;
            }
        });
    }

    /**
     * Only the OK button goes on to request the permission, so a dialog closed any other way asks
     * for nothing.
     */
    private void showExplanation(String title, String message,
                                        final String permission,
                                        final int permissionRequestCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title).
                setMessage(message).
                setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        requestPermission(permission, permissionRequestCode);
                    }
                });
        builder.create().show();
    }


    /**
     * requestPermissions shows the system prompt for this single permission, and the answer
     * arrives in onRequestPermissionsResult with the same request code.
     */
    private void requestPermission(String permissionName, int permissionRequestCode) {
        ActivityCompat.requestPermissions(this,
                new String[]{permissionName}, permissionRequestCode);
    }

    // Once the user grants the location asked for in the explanation dialog, the map shows it.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read and the request code is not compared; the one request made
        // in this activity asks for a single permission.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    // The map is reached again through the fragment because no map reference is
                    // kept in a field; enabling the layer is allowed now that the permission is
                    // granted.
                    googleMap.setMyLocationEnabled(true);
                    googleMap.getUiSettings().setMyLocationButtonEnabled(true);
                }
            });
        }
    }
}
