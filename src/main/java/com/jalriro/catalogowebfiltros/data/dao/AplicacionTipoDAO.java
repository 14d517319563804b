/*
 * Reads and writes the aplicaciones_tipos table of application type names keyed by id. JSON rows
 * become AplicacionTipo objects for insert, update and existence checks. The read methods go
 * through the inherited ejecutarQuery and the shared cursor, and hand back names with the stored
 * first character removed.
 */
package com.jalriro.catalogowebfiltros.data.dao;

import android.content.ContentValues;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONObject;

/**
 * Esta clase contiene lo relacionado a la manipulación de datos
 * de la tabla aplicaciones_tipos
 */
public class AplicacionTipoDAO extends DAO {
    /**
     * Works on the connection passed in; this class never opens it.
     */
    public AplicacionTipoDAO(Context context, SQLiteDatabase myDatabase) {
        super(context);
        this.myDatabase = myDatabase;
    }

    @Override
    public int insertar(JSONObject objeto, String nota) {
        com.jalriro.catalogowebfiltros.data.model.AplicacionTipo aplicacion = new com.jalriro.catalogowebfiltros.data.model.AplicacionTipo(objeto);
        ContentValues nuevosValores = new ContentValues();
        int resultado = -1;

        try {
            nuevosValores.put("aplicacion", aplicacion.getAplicacion());
            nuevosValores.put("id", aplicacion.getId());
            // Returns the new row ID, or -1 when the row is rejected or a getter threw.
            resultado = (int) myDatabase.insert("aplicaciones_tipos", null, nuevosValores);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultado;
    }

    @Override
    public int actualizar(JSONObject objeto, String nota) {
        com.jalriro.catalogowebfiltros.data.model.AplicacionTipo aplicacion = new com.jalriro.catalogowebfiltros.data.model.AplicacionTipo(objeto);
        ContentValues nuevosValores = new ContentValues();
        int resultado = -1;

        try {
            nuevosValores.put("id", aplicacion.getId());
            nuevosValores.put("aplicacion", aplicacion.getAplicacion());
            String funcion = "id = ?";

            // Returns the number of rows changed, 0 when the id is absent, or -1 if anything
            // threw.
            resultado = (int) myDatabase.update("aplicaciones_tipos",
                    nuevosValores,
                    funcion,
                    new String[]{String.valueOf(aplicacion.getId())});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultado;
    }

    @Override
    public boolean existeRegistro(String campo, JSONObject row) {
        boolean existe = false;

        try {
            // A JSON without "id" throws, is printed and counts as not existing.
            String[] id = {row.getString("id")};
            String query = "SELECT * FROM aplicaciones_tipos WHERE id = ?";

            cursor = myDatabase.rawQuery(query, id);

            existe = cursor.moveToFirst();

            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return existe;
    }


    public com.jalriro.catalogowebfiltros.data.model.AplicacionTipo getById(int id) {
        com.jalriro.catalogowebfiltros.data.model.AplicacionTipo aplicacion = new com.jalriro.catalogowebfiltros.data.model.AplicacionTipo();
        String query = "SELECT * FROM aplicaciones_tipos WHERE id = ?";

        ejecutarQuery(query, new String[]{String.valueOf(id)});
        // With no match, the object from the no-argument constructor comes back, not null.
        if (cursor.moveToFirst()) {
            do {
                aplicacion.setId(cursor.getInt(cursor.getColumnIndex("id")));
                // Drops the first character of the stored name, as getTipos and
                // AplicacionDAO.getByFiltro also do, so names from these places match.
                aplicacion.setAplicacion(cursor.getString(cursor.getColumnIndex("aplicacion")).substring(1));
            } while (cursor.moveToNext());
        }

        cerrarCursor();
        return aplicacion;
    }


    public List<com.jalriro.catalogowebfiltros.data.model.AplicacionTipo> getTipos() {
        List<com.jalriro.catalogowebfiltros.data.model.AplicacionTipo> lista = new ArrayList<>();

        // There is no WHERE or ORDER BY, so all types come back in whatever order SQLite yields.
        String query = "SELECT id, aplicacion FROM aplicaciones_tipos";
        this.ejecutarQuery(query);

        if (cursor.moveToFirst()) {
            do {
                lista.add(new com.jalriro.catalogowebfiltros.data.model.AplicacionTipo(cursor.getInt(0), cursor.getString(1).substring(1)));
            } while (cursor.moveToNext());
        }


        cerrarCursor();

        return lista;
    }
}
