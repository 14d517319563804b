/*
 * Lets the user search the filter catalogue by physical measurements. A spinner of filter classes
 * read from the database drives poblarFormulario, which builds a form of checkbox-toggled
 * sections. clickBuscar then turns the visible sections into a SQL select of codigo, which
 * BusquedaFiltros receives as the "Query" extra. The widgets the search reads later are registered
 * in the shared elementos map under string keys, so the keys written by poblarFormulario,
 * layoutExacto, agregarPaneles and radioClick must match the ones clickBuscar reads. A section's
 * visibility is what marks its criterion as included. The database must open in onCreate before
 * any view is built, because poblarVista and spinnerLleno query it through filtroDAO.
 */
package com.jalriro.catalogowebfiltros;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;

import com.jalriro.catalogowebfiltros.data.DBHelper;
import com.jalriro.catalogowebfiltros.data.dao.FiltroDAO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class bEspecificaciones extends AppCompatActivity {

    /**
     * Opened in onCreate and closed in onDestroy. Its myDatabase handle is passed to FiltroDAO in
     * poblarVista.
     */
    private DBHelper database;
    /**
     * Registry keyed by string whose values are LinearLayout sections, CheckBox toggles, EditText
     * inputs, Spinner pickers or RadioButton[] groups; readers cast by the type each key was
     * stored with. It is cleared each time a form is built. A later put under the same key
     * replaces the earlier value, and the builders rely on this: "lAltura" is first set by
     * layoutExacto to its inner layout and then overwritten by the caller with the outer block.
     */
    private Map<String, Object> elementos = new HashMap<>();
    /**
     * Holds the type-specific form. It is emptied on every spinner selection and refilled by
     * poblarFormulario.
     */
    private LinearLayout formulario;
    /**
     * One LayoutParams object shared by many views: full width, wrap height, weight 10. Two such
     * children in a parent whose weights add to 20 split the row in half, and a single one in a
     * parent with weightSum 10 fills it.
     */
    private LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT,
            10
    );
    private TextView labelTipo;
    private Spinner tipoSpinner;
    /**
     * Rows from getClasesFiltros; only column 0 is read.
     */
    private List<String[]> tipos;
    private FiltroDAO filtroDAO;


    @Override
    protected void onCreate(
            Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        database = new DBHelper(this);
        // The form builders query through filtroDAO, so they run only when the database opened. On
        // failure no content view is set, and only the error dialog is shown.
        if (database.openDatabase()) {

            poblarVista();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setMessage("Ocurrió un error durante la conexión " +
                    "con la base de datos.");
            builder.setTitle("Error en la aplicación");

            // OK goes back to Inicio. FLAG_ACTIVITY_CLEAR_TOP means that, if Inicio is already in
            // the task, the activities above it, this one included, are finished instead of
            // stacking a new Inicio on top.
            builder.setPositiveButton("OK", new DialogInterface.
                    OnClickListener() {
                public void onClick(DialogInterface dialog,
                                    int which) {
                    Intent i = new Intent(bEspecificaciones.this, Inicio.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
                });
            // Because the dialog is cancelable, it can also be dismissed without pressing OK, and
            // then no navigation happens.
            builder.setCancelable(true);
            builder.create().show();
        }
    }

    /**
     * Builds the screen: a type spinner above formulario, which holds the type-specific form,
     * inside a ScrollView.
     */
    private void poblarVista() {
        formulario = new LinearLayout(this);
        ScrollView principal = new ScrollView(this);
        labelTipo = new TextView(this);
        labelTipo.setText(R.string.tipo);
        LinearLayout vista = new LinearLayout(this);
        vista.setLayoutParams(lp);
        vista.setOrientation(LinearLayout.VERTICAL);
        tipoSpinner = new Spinner(this);
        // filtroDAO must exist before poblarFormulario runs, because spinnerLleno queries it.
        filtroDAO = new FiltroDAO(this, database.myDatabase);
        // The spinner position indexes listaAdapter, which is built in the same order as these
        // rows.
        tipos = filtroDAO.getClasesFiltros();
        final List<String> listaAdapter = new ArrayList<>();
        // Only the first column of each row is shown. Its text is also the type name that
        // poblarFormulario and clickBuscar switch on.
        for (String[] tipo : tipos) listaAdapter.add(tipo[0]);
        ArrayAdapter<String> adaptadorSpinner = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, listaAdapter);
        tipoSpinner.setAdapter(adaptadorSpinner);
        // Choosing a type rebuilds the form from scratch, so values typed for a previous type are
        // discarded.
        tipoSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The form is cleared before the checks below, so a placeholder or blank selection
                // leaves an empty form with no Buscar button, and clickBuscar cannot run for it.
                formulario.removeAllViews();
                // Position 0 never gets a form, which treats the first class row as a placeholder.
                // The upper bound rejects any position outside the adapter list.
                if (position <= 0 || position >= listaAdapter.size()) return;
                String tipo = listaAdapter.get(position);
                if (tipo.equals("")) {
                    return;
                }
                // The name passed here must be one of the case labels in poblarFormulario and
                // clickBuscar to produce fields and a query.
                poblarFormulario(tipo);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        vista.addView(labelTipo);
        vista.addView(tipoSpinner);
        vista.addView(formulario);
        principal.addView(vista);
        // The ScrollView fills the content area in both directions, and the form inside it scrolls
        // when it grows taller than the screen.
        principal.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(principal);
    }

    /**
     * Builds the form for one type name. Each measurable criterion is a CheckBox whose tag is the
     * elementos key of the section it shows or hides, followed by that section, usually a
     * layoutExacto block. A name that matches no case gets only the Buscar button. elementos is
     * cleared first, so keys from the previous type cannot leak into the new search.
     */
    private void poblarFormulario(String tipo) {
        formulario.setLayoutParams(lp);

        formulario.setOrientation(LinearLayout.VERTICAL);
        elementos.clear();
        switch (tipo) {
            case "Panel":
                // Panel sections are width, length and height, under keys ANP, LP and lAltura.
                // This case adds no subtype spinner or radio group.
                CheckBox Ancho = checkConTexto("Ancho:", "ANP");
                Ancho.setTextSize(20);
                formulario.addView(Ancho);
                LinearLayout ancho = layoutExacto("AnchoEx", " < A < ", null);
                formulario.addView(ancho);
                // The outer block goes under ANP, so its checkbox hides the whole width block.
                // layoutExacto has already put the inner layout under lAncho.
                elementos.put("ANP", ancho);
                CheckBox Largo = checkConTexto("Largo:", "LP");
                Largo.setTextSize(20);
                formulario.addView(Largo);
                LinearLayout largo = layoutExacto("LargoEx", " < L < ", null);
                formulario.addView(largo);
                elementos.put("LP", largo);
                CheckBox Altura = checkConTexto("Altura:", "lAltura");
                Altura.setTextSize(20);
                formulario.addView(Altura);
                LinearLayout altura = layoutExacto("AlturaEx", " < H < ", null);
                formulario.addView(altura);
                // This overwrites the lAltura entry that layoutExacto just made for its inner
                // layout. The height checkbox and clickBuscar's final height check therefore both
                // act on the whole block.
                elementos.put("lAltura", altura);
                break;
            case "Combustible en línea":
                CheckBox Diametro_Externo = checkConTexto("Diametro Externo:", "DEC");
                Diametro_Externo.setTextSize(20);
                formulario.addView(Diametro_Externo);
                LinearLayout diametro_ext = layoutExacto("DiametroExtEx", " < D < ", null);
                formulario.addView(diametro_ext);
                elementos.put("DEC", diametro_ext);
                CheckBox alturaCom = checkConTexto("Altura:", "lAltura");
                alturaCom.setTextSize(20);
                formulario.addView(alturaCom);
                altura = layoutExacto("AlturaEx", " < H < ", null);
                formulario.addView(altura);
                elementos.put("lAltura", altura);
                // The entry and exit diameters sit side by side as two layoutExacto blocks of
                // weight 10 each. No weightSum is set, so LinearLayout uses the children's total
                // of 20 and gives each block half.
                LinearLayout diametros_es = new LinearLayout(this);
                diametros_es.setLayoutParams(lp);
                diametros_es.setOrientation(LinearLayout.HORIZONTAL);
                CheckBox Diametro_Entr_Sal = checkConTexto("Diametros E/S:", "DESC");
                Diametro_Entr_Sal.setTextSize(20);

                formulario.addView(Diametro_Entr_Sal);
                // Passing a name adds a nested checkbox tagged lDiametroEnt, which is "l" plus
                // claveT without its last two letters. It hides only the entry diameter, so
                // clickBuscar can include one side of the pair without the other.
                diametros_es.addView(layoutExacto("DiametroEntEx", " < de < ", "Diametro Entrada:"));
                diametros_es.addView(layoutExacto("DiametroSalEx", " < ds < ", "Diametro Salida:"));
                elementos.put("DESC", diametros_es);
                formulario.addView(diametros_es);
                formulario.addView(labelConTexto("Rosca en la Entrada:"));
                // Three options, with the last one, Cualquiera, preselected by radioGroupLleno.
                // Only indices 0 (Si) and 1 (No) add a clause in clickBuscar.
                formulario.addView(radioGroupLleno(new String[]{"Si", "No", "Cualquiera"}, "RoscaE", null));
                formulario.addView(labelConTexto("Rosca en la Salida:"));
                formulario.addView(radioGroupLleno(new String[]{"Si", "No", "Cualquiera"}, "RoscaS", null));
                break;
            case "Aire industrial":
                formulario.removeAllViews();
                formulario.addView(labelConTexto("Sub-Tipo:"));
                // A fixed list of Cualquiera, Axial and Radial, stored under Subtipo.
                formulario.addView(spinnerLleno("Subtipo Industrial", "Subtipo"));
                formulario.addView(labelConTexto("Cónico:"));
                // Cónico is wired to radioClick. Its last option, No, starts checked, which
                // matches the single external and internal diameter blocks built below. Clicking
                // Si makes radioClick replace them with upper and lower pairs.
                formulario.addView(radioGroupLleno(new String[]{"Si", "No"}, "Conico", radioClick));
                CheckBox Diametro_Externo_AI = checkConTexto("Diametro Externo:", "LDE");
                Diametro_Externo_AI.setTextSize(20);
                formulario.addView(Diametro_Externo_AI);
                // LDE and LDI are plain wrappers rather than layoutExacto blocks. radioClick can
                // then empty and refill them while the elementos key and the checkbox keep
                // pointing at the same view.
                LinearLayout linear_Diametro_Externo_AI = new LinearLayout(this);
                linear_Diametro_Externo_AI.setLayoutParams(lp);
                elementos.put("LDE", linear_Diametro_Externo_AI);
                linear_Diametro_Externo_AI.addView(layoutExacto("DiametroExtEx", " < D < ", null));
                formulario.addView(linear_Diametro_Externo_AI);
                CheckBox Diametro_Interno_AI = checkConTexto("Diametro Interno:", "LDI");
                Diametro_Interno_AI.setTextSize(20);
                formulario.addView(Diametro_Interno_AI);
                LinearLayout linear_Diametro_Interno_AI = new LinearLayout(this);
                linear_Diametro_Interno_AI.setLayoutParams(lp);
                elementos.put("LDI", linear_Diametro_Interno_AI);
                linear_Diametro_Interno_AI.addView(layoutExacto("DiametroIntEx", " < d < ", null));
                formulario.addView(linear_Diametro_Interno_AI);
                CheckBox alturaAI = checkConTexto("Altura:", "lAltura");
                alturaAI.setTextSize(20);
                formulario.addView(alturaAI);
                LinearLayout linear_alturaAI = new LinearLayout(this);
                linear_alturaAI.setLayoutParams(lp);
                elementos.put("lAltura", linear_alturaAI);
                linear_alturaAI.addView(layoutExacto("AlturaEx", " < H < ", null));
                formulario.addView(linear_alturaAI);
                break;
            case "Sellado":
                formulario.removeAllViews();
                formulario.addView(labelConTexto("Sub-Tipo"));
                // Both Sellado spinners get their options from filtroDAO: the subtypes of class
                // sellado, and the thread list.
                formulario.addView(spinnerLleno("Subtipo Sellado", "Subtipo"));
                formulario.addView(labelConTexto("Rosca:"));
                formulario.addView(spinnerLleno("Sellado Roscas", "Rosca"));
                CheckBox Diametro_Externo_ES = checkConTexto("Diametro Externo:", "LEDES");
                Diametro_Externo_ES.setTextSize(20);
                formulario.addView(Diametro_Externo_ES);
                LinearLayout linear_Diametro_Externo_ES = layoutExacto("DiametroExtEx", " < D < ", null);
                elementos.put("LEDES", linear_Diametro_Externo_ES);
                formulario.addView(linear_Diametro_Externo_ES);
                CheckBox Diametro_Empacadura = checkConTexto("Diametro de Empacadura:", "LDEmpS");
                Diametro_Empacadura.setTextSize(20);
                formulario.addView(Diametro_Empacadura);
                // Gasket diameters place an outer and an inner block of weight 10 against a
                // weightSum of 20, half each. Their nested checkboxes are tagged lDiametroEmpExt
                // and lDiametroEmpInt.
                LinearLayout linearDiametro_Empacadura = new LinearLayout(this);
                linearDiametro_Empacadura.setOrientation(LinearLayout.HORIZONTAL);
                linearDiametro_Empacadura.setWeightSum(20);
                linearDiametro_Empacadura.addView(layoutExacto("DiametroEmpExtEx", " < De < ", "Externo"));
                linearDiametro_Empacadura.addView(layoutExacto("DiametroEmpIntEx", " < de < ", "Interno"));
                formulario.addView(linearDiametro_Empacadura);
                elementos.put("LDEmpS", linearDiametro_Empacadura);
                CheckBox altura_ES = checkConTexto("Altura:", "lAltura");
                altura_ES.setTextSize(20);
                formulario.addView(altura_ES);
                LinearLayout linearAltura_ES = layoutExacto("AlturaEx", " < H < ", null);
                elementos.put("lAltura", linearAltura_ES);
                formulario.addView(linearAltura_ES);
                formulario.addView(labelConTexto("Valvula de Alivio:"));
                // In clickBuscar, Si maps to value 1 and No to 0. Indiferente is preselected and
                // adds nothing.
                formulario.addView(radioGroupLleno(new String[]{"Si", "No", "Indiferente"}, "ValvulaAl", null));
                formulario.addView(labelConTexto("Valvula Anti Drain:"));
                formulario.addView(radioGroupLleno(new String[]{"Si", "No", "Indiferente"}, "ValvulaAD", null));
                break;
            case "Elemento":
                formulario.addView(labelConTexto("Sub-Tipo:"));
                // Subtypes come from filtroDAO for class elemento.
                formulario.addView(spinnerLleno("Elemento", "Subtipo"));
                CheckBox Diametro_Externo_EE = checkConTexto("Diametro Externo:", "DEE");
                Diametro_Externo_EE.setTextSize(20);
                formulario.addView(Diametro_Externo_EE);
                LinearLayout linear_Diametro_Externo_EE = layoutExacto("DiametroExtEx", " < D < ", null);
                elementos.put("DEE", linear_Diametro_Externo_EE);
                formulario.addView(linear_Diametro_Externo_EE);
                // The internal diameter has separate upper and lower blocks inside the LDIE
                // wrapper. Their nested checkboxes use keys lDiametroIntSup and lDiametroIntInf,
                // which clickBuscar tests one by one.
                LinearLayout linear_Diametro_Interno_EE = new LinearLayout(this);
                linear_Diametro_Interno_EE.setLayoutParams(lp);
                linear_Diametro_Interno_EE.setOrientation(LinearLayout.HORIZONTAL);
                CheckBox Diametro_Interno_EE = checkConTexto("Diametro Interno:", "LDIE");
                Diametro_Interno_EE.setTextSize(20);
                formulario.addView(Diametro_Interno_EE);
                linear_Diametro_Interno_EE.addView(layoutExacto("DiametroIntSupEx", " < d < ", "Superior"));
                linear_Diametro_Interno_EE.addView(layoutExacto("DiametroIntInfEx", " < d < ", "Inferior"));
                formulario.addView(linear_Diametro_Interno_EE);
                elementos.put("LDIE", linear_Diametro_Interno_EE);
                CheckBox alturaEE = checkConTexto("Altura:", "lAltura");
                alturaEE.setTextSize(20);
                formulario.addView(alturaEE);
                LinearLayout linear_alturaEE = layoutExacto("AlturaEx", " < H < ", null);
                formulario.addView(linear_alturaEE);
                elementos.put("lAltura", linear_alturaEE);
                break;
            case "Aire automotriz":
                formulario.addView(labelConTexto("Forma:"));
                // Forma starts on Circular, its last option, so the sections built next are the
                // circular diameter ones. Clicking Rectangular makes radioClick rebuild LDEAA and
                // LDIAA with width and length pairs.
                formulario.addView(radioGroupLleno(new String[]{"Rectangular", "Circular"}, "Forma", radioClick));
                // LDEAA and LDIAA are the outer wrappers that radioClick empties. The checkbox
                // tags LDEAA1 and LDIAA1 point at the inner layoutExacto blocks, so unchecking
                // hides the inputs while the checkbox stays on screen.
                LinearLayout linear_Diametro_Externo_AA = new LinearLayout(this);
                linear_Diametro_Externo_AA.setLayoutParams(lp);
                elementos.put("LDEAA", linear_Diametro_Externo_AA);
                formulario.addView(linear_Diametro_Externo_AA);
                LinearLayout linear1_Diametro_Externo_AA = new LinearLayout(this);
                linear1_Diametro_Externo_AA.setLayoutParams(lp);
                linear1_Diametro_Externo_AA.setOrientation(LinearLayout.VERTICAL);
                linear_Diametro_Externo_AA.addView(linear1_Diametro_Externo_AA);
                CheckBox Diametro_Externo_AA = checkConTexto("Diametro Externo:", "LDEAA1");
                Diametro_Externo_AA.setTextSize(20);
                linear1_Diametro_Externo_AA.addView(Diametro_Externo_AA);
                linear1_Diametro_Externo_AA.setWeightSum(10);
                LinearLayout linear2_Diametro_Externo_AA = layoutExacto("DiametroExtEx", " < d < ", null);
                linear1_Diametro_Externo_AA.addView(linear2_Diametro_Externo_AA);
                elementos.put("LDEAA1", linear2_Diametro_Externo_AA);
                LinearLayout linear_Diametro_Interno_AA = new LinearLayout(this);
                linear_Diametro_Interno_AA.setLayoutParams(lp);
                elementos.put("LDIAA", linear_Diametro_Interno_AA);
                LinearLayout linear1_Diametro_Interno_AA = new LinearLayout(this);
                linear1_Diametro_Interno_AA.setLayoutParams(lp);
                linear1_Diametro_Interno_AA.setOrientation(LinearLayout.VERTICAL);
                CheckBox Diametro_Interno_AA = checkConTexto("Diametro Interno:", "LDIAA1");
                Diametro_Interno_AA.setTextSize(20);
                linear1_Diametro_Interno_AA.addView(Diametro_Interno_AA);
                linear1_Diametro_Interno_AA.setWeightSum(10);
                LinearLayout linear2_Diametro_Interno_AA = layoutExacto("DiametroIntEx", " < d < ", null);
                linear1_Diametro_Interno_AA.addView(linear2_Diametro_Interno_AA);
                elementos.put("LDIAA1", linear2_Diametro_Interno_AA);
                linear_Diametro_Interno_AA.addView(linear1_Diametro_Interno_AA);
                formulario.addView(linear_Diametro_Interno_AA);
                CheckBox AlturaAA = checkConTexto("Altura:", "lAltura");
                AlturaAA.setTextSize(20);
                formulario.addView(AlturaAA);
                LinearLayout linear_alturaAA = layoutExacto("AlturaEx", " < H < ", null);
                formulario.addView(linear_alturaAA);
                elementos.put("lAltura", linear_alturaAA);
                break;
        }
        // Buscar is added after the switch, so every built form ends with it, including one for an
        // unhandled type name.
        Button buscar = new Button(this);
        buscar.setText(R.string.buscar);
        buscar.setBackgroundColor(Color.RED);
        buscar.setTextColor(Color.WHITE);
        buscar.setOnClickListener(clickBuscar);
        formulario.addView(buscar);


    }

    private View.OnClickListener clickInfo = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    /**
     * Builds a SQL query from the visible sections only and hands it to BusquedaFiltros. Each
     * criterion fragment ends with " and " so the next one can follow. The height clause is
     * appended last, after the type-specific ones. Case labels must match the type names handled
     * in poblarFormulario.
     */
    private View.OnClickListener clickBuscar = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each case restarts the query with its own table name after "from". A type outside
            // the switch leaves only this prefix.
            String query = "select codigo from ";
            switch (tipoSpinner.getSelectedItem().toString()) {
                case "Panel":
                    query = "select codigo from ";
                    query += "panel where ";
                    // The section's visibility, set by its checkbox, decides whether it is
                    // included. The Exacto checkbox chooses between the single field and the
                    // min/max pair. For an exact 70 this appends "ancho < (70 + 3) and ancho > (70
                    // - 3)", a tolerance of 3 on each side, with the arithmetic left to the
                    // database.
                    if (((LinearLayout) elementos.get("ANP")).getVisibility() == View.VISIBLE) {
                        if (((CheckBox) elementos.get("AnchoEx")).isChecked())
                            query += "ancho < (" + ((EditText) elementos.get("Ancho")).getText() + " + " + 3 + ") and ancho > (" + ((EditText) elementos.get("Ancho")).getText() + " - " + 3 + ") and ";
                        else
                            query += "ancho < " + ((EditText) elementos.get("AnchoMax")).getText() + " and ancho > " + ((EditText) elementos.get("AnchoMin")).getText() + " and ";
                    }
                    if (((LinearLayout) elementos.get("LP")).getVisibility() == View.VISIBLE) {
                        if (((CheckBox) elementos.get("LargoEx")).isChecked())
                            query += "largo < (" + ((EditText) elementos.get("Largo")).getText() + " + " + 3 + ") and largo > (" + ((EditText) elementos.get("Largo")).getText() + " - " + 3 + ") and ";
                        else
                            query += "largo < " + ((EditText) elementos.get("LargoMax")).getText() + " and largo > " + ((EditText) elementos.get("LargoMin")).getText() + " and ";
                    }
                    break;
                case "Combustible en línea":
                    query = "select codigo from ";
                    query += "combustible where ";
                    if (((LinearLayout) elementos.get("DEC")).getVisibility() == View.VISIBLE) {
                        // For the fuel external diameter, the upper bound of the range is
                        // inclusive (<=) and the lower one is strict.
                        if (((CheckBox) elementos.get("DiametroExtEx")).isChecked())
                            query += "diametroext < (" + ((EditText) elementos.get("DiametroExt")).getText() + " + " + 3 + ") and diametroext > (" + ((EditText) elementos.get("DiametroExt")).getText() + " - " + 3 + ") and ";
                        else
                            query += "diametroext <= " + ((EditText) elementos.get("DiametroExtMax")).getText() + " and diametroext > " + ((EditText) elementos.get("DiametroExtMin")).getText() + " and ";
                    }
                    // The outer DESC block gates both diameters. The nested lDiametroEnt and
                    // lDiametroSal layouts, each hidden by its own checkbox, can drop one side.
                    // Entrada and salida ranges are inclusive at both ends.
                    if (((LinearLayout) elementos.get("DESC")).getVisibility() == View.VISIBLE) {
                        if (((LinearLayout) elementos.get("lDiametroEnt")).getVisibility() == View.VISIBLE) {
                            if (((CheckBox) elementos.get("DiametroEntEx")).isChecked())
                                query += "entrada < (" + ((EditText) elementos.get("DiametroEnt")).getText() + " + " + 3 + ") and entrada > (" + ((EditText) elementos.get("DiametroEnt")).getText() + " - " + 3 + ") and ";
                            else
                                query += "entrada <= " + ((EditText) elementos.get("DiametroEntMax")).getText() + " and entrada >= " + ((EditText) elementos.get("DiametroEntMin")).getText() + " and ";
                        }
                        if (((LinearLayout) elementos.get("lDiametroSal")).getVisibility() == View.VISIBLE) {
                            if (((CheckBox) elementos.get("DiametroSalEx")).isChecked())
                                query += "salida < (" + ((EditText) elementos.get("DiametroSal")).getText() + " + " + 3 + ") and salida > (" + ((EditText) elementos.get("DiametroSal")).getText() + " - " + 3 + ") and ";
                            else
                                query += "salida <= " + ((EditText) elementos.get("DiametroSalMax")).getText() + " and salida >= " + ((EditText) elementos.get("DiametroSalMin")).getText() + " and ";
                        }
                    }
                    // Index 0 is Si and index 1 is No, in the order passed to radioGroupLleno. Si
                    // requires detalle1 to contain "entrada" followed by "rosca", No excludes such
                    // rows, and Cualquiera adds nothing.
                    if (((RadioButton[]) elementos.get("RoscaE"))[0].isChecked())
                        query += " detalle1 like '%entrada%rosca%' and ";
                    if (((RadioButton[]) elementos.get("RoscaS"))[0].isChecked())
                        query += " detalle1 like '%salida%rosca%' and ";
                    if (((RadioButton[]) elementos.get("RoscaE"))[1].isChecked())
                        query += " detalle1 not like '%entrada%rosca%' and ";
                    if (((RadioButton[]) elementos.get("RoscaS"))[1].isChecked())
                        query += " detalle1 not like '%salida%rosca%' and ";
                    break;
                case "Sellado":
                    query = "select codigo from ";
                    query += "sellado where ";
                    // Cualquiera means no filter on the spinner value. Any other value is quoted
                    // with each single quote doubled, the SQL escape inside a string literal, so
                    // a'b becomes 'a''b'.
                    String aux_s = ((Spinner) elementos.get("Subtipo")).getSelectedItem().toString();
                    if (!aux_s.equals("Cualquiera"))
                        query += "tipo = '" + aux_s.replace("'", "''") + "' and ";
                    aux_s = ((Spinner) elementos.get("Rosca")).getSelectedItem().toString();
                    if (!aux_s.equals("Cualquiera"))
                        query += " rosca = '" + aux_s.replace("'", "''") + "' and ";
                    // The Sellado external diameter range is strict on both sides and is written
                    // min first.
                    if (((LinearLayout) elementos.get("LEDES")).getVisibility() == View.VISIBLE) {
                        if (((CheckBox) elementos.get("DiametroExtEx")).isChecked()) {
                            aux_s = ((EditText) elementos.get("DiametroExt")).getText().toString();
                            query += "diametroext < (" + aux_s + " + " + 3 + ") and diametroext > (" + aux_s + " - " + 3 + ") and ";
                        } else
                            query += "diametroext > " + ((EditText) elementos.get("DiametroExtMin")).getText().toString() + " and diametroext < " + ((EditText) elementos.get("DiametroExtMax")).getText().toString() + " and ";
                    }
                    // LDEmpS gates both gasket diameters, and each nested layout can drop the
                    // outer or the inner one on its own.
                    if (((LinearLayout) elementos.get("LDEmpS")).getVisibility() == View.VISIBLE) {
                        if (((LinearLayout) elementos.get("lDiametroEmpExt")).getVisibility() == View.VISIBLE) {
                            if (((CheckBox) elementos.get("DiametroEmpExtEx")).isChecked()) {
                                aux_s = ((EditText) elementos.get("DiametroEmpExt")).getText().toString();
                                query += "diametroempext < (" + aux_s + " + " + 3 + ") and diametroempext > (" + aux_s + " - " + 3 + ") and ";
                            } else
                                query += "diametroempext > " + ((EditText) elementos.get("DiametroEmpExtMin")).getText().toString() + " and diametroempext < " + ((EditText) elementos.get("DiametroEmpExtMax")).getText().toString() + " and ";
                        }
                        if (((LinearLayout) elementos.get("lDiametroEmpInt")).getVisibility() == View.VISIBLE) {
                            if (((CheckBox) elementos.get("DiametroEmpIntEx")).isChecked()) {
                                aux_s = ((EditText) elementos.get("DiametroEmpInt")).getText().toString();
                                query += "diametroempint < (" + aux_s + " + " + 3 + ") and diametroempint > (" + aux_s + " - " + 3 + ") and ";
                            } else
                                query += "diametroempint > " + ((EditText) elementos.get("DiametroEmpIntMin")).getText().toString() + " and diametroempint < " + ((EditText) elementos.get("DiametroEmpIntMax")).getText().toString() + " and ";
                        }
                    }
                    // Valve flags are compared with 1 for Si and 0 for No.
                    if (((RadioButton[]) elementos.get("ValvulaAD"))[0].isChecked())
                        query += "valvulaad = 1 and ";
                    if (((RadioButton[]) elementos.get("ValvulaAD"))[1].isChecked())
                        query += "valvulaad = 0 and ";
                    if (((RadioButton[]) elementos.get("ValvulaAl"))[0].isChecked())
                        query += "valvulaal = 1 and ";
                    if (((RadioButton[]) elementos.get("ValvulaAl"))[1].isChecked())
                        query += "valvulaal = 0 and ";
                    break;
                case "Elemento":
                    query = "select codigo from ";
                    query += "elemento where ";
                    aux_s = ((Spinner) elementos.get("Subtipo")).getSelectedItem().toString();
                    if (!aux_s.equals("Cualquiera"))
                        query += "tipo = '" + aux_s.replace("'", "''") + "' and ";
                    // Elemento maps its external diameter to diametroext1, and its upper and lower
                    // internal diameters to diametroint1 and diametroint2.
                    if (((LinearLayout) elementos.get("DEE")).getVisibility() == View.VISIBLE) {
                        if (((CheckBox) elementos.get("DiametroExtEx")).isChecked())
                            query += "diametroext1 < (" + ((EditText) elementos.get("DiametroExt")).getText() + " + " + 3 + ") and diametroext1 > (" + ((EditText) elementos.get("DiametroExt")).getText() + " - " + 3 + ") and ";
                        else
                            query += "diametroext1 < " + ((EditText) elementos.get("DiametroExtMax")).getText() + " and diametroext1 > " + ((EditText) elementos.get("DiametroExtMin")).getText() + " and ";
                    }
                    if (((LinearLayout) elementos.get("LDIE")).getVisibility() == View.VISIBLE) {
                        if (((LinearLayout) elementos.get("lDiametroIntSup")).getVisibility() == View.VISIBLE) {
                            if (((CheckBox) elementos.get("DiametroIntSupEx")).isChecked())
                                query += "diametroint1 < (" + ((EditText) elementos.get("DiametroIntSup")).getText() + " + " + 3 + ") and diametroint1 > (" + ((EditText) elementos.get("DiametroIntSup")).getText() + " - " + 3 + ") and ";
                            else
                                query += "diametroint1 < " + ((EditText) elementos.get("DiametroIntSupMax")).getText() + " and diametroint1 > " + ((EditText) elementos.get("DiametroIntSupMin")).getText() + " and ";
                        }
                        if (((LinearLayout) elementos.get("lDiametroIntInf")).getVisibility() == View.VISIBLE) {
                            if (((CheckBox) elementos.get("DiametroIntInfEx")).isChecked())
                                query += "diametroint2 < (" + ((EditText) elementos.get("DiametroIntInf")).getText() + " + " + 3 + ") and diametroint2 > (" + ((EditText) elementos.get("DiametroIntInf")).getText() + " - " + 3 + ") and ";
                            else
                                query += "diametroint2 < " + ((EditText) elementos.get("DiametroIntInfMax")).getText() + " and diametroint2 > " + ((EditText) elementos.get("DiametroIntInfMin")).getText() + " and ";
                        }
                    }
                    break;
                case "Aire industrial":
                    query = "select codigo from ";
                    query += "aireindustrial where ";
                    // A subtype other than Cualquiera filters by code prefix: Radial selects codes
                    // starting with WRA, and any other choice (Axial) selects WCA.
                    String sub = ((Spinner) elementos.get("Subtipo")).getSelectedItem().toString();
                    if (!sub.equals("Cualquiera")) {
                        if (sub.equals("Radial"))
                            query += "codigo like 'WRA%' and ";
                        else
                            query += "codigo like 'WCA%' and ";
                    }
                    // Index 1 is No. A non-conical filter has no second external diameter, so
                    // diametroext2 = 0 is added along with the external diameter criterion.
                    if (((RadioButton[]) elementos.get("Conico"))[1].isChecked()) {
                        if (((LinearLayout) elementos.get("LDE")).getVisibility() == View.VISIBLE) {
                            if (((CheckBox) elementos.get("DiametroExtEx")).isChecked())
                                query += "diametroext1 < (" + ((EditText) elementos.get("DiametroExt")).getText() + " + " + 3 + ") and diametroext1 > (" + ((EditText) elementos.get("DiametroExt")).getText() + " - " + 3 + ") and diametroext2 = 0 and ";
                            else
                                query += "diametroext1 < " + ((EditText) elementos.get("DiametroExtMax")).getText() + " and diametroext1 > " + ((EditText) elementos.get("DiametroExtMin")).getText() + " and diametroext2 = 0 and ";
                        }
                        if (((LinearLayout) elementos.get("LDI")).getVisibility() == View.VISIBLE) {
                            if (((CheckBox) elementos.get("DiametroIntEx")).isChecked())
                                query += "diametroint1 < (" + ((EditText) elementos.get("DiametroInt")).getText() + " + " + 3 + ") and diametroint1 > (" + ((EditText) elementos.get("DiametroInt")).getText() + " - " + 3 + ") and ";
                            else
                                query += "diametroint1 < " + ((EditText) elementos.get("DiametroIntMax")).getText() + " and diametroint1 > " + ((EditText) elementos.get("DiametroIntMin")).getText() + " and diametroext2 = 0 and ";
                        }
                    } else {
                        // Conical: the upper and lower external diameters map to diametroext1 and
                        // diametroext2, and the upper and lower internal ones to diametroint1 and
                        // diametroint2. Each is dropped when its nested layout is hidden.
                        if (((LinearLayout) elementos.get("LDE")).getVisibility() == View.VISIBLE) {
                            if (((LinearLayout) elementos.get("lDiametroExtSup")).getVisibility() == View.VISIBLE) {
                                if (((CheckBox) elementos.get("DiametroExtSupEx")).isChecked())
                                    query += "diametroext1 < (" + ((EditText) elementos.get("DiametroExtSup")).getText() + " + " + 3 + ") and diametroext1 > (" + ((EditText) elementos.get("DiametroExtSup")).getText() + " - " + 3 + ") and ";
                                else
                                    query += "diametroext1 < " + ((EditText) elementos.get("DiametroExtSupMax")).getText() + " and diametroext1 > " + ((EditText) elementos.get("DiametroExtSupMin")).getText() + " and ";
                            }
                            if (((LinearLayout) elementos.get("lDiametroExtInf")).getVisibility() == View.VISIBLE) {
                                if (((CheckBox) elementos.get("DiametroExtInfEx")).isChecked())
                                    query += "diametroext2 < (" + ((EditText) elementos.get("DiametroExtInf")).getText() + " + " + 3 + ") and diametroext2 > (" + ((EditText) elementos.get("DiametroExtInf")).getText() + " - " + 3 + ") and ";
                                else
                                    query += "diametroext2 < " + ((EditText) elementos.get("DiametroExtInfMax")).getText() + " and diametroext2 > " + ((EditText) elementos.get("DiametroExtInfMin")).getText() + " and ";

                            }
                        }
                        if (((LinearLayout) elementos.get("LDI")).getVisibility() == View.VISIBLE) {
                            if (((LinearLayout) elementos.get("lDiametroIntSup")).getVisibility() == View.VISIBLE) {
                                if (((CheckBox) elementos.get("DiametroIntSupEx")).isChecked())
                                    query += "diametroint1 < (" + ((EditText) elementos.get("DiametroIntSup")).getText() + " + " + 3 + ") and diametroint1 > (" + ((EditText) elementos.get("DiametroIntSup")).getText() + " - " + 3 + ") and ";
                                else
                                    query += "diametroint1 < " + ((EditText) elementos.get("DiametroIntSupMax")).getText() + " and diametroint1 > " + ((EditText) elementos.get("DiametroIntSupMin")).getText() + " and ";

                            }
                            if (((LinearLayout) elementos.get("lDiametroIntInf")).getVisibility() == View.VISIBLE) {
                                if (((CheckBox) elementos.get("DiametroIntInfEx")).isChecked())
                                    query += "diametroint2 < (" + ((EditText) elementos.get("DiametroIntInf")).getText() + " + " + 3 + ") and diametroint2 > (" + ((EditText) elementos.get("DiametroIntInf")).getText() + " - " + 3 + ") and ";
                                else
                                    query += "diametroint2 < " + ((EditText) elementos.get("DiametroIntInfMax")).getText() + " and diametroint2 > " + ((EditText) elementos.get("DiametroIntInfMin")).getText() + " and ";
                            }
                        }
                    }
                    break;
                case "Aire automotriz":
                    query = "select codigo from ";
                    query += "aireautomotriz where ";
                    // Index 1 is Circular. Round filters require the second diameter columns to be
                    // 0.
                    if (((RadioButton[]) elementos.get("Forma"))[1].isChecked()) {
                        if (((LinearLayout) elementos.get("LDEAA1")).getVisibility() == View.VISIBLE) {
                            if (((CheckBox) elementos.get("DiametroExtEx")).isChecked())
                                query += "diametroext1 < (" + ((EditText) elementos.get("DiametroExt")).getText() + " + " + 3 + ") and diametroext2 = 0 and diametroext1 > (" + ((EditText) elementos.get("DiametroExt")).getText() + " - " + 3 + ") and ";
                            else
                                query += "diametroext1 < " + ((EditText) elementos.get("DiametroExtMax")).getText() + " and diametroext1 > " + ((EditText) elementos.get("DiametroExtMin")).getText() + " and diametroext2 = 0 and ";
                        }
                        if (((LinearLayout) elementos.get("LDIAA1")).getVisibility() == View.VISIBLE) {
                            if (((CheckBox) elementos.get("DiametroIntEx")).isChecked())
                                query += "diametroint1 < (" + ((EditText) elementos.get("DiametroInt")).getText() + " + " + 3 + ") and diametroint2 = 0 and diametroint1 > (" + ((EditText) elementos.get("DiametroInt")).getText() + " - " + 3 + ") and ";
                            else
                                query += "diametroint1 < " + ((EditText) elementos.get("DiametroIntMax")).getText() + " and diametroint1 > " + ((EditText) elementos.get("DiametroIntMin")).getText() + " and diametroint2 = 0 and ";
                        }
                    } else {
                        // Rectangular filters reuse the diameter columns: external and internal
                        // width go to diametroext1 and diametroext2, and external and internal
                        // length to diametroint1 and diametroint2. The keys AnAA, LAA and their
                        // nested layouts exist only after radioClick has built the rectangular
                        // sections.
                        if (((LinearLayout) elementos.get("AnAA")).getVisibility() == View.VISIBLE) {
                            if (((LinearLayout) elementos.get("lAnchoExt")).getVisibility() == View.VISIBLE) {
                                if (((CheckBox) elementos.get("AnchoExtEx")).isChecked())
                                    query += "diametroext1 < (" + ((EditText) elementos.get("AnchoExt")).getText() + " + " + 3 + ") and diametroext1 > (" + ((EditText) elementos.get("AnchoExt")).getText() + " - " + 3 + ") and ";
                                else
                                    query += "diametroext1 < " + ((EditText) elementos.get("AnchoExtMax")).getText() + " and diametroext1 > " + ((EditText) elementos.get("AnchoExtMin")).getText() + " and ";
                            }
                            if (((LinearLayout) elementos.get("lAnchoInt")).getVisibility() == View.VISIBLE) {
                                if (((CheckBox) elementos.get("AnchoIntEx")).isChecked())
                                    query += "diametroext2 < (" + ((EditText) elementos.get("AnchoInt")).getText() + " + " + 3 + ") and diametroext2 > (" + ((EditText) elementos.get("AnchoInt")).getText() + " - " + 3 + ") and ";
                                else
                                    query += "diametroext2 < " + ((EditText) elementos.get("AnchoIntMax")).getText() + " and diametroext2 > " + ((EditText) elementos.get("AnchoIntMin")).getText() + " and ";
                            }
                        }
                        if (((LinearLayout) elementos.get("LAA")).getVisibility() == View.VISIBLE) {
                            if (((LinearLayout) elementos.get("lLargoExt")).getVisibility() == View.VISIBLE) {
                                if (((CheckBox) elementos.get("LargoExtEx")).isChecked())
                                    query += "diametroint1 < (" + ((EditText) elementos.get("LargoExt")).getText() + " + " + 3 + ") and diametroint1 > (" + ((EditText) elementos.get("LargoExt")).getText() + " - " + 3 + ") and ";
                                else
                                    query += "diametroint1 < " + ((EditText) elementos.get("LargoExtMax")).getText() + " and diametroint1 > " + ((EditText) elementos.get("LargoExtMin")).getText() + " and ";
                            }
                            if (((LinearLayout) elementos.get("lLargoInt")).getVisibility() == View.VISIBLE) {
                                if (((CheckBox) elementos.get("LargoIntEx")).isChecked())
                                    query += "diametroint2 < (" + ((EditText) elementos.get("LargoInt")).getText() + " + " + 3 + ") and diametroint2 > (" + ((EditText) elementos.get("LargoInt")).getText() + " - " + 3 + ") and ";
                                else
                                    query += "diametroint2 < " + ((EditText) elementos.get("LargoIntMax")).getText() + " and diametroint2 > " + ((EditText) elementos.get("LargoIntMin")).getText() + " and ";
                            }
                        }
                    }
                    break;
            }
            //altura
            if (((LinearLayout) elementos.get("lAltura")).getVisibility() == View.VISIBLE) {
                // The tolerance for an exact height is 3, widened to 6 for Aire industrial. An
                // exact 70 there gives "altura < (70 + 6) and altura > (70 - 6)".
                int error_opc = 3;
                if (((CheckBox) elementos.get("AlturaEx")).isChecked()) {
                    if (tipoSpinner.getSelectedItem().equals("Aire industrial"))
                        error_opc = 6;
                    String vStr = ((EditText) elementos.get("Altura")).getText().toString();
                    query += "altura < (" + vStr + " + " + error_opc + ") and altura > (" + vStr + " - " + error_opc + ")";
                } else
                    query += "altura > " + ((EditText) elementos.get("AlturaMin")).getText().toString() + " and altura < " + ((EditText) elementos.get("AlturaMax")).getText().toString();
            } else
                // Without the height the query ends in the last "and " or in "where ".
                query = query.replaceAll(" ?(and|where) $", "");
            // Example: Panel with only width left as the 0–100 range and height unchecked builds
            // "select codigo from panel where ancho < 100 and ancho > 0 and ", and the regex
            // removes the trailing " and ". With every section unchecked, " where " is removed
            // instead, giving "select codigo from panel".
            Intent i = new Intent(bEspecificaciones.this, BusquedaFiltros.class);
            i.putExtra("Query", query);
            startActivity(i);
        }
    };

    /**
     * Runs when a radio button wired with this listener is clicked. It branches on the type
     * selected in the spinner and on the clicked button's label. Old inputs are removed, and the
     * new layoutExacto blocks put fresh entries into elementos under the keys clickBuscar reads
     * for that radio choice.
     */
    private View.OnClickListener radioClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String tipo = tipoSpinner.getSelectedItem().toString();
            CharSequence selRadio = ((RadioButton) v).getText();
            if (tipo.equals("Aire industrial")) {
                LinearLayout l = (LinearLayout) elementos.get("LDE");
                l.removeAllViews();
                LinearLayout l2 = (LinearLayout) elementos.get("LDI");
                l2.removeAllViews();
                // Si (conical) gets upper and lower pairs under a weightSum of 20, and No brings
                // back the single blocks.
                if (selRadio.equals("Si")) {
                    l.setWeightSum(20);
                    l.addView(layoutExacto("DiametroExtSupEx", " < D < ", "Superior"));
                    l.addView(layoutExacto("DiametroExtInfEx", " < D < ", "Inferior"));
                    l2.setWeightSum(20);
                    l2.addView(layoutExacto("DiametroIntSupEx", " < d < ", "Superior"));
                    l2.addView(layoutExacto("DiametroIntInfEx", " < d < ", "Inferior"));
                } else {
                    l.setWeightSum(10);
                    l.addView(layoutExacto("DiametroExtEx", " < D < ", null));
                    l.setWeightSum(10);
                    l2.addView(layoutExacto("DiametroIntEx", " < d < ", null));
                }

            }
            if (tipo.equals("Elemento")) {
                LinearLayout l2 = (LinearLayout) elementos.get("LDIE");
                l2.removeAllViews();
                if (selRadio.equals("Si")) {
                    l2.setWeightSum(10);
                    l2.addView(layoutExacto("DiametroIntEx", " < d < ", null));
                } else {
                    l2.setWeightSum(20);
                    l2.addView(layoutExacto("DiametroIntSupEx", " < d < ", "Superior"));
                    l2.addView(layoutExacto("DiametroIntInfEx", " < d < ", "Inferior"));
                }

            }
            // Both wrappers are rebuilt vertically, with a checkbox on top and a horizontal row
            // (l3 or l4) of input blocks below it. The rows are appended after the branch.
            if (tipo.equals("Aire automotriz")) {
                LinearLayout l = (LinearLayout) elementos.get("LDEAA");
                l.removeAllViews();
                l.setOrientation(LinearLayout.VERTICAL);
                LinearLayout l2 = (LinearLayout) elementos.get("LDIAA");
                l2.removeAllViews();
                l2.setOrientation(LinearLayout.VERTICAL);
                LinearLayout l3 = new LinearLayout(l.getContext());
                l3.setLayoutParams(lp);
                l3.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout l4 = new LinearLayout(l.getContext());
                l4.setLayoutParams(lp);
                l4.setOrientation(LinearLayout.HORIZONTAL);
                // Circular registers LDEAA1 and LDIAA1 again, pointing at the new inner blocks, so
                // the new checkboxes tagged with those keys toggle just the inputs.
                if (selRadio.equals("Circular")) {
                    CheckBox c = checkConTexto("Diametro Externo:", "LDEAA1");
                    c.setTextSize(20);
                    l.addView(c);
                    l3.setWeightSum(10);
                    LinearLayout linear2_Diametro_Externo_AA = layoutExacto("DiametroExtEx", " < d < ", null);
                    l3.addView(linear2_Diametro_Externo_AA);
                    elementos.put("LDEAA1", linear2_Diametro_Externo_AA);
                    c = checkConTexto("Diametro Interno:", "LDIAA1");
                    c.setTextSize(20);
                    l2.addView(c);
                    l4.setWeightSum(10);
                    linear2_Diametro_Externo_AA = layoutExacto("DiametroIntEx", " < d < ", null);
                    l4.addView(linear2_Diametro_Externo_AA);
                    elementos.put("LDIAA1", linear2_Diametro_Externo_AA);
                } else {
                    // Rectangular: the width and length checkboxes toggle the whole rows l3 and
                    // l4, registered as AnAA and LAA. Each row holds an external and an internal
                    // block with their own nested checkboxes.
                    CheckBox c = checkConTexto("Ancho:", "AnAA");
                    c.setTextSize(20);
                    l.addView(c);
                    c = checkConTexto("Largo:", "LAA");
                    c.setTextSize(20);
                    l2.addView(c);
                    l3.setWeightSum(20);
                    l3.addView(layoutExacto("AnchoExtEx", " < A < ", "Externo"));
                    l3.addView(layoutExacto("AnchoIntEx", " < A < ", "Interno"));
                    elementos.put("AnAA", l3);
                    l4.setWeightSum(20);
                    l4.addView(layoutExacto("LargoExtEx", " < L < ", "Externo"));
                    l4.addView(layoutExacto("LargoIntEx", " < L < ", "Interno"));
                    elementos.put("LAA", l4);
                }
                l.addView(l3);
                l2.addView(l4);
            }
        }
    };

    /**
     * Used by every checkbox from checkConTexto. The tag is looked up in elementos at click time,
     * so the section registered last under that key is the one toggled. GONE both frees the space
     * and tells clickBuscar to skip that criterion.
     */
    private View.OnClickListener checkClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CheckBox c = (CheckBox) v;
            LinearLayout m = (LinearLayout) elementos.get(v.getTag().toString());
            if (!c.isChecked()) {
                m.setVisibility(View.GONE);
            } else {
                m.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Attached to every DavidEditText.
     */
    private TextWatcher editor = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Un campo vacío se rellena con 0 para que la consulta siga siendo válida
            if (s.toString().equals("")) {
                // The insert triggers this callback once more. The second call sees "0", not an
                // empty string, and does nothing, so no loop occurs.
                s.insert(0, "0");
            }
        }
    };

    /**
     * The numeric input cell used for every value in the forms.
     */
    private class DavidEditText extends AppCompatEditText {
        public DavidEditText(Context context, String texto) {
            super(context);
            setText(texto);
            // Width 0 with weight 10 lets the parent's weightSum decide the width. In a range row
            // with weightSum 25, each field takes 10/25 and the sign label 5/25.
            setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    10
            ));
            getLayoutParams().width = 0;
            setGravity(Gravity.CENTER);
            // TYPE_CLASS_NUMBER without the decimal flag brings up a keypad for whole numbers.
            setInputType(InputType.TYPE_CLASS_NUMBER);
            setMaxHeight(150);
            this.addTextChangedListener(editor);
            // Selecting all on focus lets typing replace the default 70, 0 or 100.
            this.setSelectAllOnFocus(true);
        }
    }

    /**
     * Exact mode is one field prefilled with 70 that fills the row (weight 10 of weightSum 10). It
     * is stored under the bare base key, such as Ancho, which clickBuscar reads when Exacto is
     * checked.
     */
    private void agregarPaneles(LinearLayout panel, String tag) {
        EditText v = new DavidEditText(panel.getContext(), "70");
        panel.setWeightSum(10);
        panel.addView(v);
        elementos.put(tag, v);
    }

    /**
     * Range mode lays out the min field (0), the sign label and the max field (100) from left to
     * right, so the row reads like 0 < A < 100. The weights 10 + 5 + 10 give the weightSum of 25.
     * The fields are stored under tag_min and tag_max, replacing any from an earlier toggle.
     */
    private void agregarPaneles(String MaxMin, LinearLayout panel, String tag_max, String tag_min) {
        TextView tv = new TextView(panel.getContext());
        tv.setText(MaxMin);
        tv.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT,
                5
        ));
        tv.getLayoutParams().width = 0;
        tv.setMaxHeight(50);
        tv.setInputType(InputType.TYPE_CLASS_NUMBER);
        tv.setGravity(Gravity.CENTER);

        EditText v = new DavidEditText(panel.getContext(), "0");
        EditText v2 = new DavidEditText(panel.getContext(), "100");

        panel.addView(v);
        panel.addView(tv);
        panel.addView(v2);
        panel.setWeightSum(25);

        elementos.put(tag_max, v2);
        elementos.put(tag_min, v);
    }

    /**
     * Fills a spinner from a source chosen by the valores key and registers it under tag. Subtipo
     * Sellado and Elemento ask filtroDAO for one class's subtypes, Sellado Roscas asks for the
     * thread list, and Subtipo Industrial and Subtipo Panel use fixed lists that begin with
     * Cualquiera. Any other key gives an empty spinner.
     */
    private Spinner spinnerLleno(String valores, String tag) {
        Spinner spinner = new Spinner(this);
        List<String> lista = new ArrayList<>();
        if (valores.equals("Subtipo Sellado")) {
            // valores is reassigned here, so none of the later equals checks match during this
            // call.
            valores = "sellado";
            lista = filtroDAO.getTipoByClase(valores);
        }
        if (valores.equals("Sellado Roscas")) lista = filtroDAO.getRoscas();
        if (valores.equals("Subtipo Industrial")) {
            lista.add("Cualquiera");
            lista.add("Axial");
            lista.add("Radial");
        }
        if (valores.equals("Elemento")) {
            lista = filtroDAO.getTipoByClase("elemento");
        }
        if (valores.equals("Subtipo Panel")) {
            lista.add("Cualquiera");
            lista.add("Rigido");
            lista.add("Flexible");
            lista.add("Felpa");
        }
        ArrayAdapter<String> adaptadorSpinner = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, lista);
        spinner.setAdapter(adaptadorSpinner);
        spinner.setLayoutParams(lp);
        elementos.put(tag, spinner);
        return spinner;
    }

    /**
     * Builds a horizontal RadioGroup from the labels, followed by an info icon. The RadioButton
     * array is stored under tag, so clickBuscar tests buttons by their index in valores. The last
     * label starts checked, which makes the neutral choice or the default layout (No, Circular)
     * active at first. valores must not be empty, since the preselection would use index -1 and
     * throw.
     */
    private LinearLayout radioGroupLleno(String[] valores, String tag, View.OnClickListener click) {
        LinearLayout bloque = new LinearLayout(this);
        RadioButton[] radios = new RadioButton[valores.length];
        RadioGroup radioGroup = new RadioGroup(this);
        for (int i = 0; i < radios.length; i++) {
            radios[i] = new RadioButton(this);
            radioGroup.addView(radios[i]);
            // The listener is optional. Only Cónico and Forma pass radioClick.
            if (click != null)
                radios[i].setOnClickListener(click);
            radios[i].setText(valores[i]);
        }
        radios[radios.length - 1].setChecked(true);
        radioGroup.setOrientation(RadioGroup.HORIZONTAL);
        bloque.addView(radioGroup);
        ImageView imagen = new ImageView(this);
        imagen.setImageResource(R.drawable.info);
        imagen.setAdjustViewBounds(true);
        imagen.setScaleType(ImageView.ScaleType.FIT_XY);
        // The icon is capped at a twentieth of the screen height, for example 100 px on a display
        // 2000 px tall.
        imagen.setMaxHeight(getResources().getDisplayMetrics().heightPixels / 20);
        elementos.put(tag, radios);
        bloque.addView(imagen);
        return bloque;
    }

    private TextView labelConTexto(String texto) {
        TextView label = new TextView(this);
        label.setText(texto);
        label.setTextSize(20);
        return label;
    }

    /**
     * Starts checked, so every section is visible and searched at first. The tag names the
     * elementos key that checkClick toggles.
     */
    private CheckBox checkConTexto(String texto, String tag) {
        CheckBox box = new CheckBox(this);
        box.setText(texto);
        box.setTag(tag);
        box.setChecked(true);
        box.setOnClickListener(checkClick);
        return box;
    }

    /**
     * Builds one measurement block and registers its pieces under keys derived from claveT.
     * Dropping claveT's last two characters gives a base, so AlturaEx gives Altura. Keys are
     * l+base for the inner layout, claveT for the Exacto checkbox, base for the exact field, and
     * base+Max and base+Min for the range fields. When nombre is set, a checkbox tagged l+base can
     * hide that inner layout on its own. The block opens in range mode with 0 and 100.
     */
    private LinearLayout layoutExacto(String claveT, String signos, String nombre) {
        String textoExacto;
        // claveT needs at least 6 characters. Height keys get the feminine label Exacta and the
        // rest Exacto.
        if (claveT.substring(0, 6).equals("Altura"))
            textoExacto = "Exacta";
        else
            textoExacto = "Exacto";
        LinearLayout bloque = new LinearLayout(this);
        bloque.setLayoutParams(lp);
        bloque.setOrientation(LinearLayout.VERTICAL);
        if (nombre != null)
            bloque.addView(checkConTexto(nombre, "l" + claveT.substring(0, claveT.length() - 2)));
        LinearLayout linearA = new LinearLayout(this);
        linearA.setLayoutParams(lp);
        linearA.setOrientation(LinearLayout.VERTICAL);
        bloque.addView(linearA);
        elementos.put("l" + claveT.substring(0, claveT.length() - 2), linearA);
        LinearLayout ll = new LinearLayout(this);
        ll.setLayoutParams(lp);
        final CheckBox c = new CheckBox(this);
        c.setText(textoExacto);
        // Stored under claveT itself, which clickBuscar reads to choose between the exact field
        // and the range fields.
        elementos.put(claveT, c);
        linearA.addView(c);
        // Alterna entre un valor exacto y un rango mínimo/máximo
        c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each toggle discards the old inputs and builds new ones with their defaults: 70
                // when switching to exact, and 0 and 100 back in range mode. Entries for the
                // hidden mode stay in elementos, but clickBuscar reads only those that the
                // checkbox state selects.
                ll.removeAllViews();
                if (((CheckBox) v).isChecked())
                    agregarPaneles(ll, claveT.substring(0, claveT.length() - 2));
                else
                    agregarPaneles(signos, ll, claveT.substring(0, claveT.length() - 2) + "Max", claveT.substring(0, claveT.length() - 2) + "Min");
            }
        });
        // The initial range mode matches the Exacto box, which starts unchecked.
        agregarPaneles(signos, ll, claveT.substring(0, claveT.length() - 2) + "Max", claveT.substring(0, claveT.length() - 2) + "Min");
        linearA.addView(ll);
        return bloque;
    }

    @Override
    protected void onDestroy() {
        // Closes the DBHelper opened in onCreate before the activity is torn down.
        database.close();
        super.onDestroy();
    }
}
