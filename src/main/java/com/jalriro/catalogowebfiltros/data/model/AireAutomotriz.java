/*
 * Holds one catalog record: two int ids, two code strings, a tipo string, five float measurements,
 * two detail strings and an imagen string. A record is filled in one of three ways: by the full
 * constructor, by setters after the empty constructor, or from a JSONObject whose keys are the
 * string constants declared at the top. The class keeps no state beyond its own fields and runs no
 * validation, so each getter returns whatever was last stored.
 */
package com.jalriro.catalogowebfiltros.data.model;

import org.json.JSONException;
import org.json.JSONObject;

public class AireAutomotriz {

    public static final String TABLE = "aireautomotriz";
    /**
     * Each key constant below is the exact JSON field name the JSONObject constructor looks up.
     * Changing one changes which key is read, so each must stay equal to the key used in the
     * incoming data.
     */
    public static final String ID = "id";
    public static final String ID_CODIGO = "id_codigo";
    public static final String CODIGO = "codigo";
    public static final String CODIGO_BUSCAR = "codigo_buscar";
    public static final String TIPO = "tipo";
    public static final String DIAMETROEXT1 = "diametroext1";
    public static final String DIAMETROEXT2 = "diametroext2";
    public static final String DIAMETROINT1 = "diametroint1";
    public static final String DIAMETROINT2 = "diametroint2";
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
     * The five measurements are stored as float, while the JSON constructor reads them as double
     * and narrows them. A value such as 12.3 is therefore kept as the nearest float, not exactly
     * 12.3.
     */
    private float diametroext1;
    private float diametroext2;
    private float diametroint1;
    private float diametroint2;
    private float altura;
    private String detalle1;
    private String detalle2;
    private String imagen;

    /**
     * Leaves the ints at 0, the floats at 0.0 and every String null until setters fill them.
     */
    public AireAutomotriz() {
    }

    /**
     * Assigns all thirteen fields in parameter order, with no checking or conversion of any value.
     */
    public AireAutomotriz(int id, int idCodigo, String codigo, String codigoBuscar, String tipo, float diametroext1, float diametroext2, float diametroint1, float diametroint2, float altura, String detalle1, String detalle2, String imagen) {
        this.id = id;
        this.idCodigo = idCodigo;
        this.codigo = codigo;
        this.codigoBuscar = codigoBuscar;
        this.tipo = tipo;
        this.diametroext1 = diametroext1;
        this.diametroext2 = diametroext2;
        this.diametroint1 = diametroint1;
        this.diametroint2 = diametroint2;
        this.altura = altura;
        this.detalle1 = detalle1;
        this.detalle2 = detalle2;
        this.imagen = imagen;
    }

    /**
     * Reads the keys one by one in declaration order. getInt, getDouble and getString throw
     * JSONException when a key is absent or its value cannot be converted. The catch prints the
     * trace and the constructor still returns normally, so fields read before the failing key keep
     * their values and the rest stay 0, 0.0 or null. For example, if altura is missing, id through
     * diametroint2 are set, while altura, detalle1, detalle2 and imagen remain default.
     */
    public AireAutomotriz(JSONObject aireAutomotriz){
        try{
            this.id = aireAutomotriz.getInt(ID);
            this.idCodigo = aireAutomotriz.getInt(ID_CODIGO);
            this.codigo = aireAutomotriz.getString(CODIGO);
            this.codigoBuscar = aireAutomotriz.getString(CODIGO_BUSCAR);
            this.tipo = aireAutomotriz.getString(TIPO);
            // getDouble returns a double, and the cast to float drops precision beyond what a
            // float can hold.
            this.diametroext1 = (float) aireAutomotriz.getDouble(DIAMETROEXT1);
            this.diametroext2 = (float) aireAutomotriz.getDouble(DIAMETROEXT2);
            this.diametroint1 = (float) aireAutomotriz.getDouble(DIAMETROINT1);
            this.diametroint2 = (float) aireAutomotriz.getDouble(DIAMETROINT2);
            this.altura = (float) aireAutomotriz.getDouble(ALTURA);
            this.detalle1 = aireAutomotriz.getString(DETALLE1);
            this.detalle2 = aireAutomotriz.getString(DETALLE2);
            this.imagen = aireAutomotriz.getString(IMAGEN);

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

    public float getDiametroext1() {
        return diametroext1;
    }

    public void setDiametroext1(float diametroext1) {
        this.diametroext1 = diametroext1;
    }

    public float getDiametroext2() {
        return diametroext2;
    }

    public void setDiametroext2(float diametroext2) {
        this.diametroext2 = diametroext2;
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
