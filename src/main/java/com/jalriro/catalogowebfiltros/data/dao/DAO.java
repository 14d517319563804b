/*
 * Base for the table DAOs, which inherit database state from DBHelper and implement insert, update
 * and existence checks for rows given as JSON items.
 */
package com.jalriro.catalogowebfiltros.data.dao;

import android.content.Context;

import com.jalriro.catalogowebfiltros.data.DBHelper;

import org.json.JSONObject;

public abstract class DAO extends DBHelper {
    public DAO(Context contexto) {
        super(contexto);
    }

    public abstract int insertar(JSONObject item, String cabecera);

    public abstract int actualizar(JSONObject item, String cabecera);

    public abstract boolean existeRegistro(String valor, JSONObject item);
}
