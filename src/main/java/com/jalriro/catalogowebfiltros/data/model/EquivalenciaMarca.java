/*
 * Maps one JSON object onto an id and a brand name, using the same column-name constants that
 * label the table.
 */
package com.jalriro.catalogowebfiltros.data.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Row of the "equivalencias_marcas" table: the other brands whose codes are equivalent.
 */
public class EquivalenciaMarca {

    public static final String TABLE = "equivalencias_marcas";
    public static final String ID = "id";
    public static final String MARCA = "marca";

    private int id;
    private String marca;

    /**
     * On a JSONException, the stack trace is printed and the fields keep whatever had been read,
     * which at worst is id 0 and marca null.
     */
    public EquivalenciaMarca(JSONObject equivalenciaMarca) {
        try {
            this.id = equivalenciaMarca.getInt(ID);
            this.marca = equivalenciaMarca.getString(MARCA);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getId() {
        return id;
    }

    public String getMarca() {
        return marca;
    }
}
