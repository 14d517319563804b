/*
 * Runs the app's start screen. It shows shortcut buttons that open lists by application type, a
 * search box with a history of up to ten recent searches (kept in the default shared preferences
 * and offered as autocomplete), and a side drawer with country maps, help texts and the app
 * version. A tap on the search box's right icon or the keyboard's search action opens the filter
 * search with the chosen search mode. A tap on its left icon starts a QR scan, whose result is
 * opened as a link. At start it creates the database and then either syncs online or loads the
 * stored keys.
 */
package com.jalriro.catalogowebfiltros;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.jalriro.catalogowebfiltros.data.DBHelper;
import com.jalriro.catalogowebfiltros.sincronizacion.Sincronizacion;
import com.jalriro.catalogowebfiltros.utils.Utils;
import com.q42.qlassified.Qlassified;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Start activity: the filter search, QR scan and side navigation all begin here.
 */
public class Inicio extends AppCompatActivity{

    boolean isAppInstalled = false;
    private String mActivityTitle;
    /**
     * Holds the search box's left (QR) icon while the box has focus and the icon is hidden, so it
     * can be put back when focus leaves.
     */
    private Drawable qr;
    /**
     * Assigned in inicializar, so nothing may read it before that call in onCreate.
     */
    public SharedPreferences appPreferences;
    private AutoCompleteTextView buscar;
    /**
     * Working copy of the search history. As a LinkedHashSet it iterates in insertion order,
     * oldest first, which agregarHistorial relies on to drop the oldest entry.
     */
    private Set<String> historial;
    /**
     * Shared-preferences key under which the history set is stored.
     */
    public final static String HISTORIAL_BUSQUEDA = "historial_busqueda";
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private NavigationView navView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The drawer is set up before inicializar, and the history is read only afterwards,
        // because appPreferences and the search box are both assigned inside inicializar.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inicio);
        inicializarMenuLateral();
        inicializar();
        // The stored set is copied into a new LinkedHashSet so it is never modified in place,
        // since a set returned by getStringSet must not be changed. An empty set is the default on
        // first run.
        historial = new LinkedHashSet<>(appPreferences.getStringSet(HISTORIAL_BUSQUEDA, new LinkedHashSet<String>()));
        this.fijarFuenteAutocompletar();
    }

    private void fijarFuenteAutocompletar() {
        // The adapter is rebuilt from a fresh array on each call, so the suggestions always match
        // the current history.
        String[] valores = historial.toArray(new String[historial.size()]);
        ArrayAdapter<String> adaptador = new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1, valores);
        buscar.setAdapter(adaptador);
    }
    private void agregarHistorial(String busqueda) {
        // The history holds at most 10 entries in insertion order. An entry that is already
        // present is not added again.
        if (!historial.contains(busqueda) && historial.size() < 10) {
            historial.add(busqueda);
            this.fijarFuenteAutocompletar();
        } else if (!historial.contains(busqueda) && historial.size() == 10) {
            // When the history is full, the first element from the iterator is the oldest entry.
            // With ten entries a to j, searching k removes a and leaves b to k.
            String primerItem = "";
            Iterator<String> historiales = historial.iterator();
            if (historiales.hasNext()) {
                primerItem = historiales.next();
            }
            historial.remove(primerItem);
            historial.add(busqueda);
            this.fijarFuenteAutocompletar();
        }
        // The history is saved on every call, even when a duplicate search left it unchanged.
        this.guardarPreferencias();
    }
    // Guardar las preferencias
    private void guardarPreferencias() {
        // apply() writes in the background, so the history is not guaranteed to be on disk when
        // this method returns.
        SharedPreferences.Editor editor = appPreferences.edit();
        editor.putStringSet(HISTORIAL_BUSQUEDA, historial);
        editor.apply();
    }

    private void setupDrawer() {
        // While the drawer is open the action bar shows a fixed title. On close it goes back to
        // the activity title saved in inicializarMenuLateral. invalidateOptionsMenu asks for the
        // options menu to be rebuilt in each state.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close) {
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                getSupportActionBar().setTitle("Información");
                invalidateOptionsMenu();
            }
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                getSupportActionBar().setTitle(mActivityTitle);
                invalidateOptionsMenu();
            }
        };
        mDrawerToggle.setDrawerIndicatorEnabled(true);
        // The listener keeps the toggle's indicator in step with the drawer's position.
        mDrawerLayout.addDrawerListener(mDrawerToggle);
    }
    /**
     * Inicializa los componentes
     */
    private void inicializar() {

        ImageButton aplicacion_liviano;
        ImageButton aplicacion_comercial;
        ImageButton aplicacion_agricola;
        ImageButton fuera_aplicacion;


        Button especificaciones;
        TextView actualizado_el;

        aplicacion_liviano = findViewById(R.id.liviano);
        aplicacion_comercial = findViewById(R.id.comercial);
        aplicacion_agricola = findViewById(R.id.agricola);
        fuera_aplicacion = findViewById(R.id.fuerade);
        especificaciones = findViewById(R.id.especificaciones);
        actualizado_el = findViewById(R.id.actualizado_en);
        buscar = findViewById(R.id.buscar);

        /*Apagar el teclado*/
        findViewById(R.id.encabezado).setOnClickListener(quitarFoco);
        findViewById(R.id.activity_inicio).setOnClickListener(quitarFoco);
        actualizado_el.setOnClickListener(quitarFoco);
        findViewById(R.id.drawer_layout).setOnClickListener(quitarFoco);
        findViewById(R.id.activity_inicio).setOnClickListener(quitarFoco);


        appPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        /*Eventos de los clics*/

        aplicacion_liviano.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent origen = new Intent(Inicio.this, PorAplicaciones.class);
                origen.putExtra("tipo", 1);
                startActivity(origen);
            }
        });
        aplicacion_comercial.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent origen = new Intent(Inicio.this, PorAplicaciones.class);
                origen.putExtra("tipo", 2);
                startActivity(origen);
            }
        });
        aplicacion_agricola.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent origen = new Intent(Inicio.this, PorAplicaciones.class);
                origen.putExtra("tipo", 4);
                startActivity(origen);
            }
        });
        fuera_aplicacion.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent origen = new Intent(Inicio.this, PorAplicaciones.class);
                origen.putExtra("tipo", 3);
                startActivity(origen);
            }
        });

        especificaciones.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view){
                Intent origen = new Intent(Inicio.this, bEspecificaciones.class);
                startActivity(origen);
            }
        });

        buscar.setOnEditorActionListener(new EditText.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int accionId, KeyEvent event) {
                boolean controlado = false;
                if (accionId == EditorInfo.IME_ACTION_SEARCH) {
                    agregarHistorial(buscar.getText().toString());
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    controlado = true;
                    //Intento de la busqueda filtros
                    Intent busqueda = new Intent(Inicio.this, BusquedaFiltros.class);
                    String txtBusqueda = v.getText().toString();
                    busqueda.putExtra("filtro", txtBusqueda);
                    // The search mode flags from the radio buttons are added in busqueda() before
                    // the activity starts.
                    Inicio.this.busqueda(busqueda);
                }
                return controlado;
            }
        });

        buscar.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean pulsado = false;

                // Taps are judged on finger release only. Each branch that handles the tap returns
                // true, which consumes the event.
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    // A release counts as a tap on the right (search) icon when its x is at or
                    // past the right edge minus the icon width and right padding. For example,
                    // with right 1000, icon 48 and padding 16, any x of 936 or more qualifies.
                    if (event.getRawX() >= (buscar.getRight() - buscar.getCompoundDrawables()[2].getBounds().width() - buscar.getPaddingRight())) {
                        agregarHistorial(buscar.getText().toString());

                        InputMethodManager imm =
                                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                        Intent busqueda = new Intent(Inicio.this, BusquedaFiltros.class);
                        busqueda.putExtra("filtro", buscar.getText().toString());
                        Inicio.this.busqueda(busqueda);

                        pulsado = true;
                    } else if (buscar.getCompoundDrawables()[0] != null) {
                        // A release within the left edge plus the icon width and left padding
                        // counts as a tap on the QR icon. The current text is still added to the
                        // history before scanning.
                        if (event.getRawX() <= (buscar.getLeft() + buscar.getCompoundDrawables()[0].getBounds().width() + buscar.getPaddingLeft())) {
                            agregarHistorial(buscar.getText().toString());

                            // Starts a QR-only scan with camera 0, a beep and a captured barcode
                            // image. The result comes back through onActivityResult.
                            IntentIntegrator iniciarQR = new IntentIntegrator(Inicio.this);

                            iniciarQR.setDesiredBarcodeFormats("QR_CODE");
                            iniciarQR.setPrompt("Escanee el codigo del producto");
                            iniciarQR.setCameraId(0);
                            iniciarQR.setBeepEnabled(true);
                            iniciarQR.setBarcodeImageEnabled(true);
                            iniciarQR.initiateScan();
                            pulsado = true;
                        }
                    }
                }
                return pulsado;
            }
        });
        buscar.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean pulsado) {
                // Gaining focus hides the left QR icon and keeps the right search icon. Losing
                // focus puts the saved icon back. The saved icon is read only on focus gain, so
                // the order gain-then-loss matters.
                AutoCompleteTextView texto = (AutoCompleteTextView) v;
                if (pulsado) {
                    qr = texto.getCompoundDrawables()[0];
                    texto.setCompoundDrawables(null, null, texto.getCompoundDrawables()[2], null);
                } else {
                    texto.setCompoundDrawables(qr, null, texto.getCompoundDrawables()[2], null);
                }
            }
        });
        buscar.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The Enter key on key down only records the text in the history and consumes the
                // key. It does not start a search.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    agregarHistorial(buscar.getText().toString());
                    return true;
                } else {
                    return false;
                }
            }
        });
        /*Crear la BD y sincronizar si hay conexión; si no, usar las claves guardadas*/
        DBHelper helper = new DBHelper(this);
        // The database is created before the online check, so both branches work on an existing
        // database.
        Sincronizacion db = new Sincronizacion(this);
        helper.crearDatabase();

        if (Utils.isOnline()) {
            db.verificarWEB(actualizado_el);
        }else {
            // Offline, the encryption key and the database key are read back from Qlassified
            // storage instead of being fetched.
            Utils.encKey = Qlassified.Service.getString("key");
            DBHelper.setKey(Qlassified.Service.getString("bd"));
        }


        // The stored date is added after the label's existing text. With no stored date, the label
        // is hidden.
        String fecha = Qlassified.Service.getString("fecha_bd");
        if (fecha != null) {
            actualizado_el.setText(actualizado_el.getText() + " " + fecha);
        } else {
            actualizado_el.setVisibility(View.GONE);
        }
    }
    /**
     * Apaga el Foco de la caja de texto (se pulsa cualquier otra area)
     */
    OnClickListener quitarFoco = new OnClickListener() {
        @Override
        public void onClick(View v) {
            buscar.clearFocus();
        }
    };

    private void busqueda(Intent busqueda) {
        // Each selected search mode is sent as its own boolean extra ("codigo", "aplicacion",
        // "motor"), so the search screen receives all three flags.
        RadioButton codigo = findViewById(R.id.codigo);
        RadioButton aplicacion = findViewById(R.id.aplicacion);
        RadioButton motor = findViewById(R.id.bmotor);

        busqueda.putExtra("codigo", codigo.isChecked());
        busqueda.putExtra("aplicacion", aplicacion.isChecked());
        busqueda.putExtra("motor", motor.isChecked());

        startActivity(busqueda);
    }

    private String obtenerVersionApp() {
        // Returns an empty string when the package info cannot be read, so the menu then shows the
        // version label with nothing after it.
        String version = "";
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    // Inicializar el menú lateral
    private void inicializarMenuLateral() {
        // Any exception during drawer setup is caught and logged, and the screen still opens.
        // mDrawerToggle is created only when setupDrawer is reached, and onPostCreate,
        // onConfigurationChanged and onOptionsItemSelected all use it.
        try {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeButtonEnabled(true);

                mDrawerLayout = findViewById(R.id.drawer_layout);
                navView = findViewById(R.id.navview);

                mActivityTitle = getTitle().toString();

                setupDrawer();

                // Seleccionar el primer item presionado
                navView.getMenu().getItem(0).setChecked(true);
                // The first entry of the submenu under the fourth menu item shows the installed
                // version name after the version label.
                navView.getMenu().getItem(3).getSubMenu().getItem(0).setTitle(getString(R.string.version) + ": " + this.obtenerVersionApp());

                // Lo que hace el item del menú al realizar click
                navView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
                    public boolean onNavigationItemSelected(MenuItem itemMenu) {
                        // Country items open Mapa with a "pais" extra. Help items open Texto with
                        // a "tipo" extra naming the text to show. Any other item only closes the
                        // drawer.
                        switch (itemMenu.getItemId()) {
                            case R.id.venezuela: {
                                Intent venezuela = new Intent(Inicio.this, Mapa.class);
                                venezuela.putExtra("pais", "venezuela");
                                startActivity(venezuela);
                                break;
                            }
                            case R.id.dominicana: {
                                Intent dominicana = new Intent(Inicio.this, Mapa.class);
                                dominicana.putExtra("pais", "dominicana");
                                startActivity(dominicana);
                                break;
                            }
                            case R.id.ecuador: {
                                Intent ecuador = new Intent(Inicio.this, Mapa.class);
                                ecuador.putExtra("pais", "ecuador");
                                startActivity(ecuador);
                                break;
                            }
                            case R.id.tipos_filtros: {
                                Intent sellado_funcion = new Intent(Inicio.this, Texto.class);
                                sellado_funcion.putExtra("tipo", "funcion");
                                startActivity(sellado_funcion);
                                break;
                            }
                            case R.id.instrucciones_sellado: {
                                Intent tipos_sello = new Intent(Inicio.this, Texto.class);
                                tipos_sello.putExtra("tipo", "sellado");
                                startActivity(tipos_sello);
                                break;
                            }
                            case R.id.instrucciones_elemento: {
                                Intent elem_filtrante = new Intent(Inicio.this, Texto.class);
                                elem_filtrante.putExtra("tipo", "elemento");
                                startActivity(elem_filtrante);
                                break;
                            }
                            case R.id.instrucciones_aire: {
                                Intent aire = new Intent(Inicio.this, Texto.class);
                                aire.putExtra("tipo", "aire");
                                startActivity(aire);
                                break;
                            }
                        }
                        mDrawerLayout.closeDrawers();
                        // Returning true marks the tapped item as selected.
                        return true;
                    }
                });
        } catch (Exception e) {
            Log.e("Error", e.getMessage());
        }
    }
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the toggle's indicator with the drawer's state after the view state has been
        // restored.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toggle handles the home button, which opens or closes the drawer. Other items go to
        // the default handling.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back is handled in order: first it closes an open drawer, then it clears the search
        // box's focus, and only then does it leave the activity.
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        if(drawerLayout.isDrawerOpen(GravityCompat.START))
        {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
        else if (buscar.hasFocus())
        {
            buscar.clearFocus();
        }
        else {
            super.onBackPressed();
        }
    }

    private void verifyPermission(){
        // A request is made only when write access to external storage is not already granted.
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
            requestPermission();
        }
    }
    //Cuadro de dialogo de nuevo si piden mas de una vez (Android >= 23)
    private void requestPermission() {
        // When the system says a rationale should be shown, the custom dialog is shown instead of
        // a direct request. Otherwise the request is sent with code 1 on API 23 and above. Below
        // that level nothing is requested.
        if (ActivityCompat.shouldShowRequestPermissionRationale(Inicio.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showPermissionDialog();
        } else if (Build.VERSION.SDK_INT >= 23) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }
    private void showPermissionDialog(){
        DialogInterface.OnClickListener listener=new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    // The positive button closes the dialog and opens this app's system settings
                    // page.
                    case DialogInterface.BUTTON_POSITIVE:
                        dialog.dismiss();
                        openSettings();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }

            }
        };
        AlertDialog.Builder builder=new AlertDialog.Builder(Inicio.this)
                .setMessage("Permiso para escribir en BD")
                .setPositiveButton("SI",listener)
                .setNegativeButton("NO",null)
                .setTitle("Chequear permisos");
        builder.show();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults){

        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        // Only request code 1, used by requestPermission, is handled. An empty result or a refusal
        // shows the settings dialog again.
        if(requestCode==1){
            if(grantResults.length>0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
            }else{
                showPermissionDialog();
            }
        }
    }
    public void openSettings(){
        Intent intent= new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" URI points the settings screen at this app's details page.
        Uri uri = Uri.parse("package:"+getPackageName());
        intent.setData(uri);
        startActivity(intent);
    }

    /* Chequear el estado del External Storage*/
    public boolean isExternalStorageWritable(){
        String state = Environment.getExternalStorageState();
        // Writable only when the storage state is exactly MEDIA_MOUNTED. A read-only mount returns
        // false.
        if(Environment.MEDIA_MOUNTED.equals(state)){
            return true;
        }else{
            return false;
        }
    }
    /* Lector QR Code*/
    /*Se lee el código. Si es NULO es porque no se ha leido nada.  */
    @Override
    protected void onActivityResult(int requestCode, int resultado, Intent data){
        // parseActivityResult returns null for results that did not come from the scanner, and
        // those are passed on to the superclass.
        IntentResult scanResults = IntentIntegrator.parseActivityResult(requestCode, resultado, data);
        if(scanResults != null){
            // Null contents mean the scan was left without reading a code.
            if(scanResults.getContents() == null){
                Toast.makeText(this,"Cancelado",Toast.LENGTH_LONG).show();
            }else{
                    Intent i = new Intent();
                    // The scanned text is treated as a URI and opened with ACTION_VIEW by
                    // whichever app handles it.
                    i.setData(Uri.parse(scanResults.getContents()));
                    i.setAction(Intent.ACTION_VIEW);
                    try {
                        startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        // Plain text that no app opens is shown as read.
                        Toast.makeText(this, scanResults.getContents(), Toast.LENGTH_LONG).show();
                    }
            }
        }else {
            super.onActivityResult(requestCode, resultado, data);
        }
    }
}
