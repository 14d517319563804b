/*
 * Shows the detail sheet of one filter, reading its code and class either from the query of a URI
 * that opened the activity or from extras set by another screen. The database is opened in
 * onCreate before poblarVista runs, and FiltroDAO queries it through dbHelper.myDatabase. The data
 * then fills a specification list, a class label, a diagram icon chosen by class, and a product
 * photo loaded into a WebView behind a loading overlay. A tap on the photo opens it in a zoomable
 * dialog. Buttons open the applications and equivalences screens with the same code, and another
 * swaps the list for the diagram.
 */
package com.jalriro.catalogowebfiltros;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jalriro.catalogowebfiltros.adapter.EspecificacionAdapter;
import com.jalriro.catalogowebfiltros.data.DBHelper;
import com.jalriro.catalogowebfiltros.data.dao.FiltroDAO;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class FichaFiltro extends AppCompatActivity {
    /**
     * Opened in onCreate and closed in onDestroy; the DAO built in poblarVista uses its
     * myDatabase, so the database must be open before that query runs.
     */
    private DBHelper dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ficha_filtro);
        dbHelper = new DBHelper(this);
        // Must run before poblarVista, which reads dbHelper.myDatabase synchronously.
        dbHelper.openDatabase();
        poblarVista();
    }

    @Override
    protected void onDestroy() {
        // Closed before super.onDestroy so the database does not outlive the activity.
        dbHelper.close();
        super.onDestroy();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void poblarVista() {
        String codigo;
        String clase;
        Intent intent = getIntent();
        // An intent with an action is treated as an opened link, so both values come from the URI
        // query. Without an action, the code comes from the extra "filtro", not "codigo".
        if (intent.getAction() != null) {
            Uri data = intent.getData();
            codigo = data.getQueryParameter("codigo");
            clase = data.getQueryParameter("clase");
        } else {
            clase = getIntent().getStringExtra("clase");
            codigo = getIntent().getStringExtra("filtro");
        }

        // A null code means neither source supplied one, so the else branch shows a toast and
        // finishes.
        if (codigo != null) {   // Se identifica filtro a mostrar
            TextView claseLabel = findViewById(R.id.clase_label);
            ListView listaEspecs = findViewById(R.id.lista_especificaciones);
            Button btnAplicaciones = findViewById(R.id.btn_aplicaciones);
            Button btnEquivalencias = findViewById(R.id.btn_equivalencias);
            Button btnDiagrama = findViewById(R.id.btn_diagrama);
            ImageView diagrama = findViewById(R.id.diagrama);
            WebView wv = findViewById(R.id.imagen);
            final TextView noimagen = findViewById(R.id.texto_img_nodisponible);
            final WebView cargando = findViewById(R.id.cargandoWV);
            String cargandoData = "<html>" +
                    "<center><img src=\"sphere.gif\"></html>";
            // The base URL lets the relative "sphere.gif" resolve inside the app's assets.
            cargando.loadDataWithBaseURL("file:///android_asset/", cargandoData, "text/html", "utf-8", "");
            wv.setVisibility(View.VISIBLE);
            cargando.setVisibility(View.GONE);
            // Both network errors and HTTP error statuses replace the page with the local
            // placeholder SVG, and hide the loader first.
            wv.setWebViewClient(new WebViewClient() {
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError rerr) {
                    cargando.setVisibility(View.GONE);
                    String noimagenData = "<style>object{display: inline;height: auto;max-width: 100%;}" +
                            "</style><html><center><object type=\"image/svg+xml\" data=\"noimagen.svg\"></html>";
                    view.loadDataWithBaseURL("file:///android_asset/", noimagenData, "text/html", "utf-8", "");
                }

                @Override
                public void onReceivedHttpError(WebView view, WebResourceRequest request,
                                                WebResourceResponse errorResponse) {
                    super.onReceivedHttpError(view, request, errorResponse);
                    cargando.setVisibility(View.GONE);
                    String noimagenData = "<style>object{display: inline;height: auto;max-width: 100%;}" +
                            "</style><html><center><object type=\"image/svg+xml\" data=\"noimagen.svg\"></html>";
                    view.loadDataWithBaseURL("file:///android_asset/", noimagenData, "text/html", "utf-8", "");
                }

                // This also fires after the placeholder page loads, so the view is made visible
                // whichever content ended up in it.
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    view.setVisibility(View.VISIBLE);
                    cargando.setVisibility(View.GONE);
                }
            });

            // The photo page relies on a script that hides its overlay on the load event.
            wv.getSettings().setJavaScriptEnabled(true);
            try {
                // This is called through reflection so that devices whose WebSettings lacks the
                // method only log the failure and keep loading.
                Method um = WebSettings.class.getMethod("setMixedContentMode", int.class);
                // Compatibility mode relaxes the WebView's blocking of insecure subresources
                // inside a page whose base URL is secure.
                um.invoke(wv.getSettings(), WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            } catch (Exception e) {
                Log.d("Mixed Content", "No se pudo activar Mixed Content");
            }
            diagrama.setVisibility(View.GONE);
            // A null result means the code was not found for this class. Otherwise the casts below
            // show that o[0] is a list of String[] rows and o[1] is the image code.
            Object[] o = new FiltroDAO(this, dbHelper.myDatabase).getEspecsByCodigo(codigo, clase);
            if (o != null) {
                // Lowercasing makes the "noimagen" check in the diagram button case-insensitive.
                // File names are upper-cased again, so "ab12" becomes "AB12.jpg".
                final String codigoImagen = o[1].toString().toLowerCase();    // Accede al código para la imagen
                EspecificacionAdapter filtro_adapter = new EspecificacionAdapter(this, (ArrayList<String[]>) o[0]);
                String icono = "";
                // icono becomes the suffix of a drawable named "ic_" + icono. A class matching no
                // case leaves it "" and the lookup becomes "ic_".
                switch (clase) {
                    case "aireautomotriz":
                        claseLabel.setText(R.string.aireautomotriz);
                        // Reads the value column of the fourth specification row. Exactly "0 mm"
                        // selects the alc icon; anything else selects radial.
                        String EspecificacionAlc = ((ArrayList<String[]>) o[0]).get(3)[1];
                        if (EspecificacionAlc.equals("0 mm"))
                            icono = "alc";
                        else icono = "radial";
                        break;
                    case "aireindustrial":
                        claseLabel.setText(R.string.aireindustrial);
                        // Industrial air codes containing "WRA" get the radial icon, all others
                        // apc.
                        if (codigo.contains("WRA"))
                            icono = "radial";
                        else icono = "apc";
                        break;
                    case "combustiblelinea":
                        claseLabel.setText(R.string.combustiblelinea);
                        icono = "sellado";
                        break;
                    case "elemento":
                        claseLabel.setText(R.string.elemento);
                        icono = "elemento";
                        break;
                    case "panel":
                        claseLabel.setText(R.string.panel);
                        icono = "panel_pu";
                        break;
                    case "sellado":
                        claseLabel.setText(R.string.sellado);
                        icono = "sellado";
                        break;
                }

                // Only ACTION_DOWN opens the dialog. Returning true consumes that press; every
                // other action returns false and is passed on.
                wv.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            Dialog settingsDialog = new Dialog(v.getContext());
                            settingsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            settingsDialog.setCancelable(true);
                            settingsDialog.setCanceledOnTouchOutside(true);

                            WebView webView = new WebView(v.getContext());
                            webView.getSettings().setJavaScriptEnabled(true);
                            // max-width 100% keeps the photo within the dialog's width, while
                            // built-in zoom below lets the user enlarge it.
                            String imagenDialog = "<style>img{display: inline;height: auto;max-width: 100%;}" +
                                    "</style><html><center><img src=\"" +
                                    codigoImagen.toUpperCase() + ".jpg\"></html>";
                            webView.loadDataWithBaseURL("https://webfiltros.com/images/fichas-filtros/web/",
                                    imagenDialog, "text/html", "utf-8", "");
                            // Pinch zoom is enabled but the on-screen zoom buttons are hidden.
                            webView.getSettings().setBuiltInZoomControls(true);
                            webView.getSettings().setDisplayZoomControls(false);

                            settingsDialog.addContentView(webView, new LinearLayout.LayoutParams(
                                    RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT));
                            settingsDialog.show();
                            return true;
                        }
                        return false;
                    }
                });

                // getIdentifier returns 0 when no drawable has that name.
                int resID = getResources().getIdentifier("ic_" + icono, "drawable", getPackageName());
                diagrama.setImageResource(resID);
                diagrama.setAdjustViewBounds(true);
                // FIT_XY stretches the icon to the view's bounds without keeping its aspect ratio.
                diagrama.setScaleType(ImageView.ScaleType.FIT_XY);
                // A semi-transparent overlay with the local spinner covers the page until the
                // window load event, when the script hides it. The photo's relative src, the code
                // plus ".jpg", resolves against the base URL passed below.
                String imagen = "<html><div id=\"overlay\"><img id=\"img\" src=\"file:///android_asset/sphere.gif\">" +
                        "</div></html>" +
                        "<style>#overlay{position:absolute;display:inline;top:0;left:0;right:0;bottom:0;" +
                        "min-height:300;background-color:rgba(0,0,0,0.2);z-index:2;}" +
                        "#img{position:absolute;top:50%;left:50%;transform:translate(-50%,-50%);}" +
                        "</style><script>window.addEventListener('load', function () " +
                        "{document.getElementById(\"overlay\").style.display=\"none\";})" +
                        "</script></body></html>" +
                        "<style>#img1{display:inline;height:auto;max-width:100%;}" +
                        "</style><html><center><img id=\"img1\" src=\"" +
                        codigoImagen.toUpperCase() + ".jpg\"></html>";
                // The remote base URL applies only to the relative photo name; the spinner keeps
                // its absolute asset path.
                wv.loadDataWithBaseURL("https://webfiltros.com/images/fichas-filtros/web/",
                        imagen, "text/html", "utf-8", "");
                listaEspecs.setAdapter(filtro_adapter);

                btnAplicaciones.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent(FichaFiltro.this, Aplicaciones.class);
                        // The selected code is handed on under the extra "codigo".
                        intent.putExtra("codigo", codigo);
                        startActivity(intent);
                    }
                });

                btnEquivalencias.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent(FichaFiltro.this, Equivalencias.class);
                        // Same key as the applications screen, so both receive the code shown
                        // here.
                        intent.putExtra("codigo", codigo);
                        startActivity(intent);
                    }
                });

                // Each tap flips between the specs with class label and the diagram, and switches
                // the button text to match. When the image code is "noimagen", the placeholder
                // text is toggled instead of the icon.
                btnDiagrama.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (!codigoImagen.equals("noimagen")) {
                            if (diagrama.getVisibility() == View.GONE) {
                                diagrama.setVisibility(View.VISIBLE);
                                listaEspecs.setVisibility(View.GONE);
                                claseLabel.setVisibility(View.GONE);
                                btnDiagrama.setText(R.string.ocultar_diagrama);
                            } else {
                                diagrama.setVisibility(View.GONE);
                                listaEspecs.setVisibility(View.VISIBLE);
                                claseLabel.setVisibility(View.VISIBLE);
                                btnDiagrama.setText(R.string.diagrama);
                            }
                        } else {
                            if (noimagen.getVisibility() == View.GONE) {
                                noimagen.setVisibility(View.VISIBLE);
                                listaEspecs.setVisibility(View.GONE);
                                claseLabel.setVisibility(View.GONE);
                                btnDiagrama.setText(R.string.ocultar_diagrama);
                            } else {
                                noimagen.setVisibility(View.GONE);
                                listaEspecs.setVisibility(View.VISIBLE);
                                claseLabel.setVisibility(View.VISIBLE);
                                btnDiagrama.setText(R.string.diagrama);
                            }
                        }
                    }
                });
            } else {
                // Finishes for an unknown code. The return skips the list sizing below, which
                // needs the adapter that is only set in the found branch.
                Toast.makeText(this, "Filtro no encontrado, por favor verificar link", Toast.LENGTH_LONG).show();
                finish();
                return;
            }

            // Ajusta la altura de la lista para mostrar todos sus elementos dentro del ScrollView
            View item = listaEspecs.getAdapter().getView(0, null, listaEspecs);
            item.setLayoutParams(new ViewGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT));
            // measure(0, 0) passes UNSPECIFIED specs, so the row reports its natural height.
            item.measure(0, 0);
            // Keeping the list and row unfocusable stops them from taking focus and pulling the
            // ScrollView down to the list.
            listaEspecs.setFocusable(false);
            item.setFocusable(false);
            int totalItemsHeight = item.getMeasuredHeight() +
                    listaEspecs.getDividerHeight();
            ViewGroup.LayoutParams params = listaEspecs.getLayoutParams();
            params.height = totalItemsHeight * (listaEspecs.getAdapter().getCount());
            listaEspecs.setLayoutParams(params);

            ScrollView scrollView = findViewById(R.id.activity_ficha_filtro);
            // Resizing the list can change the scroll position, so the sheet is returned to its
            // top.
            scrollView.setScrollY(0);
            scrollView.fullScroll(ScrollView.FOCUS_UP);
        } else {
            // Reached when neither the URI nor the extras carried a code.
            Toast.makeText(this, "Ocurrio un error, por favor verificar link", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Inflates menu_simple, whose home item is handled below.
        inflater.inflate(R.menu.menu_simple, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // CLEAR_TOP removes every activity above an existing Inicio instead of stacking a new one
        // on this sheet.
        if (item.getItemId() == R.id.home) {
            Intent intent = new Intent(this, Inicio.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return true;
        }
        // Any other item is left to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
