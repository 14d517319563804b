/*
 * Represents one panel filter record: ids, code strings, a tipo, three float measurements and text
 * fields. Like the other model classes, it has key-name constants, a JSON constructor, a
 * positional constructor, an empty constructor and plain accessors. The JSON constructor assigns
 * in field order, so a failed key leaves every field after it at its default value.
 */
package com.jalriro.catalogowebfiltros.data.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Panel {

    /**
     * Each constant equals the JSON key the constructor reads for the same field, but the
     * constructor uses literals rather than these constants.
     */
    public static final String TABLE = "panel";
    public static final String ID = "id";
    public static final String ID_CODIGO = "id_codigo";
    public static final String CODIGO = "codigo";
    public static final String CODIGO_BUSCAR = "codigo_buscar";
    public static final String TIPO = "tipo";
    public static final String LARGO = "largo";
    public static final String ANCHO = "ancho";
    public static final String ALTURA = "altura";
    public static final String DETALLE1 = "detalle1";
    public static final String DETALLE2 = "detalle2";
    public static final String IMAGEN = "imagen";

    private int id, idCodigo;
    private String codigo, codigoBuscar, tipo;
    /**
     * Stored as float after narrowing the JSON double, so a value like 250.123456789 keeps only
     * about seven significant digits.
     */
    private float largo, ancho, altura;
    private String detalle1, detalle2, imagen;

    /**
     * Leaves every number at 0 and every String at null until setters fill them in.
     */
    public Panel() {}

    /**
     * If "ancho" is missing, largo is already set, but ancho and altura stay 0f and the three
     * trailing strings stay null. The JSONException is printed, not rethrown, and the object is
     * still returned to the caller.
     */
    public Panel(JSONObject jsonObject) {

        try {
            this.id = jsonObject.getInt("id");
            this.idCodigo = jsonObject.getInt("id_codigo");
            this.codigo = jsonObject.getString("codigo");
            this.codigoBuscar = jsonObject.getString("codigo_buscar");
            this.tipo = jsonObject.getString("tipo");
            this.largo = (float) jsonObject.getDouble("largo");
            this.ancho = (float) jsonObject.getDouble("ancho");
            this.altura = (float) jsonObject.getDouble("altura");
            this.detalle1 = jsonObject.getString("detalle1");
            this.detalle2 = jsonObject.getString("detalle2");
            this.imagen = jsonObject.getString("imagen");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * largo, ancho and altura arrive in that order as three floats in a row, so swapping them
     * compiles and records the wrong sides.
     */
    public Panel(int id, int idCodigo, String codigo, String codigoBuscar, String tipo, float largo, float ancho, float altura, String detalle1, String detalle2, String imagen) {
        this.id = id;
        this.idCodigo = idCodigo;
        this.codigo = codigo;
        this.codigoBuscar = codigoBuscar;
        this.tipo = tipo;
        this.largo = largo;
        this.ancho = ancho;
        this.altura = altura;
        this.detalle1 = detalle1;
        this.detalle2 = detalle2;
        this.imagen = imagen;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIdCodigo() {
        return idCodigo;
    }

    public void setIdCodigo(int idCodigo) {
        this.idCodigo = idCodigo;
    }

    public String getCodigo() {
        return codigo;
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

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public float getLargo() {
        return largo;
    }

    public void setLargo(float largo) {
        this.largo = largo;
    }

    public float getAncho() {
        return ancho;
    }

    public void setAncho(float ancho) {
        this.ancho = ancho;
    }

    public float getAltura() {
        return altura;
    }

    public void setAltura(float altura) {
        this.altura = altura;
    }

    public String getDetalle1() {
        return detalle1;
    }

    public void setDetalle1(String detalle1) {
        this.detalle1 = detalle1;
    }

    public String getDetalle2() {
        return detalle2;
    }

    public void setDetalle2(String detalle2) {
        this.detalle2 = detalle2;
    }

    public String getImagen() {
        return imagen;
    }

    public void setImagen(String imagen) {
        this.imagen = imagen;
    }
}
