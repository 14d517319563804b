/*
 * Reads and writes the aplicaciones table, which ties a filter code to an application type, a
 * brand and a vehicle. The insert, update and existence methods turn each JSONObject into an
 * Aplicacion and map its getters to columns by name. The query methods run through the inherited
 * ejecutarQuery, read the shared cursor and close it with cerrarCursor before returning.
 * getByFiltro builds, for one filter code, a map from application type to its brand and vehicle
 * pairs.
 */
package com.jalriro.catalogowebfiltros.data.dao;

import android.content.ContentValues;
import android.content.Context;

import com.jalriro.catalogowebfiltros.data.model.AplicacionVehiculo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONObject;

public class AplicacionDAO extends DAO {
    /**
     * Uses the connection passed in; this class does not open or close it.
     */
    public AplicacionDAO(Context context, SQLiteDatabase myDatabase) {
        super(context);
        this.myDatabase = myDatabase;
    }

    public int insertar(com.jalriro.catalogowebfiltros.data.model.Aplicacion aplicacion) {
        ContentValues newValores = new ContentValues();

        newValores.put("id", aplicacion.getId());
        newValores.put("id_tipo", aplicacion.getIdTipo());
        newValores.put("id_marca", aplicacion.getIdMarca());
        newValores.put("id_vehiculo", aplicacion.getIdVehiculo());
        newValores.put("aplicacion", aplicacion.getAplicacion());
        newValores.put("id_codigo", aplicacion.getIdCodigo());
        newValores.put("codigo", aplicacion.getCodigo());
        newValores.put("detalle", aplicacion.getDetalle());

        // insert returns the new row ID, or -1 when the row is rejected, such as on a duplicate
        // id; the long is narrowed to int.
        return (int) this.myDatabase.insert("aplicaciones", null, newValores);
    }

    @Override
    public int insertar(JSONObject object, String nota) {
        com.jalriro.catalogowebfiltros.data.model.Aplicacion app = new com.jalriro.catalogowebfiltros.data.model.Aplicacion(object);
        ContentValues newValores = new ContentValues();

        // A getter that throws is only printed; the insert below still runs with the columns put
        // before it.
        try {
            newValores.put("id", app.getId());
            newValores.put("id_tipo", app.getIdTipo());
            newValores.put("id_marca", app.getIdMarca());
            newValores.put("id_vehiculo", app.getIdVehiculo());
            newValores.put("aplicacion", app.getAplicacion());
            newValores.put("id_codigo", app.getIdCodigo());
            newValores.put("codigo", app.getCodigo());
            newValores.put("detalle", app.getDetalle());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return (int) this.myDatabase.insert("aplicaciones", null, newValores);
    }

    @Override
    public int actualizar(JSONObject object, String nota) {
        com.jalriro.catalogowebfiltros.data.model.Aplicacion app = new com.jalriro.catalogowebfiltros.data.model.Aplicacion(object);
        ContentValues newRegistro = new ContentValues();
        int result = -1;

        try {
            newRegistro.put("id", app.getId());
            newRegistro.put("id_tipo", app.getIdTipo());
            newRegistro.put("id_marca", app.getIdMarca());
            newRegistro.put("id_vehiculo", app.getIdVehiculo());
            newRegistro.put("aplicacion", app.getAplicacion());
            newRegistro.put("id_codigo", app.getIdCodigo());
            newRegistro.put("codigo", app.getCodigo());
            newRegistro.put("detalle", app.getDetalle());
            String funcion = "id = ?";

            // Matches on the id from the JSON and writes it back unchanged. Returns the number of
            // rows changed, 0 when no row has that id, or -1 if anything threw.
            result = this.myDatabase.update("aplicaciones",
                    newRegistro,
                    funcion,
                    new String[]{String.valueOf(app.getId())});
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public boolean existeRegistro(String campo, JSONObject row) {
        boolean response = false;

        try {
            // A JSON without "id" throws, is printed and counts as not existing; otherwise the
            // result is true when moveToFirst finds a row.
            String id[] = {row.getString("id")};
            String query = "SELECT * FROM aplicaciones WHERE id = ?";

            cursor = this.myDatabase.rawQuery(query, id);

            response = cursor.moveToFirst();

            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return response;
    }

    public List<String[]> getAplicacionByVehiculo(AplicacionVehiculo vehiculo) {
        // Each entry is {codigo, aplicacion, clase}, sorted by aplicacion. The INNER JOIN drops
        // applications whose id_codigo has no row in filtros, and an unknown vehicle gives an
        // empty list.
        List<String[]> result = new ArrayList<>();

        //obtenemos el código, la aplicación y la clase de filtro de cada aplicación del vehículo
        String query = "SELECT a.codigo,a.aplicacion,f.clase " +
                "FROM aplicaciones AS a " +
                "INNER JOIN filtros AS f ON a.id_codigo = f.id " +
                "WHERE a.id_vehiculo = ? " +
                "ORDER BY a.aplicacion ASC";

        ejecutarQuery(query, new String[]{String.valueOf(vehiculo.getId())});

        if (cursor.moveToFirst()) {
            do {
                String codigo = cursor.getString(0);
                String aplicacion = cursor.getString(1);
                String tipo = cursor.getString(2);

                result.add(new String[]{codigo, aplicacion, tipo});
            } while (cursor.moveToNext());
        }

        cerrarCursor();
        return result;
    }

    public int getTipoByVehiculo(int idVehicle) {
        int result = -1;

        //obtenemos el tipo de aplicación del vehículo
        String query = "SELECT id_tipo " +
                "FROM aplicaciones " +
                "WHERE id_vehiculo = ?";

        ejecutarQuery(query, new String[]{String.valueOf(idVehicle)});

        // The loop overwrites result on each row, so with several rows the id_tipo of the last one
        // returned wins; the result is -1 when the vehicle has none.
        if (cursor.moveToFirst()) {
            do {
                result = cursor.getInt(0);
            } while (cursor.moveToNext());
        }

        cerrarCursor();
        return result;
    }

    public HashMap<String, List<Object[]>> getByFiltro(String codigo) {
        // Groups the rows for one filter code by application type name; each map value is a list
        // of {marca, AplicacionVehiculo} pairs. Rows come sorted by type, brand and model, so rows
        // of one type are adjacent and collect in aplicaciones until the name changes. The map is
        // a HashMap, so its keys come back in no set order.
        HashMap<String, List<Object[]>> studyList = new HashMap<>();
        List<Object[]> aplicaciones = new ArrayList<>();
        String query = "SELECT t.aplicacion AS aplicacion, t.id AS tid, m.marca AS marca, m.id AS mid, v.modelo AS modelo, v.id AS vid," +
                "v.motor AS motor, v.cilindrada AS cilindrada, v.anio AS anio FROM aplicaciones AS a " +
                "INNER JOIN aplicaciones_tipos as t ON a.id_tipo = t.id " +
                "INNER JOIN aplicaciones_marcas as m ON a.id_marca = m.id " +
                "INNER JOIN aplicaciones_vehiculos as v ON a.id_vehiculo = v.id " +
                "WHERE a.codigo = ? " +
                "ORDER BY t.aplicacion ASC, m.marca ASC, v.modelo ASC";

        ejecutarQuery(query, new String[]{String.valueOf(codigo)});

        if (cursor.moveToFirst()) {
            String app = "";
            String aplicacion;
            int index = 0;

            do {
                int totalQuery = cursor.getCount();
                // The first character of the stored type name is dropped, and the rest becomes the
                // grouping key.
                aplicacion = cursor.getString(cursor.getColumnIndex("aplicacion")).substring(1);
                AplicacionVehiculo v = new AplicacionVehiculo(
                        cursor.getInt(cursor.getColumnIndex("vid")),
                        cursor.getInt(cursor.getColumnIndex("mid")),
                        cursor.getString(cursor.getColumnIndex("modelo")),
                        cursor.getString(cursor.getColumnIndex("motor")),
                        cursor.getString(cursor.getColumnIndex("cilindrada")),
                        cursor.getString(cursor.getColumnIndex("anio"))
                );

                // Trace with three rows named A, A, B. Row 0 differs from the empty app and, since
                // there are several rows, is added. Row 1 matches and is added. Row 2 changes the
                // name, so A is stored with rows 0 and 1, the list is cleared, and row 2 starts B,
                // which the last-row step below stores.
                if (aplicacion.equals(app)) {
                    aplicaciones.add(new Object[]{cursor.getString(cursor.getColumnIndex("marca")), v});
                } else {
                    if (app != "") {
                        // A copy is stored because aplicaciones is cleared and refilled for the
                        // next group.
                        studyList.put(app, new ArrayList<Object[]>(aplicaciones));
                        aplicaciones.clear();
                        aplicaciones.add(new Object[]{cursor.getString(cursor.getColumnIndex("marca")), v});
                    }

                    if (app == "" && totalQuery > 1) {
                        aplicaciones.add(new Object[]{cursor.getString(cursor.getColumnIndex("marca")), v});
                    }

                    app = aplicacion;
                }

                // The last row stores the group still open; on an empty result the loop never runs
                // and the map stays empty.
                if (index == (totalQuery-1)) {
                    // con un único registro aún no se ha añadido el vehículo
                    if (totalQuery == 1) {
                        aplicaciones.add(new Object[]{cursor.getString(cursor.getColumnIndex("marca")), v});
                    }
                    studyList.put(app, new ArrayList<Object[]>(aplicaciones));
                    aplicaciones.clear();
                }

                index++;
            } while (cursor.moveToNext());

        }

        cerrarCursor();
        return studyList;
    }

    /**
     * Returns DDL only; id is the key that actualizar and existeRegistro match on.
     */
    public static String crearTabla() {
        return "CREATE TABLE aplicaciones(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "id_tipo INTEGER," +
                "id_marca INTEGER," +
                "id_vehiculo INTEGER," +
                "codigo TEXT," +
                "aplicacion TEXT," +
                "id_codigo INTEGER," +
                "detalle TEXT)";
    }
}
