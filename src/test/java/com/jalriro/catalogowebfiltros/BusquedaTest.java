/*
 * Robolectric tests for searching from Inicio: the search box and its mode radio buttons, the
 * BusquedaFiltros results screen, the FichaFiltro sheet, the search history and QR scanning. Every
 * test starts from abrirSincronizado, drives the views directly, and reads the next started
 * activity through Robolectric shadows. FichaTest reuses the static helper ver, and InicioTest
 * reuses buscar.
 */
package com.jalriro.catalogowebfiltros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.jalriro.catalogowebfiltros.adapter.FiltroAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class BusquedaTest extends PruebaApp {

    /**
     * Checks the mode radio button before typing, so the search fires in that mode. It then sends
     * the IME search action to the box and returns the BusquedaFiltros activity that Inicio
     * started.
     */
    static BusquedaFiltros buscar(Inicio inicio, int modo, String texto) {
        ((RadioButton) inicio.findViewById(modo)).setChecked(true);
        AutoCompleteTextView caja = inicio.findViewById(R.id.buscar);
        caja.setText(texto);
        caja.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return siguiente(inicio, BusquedaFiltros.class);
    }

    /**
     * Sends a single ACTION_UP at horizontal position x and at half the view's height. The tests
     * pass a point near the right edge to hit the search icon and a point near the left edge to
     * hit the QR icon.
     */
    static void tocar(View vista, float x) {
        long t = SystemClock.uptimeMillis();
        vista.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, vista.getHeight() / 2f, 0));
    }

    /**
     * Asserts that each listed view id in the activity has the given visibility, and fails at the
     * first mismatch.
     */
    static void ver(int visibilidad, Activity activity, int... ids) {
        for (int id : ids) assertEquals(visibilidad, activity.findViewById(id).getVisibility());
    }

    @Test
    public void busquedaPorCodigoListaCodigosYEquivalenciasYAbreLaFicha() throws Exception {
        Inicio inicio = abrirSincronizado();
        BusquedaFiltros busqueda = buscar(inicio, R.id.codigo, "3614");
        // The latest toast carries the match count: 1 here, and 0 in the no-results test.
        assertEquals("1", ShadowToast.getTextOfLatestToast());
        ver(View.VISIBLE, busqueda, R.id.btn_codigos_web, R.id.btn_codigos_otras);
        // Both result lists start collapsed, so only the buttons that open them are shown.
        ver(View.GONE, busqueda, R.id.lista_codigos_web, R.id.lista_otras_marcas, R.id.texto_sin_resultados);

        busqueda.findViewById(R.id.btn_codigos_otras).performClick();
        ListView otras = busqueda.findViewById(R.id.lista_otras_marcas);
        assertEquals(View.VISIBLE, otras.getVisibility());
        assertEquals(1, otras.getAdapter().getCount());

        // Opening the web codes list collapses the other-brands list, so at most one list is
        // visible at a time.
        busqueda.findViewById(R.id.btn_codigos_web).performClick();
        ListView web = busqueda.findViewById(R.id.lista_codigos_web);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, otras.getVisibility());
        // Tapping the first web code opens FichaFiltro, whose class label must show the
        // sealed-filter string.
        shadowOf(web).performItemClick(0);
        FichaFiltro ficha = siguiente(busqueda, FichaFiltro.class);
        assertEquals(getString(R.string.sellado), ((TextView) ficha.findViewById(R.id.clase_label)).getText().toString());
    }

    static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void equivalenteDeOtraMarcaAbreLaFichaDelFiltro() throws Exception {
        // A code with another brand's prefix finds no web code, so only the other-brands button is
        // shown. Its first row starts the sheet with the equivalent filter's code and class
        // extras.
        BusquedaFiltros busqueda = buscar(abrirSincronizado(), R.id.codigo, "rs 3714");
        assertEquals(View.GONE, busqueda.findViewById(R.id.btn_codigos_web).getVisibility());
        busqueda.findViewById(R.id.btn_codigos_otras).performClick();
        shadowOf((ListView) busqueda.findViewById(R.id.lista_otras_marcas)).performItemClick(0);
        Intent ficha = shadowOf(busqueda).getNextStartedActivity();
        assertEquals("WRA-7700", ficha.getStringExtra("filtro"));
        assertEquals("aireindustrial", ficha.getStringExtra("clase"));
    }

    @Test
    public void busquedaPorAplicacionYPorMotorListaVehiculos() throws Exception {
        Inicio inicio = abrirSincronizado();
        BusquedaFiltros busqueda = buscar(inicio, R.id.aplicacion, "hilux");
        ListView lista = busqueda.findViewById(R.id.lista_codigos_web);
        // An application search for hilux lists two vehicle rows. Row 1 shows code, brand and
        // engine in separate views.
        assertEquals(2, lista.getAdapter().getCount());
        View fila = lista.getAdapter().getView(1, null, lista);
        assertEquals("WS-3614", ((TextView) fila.findViewById(R.id.codigo)).getText().toString());
        assertEquals("Toyota", ((TextView) fila.findViewById(R.id.marca)).getText().toString());
        assertEquals("2TR-FE", ((TextView) fila.findViewById(R.id.motor)).getText().toString());
        // A separate adapter mixes a six-field vehicle row with a two-field code row. Rendering
        // the short row into the view recycled from the long one must clear the brand text instead
        // of keeping Toyota.
        FiltroAdapter mixta = new FiltroAdapter(busqueda, new ArrayList<>(List.of(
                new Object[]{"WS-3614", "Sellado", "Toyota", "Hilux", "2010", "2TR-FE"}, new Object[]{"WP-2250", "Panel"})));
        View reciclada = mixta.getView(1, mixta.getView(0, null, lista), lista);
        assertEquals("", ((TextView) reciclada.findViewById(R.id.marca)).getText().toString());

        // The query narrows the two rows to the one containing 2250. The count is waited for
        // instead of asserted at once, because the filtered result arrives later.
        busqueda.onQueryTextChange("2250");
        esperar("filtro de la lista", () -> lista.getAdapter().getCount() == 1);

        // The bmotor mode searches by engine: one row, whose tap opens the sheet for that filter
        // code.
        BusquedaFiltros motor = buscar(inicio, R.id.bmotor, "4HK1");
        ListView porMotor = motor.findViewById(R.id.lista_codigos_web);
        assertEquals(1, porMotor.getAdapter().getCount());
        shadowOf(porMotor).performItemClick(0);
        assertEquals("WCL-115", shadowOf(motor).getNextStartedActivity().getStringExtra("filtro"));
    }

    @Test
    public void sinResultadosMuestraLaVistaVacia() throws Exception {
        // With no match, the empty-view text and marker are shown and both list buttons are
        // hidden.
        BusquedaFiltros busqueda = buscar(abrirSincronizado(), R.id.codigo, "ZZ-0000");
        assertEquals("0", ShadowToast.getTextOfLatestToast());
        ver(View.VISIBLE, busqueda, R.id.texto_sin_resultados, R.id.sin_resultados);
        ver(View.GONE, busqueda, R.id.btn_codigos_web, R.id.btn_codigos_otras);
    }

    @Test
    public void iconoDeBusquedaYHistorialDeDiezBusquedas() throws Exception {
        Inicio inicio = abrirSincronizado();
        AutoCompleteTextView caja = inicio.findViewById(R.id.buscar);
        // Eleven searches through the icon each start the sheet with the typed code. The history
        // keeps only ten entries, so WS-1 is dropped and WS-2 becomes item 0.
        for (int i = 1; i <= 11; i++) {
            caja.setText("WS-" + i);
            tocar(caja, caja.getRight() - 1);
            assertEquals("WS-" + i, shadowOf(inicio).getNextStartedActivity().getStringExtra("filtro"));
        }
        assertEquals(10, caja.getAdapter().getCount());
        assertEquals("WS-2", caja.getAdapter().getItem(0));
        // A fresh Inicio reads the same ten entries, so the history outlives the activity
        // instance.
        Inicio otra = abrirInicio();
        assertEquals(10, ((AutoCompleteTextView) otra.findViewById(R.id.buscar)).getAdapter().getCount());
    }

    @Test
    public void qrAbreElEscanerYSuEnlaceLaFicha() throws Exception {
        Inicio inicio = abrirSincronizado();
        AutoCompleteTextView caja = inicio.findViewById(R.id.buscar);
        inicio.findViewById(R.id.encabezado).performClick();
        // A touch at the left edge launches the ZXing SCAN intent and waits for its result.
        tocar(caja, caja.getLeft() + 1);
        Intent escaner = shadowOf(inicio).getNextStartedActivityForResult().intent;
        assertEquals("com.google.zxing.client.android.SCAN", escaner.getAction());

        String enlace = "https://webfiltros.com/ficha?codigo=WP-2250&clase=panel";
        // A scanned link becomes an ACTION_VIEW intent with the same URI. The package manager
        // resolves that intent to FichaFiltro, and a sheet built from it shows the panel class.
        shadowOf(inicio).receiveResult(escaner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", enlace));
        Intent vista = shadowOf(inicio).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, vista.getAction());
        assertEquals(Uri.parse(enlace), vista.getData());
        assertEquals(FichaFiltro.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(vista, 0).activityInfo.name);
        FichaFiltro ficha = Robolectric.buildActivity(FichaFiltro.class, vista).setup().get();
        assertEquals(getString(R.string.panel), ((TextView) ficha.findViewById(R.id.clase_label)).getText().toString());

        // A cancelled scan only shows the Cancelado toast.
        tocar(caja, caja.getLeft() + 1);
        shadowOf(inicio).receiveResult(shadowOf(inicio).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        assertEquals("Cancelado", ShadowToast.getTextOfLatestToast());

        tocar(caja, caja.getLeft() + 1);
        // With checkActivities on, Robolectric throws for any started intent that nothing can
        // handle. A plain-text scan must end in a toast showing the raw text.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(inicio).receiveResult(shadowOf(inicio).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "Filtro WP-2250"));
        assertEquals("Filtro WP-2250", ShadowToast.getTextOfLatestToast());
    }
}
