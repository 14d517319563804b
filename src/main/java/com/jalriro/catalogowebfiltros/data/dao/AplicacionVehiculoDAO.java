/*
 * Maps vehicle application records between JSON items and the aplicaciones_vehiculos table, and
 * lists the vehicles that have applications for a given brand and type. Each write builds an
 * AplicacionVehiculo from the JSON, copies its six fields into ContentValues, and inserts or
 * updates by id. existeRegistro checks that same id first, so a caller can choose between the two
 * writes. Every query runs on the database handle given to the constructor and leaves its rows in
 * the inherited cursor, which each method closes before returning.
 */
package com.jalriro.catalogowebfiltros.data.dao;

import android.content.ContentValues;
import android.content.Context;

import com.jalriro.catalogowebfiltros.data.model.AplicacionMarca;
import com.jalriro.catalogowebfiltros.data.model.AplicacionVehiculo;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONObject;

public class AplicacionVehiculoDAO extends DAO {
    /**
     * Stores the caller's open database in the inherited myDatabase field, so every method here
     * works on that shared handle instead of opening its own.
     */
    public AplicacionVehiculoDAO(Context contexto, SQLiteDatabase db){
        super(contexto);
        myDatabase = db;
    }

    @Override
    public int insertar(JSONObject item, String cabecera) {
        int resultado = -1;
        AplicacionVehiculo aplicacion = new AplicacionVehiculo(item);

        ContentValues newValues = new ContentValues();

        newValues.put("id", aplicacion.getId());
        newValues.put("id_marca", aplicacion.getIdMarca());
        newValues.put("modelo", aplicacion.getModelo());
        newValues.put("motor", aplicacion.getMotor());
        newValues.put("cilindrada", aplicacion.getCilindrada());
        newValues.put("anio", aplicacion.getAnio());

        // insert returns the new row id, or -1 when SQLite rejects the row; the long result is
        // narrowed to int here.
        resultado = (int) myDatabase.insert("aplicaciones_vehiculos", null, newValues);

        return resultado;
    }

    @Override
    public int actualizar(JSONObject item, String cabecera) {
        int resultado;
        AplicacionVehiculo aplicacion = new AplicacionVehiculo(item);

        ContentValues newValues = new ContentValues();

        newValues.put("id", aplicacion.getId());
        newValues.put("id_marca", aplicacion.getIdMarca());
        newValues.put("modelo", aplicacion.getModelo());
        newValues.put("motor", aplicacion.getMotor());
        newValues.put("cilindrada", aplicacion.getCilindrada());
        newValues.put("anio", aplicacion.getAnio());

        // The update matches on the record's own id, so writing id in the values never moves the
        // key. The result is the number of rows changed, which is 0 when no row has that id.
        resultado = myDatabase.update("aplicaciones_vehiculos", newValues, "id = ?",
                new String[]{String.valueOf(aplicacion.getId())});

        return resultado;
    }

    @Override
    public boolean existeRegistro(String valor, JSONObject item) {
        boolean resultado = false;

        try {
            // getString throws when the JSON has no id; the catch turns that into a false result,
            // as it does for any query failure.
            String[] args = new String[]{
                    item.getString("id")
            };

            cursor = myDatabase.rawQuery("SELECT * FROM " +
                            AplicacionVehiculo.TABLE + " WHERE " + AplicacionVehiculo.ID + " = ?",
                    args);

            resultado = cursor.moveToFirst();
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return resultado;
    }

    public List<AplicacionVehiculo> getVehiculosByMarcaTipo(AplicacionMarca marca, int orden){
        List<AplicacionVehiculo> resultado = new ArrayList<>();

        // Joins aplicaciones to the vehicle table on id_vehiculo. DISTINCT folds repeated
        // application rows for the same vehicle into one, and the rows come back sorted by modelo.
        String query = "SELECT DISTINCT T0.id_vehiculo AS idv, " +
                "T1.modelo AS modelo, T1.motor AS motor, " +
                "T1.cilindrada AS cil, T1.anio AS anio, " +
                "T0.id_tipo AS idap" +
                " FROM aplicaciones T0 " +
                "INNER JOIN aplicaciones_vehiculos T1 " +
                "ON T0.id_vehiculo = T1.id" +
                " WHERE T0.id_tipo = ? AND " +
                "T0.id_marca = ? " +
                "ORDER BY T1.modelo ASC";

        // The binding order follows the placeholders: orden fills id_tipo and the brand id fills
        // id_marca. For example, orden 2 with brand id 7 gives id_tipo = 2 AND id_marca = 7;
        // swapping the two would query the wrong columns.
        ejecutarQuery(query,
                new String[]{String.valueOf(orden),
                        String.valueOf(marca.getId())});
        // An empty result skips the loop, and an empty list is returned.
        if(cursor.moveToFirst()){
            do{
                // Columns are read by their aliases. The brand id comes from the argument, which
                // the WHERE clause already makes equal to each row's id_marca.
                AplicacionVehiculo aplicacioVehiculo = new AplicacionVehiculo(cursor.getInt(cursor.getColumnIndex("idv")),
                        marca.getId(),
                        cursor.getString(cursor.getColumnIndex("modelo")),
                        cursor.getString(cursor.getColumnIndex("motor")),
                        cursor.getString(cursor.getColumnIndex("cil")),
                        cursor.getString(cursor.getColumnIndex("anio")));

                resultado.add(aplicacioVehiculo);
            }while (cursor.moveToNext());
        }

        cerrarCursor();

        return resultado;
    }
}
