/*
 * Holds an id and an aplicacion text, given directly or read from a JSONObject. toString returns
 * the text alone, and equality and hashing rest on id only.
 */
package com.jalriro.catalogowebfiltros.data.model;

import org.json.JSONException;
import org.json.JSONObject;

public class AplicacionTipo {

    public static final String TAG = "AplicacionTipo";

    public static final String TABLE = "aplicaciones_tipos";
    public static final String ID = "id";
    public static final String APLICACION = "aplicacion";

    private int id;
    private String aplicacion;

    public AplicacionTipo() {
    }

    public AplicacionTipo(int id, String aplicacion) {
        this.id = id;
        this.aplicacion = aplicacion;
    }

    public AplicacionTipo(JSONObject aplicacionTipo){
        try{
            this.id = aplicacionTipo.getInt(ID);
            this.aplicacion = aplicacionTipo.getString(APLICACION);
        } catch (JSONException e){
            e.printStackTrace();
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAplicacion() {
        return aplicacion;
    }

    public void setAplicacion(String aplicacion) {
        this.aplicacion = aplicacion;
    }

    @Override
    public String toString() {
        // Yields just the text, so a null aplicacion gives null.
        return aplicacion;
    }

    /**
     * Compares ids only: two objects with id 3 are equal even when their texts differ.
     */
    @Override
    public boolean equals(Object o) {
        AplicacionTipo aplicacionTipo = (AplicacionTipo) o;
        return this.id == aplicacionTipo.getId();
    }

    /**
     * Returning id keeps hashCode consistent with equals, so equal objects hash alike.
     */
    @Override
    public int hashCode() {
        return id;
    }
}
