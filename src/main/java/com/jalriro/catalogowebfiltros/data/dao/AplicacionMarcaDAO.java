/*
 * Reads and writes the aplicaciones_marcas table of brand names keyed by id. Rows from JSON become
 * AplicacionMarca objects, whose id and name are inserted or used to update the row with the same
 * id. The read methods run through the inherited ejecutarQuery, read the shared cursor and close
 * it with cerrarCursor. getMarcasByTipo lists only the brands that appear in aplicaciones for a
 * given type.
 */
package com.jalriro.catalogowebfiltros.data.dao;

import android.content.ContentValues;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONObject;

public class AplicacionMarcaDAO extends DAO {
    public AplicacionMarcaDAO(Context context, SQLiteDatabase myDatabase) {
        super(context);
        this.myDatabase = myDatabase;
    }

    public int insertar(com.jalriro.catalogowebfiltros.data.model.AplicacionMarca marca) {
        ContentValues newValores = new ContentValues();

        newValores.put("id", marca.getId());
        newValores.put("marca", marca.getMarca());
        // Returns the new row ID, or -1 when insert rejects the row, such as on an id already
        // present.
        return (int) this.myDatabase.insert("aplicaciones_marcas", null, newValores);
    }

    @Override
    public int insertar(JSONObject object, String nota) {
        com.jalriro.catalogowebfiltros.data.model.AplicacionMarca marca = new com.jalriro.catalogowebfiltros.data.model.AplicacionMarca(object);
        ContentValues newValores = new ContentValues();
        int result = -1;

        try {
            newValores.put("id", marca.getId());
            newValores.put("marca", marca.getMarca());
            // Unlike the plain insertar, an exception here is printed and gives -1.
            result = (int) this.myDatabase.insert("aplicaciones_marcas", null, newValores);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public int actualizar(JSONObject object, String nota) {
        com.jalriro.catalogowebfiltros.data.model.AplicacionMarca marca = new com.jalriro.catalogowebfiltros.data.model.AplicacionMarca(object);
        ContentValues newRegistro = new ContentValues();
        int result = -1;

        try {
            newRegistro.put("id", marca.getId());
            newRegistro.put("marca", marca.getMarca());
            String funcion = "id = ?";

            // Returns the number of rows changed, 0 when no row has this id, or -1 if anything
            // threw.
            result = this.myDatabase.update("aplicaciones_marcas",
                    newRegistro,
                    funcion,
                    new String[]{String.valueOf(marca.getId())});
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public boolean existeRegistro(String campo, JSONObject row) {
        boolean response = false;

        try {
            // A JSON without "id" throws, is printed and counts as not existing.
            String id[] = {row.getString("id")};
            String query = "SELECT * FROM aplicaciones_marcas WHERE id = ?";

            cursor = this.myDatabase.rawQuery(query, id);

            response = cursor.moveToFirst();

            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return response;
    }

    public com.jalriro.catalogowebfiltros.data.model.AplicacionMarca getById(int id) {
        com.jalriro.catalogowebfiltros.data.model.AplicacionMarca marca = new com.jalriro.catalogowebfiltros.data.model.AplicacionMarca();
        String query = "SELECT * FROM aplicaciones_marcas WHERE id = ?";

        ejecutarQuery(query, new String[]{String.valueOf(id)});
        if (cursor.moveToFirst()) {
            do {
                // Reads by position, 0 as id and 1 as marca, matching the table's column order.
                // With no match, the empty object from the no-argument constructor is returned,
                // not null.
                marca.setId(cursor.getInt(0));
                marca.setMarca(cursor.getString(1));
            } while (cursor.moveToNext());
        }

        cerrarCursor();
        return marca;
    }

    public List<com.jalriro.catalogowebfiltros.data.model.AplicacionMarca> getMarcasByTipo(int idTipo) {
        List<com.jalriro.catalogowebfiltros.data.model.AplicacionMarca> lista = new ArrayList<>();

        //obtenemos todas las marcas según el tipo de aplicación
        String query = "SELECT T1.id, T1.marca " +
                "FROM aplicaciones AS T0 " +
                "INNER JOIN aplicaciones_marcas AS T1 ON T0.id_marca = T1.id " +
                "WHERE T0.id_tipo = ? " +
                "GROUP BY T1.marca " +
                "ORDER BY T1.marca";

        // GROUP BY marca gives each brand name once, even when many applications use it. Ids that
        // share a name collapse to one entry, carrying the id SQLite picks from the group.
        ejecutarQuery(query, new String[]{String.valueOf(idTipo)});
        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(0);
                String marca = cursor.getString(1);
                lista.add(new com.jalriro.catalogowebfiltros.data.model.AplicacionMarca(id, marca));
            } while (cursor.moveToNext());
        }
        cerrarCursor();
        return lista;
    }

    /**
     * Column order matters here, because getById reads id and marca by position.
     */
    public static String crearTabla() {
        return "CREATE TABLE aplicaciones_marcas(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "marca TEXT)";
    }
}
