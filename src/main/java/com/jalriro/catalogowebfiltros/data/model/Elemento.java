/*
 * Represents one element-type filter record: identifiers, code strings, four float dimensions and
 * text fields. String constants name a table and its keys. A record is built from a JSON object,
 * from twelve positional values, or empty and then filled through setters. The JSON constructor
 * reads its keys in field order and stops at the first failure, leaving the rest at their
 * defaults.
 */
package com.jalriro.catalogowebfiltros.data.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Elemento {

    /**
     * These constants hold the same strings as the JSON keys read below. The constructor uses its
     * own literals, though, so changing a constant does not change which keys are parsed.
     */
    public static final String TABLE = "elemento";
    public static final String ID = "id";
    public static final String ID_CODIGO = "id_codigo";
    public static final String CODIGO = "codigo";
    public static final String CODIGO_BUSCAR = "codigo_buscar";
    public static final String TIPO = "tipo";
    public static final String DIAMETROEXT1 = "diametroext1";
    public static final String DIAMETROINT1 = "diametroint1";
    public static final String DIAMETROINT2 = "diametroint2";
    public static final String ALTURA = "altura";
    public static final String DETALLE1 = "detalle1";
    public static final String DETALLE2 = "detalle2";
    public static final String IMAGEN = "imagen";

    private int id, idCodigo;
    private String codigo, codigoBuscar, tipo;
    /**
     * Dimensions are stored as float. A JSON value such as 123.456789 is narrowed from double and
     * kept as roughly 123.45679.
     */
    private float diametroext1, diametroint1, diametroint2, altura;
    private String detalle1, detalle2, imagen;

    /**
     * Leaves the ints and floats at 0 and every String at null until setters are called.
     */
    public Elemento() {
    }

    /**
     * If a key is missing or holds the wrong type, JSONException stops assignment there. For
     * example, with "altura" absent, the three diameters are set but altura stays 0f, and
     * detalle1, detalle2 and imagen stay null. The exception is printed, not rethrown, so the
     * caller gets a partly filled object.
     */
    public Elemento(JSONObject jsonObject) {

        try {
            this.id = jsonObject.getInt("id");
            this.idCodigo = jsonObject.getInt("id_codigo");
            this.codigo = jsonObject.getString("codigo");
            this.codigoBuscar = jsonObject.getString("codigo_buscar");
            this.tipo = jsonObject.getString("tipo");
            this.diametroext1 = (float) jsonObject.getDouble("diametroext1");
            this.diametroint1 = (float) jsonObject.getDouble("diametroint1");
            this.diametroint2 = (float) jsonObject.getDouble("diametroint2");
            this.altura = (float) jsonObject.getDouble("altura");
            this.detalle1 = jsonObject.getString("detalle1");
            this.detalle2 = jsonObject.getString("detalle2");
            this.imagen = jsonObject.getString("imagen");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parameter order mirrors the field order. The four floats come one after another, so
     * exchanging two diameters compiles and stores the wrong measurements.
     */
    public Elemento(int id, int idCodigo, String codigo, String codigoBuscar, String tipo, float diametroext1, float diametroint1, float diametroint2, float altura, String detalle1, String detalle2, String imagen) {
        this.id = id;
        this.idCodigo = idCodigo;
        this.codigo = codigo;
        this.codigoBuscar = codigoBuscar;
        this.tipo = tipo;
        this.diametroext1 = diametroext1;
        this.diametroint1 = diametroint1;
        this.diametroint2 = diametroint2;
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

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public float getDiametroext1() {
        return diametroext1;
    }

    public void setDiametroext1(float diametroext1) {
        this.diametroext1 = diametroext1;
    }

    public float getDiametroint1() {
        return diametroint1;
    }

    public void setDiametroint1(float diametroint1) {
        this.diametroint1 = diametroint1;
    }

    public float getDiametroint2() {
        return diametroint2;
    }

    public void setDiametroint2(float diametroint2) {
        this.diametroint2 = diametroint2;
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
