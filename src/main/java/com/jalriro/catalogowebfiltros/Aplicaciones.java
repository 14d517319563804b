/*
 * Shows the vehicles that use the filter code passed in the Intent's "codigo" extra, grouped into
 * up to four vehicle categories. onCreate opens the database before poblarVista runs, because
 * poblarVista builds an AplicacionDAO from dbHelper.myDatabase; onDestroy closes it.
 * AplicacionDAO.getByFiltro returns a map from category title to rows, and each known title gets
 * its own ListView, adapter and button. The buttons switch which single list is visible, the
 * search view filters every loaded adapter, and tapping a row opens DescripcionVehiculo with that
 * row's AplicacionVehiculo.
 */
package com.jalriro.catalogowebfiltros;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import com.jalriro.catalogowebfiltros.adapter.AplicacionExpandableListAdapter;
import com.jalriro.catalogowebfiltros.adapter.ListaVehiculosAdapter;
import com.jalriro.catalogowebfiltros.data.DBHelper;
import com.jalriro.catalogowebfiltros.data.dao.AplicacionDAO;
import com.jalriro.catalogowebfiltros.data.model.AplicacionVehiculo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements SearchView.OnQueryTextListener so the search view built in onCreateOptionsMenu can
 * send its text changes to this activity.
 */
public class Aplicaciones extends AppCompatActivity implements SearchView.OnQueryTextListener {

    /**
     * One list per category, bound to views in poblarVista and hidden until its button is pressed.
     */
    private ListView listaLivianos, listaAgricola, listaComercial, listaFuerade;
    private AplicacionExpandableListAdapter expandableListAdapter;
    /**
     * An adapter stays null when its category is not in the query result, and the null checks in
     * cambiarVisibilidadElementos and onQueryTextChange use that to tell which categories exist.
     */
    private ListaVehiculosAdapter listaVehiculosAdapterLivianos, listaVehiculosAdapterComercial, listaVehiculosAdapterAgricola, listaVehiculosAdapterFuerade;
    private Button btnLiviano, btnComercial, btnAgricola, btnFuerade;
    /**
     * Kept for the whole activity lifetime so onDestroy can close the same connection that
     * onCreate opened.
     */
    private DBHelper dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_aplicaciones);

        //Abro conexión con BBDD
        dbHelper = new DBHelper(this);
        // Must run before poblarVista, which passes dbHelper.myDatabase to the DAO.
        dbHelper.openDatabase();

        //Poblar vista
        poblarVista();

    }

    @Override
    protected void onDestroy() {

        //Cierro conexión a BBDD
        dbHelper.close();

        // The connection is closed first, then the superclass finishes its own teardown.
        super.onDestroy();

    }

    /**
     * Hides every list, button and empty-state view, then loads the category groups and reveals a
     * button for each category found. No list is shown at first, so the user must press a button
     * to see one.
     */
    private void poblarVista() {

        listaLivianos = findViewById(R.id.lista_livianos);
        listaAgricola = findViewById(R.id.lista_agricola);
        listaComercial = findViewById(R.id.lista_comercial);
        listaFuerade = findViewById(R.id.lista_fuerade);

        TextView textoSinResultados = findViewById(R.id.texto_sin_resultados);
        ImageView sinResultados = findViewById(R.id.sin_resultados);
        // The empty-state text and image stay hidden unless the query returns no groups.
        textoSinResultados.setVisibility(View.GONE);
        sinResultados.setVisibility(View.GONE);

        btnLiviano = findViewById(R.id.btn_liviano);
        btnComercial = findViewById(R.id.btn_comercial);
        btnAgricola = findViewById(R.id.btn_agricola);
        btnFuerade = findViewById(R.id.btn_fuerade);

        // All buttons start hidden, and only the categories present in the result get theirs made
        // visible below.
        btnLiviano.setVisibility(View.GONE);
        btnComercial.setVisibility(View.GONE);
        btnAgricola.setVisibility(View.GONE);
        btnFuerade.setVisibility(View.GONE);

        // Every list starts hidden, and cambiarVisibilidadElementos later shows one at a time.
        listaAgricola.setVisibility(View.GONE);
        listaComercial.setVisibility(View.GONE);
        listaFuerade.setVisibility(View.GONE);
        listaLivianos.setVisibility(View.GONE);

        //Obtengo datos extra obtenidos del Intent
        Intent intent = this.getIntent();
        // getStringExtra returns null when the extra is absent, and the value goes unchanged to
        // getByFiltro and into the title.
        String codigoFiltro = intent.getStringExtra("codigo");
        AplicacionDAO aplicacionDAO = new AplicacionDAO(this, dbHelper.myDatabase);

        TextView tituloFiltro = findViewById(R.id.titulo_filtro);

        // Keys are category titles, and each value is a list of rows in which element 1 is an
        // AplicacionVehiculo, as the casts in the click listeners expect.
        HashMap<String, List<Object[]>> listaDeLaLista = aplicacionDAO.getByFiltro(codigoFiltro);

        // An empty map shows the empty-state views and hides the title, and since no buttons
        // appear, the screen has nothing else to interact with.
        if (listaDeLaLista.size() < 1) {
            textoSinResultados.setVisibility(View.VISIBLE);
            sinResultados.setVisibility(View.VISIBLE);
            tituloFiltro.setVisibility(View.GONE);
        } else {
            tituloFiltro.setText("Aplicaciones del filtro: " + codigoFiltro);

            // HashMap key order is unspecified, but order does not matter here because each title
            // is routed to its own fixed views.
            List<String> listaTitulos = new ArrayList<>(listaDeLaLista.keySet());

            for (int i = 0; i < listaTitulos.size(); i++) {

                // Declared final so the anonymous button listeners can capture it and pass it to
                // cambiarVisibilidadElementos.
                final String titulo = listaTitulos.get(i);

                // A title must equal one of these four strings exactly, including the accent in
                // "Agrícola". Any other key matches no case and is skipped, so its rows are never
                // shown.
                switch (titulo) {
                    case "Liviano / SUV":

                        // Assigning the adapter also marks this category as present for the null
                        // checks elsewhere.
                        listaVehiculosAdapterLivianos = new ListaVehiculosAdapter(this, listaDeLaLista.get(titulo));
                        listaLivianos.setAdapter(listaVehiculosAdapterLivianos);

                        btnLiviano.setVisibility(View.VISIBLE);
                        // Pressing the button shows this category's list and swaps the button row
                        // to the other categories.
                        btnLiviano.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cambiarVisibilidadElementos(titulo);
                            }
                        });

                        listaLivianos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                                Intent i1 = new Intent(Aplicaciones.this, DescripcionVehiculo.class);
                                // The row at the clicked position is an Object[]. Its element 1 is
                                // cast to AplicacionVehiculo and sent as the "vehiculo" extra, so
                                // that class must be Serializable or Parcelable for putExtra to
                                // accept it.
                                Object[] object = (Object[]) listaVehiculosAdapterLivianos.getItem(i);
                                AplicacionVehiculo aplicacionVehiculo = (AplicacionVehiculo) object[1];
                                i1.putExtra("vehiculo", aplicacionVehiculo);
                                startActivity(i1);

                            }
                        });

                        break;
                    case "Comercial":

                        listaVehiculosAdapterComercial = new ListaVehiculosAdapter(this, listaDeLaLista.get(titulo));
                        listaComercial.setAdapter(listaVehiculosAdapterComercial);

                        btnComercial.setVisibility(View.VISIBLE);
                        btnComercial.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cambiarVisibilidadElementos(titulo);
                            }
                        });

                        listaComercial.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                                Intent i1 = new Intent(Aplicaciones.this, DescripcionVehiculo.class);
                                // Same lookup as for the light-vehicle list, but read from the
                                // commercial adapter.
                                Object[] object = (Object[]) listaVehiculosAdapterComercial.getItem(i);
                                AplicacionVehiculo aplicacionVehiculo = (AplicacionVehiculo) object[1];
                                i1.putExtra("vehiculo", aplicacionVehiculo);
                                startActivity(i1);

                            }
                        });

                        break;
                    case "Agrícola":

                        listaVehiculosAdapterAgricola = new ListaVehiculosAdapter(this, listaDeLaLista.get(titulo));
                        listaAgricola.setAdapter(listaVehiculosAdapterAgricola);

                        btnAgricola.setVisibility(View.VISIBLE);
                        btnAgricola.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cambiarVisibilidadElementos(titulo);
                            }
                        });

                        listaAgricola.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                                Intent i1 = new Intent(Aplicaciones.this, DescripcionVehiculo.class);
                                // Same lookup, read from the agricultural adapter.
                                Object[] object = (Object[]) listaVehiculosAdapterAgricola.getItem(i);
                                AplicacionVehiculo aplicacionVehiculo = (AplicacionVehiculo) object[1];
                                i1.putExtra("vehiculo", aplicacionVehiculo);
                                startActivity(i1);

                            }
                        });

                        break;
                    case "Fuera de carretera":

                        listaVehiculosAdapterFuerade = new ListaVehiculosAdapter(this, listaDeLaLista.get(titulo));
                        listaFuerade.setAdapter(listaVehiculosAdapterFuerade);

                        btnFuerade.setVisibility(View.VISIBLE);
                        btnFuerade.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cambiarVisibilidadElementos(titulo);

                            }
                        });

                        listaFuerade.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                                Intent i1 = new Intent(Aplicaciones.this, DescripcionVehiculo.class);
                                // Same lookup, read from the off-road adapter.
                                Object[] object = (Object[]) listaVehiculosAdapterFuerade.getItem(i);
                                AplicacionVehiculo aplicacionVehiculo = (AplicacionVehiculo) object[1];
                                i1.putExtra("vehiculo", aplicacionVehiculo);
                                startActivity(i1);

                            }
                        });

                        break;
                }
            }
        }
    }

    /**
     * Shows only the list for the given title and hides that title's button, then reshows the
     * buttons of the other categories whose adapter is non-null. For example, with only Liviano
     * and Agrícola loaded, pressing Agrícola shows listaAgricola, hides btnAgricola and shows
     * btnLiviano, while btnComercial and btnFuerade stay hidden. An unknown title matches no case
     * and changes nothing.
     */
    private void cambiarVisibilidadElementos(String titulo) {
        switch (titulo) {
            case "Liviano / SUV":

                listaLivianos.setVisibility(View.VISIBLE);
                listaAgricola.setVisibility(View.GONE);
                listaComercial.setVisibility(View.GONE);
                listaFuerade.setVisibility(View.GONE);

                // Hiding the active button leaves the visible buttons as the other loaded
                // categories.
                btnLiviano.setVisibility(View.GONE);
                if (listaVehiculosAdapterComercial != null)
                    btnComercial.setVisibility(View.VISIBLE);
                if (listaVehiculosAdapterAgricola != null)
                    btnAgricola.setVisibility(View.VISIBLE);
                if (listaVehiculosAdapterFuerade != null)
                    btnFuerade.setVisibility(View.VISIBLE);

                break;
            case "Comercial":

                listaLivianos.setVisibility(View.GONE);
                listaAgricola.setVisibility(View.GONE);
                listaComercial.setVisibility(View.VISIBLE);
                listaFuerade.setVisibility(View.GONE);

                // Same pattern as above, with the commercial list as the active one.
                btnComercial.setVisibility(View.GONE);
                if (listaVehiculosAdapterLivianos != null)
                    btnLiviano.setVisibility(View.VISIBLE);
                if (listaVehiculosAdapterAgricola != null)
                    btnAgricola.setVisibility(View.VISIBLE);
                if (listaVehiculosAdapterFuerade != null)
                    btnFuerade.setVisibility(View.VISIBLE);

                break;
            case "Agrícola":

                listaLivianos.setVisibility(View.GONE);
                listaAgricola.setVisibility(View.VISIBLE);
                listaComercial.setVisibility(View.GONE);
                listaFuerade.setVisibility(View.GONE);

                // Same pattern, with the agricultural list as the active one.
                btnAgricola.setVisibility(View.GONE);
                if (listaVehiculosAdapterLivianos != null)
                    btnLiviano.setVisibility(View.VISIBLE);
                if (listaVehiculosAdapterComercial != null)
                    btnComercial.setVisibility(View.VISIBLE);
                if (listaVehiculosAdapterFuerade != null)
                    btnFuerade.setVisibility(View.VISIBLE);

                break;
            case "Fuera de carretera":

                listaLivianos.setVisibility(View.GONE);
                listaAgricola.setVisibility(View.GONE);
                listaComercial.setVisibility(View.GONE);
                listaFuerade.setVisibility(View.VISIBLE);

                // Same pattern, with the off-road list as the active one. The null checks just run
                // in a different order.
                btnFuerade.setVisibility(View.GONE);
                if (listaVehiculosAdapterComercial != null)
                    btnComercial.setVisibility(View.VISIBLE);
                if (listaVehiculosAdapterAgricola != null)
                    btnAgricola.setVisibility(View.VISIBLE);
                if (listaVehiculosAdapterLivianos != null)
                    btnLiviano.setVisibility(View.VISIBLE);

                break;
        }
    }

    /**
     * Inflates the options menu and sets up its search view with this activity's searchable
     * configuration, registering this activity as the text listener.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.options_menu, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Casts the action view of the search item, so that item must declare a SearchView from
        // androidx.appcompat as its action view.
        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setQueryHint("Buscar en aplicaciones...");
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(this);
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home item goes back to Inicio. FLAG_ACTIVITY_CLEAR_TOP finishes any activities above
        // an existing Inicio in the task instead of stacking a new copy on top of them.
        if (item.getItemId() == R.id.home) {
            Intent intent = new Intent(this, Inicio.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return true;
        } else
            return super.onOptionsItemSelected(item);

    }

    /**
     * Returning false lets the SearchView perform its default submit action, because filtering
     * already happens as the text changes.
     */
    @Override
    public boolean onQueryTextSubmit(String s) {

        return false;

    }

    /**
     * Applies the same text to every loaded adapter, including the hidden ones, so switching
     * category shows a list that is already filtered. Absent categories are skipped through their
     * null adapters.
     */
    @Override
    public boolean onQueryTextChange(String s) {

        if (listaVehiculosAdapterLivianos != null)
            listaVehiculosAdapterLivianos.getFilter().filter(s);
        if (listaVehiculosAdapterComercial != null)
            listaVehiculosAdapterComercial.getFilter().filter(s);
        if (listaVehiculosAdapterAgricola != null)
            listaVehiculosAdapterAgricola.getFilter().filter(s);
        if (listaVehiculosAdapterFuerade != null)
            listaVehiculosAdapterFuerade.getFilter().filter(s);

        // Returning true marks the text change as handled.
        return true;

    }

}
