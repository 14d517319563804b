package com.jalriro.catalogowebfiltros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.jalriro.catalogowebfiltros.data.DBHelper;

import net.sqlcipher.Cursor;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.time.Duration;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import servidor.ServidorSync;

/**
 * Runs the app as its users do: App and Inicio from the manifest, the catalogue synced from the
 * stub sync server of stubs/sync, then the screens reached by taps.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PruebaApp {
    static final String CATALOGO = "stubs/sync/catalogo.tsv";
    static ServidorSync servidor;

    @BeforeClass
    public static void iniciarServidor() throws Exception {
        if (servidor == null) {
            servidor = new ServidorSync(CATALOGO);
            System.setProperty("catalogowebfiltros.sync.url", servidor.iniciar(0));
        }
    }

    static void esperar(String que, BooleanSupplier listo) {
        long fin = System.currentTimeMillis() + 15000;
        while (!listo.getAsBoolean()) {
            if (System.currentTimeMillis() > fin) fail("sin respuesta: " + que);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** App.onCreate has asked the service for the original key; waits until it is stored. */
    static void esperarClave() {
        esperar("clave original", () -> PreferenceManager
                .getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getBoolean("isKeySet", false));
    }

    /** Inicio from the launcher intent of the manifest. */
    static Inicio abrirInicio() {
        Intent lanzador = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(Inicio.class, lanzador).setup().get();
    }

    /** First start, then Inicio with the whole catalogue synced. */
    static Inicio abrirSincronizado() throws Exception {
        esperarClave();
        Inicio inicio = abrirInicio();
        esperarCatalogo();
        return inicio;
    }

    static void esperarCatalogo() throws Exception {
        long total = Files.readAllLines(Paths.get(CATALOGO)).stream()
                .filter(l -> !l.isEmpty() && !l.startsWith("#") && !l.startsWith("clave_original")).count();
        esperar("catálogo sincronizado", () -> filas() == total);
    }

    /** The original database key, as the data file of the stub server gives it. */
    static String claveOriginal() throws Exception {
        return Files.readAllLines(Paths.get(CATALOGO)).stream().filter(l -> l.startsWith("clave_original"))
                .findFirst().get().split("\t")[1];
    }

    /** Rows of the 13 synced tables, read with the app's own helper and key. */
    static long filas() {
        DBHelper helper = new DBHelper(RuntimeEnvironment.getApplication());
        if (!helper.openDatabase()) return -1;
        long total = 0;
        for (String tabla : ServidorSync.TABLAS) {
            Cursor c = helper.myDatabase.rawQuery("SELECT count(*) FROM " + tabla, null);
            c.moveToFirst();
            total += c.getLong(0);
            c.close();
        }
        helper.close();
        return total;
    }

    /** The activity that desde started, built from that very intent. */
    static <T extends Activity> T siguiente(Activity desde, Class<T> clase) {
        Intent intent = shadowOf(desde).getNextStartedActivity();
        assertEquals(clase.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(clase, intent).setup().get();
    }
}
