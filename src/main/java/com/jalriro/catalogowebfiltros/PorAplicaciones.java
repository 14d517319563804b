/*
 * Lists vehicle applications of one type, brand by brand, from a database opened through DBHelper.
 * The type comes from the "tipo" int extra, or, when a "vehiculo" parcelable is passed, is read
 * from the database for that vehicle, whose brand is then preselected. Choosing a brand in the
 * spinner loads that brand's vehicles into the list. Text typed in the search menu filters the
 * current list, and tapping a vehicle opens DescripcionVehiculo with it. If the database cannot be
 * opened, an error dialog offers the way back to Inicio.
 */
package com.jalriro.catalogowebfiltros;

import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import com.jalriro.catalogowebfiltros.adapter.AplicacionVehiculoAdapter;
import com.jalriro.catalogowebfiltros.data.DBHelper;
import com.jalriro.catalogowebfiltros.data.dao.AplicacionDAO;
import com.jalriro.catalogowebfiltros.data.dao.AplicacionMarcaDAO;
import com.jalriro.catalogowebfiltros.data.dao.AplicacionVehiculoDAO;
import com.jalriro.catalogowebfiltros.data.model.AplicacionMarca;
import com.jalriro.catalogowebfiltros.data.model.AplicacionVehiculo;

import java.util.ArrayList;
import java.util.List;

public class PorAplicaciones extends AppCompatActivity implements SearchView.OnQueryTextListener {

    /**
     * Backing list for the current brand, replaced on each brand selection; its size bounds the
     * click positions that are acted on.
     */
    private ArrayList<AplicacionVehiculo> vehiculos;
    /**
     * Null until a brand has been selected; the search filter works on this adapter.
     */
    private AplicacionVehiculoAdapter adaptador;
    private DBHelper dbHelper;
    /**
     * Vehicle passed in so its brand can be preselected; set back to null once the spinner has
     * been positioned.
     */
    private AplicacionVehiculo vehiculo;
    private Spinner spinnerMarca;
    private TextView labelMarca;
    /**
     * Type used by both the brand query and the vehicle query; -1 when no "tipo" extra is given.
     */
    private int tipo;
    private SearchView searchView;
    private MenuItem searchMenuItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_por_aplicaciones);

        labelMarca = findViewById(R.id.marca_label);
        spinnerMarca = findViewById(R.id.aplicacion);
        tipo = getIntent().getIntExtra("tipo", -1);
        dbHelper = new DBHelper(this);

        if (dbHelper.openDatabase()){
            Bundle bundle = this.getIntent().getExtras();

            if(bundle != null){
                AplicacionDAO aplicacionDAO =
                        new AplicacionDAO(PorAplicaciones.this, dbHelper.myDatabase);
                vehiculo = bundle.getParcelable("vehiculo");
                if (vehiculo != null){
                    // A passed vehicle takes precedence over the "tipo" extra, since its type is
                    // read back from the database.
                    tipo = aplicacionDAO.getTipoByVehiculo(vehiculo.getId());
                }
            }
            // The spinner is filled only after the type is final, because the brands are queried
            // by type.
            poblarMarcaSpinner();
        } else{
            AlertDialog.Builder dialogo = new AlertDialog.Builder(this);
            dialogo.setMessage("Ocurrió un error durante la conexión con la base de datos.");
            dialogo.setTitle("Error en la aplicación");
            dialogo.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(PorAplicaciones.this, Inicio.class);
                    // With CLEAR_TOP, an Inicio already in the back stack is brought back and the
                    // activities above it are finished.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            });
            dialogo.setCancelable(true);
            dialogo.create().show();
        }


    }

    @Override
    protected void onDestroy() {
        // Closes the helper created in onCreate, releasing the database it opened.
        dbHelper.close();
        super.onDestroy();
    }

    private void poblarMarcaSpinner(){
        AplicacionMarcaDAO marcaDAO = new AplicacionMarcaDAO(this, dbHelper.myDatabase);
        List<AplicacionMarca> marcas = marcaDAO.getMarcasByTipo(tipo);
        // ArrayAdapter labels each spinner row with the brand object's toString.
        ArrayAdapter<AplicacionMarca> adapterSpinner =
                new ArrayAdapter<>(this, R.layout.spinner_item, marcas);

        adapterSpinner.setDropDownViewResource(R.layout.spinner_item);
        spinnerMarca.setAdapter(adapterSpinner);
        // The spinner reports its starting selection once it is laid out, so the list fills for
        // the first brand, or the preselected one, without user input; each later change reloads
        // it.
        spinnerMarca.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                        if (adapterView.getId() == R.id.aplicacion) {
                            AplicacionMarca marca = (AplicacionMarca) adapterView.getItemAtPosition(position);
                            poblarCarrosListView(marca, tipo);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                }
        );

        if (vehiculo != null){
            // The vehicle's brand is looked up and then located in the adapter by getPosition.
            // Setting the selection makes onItemSelected load that brand's vehicles, and clearing
            // vehiculo keeps this preselection to once.
            int idMarca = marcaDAO.getById(vehiculo.getIdMarca()).getId();
            spinnerMarca.setSelection(adapterSpinner
                    .getPosition(marcaDAO.getById(idMarca)));
            vehiculo = null;
        }

    }

    private void poblarCarrosListView(AplicacionMarca marca, int tipo){
        AplicacionVehiculoDAO aplicacionVehiculoDAO =
                new AplicacionVehiculoDAO(PorAplicaciones.this, dbHelper.myDatabase);
        ListView carros = findViewById(R.id.lista_carros);

        vehiculos = (ArrayList<AplicacionVehiculo>)aplicacionVehiculoDAO.getVehiculosByMarcaTipo(marca, tipo);
        // A new adapter replaces the old one on each brand change, so filter text already typed is
        // not applied to the new list.
        adaptador = new AplicacionVehiculoAdapter(PorAplicaciones.this, vehiculos);
        carros.setAdapter(adaptador);
        carros.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Positions outside the loaded list are ignored.
                if ((position < 0) || (position >= vehiculos.size())){
                    return;
                }
                manejarListItemClick((AplicacionVehiculo) adaptador.getItem(position));
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.options_menu, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        searchMenuItem = menu.findItem(R.id.search);
        searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setQueryHint("Buscar en aplicaciones...");
        // Ties the search view to this activity's searchable configuration, and the next line
        // sends text changes to this activity.
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName())
        );
        searchView.setOnQueryTextListener(this);
        // Expanding the search hides the brand picker so only the list stays visible; returning
        // true lets the expand and collapse go ahead.
        searchMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                spinnerMarca.setVisibility(View.GONE);
                labelMarca.setVisibility(View.GONE);
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                spinnerMarca.setVisibility(View.VISIBLE);
                labelMarca.setVisibility(View.VISIBLE);
                return true;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any item other than R.id.home gets the default handling.
        if (item.getItemId() != R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        Intent intent = new Intent(PorAplicaciones.this, Inicio.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {

        // Returning false leaves a submitted query to the SearchView's default handling; filtering
        // already happens as the user types.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Filters on every change, so each typed character narrows the list. There is no list
        // while no brand has been chosen.
        if (adaptador != null) adaptador.getFilter().filter(newText);
        return true;
    }

    private void manejarListItemClick(AplicacionVehiculo vehiculo){
        // Collapsing the search restores the brand spinner and label through the collapse
        // listener, and the query is emptied without being submitted.
        if (searchView.isShown()){
            searchMenuItem.collapseActionView();
            searchView.setQuery("", false);
        }
        Intent intent = new Intent(this, DescripcionVehiculo.class);
        intent.putExtra("vehiculo", vehiculo);
        startActivity(intent);
    }
}
