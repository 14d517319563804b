/*
 * Lists the equivalences of the filter whose code arrives in the "codigo" extra, loaded through
 * EquivalenciaDAO from the database opened in onCreate, and narrows that list as the user types in
 * the search box. When there are none, the no-results text and image replace the title.
 */
package com.jalriro.catalogowebfiltros;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import com.jalriro.catalogowebfiltros.adapter.EquivalenciaAdapter;
import com.jalriro.catalogowebfiltros.data.DBHelper;
import com.jalriro.catalogowebfiltros.data.dao.EquivalenciaDAO;
import com.jalriro.catalogowebfiltros.data.model.Equivalencia;

import java.util.List;

public class Equivalencias extends AppCompatActivity implements SearchView.OnQueryTextListener {

    private DBHelper dbHelper;
    /**
     * Stays null when no equivalences were found, which onQueryTextChange checks before filtering.
     */
    private EquivalenciaAdapter equivalenciaAdapter;
    private MenuItem searchMenuItem;
    private SearchView searchView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equivalencias);

        this.dbHelper = new DBHelper(this);
        this.dbHelper.openDatabase();
        this.poblarVista();
    }

    protected void onDestroy(){
        // Closes the helper opened in onCreate.
        this.dbHelper.close();
        super.onDestroy();
    }

    private void poblarVista() {

        TextView textoSinResultados = findViewById(R.id.texto_sin_resultados);
        ImageView imagenSinResultados = findViewById(R.id.sin_resultados);
        textoSinResultados.setVisibility(View.GONE);
        imagenSinResultados.setVisibility(View.GONE);

        Intent intent = getIntent();
        // The same code drives both the query and the list title.
        String codigo = intent.getStringExtra("codigo");
        EquivalenciaDAO equivalenciaDAO = new EquivalenciaDAO(this, dbHelper.myDatabase);
        ListView equivalenciasLista = findViewById(R.id.lista_equivalencias);
        TextView tituloEquivalencias = findViewById(R.id.titulo_equivalencias);
        List<Equivalencia> equivalencias = equivalenciaDAO.getByFiltro(codigo);
        // With no rows the list gets no adapter and the title is hidden.
        if (equivalencias.size() < 1) {
            textoSinResultados.setVisibility(View.VISIBLE);
            imagenSinResultados.setVisibility(View.VISIBLE);
            tituloEquivalencias.setVisibility(View.GONE);
        } else {
            tituloEquivalencias.setText("Equivalencias del filtro: " + codigo);
            equivalenciaAdapter = new EquivalenciaAdapter(this, equivalencias);
            equivalenciasLista.setAdapter(equivalenciaAdapter);
        }
    }

    /**
     * The search box always gets the equivalences hint, and its text changes come to
     * onQueryTextChange in this activity.
     */
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.options_menu, menu);
        SearchManager search = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchMenuItem = menu.findItem(R.id.search);
        searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setQueryHint("Buscar en equivalencias...");
        searchView.setSearchableInfo(search.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(this);

        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Home returns to Inicio and clears the activities above it.
            case R.id.home:
                Intent intent = new Intent(this, Inicio.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return true;
            default:
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // A filter with no equivalences has no adapter.
        if (equivalenciaAdapter != null) equivalenciaAdapter.getFilter().filter(newText);
        return true;
    }

}
