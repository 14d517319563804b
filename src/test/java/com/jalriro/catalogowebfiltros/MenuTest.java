/*
 * Robolectric tests for the navigation drawer shared by the screens. They cover information pages
 * in Texto, drawer and back handling on Inicio, and the distributor map in Mapa. Menu items are
 * fired through the NavigationView menu, and started intents are read from shadows. In the map
 * fragment's first child, child 0 reports camera position and zoom, child 1 holds the info window,
 * and each later child is a marker.
 */
package com.jalriro.catalogowebfiltros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class MenuTest extends PruebaApp {

    /**
     * Runs the menu action for the id as if it had been tapped in the drawer.
     */
    static void elegirEnMenu(android.app.Activity activity, int id) {
        NavigationView nav = activity.findViewById(R.id.navview);
        nav.getMenu().performIdentifierAction(id, 0);
    }

    @Test
    public void paginasDeInformacionDesdeInicioYDesdeTexto() throws Exception {
        esperarClave();
        Inicio inicio = abrirInicio();
        // The types item opens Texto with tipo funcion. That screen sets its title, checks the
        // same item, and loads HTML into the WebView.
        elegirEnMenu(inicio, R.id.tipos_filtros);
        Texto funcion = siguiente(inicio, Texto.class);
        assertEquals("funcion", funcion.getIntent().getStringExtra("tipo"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.tipos_filtros),
                funcion.getSupportActionBar().getTitle().toString());
        NavigationView nav = funcion.findViewById(R.id.navview);
        assertTrue(nav.getMenu().findItem(R.id.tipos_filtros).isChecked());
        WebView contenido = funcion.findViewById(R.id.contenido);
        assertTrue(shadowOf(contenido).getLastLoadDataWithBaseURL().data.contains("<h2>Tipos de filtros y su función</h2>"));

        // Item ids are looked up by resource name so the instruction pages can be checked in a
        // loop. Each page opens a new Texto with its tipo, its checked item and an h2 heading.
        String[][] paginas = {{"instrucciones_sellado", "sellado"}, {"instrucciones_elemento", "elemento"},
                {"instrucciones_aire", "aire"}};
        for (String[] pagina : paginas) {
            int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(pagina[0], "id",
                    RuntimeEnvironment.getApplication().getPackageName());
            elegirEnMenu(funcion, id);
            Texto texto = siguiente(funcion, Texto.class);
            assertEquals(pagina[1], texto.getIntent().getStringExtra("tipo"));
            assertTrue(((NavigationView) texto.findViewById(R.id.navview)).getMenu().findItem(id).isChecked());
            assertTrue(shadowOf((WebView) texto.findViewById(R.id.contenido)).getLastLoadDataWithBaseURL().data.contains("<h2>"));
        }

        // The home item starts Inicio, and back on Texto also starts Inicio with CLEAR_TOP.
        elegirEnMenu(funcion, R.id.menu_inicio);
        Intent alInicio = shadowOf(funcion).getNextStartedActivity();
        assertEquals(Inicio.class.getName(), alInicio.getComponent().getClassName());
        funcion.onBackPressed();
        Intent atras = shadowOf(funcion).getNextStartedActivity();
        assertEquals(Inicio.class.getName(), atras.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, atras.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    /** The drawer slides in computeScroll, which a drawn frame calls. */
    static boolean dibujar(DrawerLayout cajon) {
        cajon.computeScroll();
        return true;
    }

    @Test
    public void cajonConTituloVersionYAtras() throws Exception {
        esperarClave();
        Inicio inicio = abrirInicio();
        DrawerLayout cajon = inicio.findViewById(R.id.drawer_layout);
        NavigationView nav = inicio.findViewById(R.id.navview);
        // The fourth top-level item holds a submenu whose first entry shows the version.
        assertEquals("Versión: 1.0.8", nav.getMenu().getItem(3).getSubMenu().getItem(0).getTitle().toString());
        assertTrue(nav.getMenu().findItem(R.id.menu_inicio).isChecked());

        // The home button opens the drawer and sets the title to Información. Each wait calls
        // dibujar first so that the slide advances.
        shadowOf(inicio).clickMenuItem(android.R.id.home);
        esperar("cajón abierto", () -> dibujar(cajon) && cajon.isDrawerOpen(GravityCompat.START));
        assertEquals("Información", inicio.getSupportActionBar().getTitle().toString());
        // The first back closes the drawer without finishing and restores the app name. A second
        // back finishes Inicio.
        inicio.onBackPressed();
        esperar("cajón cerrado", () -> dibujar(cajon) && !cajon.isDrawerOpen(GravityCompat.START));
        assertFalse(inicio.isFinishing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name),
                inicio.getSupportActionBar().getTitle().toString());
        inicio.onBackPressed();
        assertTrue(inicio.isFinishing());
    }

    /**
     * Returns the map's view container once it has more than two children, that is, once at least
     * one marker has been added.
     */
    static ViewGroup mapa(Mapa mapa) {
        ViewGroup vista = (ViewGroup) ((ViewGroup) mapa.getSupportFragmentManager()
                .findFragmentById(R.id.map).getView()).getChildAt(0);
        esperar("mapa listo", () -> vista.getChildCount() > 2);
        return vista;
    }

    @Test
    public void mapaDeDistribuidoresConVentanaYPaginaWeb() throws Exception {
        esperarClave();
        Inicio inicio = abrirInicio();
        // Ecuador shows its camera text at zoom 7 and two markers. Without the location
        // permission, an explanation dialog comes before the fine-location request.
        elegirEnMenu(inicio, R.id.ecuador);
        Mapa ecuador = siguiente(inicio, Mapa.class);
        ViewGroup vista = mapa(ecuador);
        assertEquals("-0.34376, -78.45551 (zoom 7.0)", ((TextView) vista.getChildAt(0)).getText().toString());
        assertEquals(4, vista.getChildCount());
        assertTrue(((TextView) vista.getChildAt(2)).getText().toString().startsWith("Comercial Alfa Cuenca\n"));

        AlertDialog explicacion = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(explicacion.isShowing());
        explicacion.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        esperar("petición de permiso", () -> shadowOf(ecuador).getLastRequestedPermission() != null);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(ecuador).getLastRequestedPermission().requestedPermissions[0]);
        // Granting the permission and delivering the result with request code 1 must turn on the
        // map's my-location layer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ecuador.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        GoogleMap[] mapa = new GoogleMap[1];
        ((SupportMapFragment) ecuador.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> mapa[0] = m);
        esperar("capa de ubicación", () -> mapa[0] != null && mapa[0].isMyLocationEnabled());

        // Tapping a marker fills the info window, and tapping the window opens that distributor's
        // site with ACTION_VIEW. The other marker opens its own site.
        vista.getChildAt(3).performClick();
        ViewGroup ventana = (ViewGroup) ((ViewGroup) vista.getChildAt(1)).getChildAt(0);
        assertEquals("Comercial Alfa", ((TextView) ventana.getChildAt(0)).getText().toString());
        assertTrue(((TextView) ventana.getChildAt(1)).getText().toString().contains("Sangolqui, Pichincha"));
        ventana.performClick();
        Intent web = shadowOf(ecuador).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(Uri.parse("http://www.tienda-sierra.example"), web.getData());

        vista.getChildAt(2).performClick();
        ((ViewGroup) vista.getChildAt(1)).getChildAt(0).performClick();
        assertEquals(Uri.parse("http://www.catalogo-uno.example"), shadowOf(ecuador).getNextStartedActivity().getData());
    }

    @Test
    public void conPermisoDeUbicacionNoPideNadaYVenezuelaTieneTodos() throws Exception {
        esperarClave();
        // With both location permissions granted beforehand, opening Venezuela from a Texto page
        // shows no dialog and adds fourteen markers.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Texto texto = Robolectric.buildActivity(Texto.class, new Intent(RuntimeEnvironment.getApplication(), Texto.class)
                .putExtra("tipo", "aire")).setup().get();
        elegirEnMenu(texto, R.id.venezuela);
        Mapa venezuela = siguiente(texto, Mapa.class);
        ViewGroup vista = mapa(venezuela);
        assertEquals(2 + 14, vista.getChildCount());
        assertEquals("9.91881, -68.28890 (zoom 5.5)", ((TextView) vista.getChildAt(0)).getText().toString());
        Dialog dialogo = ShadowDialog.getLatestDialog();
        assertTrue(dialogo == null || !dialogo.isShowing());
    }
}
