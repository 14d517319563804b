/*
 * Robolectric tests that drive the app's screens by taps, from Inicio through browsing by vehicle
 * type, the dimension search form and the filter search by class, type and thread. They check
 * spinner options, list contents, intent extras and the SQL text each search builds. Every test
 * first calls abrirSincronizado, so the synced catalogue is in the database before any screen is
 * built. Each next screen comes from siguiente, which builds the activity from the intent the
 * previous screen started. The helpers vistas, elegir and items find views and drive spinners
 * without relying on view ids.
 */
package com.jalriro.catalogowebfiltros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class NavegacionTest extends PruebaApp {

    /**
     * Walks the tree depth-first in child order, so list indices follow layout order. A view that
     * is not VISIBLE is neither added nor descended into. Hiding a field therefore shifts the
     * indices of every later field of that class.
     */
    static <T extends View> List<T> vistas(View raiz, Class<T> clase, List<T> lista) {
        if (clase.isInstance(raiz) && raiz.getVisibility() == View.VISIBLE) lista.add(clase.cast(raiz));
        if (raiz instanceof ViewGroup && raiz.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) raiz).getChildCount(); i++) vistas(((ViewGroup) raiz).getChildAt(i), clase, lista);
        }
        return lista;
    }

    /**
     * Starting from the decor view covers everything in the activity's window.
     */
    static <T extends View> List<T> vistas(android.app.Activity activity, Class<T> clase) {
        return vistas(activity.getWindow().getDecorView(), clase, new ArrayList<T>());
    }

    /**
     * Matches the item's toString exactly. The always-true condition makes esperar only idle the
     * main looper for 100 ms, so the selection listener and anything it posts run before the
     * caller goes on.
     */
    static void elegir(Spinner spinner, String texto) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(texto)) {
                spinner.setSelection(i);
                esperar("selección " + texto, () -> true);
                return;
            }
        }
        // A missing option fails the test and names the text that was not found.
        throw new AssertionError(texto + " no está en el spinner");
    }

    static List<String> items(Spinner spinner) {
        List<String> lista = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) lista.add(spinner.getItemAtPosition(i).toString());
        return lista;
    }

    @Test
    public void porTipoDeAplicacionMarcasVehiculosYDetalle() throws Exception {
        Inicio inicio = abrirSincronizado();
        inicio.findViewById(R.id.comercial).performClick();
        PorAplicaciones comerciales = siguiente(inicio, PorAplicaciones.class);
        Spinner marcas = comerciales.findViewById(R.id.aplicacion);
        assertEquals(List.of("Ford", "Isuzu"), items(marcas));
        ListView carros = comerciales.findViewById(R.id.lista_carros);
        // The vehicle list is filled after the screen opens, so the test waits for the adapter and
        // Ford's single vehicle before it switches brand.
        esperar("vehículos de Ford", () -> carros.getAdapter() != null && carros.getAdapter().getCount() == 1);
        elegir(marcas, "Isuzu");
        // Builds the row for position 0 with no view to recycle, then reads its code field, which
        // must belong to an Isuzu NPR.
        assertTrue(((TextView) carros.getAdapter().getView(0, null, carros).findViewById(R.id.codigo)).getText().toString().startsWith("NPR "));
        // Calls the query listener directly instead of typing into a search view. "zzz" leaves no
        // rows. Lowercase "4hk1" leaves one row, whose detail later shows "4HK1".
        comerciales.onQueryTextChange("zzz");
        esperar("filtro de vehículos", () -> carros.getAdapter().getCount() == 0);
        comerciales.onQueryTextChange("4hk1");
        esperar("filtro de vehículos", () -> carros.getAdapter().getCount() == 1);
        // Fires the list's item click listener for row 0, which must start DescripcionVehiculo.
        shadowOf(carros).performItemClick(0);
        DescripcionVehiculo npr = siguiente(comerciales, DescripcionVehiculo.class);
        assertEquals("4HK1", ((TextView) npr.findViewById(R.id.tipo_lista)).getText().toString());
        assertEquals("2009-2018", ((TextView) npr.findViewById(R.id.anio)).getText().toString());
        assertEquals("5200 cc", ((TextView) npr.findViewById(R.id.cilindrada)).getText().toString());

        ListView filtros = npr.findViewById(R.id.lista_filtros);
        assertEquals(1, filtros.getAdapter().getCount());
        shadowOf(filtros).performItemClick(0);
        // Only the extras of the started intent are checked; the filter screen itself is not
        // built.
        Intent ficha = shadowOf(npr).getNextStartedActivity();
        assertEquals("WCL-115", ficha.getStringExtra("filtro"));
        assertEquals("combustiblelinea", ficha.getStringExtra("clase"));

        npr.findViewById(R.id.btn_todos).performClick();
        PorAplicaciones todos = siguiente(npr, PorAplicaciones.class);
        Spinner marcasTodos = todos.findViewById(R.id.aplicacion);
        // Back on the list by type, the brand chosen before leaving (Isuzu) is still selected.
        assertEquals("Isuzu", marcasTodos.getSelectedItem().toString());
        ListView carrosTodos = todos.findViewById(R.id.lista_carros);
        esperar("vehículos de Isuzu", () -> carrosTodos.getAdapter() != null && carrosTodos.getAdapter().getCount() == 1);
    }

    @Test
    public void cadaBotonDeInicioAbreSuTipo() throws Exception {
        Inicio inicio = abrirSincronizado();
        // Each pair is a button id and the "tipo" extra it must send; primeraMarca follows the
        // same order. All four taps use the same Inicio.
        int[][] botones = {{R.id.liviano, 1}, {R.id.comercial, 2}, {R.id.fuerade, 3}, {R.id.agricola, 4}};
        String[] primeraMarca = {"Toyota", "Ford", "Caterpillar", "John Deere"};
        for (int i = 0; i < botones.length; i++) {
            inicio.findViewById(botones[i][0]).performClick();
            PorAplicaciones porTipo = siguiente(inicio, PorAplicaciones.class);
            assertEquals(botones[i][1], porTipo.getIntent().getIntExtra("tipo", -1));
            assertEquals(primeraMarca[i], ((Spinner) porTipo.findViewById(R.id.aplicacion)).getItemAtPosition(0).toString());
        }
    }

    @Test
    public void busquedaPorDimensionesConstruyeLaConsulta() throws Exception {
        Inicio inicio = abrirSincronizado();
        inicio.findViewById(R.id.especificaciones).performClick();
        bEspecificaciones form = siguiente(inicio, bEspecificaciones.class);
        // With nothing chosen yet, the first visible spinner is the filter class.
        Spinner clase = vistas(form, Spinner.class).get(0);
        elegir(clase, "Panel");
        // Indices hold only for the boxes visible once Panel is chosen; the same CheckBox objects
        // are reused afterwards.
        List<CheckBox> casillas = vistas(form, CheckBox.class);
        assertEquals("Ancho:", casillas.get(0).getText().toString());
        casillas.get(0).performClick();
        casillas.get(3).performClick();
        List<EditText> campos = vistas(form, EditText.class);
        // Ticking boxes 0 and 3 leaves three visible text fields.
        assertEquals(3, campos.size());
        campos.get(0).setText("250");
        campos.get(1).setText("");
        // The cleared field reads back as "0". The query below then gives altura the range 0 to
        // 100 for it.
        assertEquals("0", campos.get(1).getText().toString());
        BusquedaFiltros resultado = buscar(form);
        // A typed value becomes a window of plus or minus 3: 250 gives largo between 247 and 253,
        // both bounds open.
        assertEquals("select codigo from panel where largo < (250 + 3) and largo > (250 - 3) and altura > 0 and altura < 100",
                resultado.getIntent().getStringExtra("Query"));
        ListView lista = resultado.findViewById(R.id.lista_codigos_web);
        assertEquals(1, lista.getAdapter().getCount());
        assertEquals("WP-2250", ((TextView) lista.getAdapter().getView(0, null, lista).findViewById(R.id.codigo)).getText().toString());

        // Box 5 turns the altura condition from a range into the same plus-or-minus-3 window, here
        // around 48. Unticking box 4 afterwards drops altura from the query.
        casillas.get(5).performClick();
        // The text fields are looked up again because ticking changed which ones are visible.
        vistas(form, EditText.class).get(1).setText("48");
        resultado = buscar(form);
        assertEquals("select codigo from panel where largo < (250 + 3) and largo > (250 - 3) and altura < (48 + 3) and altura > (48 - 3)",
                resultado.getIntent().getStringExtra("Query"));
        assertEquals(1, ((ListView) resultado.findViewById(R.id.lista_codigos_web)).getAdapter().getCount());
        casillas.get(4).performClick();
        assertEquals("select codigo from panel where largo < (250 + 3) and largo > (250 - 3)",
                buscar(form).getIntent().getStringExtra("Query"));

        elegir(clase, "Sellado");
        ListView sellados = buscar(form).findViewById(R.id.lista_codigos_web);
        assertEquals(1, sellados.getAdapter().getCount());

        elegir(clase, "Elemento");
        // Choosing Elemento shows a second spinner for the subtype, so spinners are looked up
        // again.
        Spinner subtipo = vistas(form, Spinner.class).get(1);
        assertEquals(List.of("Cualquiera", "Hidráulico"), items(subtipo));
        elegir(subtipo, "Hidráulico");
        // The chosen subtype becomes an equality on tipo, placed before the dimension conditions.
        assertTrue(buscar(form).getIntent().getStringExtra("Query").startsWith("select codigo from elemento where tipo = 'Hidráulico' and "));
    }

    static BusquedaFiltros buscar(bEspecificaciones form) {
        // Clicks every visible button whose text is exactly "Buscar".
        for (Button b : vistas(form, Button.class)) if (b.getText().toString().equals("Buscar")) b.performClick();
        return siguiente(form, BusquedaFiltros.class);
    }

    @Test
    public void porClaseTipoYRosca() throws Exception {
        abrirSincronizado();
        // Built straight from an explicit intent rather than reached from Inicio.
        // abrirSincronizado is still needed for the synced catalogue.
        PorEspecificaciones pantalla = Robolectric.buildActivity(PorEspecificaciones.class,
                new Intent(RuntimeEnvironment.getApplication(), PorEspecificaciones.class)).setup().get();
        Spinner clase = pantalla.findViewById(R.id.tipo_filtro);
        Spinner tipo = pantalla.findViewById(R.id.tipo);
        Spinner rosca = pantalla.findViewById(R.id.rosca);
        ListView lista = pantalla.findViewById(R.id.lista_filtros);
        elegir(clase, "Panel");
        assertEquals(List.of("Cualquiera", "Poliuretano"), items(tipo));
        assertEquals(View.VISIBLE, tipo.getVisibility());
        // The results list stays hidden until the choices narrow the search. List.of(getItem(0))
        // compares only the first item, not the count.
        assertEquals(View.GONE, lista.getVisibility());
        elegir(tipo, "Poliuretano");
        assertEquals(List.of("WP-2250"), List.of(lista.getAdapter().getItem(0)));
        // Resets the screen so that the class can be chosen again.
        pantalla.findViewById(R.id.btn_buscar_otro).performClick();

        elegir(clase, "Sellado");
        // For Sellado, choosing a type is not enough; the list appears only once a thread is
        // chosen, and the class spinner is then hidden.
        assertEquals(View.GONE, lista.getVisibility());
        elegir(tipo, "Aceite");
        assertEquals(List.of("Seleccione...", "3/4-16 UNF", "M20x1.5"), items(rosca));
        elegir(rosca, "M20x1.5");
        assertEquals(View.VISIBLE, lista.getVisibility());
        assertEquals(View.GONE, clase.getVisibility());
        assertEquals("WS-3620", lista.getAdapter().getItem(0));
        shadowOf(lista).performItemClick(0);
        Intent ficha = shadowOf(pantalla).getNextStartedActivity();
        // The class extra is sent in lowercase, unlike the spinner label.
        assertEquals("sellado", ficha.getStringExtra("clase"));

        pantalla.findViewById(R.id.btn_buscar_otro).performClick();
        assertEquals(View.VISIBLE, clase.getVisibility());
        assertEquals(View.GONE, lista.getVisibility());
        // Aire industrial hides the type spinner and shows results right away.
        elegir(clase, "Aire industrial");
        assertEquals(View.GONE, tipo.getVisibility());
        assertEquals(List.of("WRA-7700"), List.of(lista.getAdapter().getItem(0)));
    }
}
