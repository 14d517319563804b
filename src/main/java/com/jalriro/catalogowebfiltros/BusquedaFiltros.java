/*
 * Shows the results of a filter search, taking the search text from the "filtro" extra and
 * querying the database that DBHelper opens in onCreate. A plain search loads matching filters and
 * brand equivalences into two lists, and buttons switch between them. A search that comes from the
 * application or engine screens, or that passes a complete SQL query in "Query", runs a raw query
 * and fills only the filter list. The fields set by poblarVista decide which menu
 * onCreateOptionsMenu inflates, and typing in the search view filters whichever list is visible.
 */
package com.jalriro.catalogowebfiltros;

import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import com.jalriro.catalogowebfiltros.adapter.EquivalenciaMarcaAdapter;
import com.jalriro.catalogowebfiltros.adapter.FiltroAdapter;
import com.jalriro.catalogowebfiltros.data.DBHelper;
import com.jalriro.catalogowebfiltros.data.dao.EquivalenciaDAO;
import com.jalriro.catalogowebfiltros.data.dao.FiltroDAO;
import com.jalriro.catalogowebfiltros.data.model.Equivalencia;
import com.jalriro.catalogowebfiltros.data.model.Filtro;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;

public class BusquedaFiltros extends AppCompatActivity
                                implements SearchView.OnQueryTextListener {

    private DBHelper dbHelper;
    /**
     * Each row is an Object[] from EquivalenciaDAO; the click handler reads index 0 as the class
     * and index 1 as an Equivalencia.
     */
    private List<Object[]> equivalencias;
    private FiltroAdapter filtroAdapter;
    private EquivalenciaMarcaAdapter equivalenciaMarcaAdapter;
    private SearchView searchView;
    /**
     * Current results; also bounds tap positions in webListaClick, and an empty list selects the
     * simple menu.
     */
    private List<Filtro> filtros;
    private ListView filtrosWebLista, equivalenciasLista;
    /**
     * SQL text run on the query path; it stays null on the plain search path, which is how
     * onCreateOptionsMenu tells the two paths apart.
     */
    private String consulta;
    /**
     * True only after openDatabase succeeds; onQueryTextChange returns early while it is false
     * because no adapters were built.
     */
    private boolean conectadoBD = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_busqueda_filtros);

        this.dbHelper = new DBHelper(this);
        // Views are populated only when the connection works; otherwise they stay as inflated and
        // only the error dialog is shown.
        this.conectadoBD = this.dbHelper.openDatabase();
        if (conectadoBD) {
            this.poblarVista();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Ocurrió un error durante la conexión con la base de datos.");
            builder.setTitle("Error en la aplicación");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    Intent intent = new Intent(BusquedaFiltros.this, Inicio.class);
                    // CLEAR_TOP: if Inicio is already in the task, the activities above it, this
                    // one included, are finished.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                }
            });
            // Dismissing the dialog without pressing OK leaves the user on this screen with
            // nothing populated.
            builder.setCancelable(true);
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    protected void onDestroy(){
        // Runs whether or not openDatabase succeeded.
        this.dbHelper.close();
        super.onDestroy();
    }

    /**
     * Reads the extras "filtro", "aplicacion", "motor" and "Query" and picks the search path; only
     * the sections that have results are made visible.
     */
    private void poblarVista() {

        Intent intent = getIntent();
        String query = intent.getStringExtra("filtro");
        final Button codigosWebBtn = findViewById(R.id.btn_codigos_web);
        final Button equivalenciasBtn = findViewById(R.id.btn_codigos_otras);
        final TextView tituloFiltros = findViewById(R.id.titulo_web);
        final TextView tituloEquivalencias = findViewById(R.id.titulo_otras);
        filtrosWebLista = findViewById(R.id.lista_codigos_web);
        equivalenciasLista = findViewById(R.id.lista_otras_marcas);
        TextView textoSinResultados = findViewById(R.id.texto_sin_resultados);
        ImageView imagenSinResultados = findViewById(R.id.sin_resultados);
        // Every section starts hidden so that only the ones with content are revealed below.
        textoSinResultados.setVisibility(View.GONE);
        imagenSinResultados.setVisibility(View.GONE);
        tituloFiltros.setVisibility(View.GONE);
        filtrosWebLista.setVisibility(View.GONE);
        tituloEquivalencias.setVisibility(View.GONE);
        equivalenciasLista.setVisibility(View.GONE);
        equivalenciasBtn.setVisibility(View.GONE);
        codigosWebBtn.setVisibility(View.GONE);

        // Verificar si se vino de una pantalla de búsqueda por aplicaciones o motor
        boolean vieneDeApp = intent.getBooleanExtra("aplicacion", false);
        boolean vieneDeMotor = intent.getBooleanExtra("motor", false);
        // The plain path needs a search text and neither source flag; any other combination runs
        // the SQL path in the else branch.
        if (query != null && ! vieneDeApp && ! vieneDeMotor) {
            FiltroDAO filtro = new FiltroDAO(this, dbHelper.myDatabase);
            EquivalenciaDAO equivalencia = new EquivalenciaDAO(this, dbHelper.myDatabase);
            filtros = filtro.getByBusqueda(query);
            // Each row pairs the Filtro with its type from getTipoByClase, the two-element shape
            // FiltroAdapter receives on this path.
            ArrayList<Object[]> filtroArray = new ArrayList<Object[]>();
            for (Filtro f : filtros) {
                filtroArray.add(new Object[]{f, f.getTipoByClase()});
            }
            equivalencias = equivalencia.getByBusqueda(query);
            // When both lists are empty only the no-results text and image appear, and both
            // buttons stay hidden.
            if (equivalencias.size() < 1 && filtros.size() < 1) {
                textoSinResultados.setVisibility(View.VISIBLE);
                imagenSinResultados.setVisibility(View.VISIBLE);

            } else {
                // Neither list is shown until its button is pressed. Each button shows its own
                // list, hides the other one, hides itself and shows the other button only if the
                // other list has rows.
                if (filtros.size() < 1) {
                    codigosWebBtn.setVisibility(View.GONE);
                } else {
                    filtroAdapter = new FiltroAdapter(this, filtroArray);
                    filtrosWebLista.setAdapter(filtroAdapter);
                    codigosWebBtn.setVisibility(View.VISIBLE);
                    codigosWebBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tituloFiltros.setVisibility(View.VISIBLE);
                            filtrosWebLista.setVisibility(View.VISIBLE);
                            tituloEquivalencias.setVisibility(View.GONE);
                            equivalenciasLista.setVisibility(View.GONE);
                            codigosWebBtn.setVisibility(View.GONE);
                            if (equivalencias.size() > 0) {
                                equivalenciasBtn.setVisibility(View.VISIBLE);
                            }
                            // searchView is assigned in activarBusqueda; the new hint tells the
                            // user which list the typed text will filter.
                            searchView.setQueryHint("Buscar en códigos web...");
                        }
                    });
                    filtrosWebLista.setOnItemClickListener(webListaClick);
                }
                if (equivalencias.size() < 1) {
                    equivalenciasBtn.setVisibility(View.GONE);
                } else {
                    equivalenciaMarcaAdapter = new EquivalenciaMarcaAdapter(this, equivalencias);
                    equivalenciasLista.setAdapter(equivalenciaMarcaAdapter);
                    equivalenciasBtn.setVisibility(View.VISIBLE);
                    equivalenciasBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tituloEquivalencias.setVisibility(View.VISIBLE);
                            equivalenciasLista.setVisibility(View.VISIBLE);
                            tituloFiltros.setVisibility(View.GONE);
                            filtrosWebLista.setVisibility(View.GONE);
                            equivalenciasBtn.setVisibility(View.GONE);
                            if (filtros.size() > 0) {
                                codigosWebBtn.setVisibility(View.VISIBLE);
                            }
                            searchView.setQueryHint("Buscar en equivalencias...");
                        }
                    });
                    equivalenciasLista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The position is checked against the size of equivalencias, but the
                            // row itself is read from the adapter.
                            if (position >= 0 && position < equivalencias.size()) {
                                Intent intent = new Intent(BusquedaFiltros.this, FichaFiltro.class);
                                Object[] equivalenciaMarca = (Object[]) equivalenciaMarcaAdapter.getItem(position);
                                if (equivalenciaMarca != null) {
                                    Equivalencia equivalencia = (Equivalencia) equivalenciaMarca[1];
                                    intent.putExtra("filtro", equivalencia.getCodigo());
                                    // Index 1 holds the Equivalencia whose code is sent as
                                    // "filtro"; index 0 is sent as the "clase" text.
                                    intent.putExtra("clase", equivalenciaMarca[0].toString());
                                    startActivity(intent);
                                }
                            }
                        }
                    });
                }
            }
        } else {
            // Parámetros de la consulta; null cuando la consulta viene completa en el intent
            String[] argumentos = null;
            // A complete query passed under "Query" takes precedence over the application and
            // engine flags.
            if (intent.getStringExtra("Query") != null) {
                consulta = intent.getStringExtra("Query");
            } else {
                if (vieneDeApp) {
                    // Matches any brand or model containing the text, because it is wrapped in %
                    // on both sides; group by codigo keeps one row per filter code.
                    consulta = "select codigo, modelo, marca, anio, motor from aplicaciones inner join " +
                            "aplicaciones_vehiculos on aplicaciones.id_vehiculo = aplicaciones_vehiculos.id " +
                            "inner join aplicaciones_marcas on aplicaciones.id_marca = aplicaciones_marcas.id " +
                            "where marca like ? or modelo like ? " +
                            "group by codigo order by codigo asc";
                    // The same wrapped text is bound to both placeholders.
                    argumentos = new String[]{"%" + query + "%", "%" + query + "%"};
                }
                // If both flags are set, this assignment runs second and replaces the application
                // query.
                if (vieneDeMotor) {
                    consulta = "select codigo, modelo, marca, anio, motor from aplicaciones inner join " +
                            "aplicaciones_vehiculos on aplicaciones.id_vehiculo = aplicaciones_vehiculos.id " +
                            "inner join aplicaciones_marcas on aplicaciones.id_marca = aplicaciones_marcas.id " +
                            "where motor like ? " +
                            "group by codigo order by codigo asc";
                    argumentos = new String[]{"%" + query + "%"};
                }
            }

            Log.d("query: ", consulta);
            // Trims a trailing "where " (6 characters) and then a trailing "and " (4 characters),
            // so a query ending in an empty condition still runs; for example, "... where a = 1
            // and " becomes "... where a = 1 ".
            if (consulta.substring(consulta.length() - 6).equals("where ")) {
                this.consulta = this.consulta.substring(0, consulta.length() - 6);
            }
            if (consulta.substring(consulta.length() - 4).equals("and ")) {
                this.consulta = this.consulta.substring(0, consulta.length() - 4);
            }
            // argumentos is null when the query came complete from the intent, so it runs without
            // bound parameters.
            Cursor cursor = this.dbHelper.myDatabase.rawQuery(consulta, argumentos);
            FiltroDAO filtroDAO = new FiltroDAO(this, dbHelper.myDatabase);
            filtros = new ArrayList<>();

            // Variables de aplicaciones
            List<String> marcas = new ArrayList<>(), modelos = new ArrayList<>(), anios = new ArrayList<>(), motores = new ArrayList<>();
            while (cursor.moveToNext()) {
                String codigo = cursor.getString(cursor.getColumnIndex("codigo"));
                // Each codigo is looked up again through FiltroDAO to obtain a full Filtro, so a
                // "Query" query only needs a codigo column.
                filtros.add(filtroDAO.getByCodigo(codigo));
                // Vehicle columns are read only for the application and engine queries, which
                // select them.
                if (intent.getStringExtra("Query") == null) {
                    motores.add(cursor.getString(cursor.getColumnIndex("motor")));
                    marcas.add(cursor.getString(cursor.getColumnIndex("marca")));
                    modelos.add(cursor.getString(cursor.getColumnIndex("modelo")));
                    anios.add(cursor.getString(cursor.getColumnIndex("anio")));
                }
            }
            // marcas, modelos, anios and motores have one entry per cursor row, so index i lines
            // up with the same row in filtros.
            if (filtros.size() != 0) {
                ArrayList<Object[]> filtroArray = new ArrayList<Object[]>();
                int i = 0;
                for (Filtro f : filtros) {
                    if (! vieneDeApp && ! vieneDeMotor) {
                        filtroArray.add(new Object[]{f, f.getTipoByClase()});
                    } else {
                        // Six elements: filter, type, brand, model, year and engine.
                        filtroArray.add(new Object[]{f, f.getTipoByClase(), marcas.get(i), modelos.get(i), anios.get(i), motores.get(i)});
                        i++;
                    }
                }
                filtroAdapter = new FiltroAdapter(this, filtroArray);
                filtrosWebLista.setAdapter(filtroAdapter);
                // On this path the filter list is shown at once; the buttons and the equivalence
                // list stay hidden.
                filtrosWebLista.setVisibility(View.VISIBLE);
                filtrosWebLista.setOnItemClickListener(webListaClick);
            } else {
                textoSinResultados.setVisibility(View.VISIBLE);
                imagenSinResultados.setVisibility(View.VISIBLE);
            }
            cursor.close();
        }

        try {
            // Shows the number of filters found as a long toast.
            Toast.makeText(this, String.valueOf(filtros.size()), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Log.d("Toast: ", e.getMessage());
        }
    }

    /**
     * Inflates menu_simple when there are no results and the search menu otherwise. A non-null
     * consulta marks the SQL path, where only filtros counts; on the plain path both lists must be
     * empty. When the database failed, the && stops before the lists are read, so the search menu
     * is built.
     */
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        if (consulta != null) {
            if (filtros != null) {
                if (conectadoBD && (filtros.size() < 1)) {
                    inflater.inflate(R.menu.menu_simple, menu);
                } else {
                    activarBusqueda(menu);
                }
            }
        } else {
            if (conectadoBD && (equivalencias.size() < 1 && filtros.size() < 1)) {
                inflater.inflate(R.menu.menu_simple, menu);
            } else {
                activarBusqueda(menu);
            }
        }

        return true;
    }

    /**
     * Keeps the action view in searchView so the button handlers can change its hint; searchable
     * info is set only when the SearchManager service is available.
     */
    private void activarBusqueda(Menu menu) {
        getMenuInflater().inflate(R.menu.options_menu, menu);
        SearchManager search = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        if (search != null) {
            searchView.setSearchableInfo(search.getSearchableInfo(getComponentName()));
        }
        searchView.setOnQueryTextListener(this);
    }

    /**
     * Home returns to Inicio, clearing the activities above it; any other item goes to the
     * superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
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
        // Without the database the lists were never built.
        if (!conectadoBD) return true;
        // Only visible lists are filtered. On the SQL path the filter list is visible at once; on
        // the plain path a list appears after its button is pressed.
        if (filtrosWebLista.getVisibility() == View.VISIBLE) {
            filtroAdapter.getFilter().filter(newText);
        }
        if (equivalenciasLista.getVisibility() == View.VISIBLE) {
            equivalenciaMarcaAdapter.getFilter().filter(newText);
        }
        return true;
    }


    /**
     * Shared by both paths. The position is bounded by filtros, and the row comes from the adapter
     * with the Filtro at index 0. Its code and class open FichaFiltro, and any exception is
     * printed and the tap ignored.
     */
    public AdapterView.OnItemClickListener webListaClick = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                if (position >= 0 && position < filtros.size()) {
                    Intent intent = new Intent(BusquedaFiltros.this, FichaFiltro.class);
                    Object[] filtroTipo = (Object[]) filtroAdapter.getItem(position);
                    if (filtroTipo != null) {
                        Filtro filtro = (Filtro) filtroTipo[0];
                        intent.putExtra("filtro", filtro.getCodigo());
                        intent.putExtra("clase", filtro.getClase());
                        startActivity(intent);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

}
