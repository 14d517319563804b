/*
 * Represents one catalog filter record with a class label, codes, a description, a price, a pack
 * quantity and an update date kept as text. Records are built from a JSON object, from eight
 * positional values, or empty and filled by setters. getTipoByClase turns the clase value into a
 * readable filter-type label, and toString shows the code in upper case.
 */
package com.jalriro.catalogowebfiltros.data.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Filtro {

    public static final String TABLE = "filtros";
    /**
     * Unlike the tags in Equivalencia and Sellado, this one is a literal, so it stays "Filtro"
     * even if the class is renamed.
     */
    public static final String TAG = "Filtro";
    public static final String ID = "id";
    public static final String CLASE = "clase";
    public static final String CODIGO = "codigo";
    public static final String CODIGO_BUSCAR = "codigo_buscar";
    public static final String DESCRIPCION = "descripcion";
    public static final String PRECIO = "precio";
    public static final String UND_EMPAQUE = "und_empaque";
    public static final String FECHA_ACTUALIZA = "fecha_actualiza";

    private int id;
    private String clase;
    private String codigo;
    private String codigoBuscar;
    private String descripcion;
    private float precio;
    private int undEmpaque;
    private String fechaActualiza;

    public Filtro() {

    }

    /**
     * Keys are read in a different order from the fields: fecha_actualiza comes before
     * und_empaque. A bad "und_empaque" therefore leaves fechaActualiza set and undEmpaque at 0.
     * "precio" is not among the keys read, so precio keeps 0f for objects built here. Any
     * JSONException is printed and swallowed.
     */
    public Filtro(JSONObject jsonObject) {

        try {
            this.id = jsonObject.getInt("id");
            this.clase = jsonObject.getString("clase");
            this.codigo = jsonObject.getString("codigo");
            this.codigoBuscar = jsonObject.getString("codigo_buscar");
            this.descripcion = jsonObject.getString("descripcion");
            this.fechaActualiza = jsonObject.getString("fecha_actualiza");
            this.undEmpaque = jsonObject.getInt("und_empaque");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * precio is the only float. codigo, codigoBuscar and descripcion are consecutive Strings, so
     * the compiler cannot catch them being passed in the wrong order.
     */
    public Filtro(int id, String clase, String codigo, String codigoBuscar, String descripcion, float precio,
                  int undEmpaque, String fechaActualiza) {

        this.id = id;
        this.clase = clase;
        this.codigo = codigo;
        this.codigoBuscar = codigoBuscar;
        this.descripcion = descripcion;
        this.precio = precio;
        this.undEmpaque = undEmpaque;
        this.fechaActualiza = fechaActualiza;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Matching is exact and case-sensitive. "panel" gives "Filtro de aire panel", while "Panel" or
     * any unlisted class falls through every case and returns the empty string.
     */
    public String getTipoByClase() {
        String tipo = "";
        switch (this.clase){
            case "elemento":
                tipo = "Filtro de elemento";
                break;
            case "sellado":
                tipo = "Filtro sellado";
                break;
            case "panel":
                tipo = "Filtro de aire panel";
                break;
            case "combustiblelinea":
                tipo = "Filtro de combustible en l\u00ednea";
                break;
            case "aireautomotriz":
                tipo = "Filtro de aire automotriz";
                break;
            case "aireindustrial":
                tipo = "Filtro de aire industrial";
                break;
        }

        return tipo;
    }

    public String getClase() {
        return clase;
    }

    public void setClase(String clase) {
        this.clase = clase;
    }

    public String getCodigo() {
        return this.codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getCodigoBuscar() {
        return codigoBuscar;
    }

    public void setCodigoBuscar(String codigoBuscar) {
        this.codigoBuscar = codigoBuscar;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public float getPrecio() {
        return precio;
    }

    public void setPrecio(float precio) {
        this.precio = precio;
    }

    public int getUndEmpaque() {
        return undEmpaque;
    }

    public void setUndEmpaque(int undEmpaque) {
        this.undEmpaque = undEmpaque;
    }

    public String getFechaActualiza() {
        return fechaActualiza;
    }

    public void setFechaActualiza(String fechaActualiza) {
        this.fechaActualiza = fechaActualiza;
    }

    @Override
    public String toString() {
        // Shows the code in upper case using the default locale's rules, so for example "ab12"
        // becomes "AB12".
        return this.codigo.toUpperCase();
    }

}
