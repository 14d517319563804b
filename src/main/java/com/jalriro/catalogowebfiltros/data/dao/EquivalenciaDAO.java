/*
 * Stores equivalence records, each linking a code to a brand's code, in the equivalencias table
 * and searches them. insertar, actualizar and existeRegistro each work on one record keyed by its
 * JSON id, so a caller can check existence before choosing insert or update. getByFiltro lists
 * every equivalence of one exact code. getByBusqueda finds equivalences whose brand code contains
 * a typed text and pairs each with the clase from filtros. Both queries join equivalencias_marcas
 * to carry the brand name, and both close the inherited cursor before returning.
 */
package com.jalriro.catalogowebfiltros.data.dao;

import android.content.ContentValues;
import android.content.Context;

import com.jalriro.catalogowebfiltros.data.model.Equivalencia;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONObject;

public class EquivalenciaDAO extends DAO {
    public EquivalenciaDAO(Context contexto, SQLiteDatabase db) {
        super(contexto);
        myDatabase = db;
    }

    @Override
    public int insertar(JSONObject item, String cabecera) {
        int resultado = -1;

        Equivalencia equivalencia = new Equivalencia(item);

        ContentValues newValues = new ContentValues();

        // A failure while filling the values or inserting is printed and leaves the -1 result;
        // insert itself also returns -1 when the row is rejected.
        try {
            newValues.put("id", equivalencia.getId());
            newValues.put("id_marca", equivalencia.getIdMarca());
            newValues.put("codigo", equivalencia.getCodigo());
            newValues.put("codigo_buscar", equivalencia.getCodigoBuscar());
            newValues.put("codigo_marca", equivalencia.getCodigoMarca());
            newValues.put("codigo_marca_buscar", equivalencia.getCodigoMarcaBuscar());
            newValues.put("id_codigo", equivalencia.getIdCodigo());

            resultado = (int) myDatabase.insert("equivalencias", null, newValues);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return resultado;
    }

    @Override
    public int actualizar(JSONObject item, String cabecera) {
        int resultado;

        Equivalencia equivalencia = new Equivalencia(item);

        ContentValues newValues = new ContentValues();

        try {
            newValues.put("id", equivalencia.getId());
            newValues.put("id_marca", equivalencia.getIdMarca());
            newValues.put("codigo", equivalencia.getCodigo());
            newValues.put("codigo_buscar", equivalencia.getCodigoBuscar());
            newValues.put("codigo_marca", equivalencia.getCodigoMarca());
            newValues.put("codigo_marca_buscar", equivalencia.getCodigoMarcaBuscar());
            newValues.put("id_codigo", equivalencia.getIdCodigo());

            // Updates the row with the same id: 0 means no such row exists, and -1 means the
            // update threw.
            resultado = myDatabase.update("equivalencias", newValues, "id = ?",
                    new String[]{String.valueOf(equivalencia.getId())});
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
            // A JSON item without id makes getString throw; the catch then returns false, the same
            // result as a missing row.
            String[] args = new String[]{
                    item.getString("id")
            };

            cursor = myDatabase.rawQuery("SELECT * FROM " +
                            Equivalencia.TABLE + " WHERE " + Equivalencia.ID + " = ?",
                    args);

            resultado = cursor.moveToFirst();
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return resultado;
    }

    public List<Equivalencia> getByFiltro(String clase){
        List<Equivalencia> resultado = new ArrayList<>();

        // Only em.marca is taken from the brand table, so the id column read below is the
        // equivalence's own and not the brand's. The argument is matched exactly against codigo,
        // and results are ordered by brand name, then brand code.
        String query = "SELECT eq.*,em.marca" +
                " FROM equivalencias AS eq " +
                "INNER JOIN equivalencias_marcas AS em " +
                "ON eq.id_marca = em.id " +
                "WHERE codigo = ? " +
                "ORDER BY marca,codigo_marca ASC";

        ejecutarQuery(query,
                new String[]{
                    clase
                }
        );

        if(cursor.moveToFirst()){
            do{
                // The constructor's argument order differs from the table's column order: the
                // joined brand name sits between codigo_buscar and codigo_marca, and id_marca
                // comes last.
                Equivalencia equivalencia = new Equivalencia(cursor.getInt(cursor.getColumnIndex("id")),
                        cursor.getInt(cursor.getColumnIndex("id_codigo")),
                        cursor.getString(cursor.getColumnIndex("codigo")),
                        cursor.getString(cursor.getColumnIndex("codigo_buscar")),
                        cursor.getString(cursor.getColumnIndex("marca")),
                        cursor.getString(cursor.getColumnIndex("codigo_marca")),
                        cursor.getString(cursor.getColumnIndex("codigo_marca_buscar")),
                        cursor.getInt(cursor.getColumnIndex("id_marca")));

                resultado.add(equivalencia);
            }while (cursor.moveToNext());
        }

        cerrarCursor();

        return resultado;
    }

    /**
     * @return formato resultado[0] = clase de filtro (string); resultado[1] = equivalencia (Equivalencia)
     */
    public List<Object[]> getByBusqueda(String codigo){
        List<Object[]> resultado = new ArrayList<>();

        // The join with filtros supplies clase and drops any equivalence whose id_codigo has no
        // filtros row. As in getByFiltro, only named columns are added after fe.*, so id stays the
        // equivalence id.
        String query = "SELECT fe.*, " +
                "fc.clase, " +
                "em.marca" +
                " FROM equivalencias AS fe " +
                "INNER JOIN filtros AS fc " +
                "ON fe.id_codigo = fc.id " +
                "INNER JOIN equivalencias_marcas AS em " +
                "ON fe.id_marca = em.id " +
                "WHERE fe.codigo_marca LIKE ? " +
                "OR fe.codigo_marca_buscar LIKE ? " +
                "ORDER BY em.marca, fe.codigo";

        // The raw text is searched in codigo_marca, and the same text stripped of everything but
        // ASCII letters and digits is searched in codigo_marca_buscar. For codigo "AB-12 3" the
        // patterns are %AB-12 3% and %AB123%, and SQLite's default LIKE ignores ASCII case. An
        // empty codigo matches every non-null value, a null one throws at replaceAll, and any
        // typed % or _ acts as a wildcard.
        ejecutarQuery(query,
                new String[]{"%" + codigo + "%",
                "%" + codigo.replaceAll("[^a-zA-Z0-9]","") + "%"
        });

        if(cursor.moveToFirst()){
            do{
                String clase = cursor.getString(cursor.getColumnIndex("clase"));
                Equivalencia equivalencia = new Equivalencia(cursor.getInt(cursor.getColumnIndex("id")),
                        cursor.getInt(cursor.getColumnIndex("id_codigo")),
                        cursor.getString(cursor.getColumnIndex("codigo")),
                        cursor.getString(cursor.getColumnIndex("codigo_buscar")),
                        cursor.getString(cursor.getColumnIndex("marca")),
                        cursor.getString(cursor.getColumnIndex("codigo_marca")),
                        cursor.getString(cursor.getColumnIndex("codigo_marca_buscar")),
                        cursor.getInt(cursor.getColumnIndex("id_marca")));

                // Each row becomes a two-element array, so callers must cast each slot back to
                // String and Equivalencia.
                Object[] objetos = new Object[]{
                        clase,
                        equivalencia
                };
                resultado.add(objetos);
            }while (cursor.moveToNext());
        }

        cerrarCursor();

        return resultado;
    }
}
