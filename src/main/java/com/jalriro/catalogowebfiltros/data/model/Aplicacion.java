/*
 * Holds one record that links a codigo string to the ids idTipo, idMarca and idVehiculo, along
 * with an aplicacion text, an idCodigo and a detalle text. Instances come from the six-argument
 * constructor, from the empty constructor plus setters, or from a JSONObject read through the key
 * constants. There is no validation, so getters return the stored values as they are.
 */
package com.jalriro.catalogowebfiltros.data.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Aplicacion {

    public static final String TAG = "Aplicacion";

    public static final String TABLE = "aplicaciones";
    public static final String ID = "id";
    public static final String ID_TIPO = "id_tipo";
    public static final String ID_MARCA = "id_marca";
    public static final String ID_VEHICULO = "id_vehiculo";
    public static final String CODIGO = "codigo";
    /**
     * APLICACION is both the JSON key and the field name. Inside the JSON constructor the
     * parameter is also called aplicacion, so this.aplicacion is required there to reach the
     * field.
     */
    public static final String APLICACION = "aplicacion";
    public static final String ID_CODIGO = "id_codigo";
    public static final String DETALLE = "detalle";

    private int id;
    private int idTipo;
    private int idMarca;
    private int idVehiculo;
    private String codigo;
    private String aplicacion;
    private int idCodigo;
    private String detalle;

    public Aplicacion() {
    }

    /**
     * Sets six fields only: idCodigo stays 0 and detalle stays null unless setters fill them.
     */
    public Aplicacion(int id, int idTipo, int idMarca, int idVehiculo, String codigo, String aplicacion) {
        this.id = id;
        this.idTipo = idTipo;
        this.idMarca = idMarca;
        this.idVehiculo = idVehiculo;
        this.codigo = codigo;
        this.aplicacion = aplicacion;
    }

    /**
     * Reads the eight keys in order. A JSONException from an absent or non-convertible key stops
     * reading at that key and prints the trace, leaving later fields default. For example, without
     * id_codigo, idCodigo stays 0 and detalle stays null even if a detalle key is present.
     */
    public Aplicacion(JSONObject aplicacion){
        try{
            this.id = aplicacion.getInt(ID);
            this.idTipo = aplicacion.getInt(ID_TIPO);
            this.idMarca = aplicacion.getInt(ID_MARCA);
            this.idVehiculo = aplicacion.getInt(ID_VEHICULO);
            this.codigo = aplicacion.getString(CODIGO);
            this.aplicacion = aplicacion.getString(APLICACION);
            this.idCodigo = aplicacion.getInt(ID_CODIGO);
            this.detalle = aplicacion.getString(DETALLE);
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

    public int getIdTipo() {
        return idTipo;
    }

    public void setIdTipo(int idTipo) {
        this.idTipo = idTipo;
    }

    public int getIdMarca() {
        return idMarca;
    }

    public void setIdMarca(int idMarca) {
        this.idMarca = idMarca;
    }

    public int getIdVehiculo() {
        return idVehiculo;
    }

    public void setIdVehiculo(int idVehiculo) {
        this.idVehiculo = idVehiculo;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getAplicacion() {
        return aplicacion;
    }

    public void setAplicacion(String aplicacion) {
        this.aplicacion = aplicacion;
    }

    public int getIdCodigo() {
        return idCodigo;
    }

    public void setIdCodigo(int idCodigo) {
        this.idCodigo = idCodigo;
    }

    public String getDetalle() {
        return detalle;
    }

    public void setDetalle(String detalle) {
        this.detalle = detalle;
    }
}
