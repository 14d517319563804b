/*
 * Robolectric tests for the FichaFiltro sheet, which opens from filtro and clase extras, and for
 * the Aplicaciones and Equivalencias screens reached from its buttons. The helpers build a sheet
 * straight from an intent, read a specification row as label plus value, and return the resource
 * id the diagram drawable came from. Every test calls abrirSincronizado first, so sheets are built
 * against a synchronized catalog.
 */
package com.jalriro.catalogowebfiltros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class FichaTest extends PruebaApp {

    /**
     * Builds and fully sets up the activity in one step, so the assertions can read its views
     * immediately. clase is a lowercase key such as sellado or aireautomotriz.
     */
    static FichaFiltro ficha(String codigo, String clase) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FichaFiltro.class)
                .putExtra("filtro", codigo).putExtra("clase", clase);
        return Robolectric.buildActivity(FichaFiltro.class, intent).setup().get();
    }

    /**
     * Joins label and value with no separator. The label text must therefore end in its own colon
     * and space, as in Código: WS-3614.
     */
    static String fila(FichaFiltro ficha, int posicion) {
        ListView lista = ficha.findViewById(R.id.lista_especificaciones);
        View fila = lista.getAdapter().getView(posicion, null, lista);
        return ((TextView) fila.findViewById(R.id.espec_label)).getText() + ""
                + ((TextView) fila.findViewById(R.id.espec)).getText();
    }

    /**
     * Relies on Robolectric recording which drawable resource an image was created from, so the
     * icon is compared by resource id.
     */
    static int icono(FichaFiltro ficha) {
        return shadowOf(((ImageView) ficha.findViewById(R.id.diagrama)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void fichaDeCadaClaseConSusEspecificacionesEIcono() throws Exception {
        abrirSincronizado();
        FichaFiltro sellado = ficha("WS-3614", "sellado");
        // Rows are read by position. For a sealed filter, row 0 is the code, row 3 the thread and
        // row 8 the relief valve.
        assertEquals("Código: WS-3614", fila(sellado, 0));
        assertEquals("Rosca: 3/4-16 UNF", fila(sellado, 3));
        assertEquals("Válvula de alivio: SI", fila(sellado, 8));
        assertEquals(R.drawable.ic_sellado, icono(sellado));

        FichaFiltro aire = ficha("WAA-4410", "aireautomotriz");
        // Row 3 of an automotive air sheet prints a zero second diameter as 0 mm.
        assertEquals("Diámetro externo 2: 0 mm", fila(aire, 3));
        assertEquals(R.drawable.ic_alc, icono(aire));
        // Each filter class maps to its own diagram icon.
        assertEquals(R.drawable.ic_radial, icono(ficha("WRA-7700", "aireindustrial")));
        assertEquals(R.drawable.ic_elemento, icono(ficha("WE-1020", "elemento")));
        assertEquals(R.drawable.ic_panel_pu, icono(ficha("WP-2250", "panel")));
        FichaFiltro combustible = ficha("WCL-115", "combustiblelinea");
        assertEquals("Entrada: 8 mm", fila(combustible, 4));
        // The class label shows the localized name of the class key, not the key itself.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.combustiblelinea),
                ((TextView) combustible.findViewById(R.id.clase_label)).getText().toString());

        // The diagram button toggles between the image and the specification list, and relabels
        // itself to match.
        Button diagrama = sellado.findViewById(R.id.btn_diagrama);
        diagrama.performClick();
        assertEquals(View.VISIBLE, sellado.findViewById(R.id.diagrama).getVisibility());
        assertEquals(View.GONE, sellado.findViewById(R.id.lista_especificaciones).getVisibility());
        assertEquals("Ocultar diagrama", diagrama.getText().toString());
        diagrama.performClick();
        assertEquals(View.GONE, sellado.findViewById(R.id.diagrama).getVisibility());
        assertEquals(View.VISIBLE, sellado.findViewById(R.id.lista_especificaciones).getVisibility());
    }

    @Test
    public void sinImagenMuestraElAvisoYUnCodigoDesconocidoCierra() throws Exception {
        abrirSincronizado();
        // A filter without an image shows the not-available notice instead of the diagram view.
        FichaFiltro sinImagen = ficha("WS-3620", "sellado");
        sinImagen.findViewById(R.id.btn_diagrama).performClick();
        assertEquals(View.VISIBLE, sinImagen.findViewById(R.id.texto_img_nodisponible).getVisibility());
        assertEquals(View.GONE, sinImagen.findViewById(R.id.diagrama).getVisibility());

        // An unknown code shows the link-check toast and finishes the sheet at once.
        FichaFiltro ficha = ficha("WS-0000", "sellado");
        assertEquals("Filtro no encontrado, por favor verificar link", ShadowToast.getTextOfLatestToast());
        assertTrue(ficha.isFinishing());
    }

    @Test
    public void aplicacionesPorCategoriaConFiltroYDetalle() throws Exception {
        abrirSincronizado();
        FichaFiltro ficha = ficha("WS-3614", "sellado");
        // Only categories that have vehicles show their buttons. Every list stays hidden until a
        // button is pressed.
        ficha.findViewById(R.id.btn_aplicaciones).performClick();
        Aplicaciones aplicaciones = siguiente(ficha, Aplicaciones.class);
        BusquedaTest.ver(View.VISIBLE, aplicaciones, R.id.btn_liviano, R.id.btn_comercial);
        BusquedaTest.ver(View.GONE, aplicaciones, R.id.btn_agricola, R.id.btn_fuerade, R.id.lista_livianos,
                R.id.texto_sin_resultados);

        // Pressing a category button hides that button and shows its list.
        aplicaciones.findViewById(R.id.btn_liviano).performClick();
        ListView livianos = aplicaciones.findViewById(R.id.lista_livianos);
        assertEquals(View.VISIBLE, livianos.getVisibility());
        assertEquals(View.GONE, aplicaciones.findViewById(R.id.btn_liviano).getVisibility());
        assertEquals(2, livianos.getAdapter().getCount());

        // Opening the commercial list hides the light-vehicle list again.
        aplicaciones.findViewById(R.id.btn_comercial).performClick();
        ListView comerciales = aplicaciones.findViewById(R.id.lista_comercial);
        assertEquals(View.GONE, livianos.getVisibility());
        assertEquals(1, comerciales.getAdapter().getCount());

        // One query filters all category lists together. The light list is reopened before its
        // remaining row is tapped.
        aplicaciones.onQueryTextChange("corolla");
        esperar("filtro de las listas", () -> livianos.getAdapter().getCount() == 1
                && comerciales.getAdapter().getCount() == 0);
        aplicaciones.findViewById(R.id.btn_liviano).performClick();
        shadowOf(livianos).performItemClick(0);
        DescripcionVehiculo vehiculo = siguiente(aplicaciones, DescripcionVehiculo.class);
        // DescripcionVehiculo shows the vehicle description in the view with the codigo id.
        assertEquals("Corolla 1.8", ((TextView) vehiculo.findViewById(R.id.codigo)).getText().toString());
    }

    @Test
    public void equivalenciasConFiltroYSinResultados() throws Exception {
        abrirSincronizado();
        FichaFiltro ficha = ficha("WS-3614", "sellado");
        ficha.findViewById(R.id.btn_equivalencias).performClick();
        Equivalencias equivalencias = siguiente(ficha, Equivalencias.class);
        ListView lista = equivalencias.findViewById(R.id.lista_equivalencias);
        assertEquals(2, lista.getAdapter().getCount());
        // Row 0 of the equivalences list shows the other brand's code.
        View fila = lista.getAdapter().getView(0, null, lista);
        assertEquals("PH-3614", ((TextView) fila.findViewById(R.id.codigo)).getText().toString());
        equivalencias.onQueryTextChange("513");
        esperar("filtro de equivalencias", () -> lista.getAdapter().getCount() == 1);

        // A line fuel filter has no equivalences, so the empty views show. A query on that empty
        // list must not throw.
        FichaFiltro combustible = ficha("WCL-115", "combustiblelinea");
        combustible.findViewById(R.id.btn_equivalencias).performClick();
        Equivalencias vacia = siguiente(combustible, Equivalencias.class);
        BusquedaTest.ver(View.VISIBLE, vacia, R.id.texto_sin_resultados, R.id.sin_resultados);
        vacia.onQueryTextChange("x");
        // That filter's applications are commercial only, so the light button and the empty text
        // both stay hidden.
        combustible.findViewById(R.id.btn_aplicaciones).performClick();
        Aplicaciones soloComercial = siguiente(combustible, Aplicaciones.class);
        BusquedaTest.ver(View.GONE, soloComercial, R.id.btn_liviano, R.id.texto_sin_resultados);
        soloComercial.findViewById(R.id.btn_comercial).performClick();
        assertEquals(1, ((ListView) soloComercial.findViewById(R.id.lista_comercial)).getAdapter().getCount());

        // A filter without vehicles shows the empty text on Aplicaciones.
        FichaFiltro sinVehiculos = ficha("WS-3620", "sellado");
        sinVehiculos.findViewById(R.id.btn_aplicaciones).performClick();
        BusquedaTest.ver(View.VISIBLE, siguiente(sinVehiculos, Aplicaciones.class), R.id.texto_sin_resultados);
    }

    @Test
    public void inicioDesdeElMenuDeCadaPantalla() throws Exception {
        abrirSincronizado();
        FichaFiltro ficha = ficha("WS-3614", "sellado");
        // The home menu item starts Inicio with CLEAR_TOP from the sheet, and also starts Inicio
        // from Equivalencias.
        shadowOf(ficha).clickMenuItem(R.id.home);
        Intent inicio = shadowOf(ficha).getNextStartedActivity();
        assertEquals(Inicio.class.getName(), inicio.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, inicio.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);

        ficha.findViewById(R.id.btn_equivalencias).performClick();
        Equivalencias equivalencias = siguiente(ficha, Equivalencias.class);
        shadowOf(equivalencias).clickMenuItem(R.id.home);
        assertEquals(Inicio.class.getName(), shadowOf(equivalencias).getNextStartedActivity().getComponent().getClassName());
    }
}
