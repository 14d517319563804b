/*
 * Holds an id and the fecha_actualiza_bd string, either passed in directly or read from a
 * JSONObject.
 */
package com.jalriro.catalogowebfiltros.data.model;

import android.util.Log;

import org.json.JSONObject;

public class Config {


    public static final String TABLE = "config";
    public static final String ID = "id";
    public static final String FECHA_ACTUALIZA_BD = "fecha_actualiza_bd";

    private int id;
    private String fechaActualizaBD;

    /**
     * Sets only the string; id stays 0 unless setId is called.
     */
    public Config(String fechaActualizaBD) {
        this.fechaActualizaBD = fechaActualizaBD;
    }

    /**
     * Catches any Exception, not only JSONException, and logs its message under the tag "Error".
     * Fields not yet read when it fails keep their defaults of 0 or null.
     */
    public Config(JSONObject config) {
        try {
            this.id = config.getInt(ID);
            this.fechaActualizaBD = config.getString(FECHA_ACTUALIZA_BD);
        } catch (Exception e) {
            Log.e("Error", e.getMessage());
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFechaActualizaBD() {
        return fechaActualizaBD;
    }

    public void setFechaActualizaBD(String fechaActualizaBD) {
        this.fechaActualizaBD = fechaActualizaBD;
    }
}
