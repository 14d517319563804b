/*
 * Holds one brand row as an id and a marca name. It is built directly or from a JSON object keyed
 * by the ID and MARCA column names, and it is shaped for a brand spinner through toString and
 * id-only equality.
 */
package com.jalriro.catalogowebfiltros.data.model;

import org.json.JSONException;
import org.json.JSONObject;

public class AplicacionMarca {

    public static final String TABLE = "aplicaciones_marcas";
    public static final String ID = "id";
    public static final String MARCA = "marca";

    private int id;
    private String marca;

    public AplicacionMarca() {
    }

    public AplicacionMarca(int id, String marca) {
        this.id = id;
        this.marca = marca;
    }

    /**
     * A missing or mistyped key is printed and then swallowed. When this happens, id stays 0 if it
     * was not read, and marca stays null.
     */
    public AplicacionMarca(JSONObject aplicacionMarca){
        try{
            this.id = aplicacionMarca.getInt(ID);
            this.marca = aplicacionMarca.getString(MARCA);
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

    public String getMarca() {
        return marca;
    }

    public void setMarca(String marca) {
        this.marca = marca;
    }

    /**
     * The brand spinner shows the marca value alone.
     */
    @Override
    public String toString() {
        return marca;
    }

    /**
     * Equality depends only on id, so the spinner finds a brand read again from the database.
     */
    @Override
    public boolean equals(Object o) {
        AplicacionMarca aplicacionMarca = (AplicacionMarca) o;
        return this.id == aplicacionMarca.getId();
    }
}
