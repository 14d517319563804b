/*
 * Writes brand records, an id and a marca name, from JSON items into equivalencias_marcas, the
 * table the equivalence queries join for brand names. existeRegistro looks up the item's id so the
 * caller can pick insertar or actualizar. All three methods use the database handle passed to the
 * constructor.
 */
package com.jalriro.catalogowebfiltros.data.dao;

import android.content.ContentValues;
import android.content.Context;

import com.jalriro.catalogowebfiltros.data.model.EquivalenciaMarca;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONObject;

public class EquivalenciaMarcaDAO extends DAO {
    public EquivalenciaMarcaDAO(Context contexto, SQLiteDatabase db) {
        super(contexto);
        myDatabase = db;
    }

    @Override
    public int insertar(JSONObject item, String cabecera) {
        int resultado = -1;

        EquivalenciaMarca equivalenciaMarca = new EquivalenciaMarca(item);

        ContentValues newValues = new ContentValues();

        // Errors are printed and leave -1, the same value insert returns for a rejected row.
        try {
            newValues.put("id", equivalenciaMarca.getId());
            newValues.put("marca", equivalenciaMarca.getMarca());

            resultado = (int) myDatabase.insert("equivalencias_marcas", null, newValues);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return resultado;
    }

    @Override
    public int actualizar(JSONObject item, String cabecera) {
        int resultado;

        EquivalenciaMarca equivalenciaMarca = new EquivalenciaMarca(item);

        ContentValues newValues = new ContentValues();

        try {
            newValues.put("id", equivalenciaMarca.getId());
            newValues.put("marca", equivalenciaMarca.getMarca());

            // Keyed on the item's id: it returns the rows changed, 0 if no row has that id, and -1
            // if the update threw.
            resultado = myDatabase.update("equivalencias_marcas", newValues, "id = ?",
                    new String[]{String.valueOf(equivalenciaMarca.getId())});
        }catch (Exception ex){
            ex.printStackTrace();
            resultado = -1;
        }

        return resultado;
    }

    @Override
    public boolean existeRegistro(String valor, JSONObject item) {
        boolean resultado = false;

        try {
            // A JSON item with no id, or a failing query, ends as false.
            String[] args = new String[]{
                    item.getString("id")
            };

            cursor = myDatabase.rawQuery("SELECT * FROM " +
                            EquivalenciaMarca.TABLE + " WHERE " + EquivalenciaMarca.ID + " = ?",
                    args);

            resultado = cursor.moveToFirst();
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return resultado;
    }
}
