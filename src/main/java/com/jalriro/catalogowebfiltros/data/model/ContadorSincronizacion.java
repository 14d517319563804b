/*
 * Holds thirteen integer counts, one per catalog category, read either from a JSON object or
 * passed in positionally. The JSON constructor fills the fields one key at a time inside a single
 * try block. If parsing fails partway, the remaining counts stay at 0. The exception is printed
 * rather than thrown, so callers always get an object back. After construction the counts are
 * plain mutable state changed through the setters, with no validation or range checks.
 */
package com.jalriro.catalogowebfiltros.data.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ContadorSincronizacion {

    /**
     * Read from key "filtros". Several fields map to JSON keys that differ from their names, such
     * as combustibleLinea from "combustible" and vehiculo from "aplicaciones_vehiculos".
     */
    private int filtro;
    private int aireAutomotriz;
    private int aireIndustrial;
    private int aplicacion;
    private int aplicacionMarca;
    private int aplicacionTipo;
    private int combustibleLinea;
    private int elemento;
    private int equivalencia;
    private int equivalenciaMarca;
    private int panel;
    private int sellado;
    private int vehiculo;

    /**
     * A missing key, or a value org.json cannot convert to an int, raises JSONException at that
     * key. Fields assigned before it keep their parsed values and every later one stays 0. For
     * example, if only "elemento" is absent, filtro through combustibleLinea are set, while
     * elemento, equivalencia, equivalenciaMarca, panel, sellado and vehiculo read 0. A null
     * jsonObject is not caught here, because only JSONException is handled.
     */
    public ContadorSincronizacion (JSONObject jsonObject) {

        try {
            this.filtro = jsonObject.getInt("filtros");
            this.aireAutomotriz = jsonObject.getInt("aireautomotriz");
            this.aireIndustrial = jsonObject.getInt("aireindustrial");
            this.aplicacion = jsonObject.getInt("aplicaciones");
            this.aplicacionMarca = jsonObject.getInt("aplicaciones_marcas");
            this.aplicacionTipo = jsonObject.getInt("aplicaciones_tipos");
            this.combustibleLinea = jsonObject.getInt("combustible");
            this.elemento = jsonObject.getInt("elemento");
            this.equivalencia = jsonObject.getInt("equivalencias");
            this.equivalenciaMarca = jsonObject.getInt("equivalencias_marcas");
            this.panel = jsonObject.getInt("panel");
            this.sellado = jsonObject.getInt("sellado");
            this.vehiculo = jsonObject.getInt("aplicaciones_vehiculos");
        } catch (JSONException e) {
            // The trace goes to standard error and construction carries on, so a 0 count cannot be
            // told apart from a failed read just by looking at the object.
            e.printStackTrace();
        }
    }

    /**
     * Arguments are assigned in declaration order. All thirteen are ints, so passing two of them
     * swapped compiles without complaint and stores the counts under the wrong categories.
     */
    public ContadorSincronizacion (int filtro, int aireAutomotriz, int aireIndustrial, int aplicacion,
                                   int aplicacionMarca, int aplicacionTipo, int combustibleLinea,
                                   int elemento, int equivalencia, int equivalenciaMarca, int panel,
                                   int sellado, int vehiculo) {

        this.filtro = filtro;
        this.aireAutomotriz = aireAutomotriz;
        this.aireIndustrial = aireIndustrial;
        this.aplicacion = aplicacion;
        this.aplicacionMarca = aplicacionMarca;
        this.aplicacionTipo = aplicacionTipo;
        this.combustibleLinea = combustibleLinea;
        this.elemento = elemento;
        this.equivalencia = equivalencia;
        this.equivalenciaMarca = equivalenciaMarca;
        this.panel = panel;
        this.sellado = sellado;
        this.vehiculo = vehiculo;
    }

    public int getFiltro() {
        return filtro;
    }

    public void setFiltro(int filtro) {
        this.filtro = filtro;
    }

    public int getAireAutomotriz() {
        return aireAutomotriz;
    }

    public void setAireAutomotriz(int aireAutomotriz) {
        this.aireAutomotriz = aireAutomotriz;
    }

    public int getAireIndustrial() {
        return aireIndustrial;
    }

    public void setAireIndustrial(int aireIndustrial) {
        this.aireIndustrial = aireIndustrial;
    }

    public int getAplicacion() {
        return aplicacion;
    }

    public void setAplicacion(int aplicacion) {
        this.aplicacion = aplicacion;
    }

    public int getAplicacionMarca() {
        return aplicacionMarca;
    }

    public void setAplicacionMarca(int aplicacionMarca) {
        this.aplicacionMarca = aplicacionMarca;
    }

    public int getAplicacionTipo() {
        return aplicacionTipo;
    }

    public void setAplicacionTipo(int aplicacionTipo) {
        this.aplicacionTipo = aplicacionTipo;
    }

    public int getCombustibleLinea() {
        return combustibleLinea;
    }

    public void setCombustibleLinea(int combustibleLinea) {
        this.combustibleLinea = combustibleLinea;
    }

    public int getElemento() {
        return elemento;
    }

    public void setElemento(int elemento) {
        this.elemento = elemento;
    }

    public int getEquivalencia() {
        return equivalencia;
    }

    public void setEquivalencia(int equivalencia) {
        this.equivalencia = equivalencia;
    }

    public int getEquivalenciaMarca() {
        return equivalenciaMarca;
    }

    public void setEquivalenciaMarca(int equivalenciaMarca) {
        this.equivalenciaMarca = equivalenciaMarca;
    }

    public int getPanel() {
        return panel;
    }

    public void setPanel(int panel) {
        this.panel = panel;
    }

    public int getSellado() {
        return sellado;
    }

    public void setSellado(int sellado) {
        this.sellado = sellado;
    }

    public int getVehiculo() {
        return vehiculo;
    }

    public void setVehiculo(int vehiculo) {
        this.vehiculo = vehiculo;
    }
}
