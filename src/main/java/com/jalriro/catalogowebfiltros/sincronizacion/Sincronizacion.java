/*
 * Keeps the local catalog database in step with a remote sync service, all through ClienteRest GET
 * requests whose JSON answers arrive in asynchronous callbacks. obtenerClaveOriginal fetches and
 * stores the database key. verificarWEB, which needs Utils.encKey already set, re-keys and opens
 * the database, then calls invocarServicio once for each table the server reports as changed.
 * invocarServicio writes that table's rows through a DAO inside a transaction. The static
 * versionBD is the shared cursor: every table request carries it, verificarWEB moves it to the
 * current date after a sync, and volverAVersion puts it back when a table fails.
 */
package com.jalriro.catalogowebfiltros.sincronizacion;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.jalriro.catalogowebfiltros.data.DBHelper;
import com.jalriro.catalogowebfiltros.data.dao.AplicacionDAO;
import com.jalriro.catalogowebfiltros.data.dao.AplicacionMarcaDAO;
import com.jalriro.catalogowebfiltros.data.dao.AplicacionTipoDAO;
import com.jalriro.catalogowebfiltros.data.dao.AplicacionVehiculoDAO;
import com.jalriro.catalogowebfiltros.data.dao.ConfigDAO;
import com.jalriro.catalogowebfiltros.data.dao.DAO;
import com.jalriro.catalogowebfiltros.data.dao.EquivalenciaDAO;
import com.jalriro.catalogowebfiltros.data.dao.EquivalenciaMarcaDAO;
import com.jalriro.catalogowebfiltros.data.dao.FiltroDAO;
import com.jalriro.catalogowebfiltros.utils.Utils;
import com.loopj.android.http.Base64;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.q42.qlassified.Qlassified;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.message.BasicHeader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Sincronizacion {

    /**
     * Shared by every instance and every pending callback; it is the version appended to each sync
     * URL, and is mirrored under "versionBD" in Qlassified whenever it changes here.
     */
    public static int versionBD;
    private Context context;
    /**
     * All DAOs built in invocarServicio share this helper's myDatabase, so verificarWEB opens it
     * before any table request is sent.
     */
    private DBHelper dbHelper;

    public Sincronizacion(Context context) {
        this.context = context;
        dbHelper = new DBHelper(context);
    }

    /**
     * Closes the helper when the instance is garbage-collected, but only if its database exists
     * and is still open.
     */
    @Override
    protected void finalize() throws Throwable {
        if (dbHelper.myDatabase != null && dbHelper.myDatabase.isOpen()) {
            dbHelper.close();
        }
        super.finalize();
    }

    //Obtiene la clave original desde el servicio web y la guarda.
    public void obtenerClaveOriginal(String clave) {
        List<Header> headerList = new ArrayList<>();
        headerList.add(new BasicHeader("Accept", "application/json"));
        final SharedPreferences ajustes = PreferenceManager.getDefaultSharedPreferences(context);
        // The key given by the caller goes into the URL path itself; no query parameters are sent.
        ClienteRest.get(context, "sincronizar/inicio/" + clave, headerList.toArray(new Header[headerList.size()]), null, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject datosJSON) {
                try {
                    // The named field holds Base64 text that decodes to another JSON object with
                    // iv, value and mac, the three parts Utils.decrypt checks and decrypts with
                    // Utils.encKey.
                    byte[] data = Base64.decode(datosJSON.getString("xghf").getBytes(), Base64.DEFAULT);
                    JSONObject json = new JSONObject(new String(data));
                    String claveDesenciptada = Utils.decrypt(json.getString("iv"), json.getString("value"), json.getString("mac"));
                    // The decrypted key is set on DBHelper and kept in Qlassified under "bd", the
                    // entry verificarWEB reads back after a failed check.
                    DBHelper.setKey(claveDesenciptada);
                    Qlassified.Service.put("bd", claveDesenciptada);
                    // isKeySet is written only when DBHelper.checkKey accepts the new key;
                    // otherwise the preference is left as it was, even though the key was already
                    // stored above.
                    if (DBHelper.checkKey()) {
                        SharedPreferences.Editor edicion = ajustes.edit();
                        edicion.putBoolean("isKeySet", true);
                        edicion.apply();
                    }
                } catch (Exception e) {
                    // Any decode, decrypt or JSON error is only printed, and every step after the
                    // one that threw is skipped.
                    e.printStackTrace();
                }
            }

            // Both failure variants only defer to the library handler, so a failed request leaves
            // the stored key and isKeySet untouched.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }


    /**
     * Asks the server what changed since versionBD and starts a table download for each change;
     * tvFechaActualizaBD gets the date appended when at least one table was requested. The URL
     * carries Utils.encKey and versionBD, so both must be set before calling.
     */
    public void verificarWEB(final TextView tvFechaActualizaBD) {
        List<Header> headerList = new ArrayList<>();
        headerList.add(new BasicHeader("Accept", "application/json"));
        ClienteRest.get(context, "sincronizar/" + Utils.encKey + "/" + versionBD, headerList.toArray(new Header[headerList.size()]), null, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject datosJSON) {
                // The loop walks every key of the answer: one count per table name, plus the two
                // special fields handled apart below.
                Iterator<String> keys = datosJSON.keys();
                boolean existeDato = false;
                try {
                    byte[] data = Base64.decode(datosJSON.getString("fgbter").getBytes(), Base64.DEFAULT);
                    JSONObject json = new JSONObject(new String(data));
                    String claveDesenciptada = Utils.decrypt(json.getString("iv"), json.getString("value"), json.getString("mac"));
                    // The database password is changed to the decrypted key before opening, and
                    // the DAOs created by invocarServicio use the database opened here.
                    dbHelper.cambiarPassBD(claveDesenciptada);
                    dbHelper.openDatabase();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // Every other key is a table name with a count, and only counts above zero
                        // trigger a request: for {"filtros": 3, "panel": 0} only filtros is
                        // fetched. A value that is not a number throws and ends the whole loop in
                        // the catch below.
                        if (!key.equals("fgbter") && !key.equals("fecha_actualiza_bd")) {
                            if (datosJSON.getInt(key) > 0) {
                                // The request is only sent here and its rows arrive later on a
                                // callback, so the loop does not wait; versionBD still holds the
                                // old value, so each request asks from it.
                                invocarServicio(key);
                                existeDato = true;
                            }
                        }
                        // The server date goes to the config table, inserted when existeRegistro
                        // finds no row and updated otherwise, and is mirrored under "fecha_bd".
                        if (key.equals("fecha_actualiza_bd")) {
                            ConfigDAO configDAO = new ConfigDAO(context,dbHelper.myDatabase);
                            if (!configDAO.existeRegistro()) {
                                configDAO.insertar(datosJSON.getString("fecha_actualiza_bd"));
                            } else {
                                configDAO.actualizar(datosJSON.getString("fecha_actualiza_bd"));
                            }
                            Qlassified.Service.put("fecha_bd",datosJSON.getString("fecha_actualiza_bd"));
                        }
                    }
                    // Only when a table was requested does versionBD advance: yyyyMMdd turns the
                    // current day into an eight-digit number, year Y, month M and day D giving
                    // Y*10000 + M*100 + D, which grows from one day to the next. Requests already
                    // sent still carry the old version, and a failing one puts it back through
                    // volverAVersion.
                    if (existeDato) {
                        SimpleDateFormat formato = new SimpleDateFormat("yyyyMMdd");
                        versionBD = Integer.parseInt(formato.format(new Date()));
                        Qlassified.Service.put("versionBD", versionBD);
                        if(versionBD > 0){
                            // The display date is appended to whatever text the view already
                            // holds, so calling this again on the same view appends a second date.
                            tvFechaActualizaBD.setText(tvFechaActualizaBD.getText() + " " +
                                    new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
                            tvFechaActualizaBD.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    // Any error, including a failed decrypt or a non-numeric count, ends the loop
                    // early; requests already sent keep running, and versionBD does not advance.
                    e.printStackTrace();
                }
            }

            // When the check fails with a JSON body, Utils.encKey and the database key are
            // reloaded from the values saved under "key" and "bd".
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Utils.encKey = Qlassified.Service.getString("key");
                DBHelper.setKey(Qlassified.Service.getString("bd"));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Utils.encKey = Qlassified.Service.getString("key");
                DBHelper.setKey(Qlassified.Service.getString("bd"));
            }

            // A failure with a plain-text body only defers to the library handler and does not
            // reload the keys.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

        });
    }


    /**
     * Maps a table name from verificarWEB to its sync path and DAO, then fetches that table with
     * versionBD appended to the path and writes the answer in one transaction.
     */
    private void invocarServicio(final String tabla) {
        List<Header> headerList = new ArrayList<>();
        headerList.add(new BasicHeader("Accept", "application/json"));
        DAO _dao = null;
        String peticion = "";
        final DAO dao;
        switch (tabla) {
            case "filtros":
                peticion = "filtros/sincronizar";
                _dao = new FiltroDAO(context, dbHelper.myDatabase);
                break;
            case "aplicaciones":
                peticion = "aplicaciones/sincronizar";
                _dao = new AplicacionDAO(context, dbHelper.myDatabase);
                break;
            case "aplicaciones_tipos":
                peticion = "aplicaciones/tipos/sincronizar";
                _dao = new AplicacionTipoDAO(context, dbHelper.myDatabase);
                break;
            case "aplicaciones_marcas":
                peticion = "aplicaciones/marcas/sincronizar";
                _dao = new AplicacionMarcaDAO(context, dbHelper.myDatabase);
                break;
            case "aplicaciones_vehiculos":
                peticion = "aplicaciones/vehiculos/sincronizar";
                _dao = new AplicacionVehiculoDAO(context, dbHelper.myDatabase);
                break;
            case "equivalencias":
                peticion = "equivalencias/sincronizar";
                _dao = new EquivalenciaDAO(context, dbHelper.myDatabase);
                break;
            case "equivalencias_marcas":
                _dao = new EquivalenciaMarcaDAO(context, dbHelper.myDatabase);
                peticion = "equivalencias/marcas/sincronizar";
                break;
            // These filter families share FiltroDAO and differ only in the path segment and in the
            // table name passed to the DAO calls.
            case "aireautomotriz":
                peticion = "filtros/"+tabla+"/sincronizar";
                _dao = new FiltroDAO(context, dbHelper.myDatabase);
                break;
            case "aireindustrial":
                peticion = "filtros/"+tabla+"/sincronizar";
                _dao = new FiltroDAO(context, dbHelper.myDatabase);
                break;
            case "combustible":
                peticion = "filtros/"+tabla+"/sincronizar";
                _dao = new FiltroDAO(context, dbHelper.myDatabase);
                break;
            case "panel":
                peticion = "filtros/"+tabla+"/sincronizar";
                _dao = new FiltroDAO(context, dbHelper.myDatabase);
                break;
            case "sellado":
                peticion = "filtros/"+tabla+"/sincronizar";
                _dao = new FiltroDAO(context, dbHelper.myDatabase);
                break;
            case "elemento":
                peticion = "filtros/"+tabla+"/sincronizar";
                _dao = new FiltroDAO(context, dbHelper.myDatabase);
                break;
            default:
                _dao = new FiltroDAO(context, dbHelper.myDatabase);
                break;
        }
        // For tabla "panel" and versionBD 5 the path becomes filtros/panel/sincronizar/5.
        peticion = peticion + "/" + versionBD;
        // Captured now because versionBD is static and can be moved by verificarWEB or other
        // callbacks before this response arrives; the failure paths restore this value, not
        // whatever versionBD holds then.
        final int versionPedida = versionBD;
        dao = _dao;
        ClienteRest.get(context,peticion, headerList.toArray(new Header[headerList.size()]), null, new JsonHttpResponseHandler() {


            @Override
            public void onSuccess(int statusCode, Header[] header, JSONObject datosJSON) {
                try {
                    Log.d("Object", "onSuccess: " + tabla);
                    dao.iniciarTransaccion();
                    // A single-object answer is one row: it is inserted when the DAO finds no
                    // matching row, otherwise updated.
                    if (!dao.existeRegistro(tabla, datosJSON)) {
                        dao.insertar(datosJSON,tabla);
                    } else {
                        dao.actualizar(datosJSON, tabla);
                    }
                    dao.confirmarTransaccion();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception in the write rolls versionBD back to the version this request
                    // used; finally still ends the transaction.
                    volverAVersion(versionPedida);
                } finally {
                   dao.finalizarTransaccion();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] header, JSONArray datosJSON) {
                try {
                    dao.iniciarTransaccion();
                    Log.d("Tabla: ", tabla);
                    for (int i = 0; i < datosJSON.length(); i++) {
                        JSONObject obj = datosJSON.getJSONObject(i);
                        if (!dao.existeRegistro(tabla, obj)) {
                            dao.insertar(obj, tabla);
                            Log.d("Existe: ", "No");
                        } else {
                            dao.actualizar(obj,tabla);
                            Log.d("Existe: ", "Si");
                        }
                    }
                    dao.confirmarTransaccion();
                } catch (JSONException e) {
                    // Only JSON errors are caught here, so any other exception from the DAO leaves
                    // this callback once finally has run.
                    Log.d("Error OnSuccess: ", "onSuccess: " + tabla);
                    e.printStackTrace();
                    volverAVersion(versionPedida);
                } finally {
                    // The transaction is ended only if one is still open on the DAO's database.
                    if (dao.myDatabase.inTransaction()) {
                        dao.finalizarTransaccion();
                    }
                }
            }

            // All three failure variants roll versionBD back to the version this request asked
            // from.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                volverAVersion(versionPedida);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                volverAVersion(versionPedida);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                volverAVersion(versionPedida);
            }
        });
    }

    // verificarWEB has already moved versionBD to today; a table that was not synced puts back the
    // version it was asked from, so the next sync asks for its rows again.
    private static void volverAVersion(int version) {
        // Being static, this changes the version every later request uses, not just this table's.
        versionBD = version;
        Qlassified.Service.put("versionBD", version);
    }
}
