/*
 * Represents one sellado filter record: ids, code strings, a tipo, five float measurements, a
 * rosca string, two integer valve values and text fields. Like the other model classes, it can be
 * built from a JSON object, from sixteen positional values, or empty with setters. Both non-empty
 * constructors set the same sixteen fields, but in different orders. That order matters when
 * reading partial parse results or calling the positional form.
 */
package com.jalriro.catalogowebfiltros.data.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Sellado {
    public static final String TABLE = "sellado";
    /**
     * getSimpleName yields "Sellado" and follows the class through a rename.
     */
    public static final String TAG = Sellado.class.getSimpleName();
    /**
     * These values match the JSON keys the constructor reads, but the constructor repeats them as
     * literals, so editing a constant alone leaves parsing unchanged.
     */
    public static final String ID = "id";
    public static final String ID_CODIGO = "id_codigo";
    public static final String CODIGO ="codigo";
    public static final String CODIGO_BUSCAR = "codigo_buscar";
    public static final String TIPO = "tipo";
    public static final String DIAMETROEXT = "diametroext";
    public static final String ROSCA = "rosca";
    public static final String ALTURA = "altura";
    public static final String DIAMETROEMPEXT = "diametroempext";
    public static final String DIAMETROEMPINT = "diametroempint";
    public static final String ESPESOREMP = "espesoremp";
    public static final String VALVULAAL = "valvulaal";
    public static final String VALVULAAD = "valvulaad";
    public static final String DETALLE1 = "detalle1";
    public static final String DETALLE2 = "detalle2";
    public static final String IMAGEN = "imagen";

    private int id, idCodigo;
    private String codigo, codigoBuscar, tipo;
    /**
     * Floats are narrowed from JSON doubles, so 93.123456789 would be kept as roughly 93.12346.
     */
    private float diametroext, altura, diametroempext, diametroempint, espesoremp;
    private String rosca, detalle1, detalle2, imagen;
    /**
     * Read with getInt, so a JSON value for these keys that org.json cannot convert to an int
     * raises JSONException at that point.
     */
    private int valvulaal, valvulaad;


    /**
     * Leaves numbers at 0 and Strings at null.
     */
    public Sellado() { }

    /**
     * rosca is read between diametroext and altura, and valvulaad is read before valvulaal, so
     * where a failure happens decides what is set. For example, with "valvulaal" missing,
     * valvulaad and all earlier fields hold parsed values, while valvulaal stays 0 and imagen
     * stays null. The JSONException is printed, not rethrown.
     */
    public Sellado(JSONObject jsonObject) {

        try {
            this.id = jsonObject.getInt("id");
            this.idCodigo = jsonObject.getInt("id_codigo");
            this.codigo = jsonObject.getString("codigo");
            this.codigoBuscar = jsonObject.getString("codigo_buscar");
            this.tipo = jsonObject.getString("tipo");
            this.diametroext = (float) jsonObject.getDouble("diametroext");
            this.rosca = jsonObject.getString("rosca");
            this.altura = (float) jsonObject.getDouble("altura");
            this.diametroempext = (float) jsonObject.getDouble("diametroempext");
            this.diametroempint = (float) jsonObject.getDouble("diametroempint");
            this.espesoremp = (float) jsonObject.getDouble("espesoremp");
            this.detalle1 = jsonObject.getString("detalle1");
            this.detalle2 = jsonObject.getString("detalle2");
            this.valvulaad = jsonObject.getInt("valvulaad");
            this.valvulaal = jsonObject.getInt("valvulaal");
            this.imagen = jsonObject.getString("imagen");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Argument order differs from the JSON read order: valvulaal comes before valvulaad here, and
     * rosca sits between diametroext and altura. Four of the five floats and both ints come in
     * runs, so a swapped pair compiles and stores the wrong dimension or valve value.
     */
    public Sellado(int id, int idCodigo, String codigo, String codigoBuscar, String tipo, float diametroext,
                   String rosca, float altura, float diametroempext, float diametroempint, float espesoremp,
                   int valvulaal, int valvulaad, String detalle1, String detalle2, String imagen) {
        this.id = id;
        this.idCodigo = idCodigo;
        this.codigo = codigo;
        this.codigoBuscar = codigoBuscar;
        this.tipo = tipo;
        this.diametroext = diametroext;
        this.rosca = rosca;
        this.altura = altura;
        this.diametroempext = diametroempext;
        this.diametroempint = diametroempint;
        this.espesoremp = espesoremp;
        this.valvulaal = valvulaal;
        this.valvulaad = valvulaad;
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

    public String getCodigoBuscar() { return codigoBuscar; }

    public void setCodigoBuscar(String codigoBuscar) { this.codigoBuscar = codigoBuscar; }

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

    public String getRosca() { return rosca; }

    public void setRosca(String rosca) { this.rosca = rosca; }

    public float getAltura() {
        return altura;
    }

    public void setAltura(float altura) { this.altura = altura; }

    public float getDiametroempext() {
        return diametroempext;
    }

    public void setDiametroempext(float diametroempext) {
        this.diametroempext = diametroempext;
    }

    public float getDiametroempint() {
        return diametroempint;
    }

    public void setDiametroempint(float diametroempint) {
        this.diametroempint = diametroempint;
    }

    public float getEspesoremp() {
        return espesoremp;
    }

    public void setEspesoremp(float espesoremp) {
        this.espesoremp = espesoremp;
    }

    public int getValvulaal() {
        return valvulaal;
    }

    public void setValvulaal(int valvulaal) {
        this.valvulaal = valvulaal;
    }

    public int getValvulaad() {
        return valvulaad;
    }

    public void setValvulaad(int valvulaad) {
        this.valvulaad = valvulaad;
    }

    public String getDetalle1() {
        return detalle1;
    }

    public void setDetalle1(String detalle1) { this.detalle1 = detalle1; }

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
