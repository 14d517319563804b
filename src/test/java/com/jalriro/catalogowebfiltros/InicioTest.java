/*
 * Robolectric tests for start-up and synchronization. They cover key creation and storage in
 * Qlassified, opening the SQLCipher database, syncing with the PruebaApp fake server, rekeying,
 * failed and single-object downloads, and the error dialog shown when the database cannot be
 * opened. Requests are counted by prefix in the server's recorded list, and each test compares
 * counts before and after a step to prove a download did or did not happen.
 */
package com.jalriro.catalogowebfiltros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jalriro.catalogowebfiltros.app.App;
import com.jalriro.catalogowebfiltros.data.DBHelper;
import com.jalriro.catalogowebfiltros.sincronizacion.Sincronizacion;
import com.jalriro.catalogowebfiltros.utils.Utils;
import com.q42.qlassified.Qlassified;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class InicioTest extends PruebaApp {

    /**
     * Counts the recorded requests that start with the prefix, holding the list's lock while
     * streaming it.
     */
    static long peticiones(String prefijo) {
        synchronized (servidor.peticiones) {
            return servidor.peticiones.stream().filter(p -> p.startsWith(prefijo)).count();
        }
    }

    @Test
    public void primerInicioGuardaLasClavesYLosSiguientesLasRecuperan() throws Exception {
        // The first start stores a 32-character key, the bundled database version and key, and
        // sends exactly one start-up request tagged with that key.
        esperarClave();
        String clave = Qlassified.Service.getString("key");
        assertEquals(32, clave.length());
        assertEquals(20170328, Qlassified.Service.getInt("versionBD"));
        assertEquals(claveOriginal(), Qlassified.Service.getString("bd"));
        assertEquals(1, peticiones("sincronizar/inicio/" + clave));

        // Clearing the in-memory keys and version and then rerunning App.onCreate must restore all
        // three from Qlassified without a new start-up request. The restored key must also open
        // the database.
        long pedidas = peticiones("sincronizar/inicio/");
        Utils.encKey = null;
        DBHelper.setKey(null);
        Sincronizacion.versionBD = 0;
        ((App) RuntimeEnvironment.getApplication()).onCreate();
        assertEquals(clave, Utils.encKey);
        assertTrue(DBHelper.checkKey());
        assertEquals(20170328, Sincronizacion.versionBD);
        assertEquals(pedidas, peticiones("sincronizar/inicio/"));
        DBHelper helper = new DBHelper(RuntimeEnvironment.getApplication());
        helper.crearDatabase();
        assertTrue(helper.openDatabase());
    }

    @Test
    public void sincronizacionRecifraDescargaYMuestraLaFecha() throws Exception {
        esperarClave();
        ConnectivityManager red = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved for restoring later. With no network, Inicio still loads the
        // key and opens the database, but it hides the date label and sends no request.
        NetworkInfo conectada = red.getActiveNetworkInfo();
        shadowOf(red).setActiveNetworkInfo(null);
        Utils.encKey = null;
        DBHelper.setKey(null);
        long todas = servidor.peticiones.size();
        Inicio sinRed = abrirInicio();
        assertEquals(Qlassified.Service.getString("key"), Utils.encKey);
        assertTrue(new DBHelper(RuntimeEnvironment.getApplication()).openDatabase());
        assertEquals(View.GONE, sinRed.findViewById(R.id.actualizado_en).getVisibility());
        assertEquals(todas, servidor.peticiones.size());

        // With the network back, a sync runs. The label shows today's date, versionBD becomes
        // today's yyyyMMdd number, and the database key changes.
        shadowOf(red).setActiveNetworkInfo(conectada);
        Inicio inicio = abrirInicio();
        TextView actualizado = inicio.findViewById(R.id.actualizado_en);
        esperarCatalogo();
        esperar("fecha", () -> actualizado.getVisibility() == View.VISIBLE);
        assertEquals("Actualizado el: " + new SimpleDateFormat("dd/MM/yyyy").format(new Date()),
                actualizado.getText().toString());
        int hoy = Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date()));
        assertEquals(hoy, Qlassified.Service.getInt("versionBD"));
        // The stored fecha_bd is the date string sent by the server, not the local date.
        assertEquals("04/04/2023", Qlassified.Service.getString("fecha_bd"));
        String nueva = Qlassified.Service.getString("bd");
        assertNotEquals(claveOriginal(), nueva);
        // Opening the file with the original key must throw, which shows the file itself was
        // re-encrypted.
        String ruta = RuntimeEnvironment.getApplication().getDatabasePath("webfiltros.db").getPath();
        try {
            SQLiteDatabase.openDatabase(ruta, claveOriginal(), null, SQLiteDatabase.OPEN_READONLY);
            fail("la clave original aún abre la base");
        } catch (SQLiteException esperado) {
        }

        // Table downloads are counted as all requests minus sync checks. A third Inicio may rotate
        // the key again but must download no table, and the label keeps the stored date.
        long tablas = servidor.peticiones.size() - peticiones("sincronizar/");
        Inicio otra = abrirInicio();
        TextView fecha = otra.findViewById(R.id.actualizado_en);
        assertEquals("Actualizado el: 04/04/2023", fecha.getText().toString());
        esperar("nueva clave", () -> !nueva.equals(Qlassified.Service.getString("bd")));
        // The sleep lets late background requests arrive before the counts are compared.
        Thread.sleep(300);
        esperar("sin descargas", () -> true);
        assertEquals(tablas, servidor.peticiones.size() - peticiones("sincronizar/"));
        assertEquals("Actualizado el: 04/04/2023", fecha.getText().toString());
        assertTrue(new DBHelper(RuntimeEnvironment.getApplication()).openDatabase());
    }

    /**
     * Reads the rosca column of one sellado row through the helper's open database. The code must
     * name an existing row.
     */
    static String rosca(String codigo) {
        DBHelper helper = new DBHelper(RuntimeEnvironment.getApplication());
        helper.openDatabase();
        android.database.Cursor c = helper.myDatabase.rawQuery("SELECT rosca FROM sellado WHERE codigo = ?", new String[]{codigo});
        c.moveToFirst();
        String rosca = c.getString(0);
        c.close();
        helper.close();
        return rosca;
    }

    @Test
    public void sincronizacionActualizaLasFilasQueYaExisten() throws Exception {
        abrirSincronizado();
        DBHelper helper = new DBHelper(RuntimeEnvironment.getApplication());
        helper.openDatabase();
        // The row is changed locally so that a later sync can be seen overwriting it.
        ContentValues cambio = new ContentValues();
        cambio.put("rosca", "vieja");
        helper.myDatabase.update("sellado", cambio, "codigo = ?", new String[]{"WS-3620"});
        helper.close();
        assertEquals("vieja", rosca("WS-3620"));
        long filas = filas();

        // When the sellado download fails against an older local version, the stored version ends
        // at that older value and the local change survives.
        try {
            servidor.tablaQueFalla = "sellado";
            Sincronizacion.versionBD = 20230101;
            abrirInicio();
            esperar("versión anterior", () -> Qlassified.Service.getInt("versionBD") == 20230101);
            assertEquals("vieja", rosca("WS-3620"));

            // When the server sends a single row as an object instead of an array, the row is
            // still updated in place. The row count then matches the count from before, so no
            // duplicate was inserted.
            servidor.tablaQueFalla = null;
            servidor.filaSolaComoObjeto = true;
            abrirInicio();
            esperar("fila actualizada", () -> "M20x1.5".equals(rosca("WS-3620")));
        } finally {
            // Resets the shared server flags, so later tests get normal responses even when an
            // assertion fails.
            servidor.tablaQueFalla = null;
            servidor.filaSolaComoObjeto = false;
        }
        assertEquals(filas, filas());
    }

    /**
     * Checks that the latest dialog is the application-error alert, accepts it, and waits until
     * the screen starts Inicio with CLEAR_TOP.
     */
    static void dialogoDeError(android.app.Activity pantalla) {
        AlertDialog dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialogo.isShowing());
        assertEquals("Error en la aplicación",
                ((TextView) dialogo.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        esperar("vuelta al inicio", () -> shadowOf(pantalla).peekNextStartedActivity() != null);
        Intent inicio = shadowOf(pantalla).getNextStartedActivity();
        assertEquals(Inicio.class.getName(), inicio.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, inicio.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Test
    public void baseQueNoAbreMuestraElErrorYVuelveAlInicio() throws Exception {
        Inicio inicio = abrirSincronizado();
        // A key that does not match the database still lets the check request for the older
        // version go out once, but it blocks every table download.
        DBHelper.setKey("claveEquivocada0000000000000000a");
        long tablas = servidor.peticiones.size() - peticiones("sincronizar/");
        Sincronizacion.versionBD = 20230101;
        abrirInicio();
        esperar("verificación", () -> peticiones("sincronizar/" + Utils.encKey + "/20230101") == 1);
        Thread.sleep(300);
        esperar("sin descargas", () -> true);
        assertEquals(tablas, servidor.peticiones.size() - peticiones("sincronizar/"));
        inicio.findViewById(R.id.liviano).performClick();
        // A database screen then shows the error dialog. Queries typed on it afterwards leave its
        // spinner without an adapter.
        PorAplicaciones porAplicaciones = siguiente(inicio, PorAplicaciones.class);
        dialogoDeError(porAplicaciones);
        porAplicaciones.onQueryTextChange("hilux");
        assertNull(((android.widget.Spinner) porAplicaciones.findViewById(R.id.aplicacion)).getAdapter());

        // With no key at all, the same dialog appears on the specifications screen and on search
        // results, and checkKey reports false.
        DBHelper.setKey(null);
        inicio.findViewById(R.id.especificaciones).performClick();
        dialogoDeError(siguiente(inicio, bEspecificaciones.class));
        BusquedaFiltros busqueda = BusquedaTest.buscar(inicio, R.id.codigo, "WS");
        dialogoDeError(busqueda);
        assertFalse(DBHelper.checkKey());
    }
}
