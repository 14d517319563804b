/*
 * Holds one equivalence row: three integer ids and five strings that pair a code with a brand name
 * and a code under that brand. Instances come from a JSON object, from eight positional values, or
 * from the empty constructor plus setters. equals compares only the id, and toString builds a
 * one-line label from codigo, marca and codigoMarca.
 */
package com.jalriro.catalogowebfiltros.data.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Equivalencia {

    public static final String TABLE = "equivalencias";
    /**
     * getSimpleName yields "Equivalencia" and follows the class if it is renamed.
     */
    public static final String TAG = Equivalencia.class.getSimpleName();
    public static final String ID = "id";
    public static final String ID_CODIGO = "id_codigo";
    public static final String CODIGO ="codigo";
    public static final String CODIGO_BUSCAR = "codigo_buscar";
    public static final String MARCA = "marca";
    public static final String CODIGO_MARCA = "codigo_marca";
    public static final String CODIGO_MARCA_BUSCAR = "codigo_marca_buscar";
    public static final String ID_MARCA = "id_marca";

    private int id, idCodigo;
    private String codigo, codigoBuscar, marca, codigoMarca, codigoMarcaBuscar;
    private int idMarca;

    public Equivalencia() {
    }

    /**
     * Reads the three ints first, then the strings. A bad "codigo" therefore still leaves id,
     * idCodigo and idMarca set while all five strings remain null. The JSONException is printed
     * and not rethrown.
     */
    public Equivalencia(JSONObject jsonObject) {

        try {
            this.id = jsonObject.getInt("id");
            this.idCodigo = jsonObject.getInt("id_codigo");
            this.idMarca = jsonObject.getInt("id_marca");
            this.codigo = jsonObject.getString("codigo");
            this.codigoBuscar = jsonObject.getString("codigo_buscar");
            this.codigoMarca = jsonObject.getString("codigo_marca");
            this.codigoMarcaBuscar = jsonObject.getString("codigo_marca_buscar");
            this.marca = jsonObject.getString("marca");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * codigo and codigoBuscar are consecutive Strings, as are marca, codigoMarca and
     * codigoMarcaBuscar, so misordered arguments compile and go unnoticed.
     */
    public Equivalencia(int id, int idCodigo, String codigo, String codigoBuscar, String marca,
                        String codigoMarca, String codigoMarcaBuscar, int idMarca) {
        this.id = id;
        this.idCodigo = idCodigo;
        this.codigo = codigo;
        this.codigoBuscar = codigoBuscar;
        this.marca = marca;
        this.codigoMarca = codigoMarca;
        this.codigoMarcaBuscar = codigoMarcaBuscar;
        this.idMarca = idMarca;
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

    public String getMarca() {
        return marca;
    }

    public void setMarca(String marca) {
        this.marca = marca;
    }

    public String getCodigoMarca() {
        return codigoMarca;
    }

    public void setCodigoMarca(String codigoMarca) {
        this.codigoMarca = codigoMarca;
    }

    public String getCodigoMarcaBuscar() {
        return codigoMarcaBuscar;
    }

    public void setCodigoMarcaBuscar(String codigoMarcaBuscar) {
        this.codigoMarcaBuscar = codigoMarcaBuscar;
    }

    public int getIdMarca() {
        return idMarca;
    }

    public void setIdMarca(int idMarca) {
        this.idMarca = idMarca;
    }

    @Override
    public String toString() {
        // With codigo "ab12", marca "x" and codigoMarca "c9", this returns "WEB: ab12 x: c9". Null
        // fields print as "null".
        return "WEB: " + codigo + " " + marca + ": " + codigoMarca;
    }

    @Override
    public boolean equals(Object obj) {
        Equivalencia tmp = (Equivalencia) obj;
        return (this.id == tmp.getId());
    }
}
