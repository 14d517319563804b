/*
 * Manages one SQLCipher-encrypted database file, webfiltros.db, whose passphrase lives in a static
 * key shared by all instances. crearDatabase copies the bundled asset of that name into place when
 * the file is missing. openDatabase then tests the file read-only with the key before opening it
 * writable into myDatabase. Queries through ejecutarQuery keep their cursor in the single cursor
 * field, so it must be closed with cerrarCursor before the next query replaces it. cambiarPassBD
 * re-encrypts the file and stores the new passphrase.
 */
package com.jalriro.catalogowebfiltros.data;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.q42.qlassified.Qlassified;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Esta clase es una clase helper que extendiende de SQLiteOpenHelper
 * y se encarga de todo lo relacionado a la creación, apertura
 * y cierre de la base de datos
 */

public class DBHelper extends SQLiteOpenHelper {
    public SQLiteDatabase myDatabase;
    protected Cursor cursor;
    public static int version;
    private static final String TAG = "DBHelper";
    private static final String NOMBRE_BD = "webfiltros.db";
    private static final int VERSION_BD = 1;
    /**
     * Static, so setKey or cambiarPassBD changes the passphrase for every helper.
     */
    private static String key;
    private final Context myContext;
    private static File BD_FOLDER;
    private static String BD_PATH;

    public DBHelper(Context context) {
        super(context, NOMBRE_BD, null, VERSION_BD);
        this.myContext = context;
        File archivoBD = context.getDatabasePath(NOMBRE_BD);
        // These static paths are rewritten by each new helper, so all instances use the latest
        // values.
        BD_FOLDER = archivoBD.getParentFile();
        BD_PATH = archivoBD.getAbsolutePath();
    }

    public void crearDatabase() {
        File database_file = new File(BD_PATH);

        // Copies only when the file is absent, so an existing file is never replaced here; a
        // failed copy is only logged.
        if (!database_file.exists()) {
            BD_FOLDER.mkdir();

            try {
                this.copyDataBase();
            } catch (IOException e) {
                Log.d("CrearDatabase", "No se pudo crear la base de datos");
                e.printStackTrace();
            }
        }
    }

    private boolean checkDatabase() {
        SQLiteDatabase checkDB = null;
        try {
            // Opening with the key is the test: a missing file or a wrong passphrase throws, is
            // logged and leaves checkDB null, giving false. A successful connection is closed at
            // once.
            checkDB = SQLiteDatabase.openDatabase(BD_PATH, key, null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e) {
            Log.e(TAG, e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

        if (checkDB != null) {
            checkDB.close();
        }

        return checkDB != null;
    }

    private void copyDataBase() throws IOException {
        //Open your local db as the input stream
        InputStream myInput = myContext.getAssets().open(NOMBRE_BD);

        //Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(BD_PATH);

        //transfer byte to inputfile to output file
        byte[] buffer = new byte[1024];
        int length;

        // read returns -1 at end of stream; each pass writes only the bytes actually read.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        //Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    public boolean openDatabase() throws SQLiteException {
        boolean result = true;
        try {
            // When the check fails, nothing is opened and myDatabase keeps its earlier value.
            if (this.checkDatabase()) {
                myDatabase = getWritableDatabase(key);
            } else {
                Log.d(TAG, "Error al abrir la BD");
                result = false;
            }

        } catch (Exception ex) {
            Log.e(TAG, "Unexpected error opening bd connection" + ex.getMessage());
            throw ex;
        }

        return result;
    }

    protected void ejecutarQuery(String query) {
        cursor = myDatabase.rawQuery(query, null);
    }

    protected void ejecutarQuery(String query, String[] parametros) {
        cursor = myDatabase.rawQuery(query, parametros);
    }

    protected void cerrarCursor() {
        this.cursor.close();
    }

    public void iniciarTransaccion() {
        myDatabase.beginTransaction();
    }

    public void finalizarTransaccion() {
        this.myDatabase.endTransaction();
    }

    public void confirmarTransaccion() {
        this.myDatabase.setTransactionSuccessful();
    }

    @Override
    public synchronized void close() {
        // The superclass is closed only together with an open myDatabase.
        if (myDatabase != null && myDatabase.isOpen()) {
            this.myDatabase.close();
            super.close();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void cambiarPassBD(String nuevaClave) {
        try {
            // Loads the stored "bd" passphrase so the file can be opened under its current key.
            if (key == null) key = Qlassified.Service.getString("bd");
            this.openDatabase();
            // las comillas dobles dentro de la clave se duplican para no romper la sentencia
            String claveEscapada = nuevaClave == null ? null : nuevaClave.replace("\"", "\"\"");
            String myquery = String.format("PRAGMA rekey = \"%s\";", claveEscapada);
            this.myDatabase.rawExecSQL(myquery);
            // The key and the stored value change only after the rekey has run, so a failed rekey
            // leaves both on the old passphrase.
            key = nuevaClave;
            Qlassified.Service.put("bd", nuevaClave);
            this.close();
        } catch (Exception e) {
            // The caller must not go on as if the key had changed.
            throw new IllegalStateException("No se pudo cambiar la clave de la BD", e);
        }
    }

    public static void setKey(String pass) {
        key = pass;
    }

    public static boolean checkKey() {
        return key != null && !key.equals("");
    }
}
