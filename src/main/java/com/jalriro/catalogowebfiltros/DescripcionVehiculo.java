/*
 * Shows one vehicle, received as the Parcelable extra "vehiculo", and lists the filters that fit
 * it, read through AplicacionDAO from the database DBHelper opens in onCreate. Tapping a filter
 * opens FichaFiltro, and the button returns to PorAplicaciones with the same vehicle.
 */
package com.jalriro.catalogowebfiltros;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalriro.catalogowebfiltros.adapter.AplicacionAdapter;
import com.jalriro.catalogowebfiltros.data.DBHelper;
import com.jalriro.catalogowebfiltros.data.dao.AplicacionDAO;
import com.jalriro.catalogowebfiltros.data.model.AplicacionVehiculo;

import java.util.ArrayList;

public class DescripcionVehiculo extends AppCompatActivity {

    private DBHelper dbHelper;
    private Button btnTodos;
    /**
     * Rows from AplicacionDAO; index 0 is sent as the filter code and index 2 as its class.
     */
    private ArrayList<String[]> filtros;
    private AplicacionAdapter aplicacionAdapter;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_descripcion_vehiculo);

        // Requires the intent to carry extras that include "vehiculo".
        AplicacionVehiculo vehiculo = getIntent().getExtras().getParcelable("vehiculo");
        btnTodos = findViewById(R.id.btn_todos);
        this.dbHelper = new DBHelper(this);
        // The database is opened before poblarLayout because the DAO reads dbHelper.myDatabase.
        this.dbHelper.openDatabase();
        this.poblarLayout(vehiculo);
    }

    protected void onDestroy(){
        this.dbHelper.close();
        super.onDestroy();
    }

    public void poblarLayout(AplicacionVehiculo vehiculo) {
        TextView modelo, motor, anio, cilindrada;
        // The model is shown in the view with id codigo and the engine in the view with id
        // tipo_lista.
        modelo = findViewById(R.id.codigo);
        motor = findViewById(R.id.tipo_lista);
        anio = findViewById(R.id.anio);
        cilindrada = findViewById(R.id.cilindrada);

        modelo.setText(vehiculo.getModelo());
        motor.setText(vehiculo.getMotor());
        anio.setText(vehiculo.getAnio());
        cilindrada.setText(vehiculo.getCilindrada());

        poblarFiltrosListView(vehiculo);

    }

    public void poblarFiltrosListView(final AplicacionVehiculo vehiculo) {

        AplicacionDAO aplicacionDAO = new AplicacionDAO(this, dbHelper.myDatabase);
        // The cast requires the DAO to return an ArrayList.
        filtros = (ArrayList<String[]>) aplicacionDAO.getAplicacionByVehiculo(vehiculo);
        aplicacionAdapter = new AplicacionAdapter(this, filtros);
        ListView filtrosLista = findViewById(R.id.lista_filtros);
        filtrosLista.setAdapter(aplicacionAdapter);
        filtrosLista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is checked against filtros before the adapter row is handed on.
                if (position >= 0 && position < filtros.size()){
                    manejarListItemClick((String[]) aplicacionAdapter.getItem(position));
                }
            }
        });

        btnTodos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DescripcionVehiculo.this, PorAplicaciones.class);
                intent.putExtra("vehiculo", vehiculo);
                // The same vehicle is passed back; with CLEAR_TOP, an existing PorAplicaciones in
                // the task has the activities above it finished.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

    }

    /**
     * Opens FichaFiltro with the code at index 0 and the class at index 2 of the tapped row.
     */
    private void manejarListItemClick(String[] filtro) {
        Intent intent = new Intent(DescripcionVehiculo.this, FichaFiltro.class);
        intent.putExtra("filtro", filtro[0]);
        intent.putExtra("clase", filtro[2]);
        startActivity(intent);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Only the simple menu here; this screen has no search box.
        inflater.inflate(R.menu.menu_simple, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {

        // Home returns to Inicio and clears the activities above it.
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
}
