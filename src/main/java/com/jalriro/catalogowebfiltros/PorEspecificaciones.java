/*
 * Lets the user narrow the filter catalogue step by step and shows the names of the filters that
 * match. onCreate opens the database, and only if that works does poblarVista fill the first
 * spinner with filter classes from FiltroDAO and hide every later control. Each selection listener
 * leads to the next step: the class picks poblarSpinnerTipo (for "elemento", "panel" and
 * "sellado") or goes straight to the list. The type goes on to poblarSpinnerRosca (for "sellado"
 * only) or to poblarListaFiltros. poblarListaFiltros hides every selector and shows the results
 * with a button that brings the selectors back. Tapping a result opens FichaFiltro.
 */
package com.jalriro.catalogowebfiltros;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.jalriro.catalogowebfiltros.data.DBHelper;
import com.jalriro.catalogowebfiltros.data.dao.FiltroDAO;

import java.util.ArrayList;
import java.util.List;

public class PorEspecificaciones extends AppCompatActivity {
	private DBHelper dbHelper;
	private FiltroDAO filtroDAO;
	/**
	 * Rows from getClasesFiltros: column 0 is the label shown in the class spinner, and column 1
	 * is the class key used for every query and switch.
	 */
	private List<String[]> tiposFiltros;
	private Spinner tipoFiltro;
	private TextView labelTipoFiltro;
	private TextView labelTipo;
	private TextView labelRosca;
	private Spinner tipoSpinner;
	private Spinner roscaSpinner;
	private Button btnOtros;
	private ListView listaFiltros;
	private ArrayAdapter<String> listaFiltrosAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_por_especificaciones);

		dbHelper = new DBHelper(this);

		// If opening fails, only the error dialog is shown, so filtroDAO and the view fields are
		// never set.
		if (dbHelper.openDatabase()) {
			poblarVista();
		} else {
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setMessage("Ocurrió un error durante la conexión con la base de datos.");
			dialog.setTitle("Error en la aplicación");
			dialog.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(PorEspecificaciones.this, Inicio.class);
						// With CLEAR_TOP, if Inicio is already in the task, the activities above
						// it are finished instead of stacking a new copy on top.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				}
			);
			dialog.setCancelable(true);
			dialog.create().show();
		}
	}

	@Override
	protected void onDestroy() {
		// The database is closed before the base class tears the activity down.
		dbHelper.close();
		super.onDestroy();
	}

	private void poblarVista() {
		tipoFiltro = findViewById(R.id.tipo_filtro);
		filtroDAO = new FiltroDAO(this, dbHelper.myDatabase);
		tiposFiltros = filtroDAO.getClasesFiltros();
		List<String> nombres = new ArrayList<String>();
		// Names are added in the same order as tiposFiltros, so spinner position n always maps to
		// row n, which the listeners below rely on.
		for (String[] fila : tiposFiltros) {
			nombres.add(fila[0]);
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, nombres);
		tipoFiltro.setAdapter(adapter);
		//Spinner tipo
		labelTipo = findViewById(R.id.label_tipo);
		tipoSpinner = findViewById(R.id.tipo);
		//Spinner rosca
		labelRosca = findViewById(R.id.label_rosca);
		roscaSpinner = findViewById(R.id.rosca);
		//Boton "Buscar otro filtro"
		btnOtros = findViewById(R.id.btn_buscar_otro);
		//Lista con todos los filtros coincidentes
		listaFiltros = findViewById(R.id.lista_filtros);
		//Título del spinner de tipo de filtro
		labelTipoFiltro = findViewById(R.id.label_tipo_filtro);
		//Esconder todos los spinner que poblan con información a partir del seleccionado
		labelTipo.setVisibility(View.GONE);
		// These stay hidden until a class is chosen, so at first only the class spinner is
		// visible.
		tipoSpinner.setVisibility(View.GONE);
		labelRosca.setVisibility(View.GONE);
		roscaSpinner.setVisibility(View.GONE);
		btnOtros.setVisibility(View.GONE);
		listaFiltros.setVisibility(View.GONE);
		tipoFiltro.setAdapter(adapter);
		tipoFiltro.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The listener belongs only to the class spinner, so only the tipo_filtro case can
				// occur.
				switch (parent.getId()) {
					case R.id.tipo_filtro:
						if ((position >= 0) && (position < tiposFiltros.size())) {
							String[] fila = tiposFiltros.get(position);
							if (fila[1] == "") return;
							switch (fila[1]) {
								// "elemento" and "panel" are narrowed by type only, so any thread
								// spinner left from an earlier "sellado" choice is hidden.
								// "sellado" goes on to the thread step. Any other class lists its
								// filters at once.
								case "elemento":
								case "panel":
									labelRosca.setVisibility(View.GONE);
									roscaSpinner.setVisibility(View.GONE);
									poblarSpinnerTipo(fila[1]);
									break;
								case "sellado":
									poblarSpinnerTipo(fila[1]);
									break;									
								default:
									labelRosca.setVisibility(View.GONE);
									roscaSpinner.setVisibility(View.GONE);
									labelTipo.setVisibility(View.GONE);
									tipoSpinner.setVisibility(View.GONE);
									poblarListaFiltros(filtroDAO.getByClase(fila[1]));
									break;
							}
						}
						break;
				}
			}
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		listaFiltros.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if ((position >= 0) && (position < listaFiltros.getAdapter().getCount())) {
					// The class comes from the class spinner at tap time. That spinner is hidden
					// while the list shows, so its selection still matches the class the list was
					// built from.
					int pos = tipoFiltro.getSelectedItemPosition();
					String[] fila = tiposFiltros.get(pos);
					String filtro = (String)listaFiltros.getItemAtPosition(position);
					Intent intent = new Intent(PorEspecificaciones.this, FichaFiltro.class);
					// FichaFiltro receives the tapped name together with the class key.
					intent.putExtra("filtro", filtro);
					intent.putExtra("clase", fila[1]);
					startActivity(intent);
				}
			}
		});
		btnOtros.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Restores the selectors for the class still selected. The type and thread
				// spinners keep their earlier adapters and selections, so the user can pick again
				// from where they left off.
				int pos = tipoFiltro.getSelectedItemPosition();
				if ((pos >= 0) && (pos < tiposFiltros.size())) {
					String[] fila = tiposFiltros.get(pos);
					switch (fila[1]) {
						case "elemento":
						case "panel":
							labelTipoFiltro.setVisibility(View.VISIBLE);
							tipoFiltro.setVisibility(View.VISIBLE);
							labelTipo.setVisibility(View.VISIBLE);
							tipoSpinner.setVisibility(View.VISIBLE);
							btnOtros.setVisibility(View.GONE);
							listaFiltros.setVisibility(View.GONE);
							break;	
						case "sellado":
							labelRosca.setVisibility(View.VISIBLE);
							roscaSpinner.setVisibility(View.VISIBLE);
							labelTipoFiltro.setVisibility(View.VISIBLE);
							tipoFiltro.setVisibility(View.VISIBLE);
							labelTipo.setVisibility(View.VISIBLE);
							tipoSpinner.setVisibility(View.VISIBLE);
							btnOtros.setVisibility(View.GONE);
							listaFiltros.setVisibility(View.GONE);
							break;
						default:
							labelTipoFiltro.setVisibility(View.VISIBLE);
							tipoFiltro.setVisibility(View.VISIBLE);
							btnOtros.setVisibility(View.GONE);
							listaFiltros.setVisibility(View.GONE);
							break;
					}
				}
			}
		});
	}

	/**
	 * The parameter is the class key and hides the field of the same name. It is final so that the
	 * listener can capture it. Each call builds a new adapter from getTipoByClase and replaces the
	 * previous listener.
	 */
	private void poblarSpinnerTipo(final String tipoFiltro) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, filtroDAO.getTipoByClase(tipoFiltro));
		labelTipo.setVisibility(View.VISIBLE);
		tipoSpinner.setVisibility(View.VISIBLE);
		tipoSpinner.setAdapter(adapter);
		tipoSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				switch (parent.getId()) {
					case R.id.tipo:
						String tipo = (String) parent.getItemAtPosition(position);
						// A type of "Cualquiera" stops here, so neither a thread spinner nor a
						// list is built for it.
						if (tipo == "Cualquiera") return;
						// For example, class "sellado" with a chosen type opens the thread spinner
						// for that type, while "panel" lists getByClaseTipo("panel", type) at
						// once.
						switch (tipoFiltro) {
							case "sellado":
								poblarSpinnerRosca(tipo);
								break;
							default:
								poblarListaFiltros(filtroDAO.getByClaseTipo(tipoFiltro, tipo));
								break;
						}
						break;
				}
			}
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	/**
	 * Fills the thread spinner with getRoscas for the chosen type. Picking a thread other than
	 * "Seleccione..." lists getByTipoRosca for that type and thread.
	 */
	private void poblarSpinnerRosca(final String tipo) {
		List<String> roscas = new ArrayList<String>();
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, filtroDAO.getRoscas(tipo));
		labelRosca.setVisibility(View.VISIBLE);
		roscaSpinner.setVisibility(View.VISIBLE);
		roscaSpinner.setAdapter(adapter);
		roscaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				switch (parent.getId()) {
					case R.id.rosca:
						String rosca = (String) parent.getItemAtPosition(position);
						if (rosca == "Seleccione...") return;
						poblarListaFiltros(filtroDAO.getByTipoRosca(tipo, rosca));
						break;
				}
			}
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	/**
	 * The parameter holds the matching names and hides the ListView field, hence
	 * this.listaFiltros. The screen switches to results mode: the selectors are hidden and the
	 * list and the button are shown.
	 */
	private void poblarListaFiltros(List<String> listaFiltros) {
		// Each row uses item_simple_lista, and the name is placed in its text1 view.
		listaFiltrosAdapter = new ArrayAdapter<String>(this, R.layout.item_simple_lista, R.id.text1, listaFiltros);
		this.listaFiltros.setAdapter(listaFiltrosAdapter);
		labelTipoFiltro.setVisibility(View.GONE);
		tipoFiltro.setVisibility(View.GONE);
		labelTipo.setVisibility(View.GONE);
		tipoSpinner.setVisibility(View.GONE);
		labelRosca.setVisibility(View.GONE);
		roscaSpinner.setVisibility(View.GONE);
		btnOtros.setVisibility(View.VISIBLE);
		this.listaFiltros.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_simple, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		switch (id) {
			// The home menu item returns to Inicio and clears the activities above it.
			case R.id.home:
				Intent intent = new Intent(this, Inicio.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
