/*
 * Holds one catalog record: two int ids, codigo and codigoBuscar, a tipo, four float measurements
 * (diametroext, entrada, salida, altura), two detail strings and an imagen string. It is filled by
 * the full constructor, by setters after the empty constructor, or from a JSONObject read through
 * the key constants at the top. Values are stored without checks, and getters return them
 * unchanged.
 */
package com.jalriro.catalogowebfiltros.data.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Combustible {

    public static final String TABLE = "combustible";
    /**
     * Each constant is the JSON key read by the JSONObject constructor. Altering one makes that
     * constructor look up a different key, and if the key is absent it throws.
     */
    public static final String ID = "id";
    public static final String ID_CODIGO = "id_codigo";
    public static final String CODIGO = "codigo";
    public static final String CODIGO_BUSCAR = "codigo_buscar";
    public static final String TIPO = "tipo";
    public static final String DIAMETROEXT = "diametroext";
    public static final String ENTRADA = "entrada";
    public static final String SALIDA = "salida";
    public static final String ALTURA = "altura";
    public static final String DETALLE1 = "detalle1";
    public static final String DETALLE2 = "detalle2";
    public static final String IMAGEN = "imagen";

    private int id;
    private int idCodigo;
    private String codigo;
    private String codigoBuscar;
    private String tipo;
    /**
     * The four measurements are floats. The JSON constructor narrows the parsed doubles, so 8.1 is
     * kept as the nearest float, not exactly 8.1.
     */
    private float diametroext;
    private float entrada;
    private float salida;
    private float altura;
    private String detalle1;
    private String detalle2;
    private String imagen;

    /**
     * Leaves ints at 0, floats at 0.0 and Strings null until setters assign them.
     */
    public Combustible() {
    }

    /**
     * Stores all twelve arguments in the matching fields without any conversion or check.
     */
    public Combustible(int id, int idCodigo, String codigo, String codigoBuscar, String tipo, float diametroext, float entrada, float salida, float altura, String detalle1, String detalle2, String imagen) {
        this.id = id;
        this.idCodigo = idCodigo;
        this.codigo = codigo;
        this.codigoBuscar = codigoBuscar;
        this.tipo = tipo;
        this.diametroext = diametroext;
        this.entrada = entrada;
        this.salida = salida;
        this.altura = altura;
        this.detalle1 = detalle1;
        this.detalle2 = detalle2;
        this.imagen = imagen;
    }

    /**
     * Assigns fields from the JSON object one key at a time. A missing or non-convertible key
     * makes the getter throw JSONException. The catch prints the trace and lets construction
     * finish, so only the fields before that key hold data. For example, a missing entrada leaves
     * id through diametroext set, and entrada, salida, altura, detalle1, detalle2 and imagen at 0,
     * 0.0 or null.
     */
    public Combustible(JSONObject combustible){
        try{
            this.id = combustible.getInt(ID);
            this.idCodigo = combustible.getInt(ID_CODIGO);
            this.codigo = combustible.getString(CODIGO);
            this.codigoBuscar = combustible.getString(CODIGO_BUSCAR);
            this.tipo = combustible.getString(TIPO);
            // getDouble yields a double, and the float cast drops precision beyond float range.
            this.diametroext = (float) combustible.getDouble(DIAMETROEXT);
            this.entrada = (float) combustible.getDouble(ENTRADA);
            this.salida = (float) combustible.getDouble(SALIDA);
            this.altura = (float) combustible.getDouble(ALTURA);
            this.detalle1 = combustible.getString(DETALLE1);
            this.detalle2 = combustible.getString(DETALLE2);
            this.imagen = combustible.getString(IMAGEN);

        } catch (JSONException e){
            e.printStackTrace();
        }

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

    public float getDiametroext() {
        return diametroext;
    }

    public void setDiametroext(float diametroext) {
        this.diametroext = diametroext;
    }

    public float getEntrada() {
        return entrada;
    }

    public void setEntrada(float entrada) {
        this.entrada = entrada;
    }

    public float getSalida() {
        return salida;
    }

    public void setSalida(float salida) {
        this.salida = salida;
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
