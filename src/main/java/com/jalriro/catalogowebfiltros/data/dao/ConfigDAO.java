/*
 * Keeps the config table's database update date, read and written through strings that Config
 * parses, not through JSON items. Callers can test existeRegistro to decide between insertar and
 * actualizar, and getFecha reads the stored date back. The JSON operations that DAO requires only
 * return failure values here.
 */
package com.jalriro.catalogowebfiltros.data.dao;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.jalriro.catalogowebfiltros.data.model.Config;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONObject;

public class ConfigDAO extends DAO {
    public ConfigDAO(Context contexto, SQLiteDatabase db) {
        super(contexto);
        myDatabase = db;
    }

    public int insertar(String datos){
        int resultado = -1;
        Config config = new Config(datos);

        ContentValues newValues = new ContentValues();

        // Only the date is written; unlike actualizar, this method neither sets nor matches an id.
        newValues.put("fecha_actualiza_bd", config.getFechaActualizaBD());

        resultado = (int) myDatabase.insert("config", null, newValues);

        return resultado;
    }

    public int actualizar(String datos){
        int resultado;

        try {
            Config config = new Config(datos);

            ContentValues newValues = new ContentValues();

            newValues.put("id", config.getId());
            newValues.put("fecha_actualiza_bd", config.getFechaActualizaBD());

            // Any failure, including one while Config parses datos, ends as -1. Otherwise the
            // result is the count of rows whose id matches.
            resultado = myDatabase.update("config", newValues, "id = ?",
                    new String[]{String.valueOf(config.getId())});
        }catch (Exception ex){
            resultado = -1;
            Log.e("Error", ex.getMessage());
        }

        return resultado;
    }

   public boolean existeRegistro() {
        boolean result = false;

        try {
            cursor = myDatabase.rawQuery("SELECT * FROM " +
                    Config.TABLE, null);

            // True as soon as the table holds any row, whatever that row contains.
            result = cursor.moveToFirst();
            cerrarCursor();
        } catch (Exception ex) {
            Log.e("Error", ex.getMessage());
        }

        return result;
    }

    public String getFecha(){
        String result = "";

        try {
            ejecutarQuery("SELECT " +
                    Config.FECHA_ACTUALIZA_BD + " FROM " + Config.TABLE);
            // The loop keeps overwriting result, so with several rows the last one read wins. With
            // no rows, or on an error, the empty string is returned.
            if(cursor.moveToFirst()){
                do{
                    result = cursor.getString(0);
                }while (cursor.moveToNext());
            }
        }catch (Exception ex){
            Log.e("Error", ex.getMessage());
        }

        // Placed after the try, so the cursor is closed on the error path too.
        cerrarCursor();

        return result;
    }

    /**
     * Config rows do not arrive as JSON, so this override and the next two only report failure: -1
     * or false.
     */
    @Override
    public int insertar(JSONObject item, String cabecera) {
        return -1;
    }

    @Override
    public int actualizar(JSONObject item, String cabecera) {
        return -1;
    }

    @Override
    public boolean existeRegistro(String valor, JSONObject item) {
        return false;
    }
}
