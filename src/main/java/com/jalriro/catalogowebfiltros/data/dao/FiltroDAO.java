/*
 * Reads and writes the filter catalog kept in an SQLCipher database. The catalog is a general
 * filtros table plus one detail table per filter class, and the static tablas map picks that
 * table. JSON records become model objects and are turned back into ContentValues by reflection.
 * Each declared field's public getter is paired with the JSON key whose underscored name matches
 * the field's camelCase name, and the result is inserted or updated by codigo. Queries run through
 * the inherited ejecutarQuery, read the cursor field it leaves set, and release it with
 * cerrarCursor before returning.
 */
package com.jalriro.catalogowebfiltros.data.dao;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.jalriro.catalogowebfiltros.data.model.AireAutomotriz;
import com.jalriro.catalogowebfiltros.data.model.AireIndustrial;
import com.jalriro.catalogowebfiltros.data.model.Combustible;
import com.jalriro.catalogowebfiltros.data.model.Elemento;
import com.jalriro.catalogowebfiltros.data.model.Filtro;
import com.jalriro.catalogowebfiltros.data.model.Panel;
import com.jalriro.catalogowebfiltros.data.model.Sellado;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONObject;

/**
 * Uses these members from the DAO base class: the myDatabase and cursor fields and the
 * openDatabase, close, ejecutarQuery and cerrarCursor helpers.
 */
public class FiltroDAO extends DAO {
    /**
     * Maps a clase value, as stored in filtros.clase, to the name of its detail table; only
     * combustiblelinea differs, pointing to the table combustible. Being static, it is shared by
     * every instance, and a clase not in the map gives null from get.
     */
    private static final Map<String, String> tablas = new HashMap<>();

    public FiltroDAO(Context ctx, SQLiteDatabase myDatabase) {
        super(ctx);
        // Each construction refills the shared map with the same six pairs; put replaces an equal
        // key, so creating several DAOs leaves the map unchanged.
        tablas.put("aireindustrial", "aireindustrial");
        tablas.put("aireautomotriz", "aireautomotriz");
        tablas.put("combustiblelinea", "combustible");
        tablas.put("elemento", "elemento");
        tablas.put("panel", "panel");
        tablas.put("sellado", "sellado");

        // Keeps the caller's database handle in the inherited field that every other method in
        // this class uses.
        this.myDatabase = myDatabase;
    }//.end constructor

    public int insertar(Filtro filtro, String nombreTabla)
    {
        // Writes the eight filtros columns from the model, including an explicit id, so SQLite's
        // AUTOINCREMENT does not pick the key for this row.
        int insercion;
        ContentValues parametros = new ContentValues();

        parametros.put("id", filtro.getId());
        parametros.put("codigo", filtro.getCodigo());
        parametros.put("codigo_buscar", filtro.getCodigoBuscar());
        parametros.put("clase", filtro.getClase());
        parametros.put("descripcion", filtro.getDescripcion());
        parametros.put("precio", filtro.getPrecio());
        parametros.put("und_empaque", filtro.getUndEmpaque());
        parametros.put("fecha_actualiza", filtro.getFechaActualiza());

        // Unlike the JSON overload, this one opens the database itself and closes it right after
        // the single insert.
        openDatabase();
        // insert returns the new row id as a long, or -1 on error; the cast to int keeps that
        // value unchanged while ids stay within int range.
        insercion = (int) myDatabase.insert(nombreTabla, null, parametros);
        close();

        return insercion;
    }//.end insertar

    @Override
    public int insertar(JSONObject registro, String nombreTabla) {
        // Inserts one JSON record into nombreTabla by building the matching model, then converting
        // it back to columns with armarParametros. Returns the row id as int, or -1 when the table
        // name matches no case or any step throws. It neither opens nor closes myDatabase and uses
        // it in whatever state the caller left it.
        int insercion = -1;
        ContentValues parametros;
        Filtro filtro;

        try {
            // Reading codigo first means a record without that key throws JSONException here, so
            // the method returns -1 before any insert happens.
            Log.d(nombreTabla, registro.getString("codigo"));

            // Case labels are table names, not clase values: the fuel-line filters arrive as
            // "combustible", the table tablas maps combustiblelinea to, and any unlisted name
            // falls through with no insert.
            switch (nombreTabla)
            {
                case "filtros":
                    filtro = new Filtro(registro);
                    // getDeclaredFields lists only fields declared directly in the model class,
                    // not inherited ones, so only those fields can become columns; the getters
                    // then return values already parsed from the JSON.
                    Field[] attrsFiltro = filtro.getClass().getDeclaredFields();

                    parametros = armarParametros(filtro.getClass().getName(), filtro, attrsFiltro, registro);
                    insercion = (int) myDatabase.insert(nombreTabla, null, parametros);
                    break;
                case "aireautomotriz":
                    AireAutomotriz aireAutomotriz = new AireAutomotriz(registro);
                    Field[] attrsAAutomotriz = aireAutomotriz.getClass().getDeclaredFields();

                    parametros = armarParametros(aireAutomotriz.getClass().getName(), aireAutomotriz, attrsAAutomotriz, registro);
                    insercion = (int) myDatabase.insert(nombreTabla, null, parametros);
                    break;
                case "aireindustrial":
                    AireIndustrial aireIndustrial = new AireIndustrial(registro);
                    Field[] attrsAIndustrial = aireIndustrial.getClass().getDeclaredFields();

                    parametros = armarParametros(aireIndustrial.getClass().getName(), aireIndustrial, attrsAIndustrial, registro);
                    insercion = (int) myDatabase.insert(nombreTabla, null, parametros);
                    break;
                case "combustible":
                    Combustible combustible = new Combustible(registro);
                    Field[] attrsCombustibleLinea = combustible.getClass().getDeclaredFields();

                    parametros = armarParametros(combustible.getClass().getName(), combustible, attrsCombustibleLinea, registro);
                    insercion = (int) myDatabase.insert(nombreTabla, null, parametros);
                    break;
                case "elemento":
                    Elemento elemento = new Elemento(registro);
                    Field[] attrsElemento = elemento.getClass().getDeclaredFields();

                    parametros = armarParametros(elemento.getClass().getName(), elemento, attrsElemento, registro);
                    insercion = (int) myDatabase.insert(nombreTabla, null, parametros);
                    break;
                case "panel":
                    Panel panel = new Panel(registro);
                    Field[] attrsPanel = panel.getClass().getDeclaredFields();

                    parametros = armarParametros(panel.getClass().getName(), panel, attrsPanel, registro);
                    insercion = (int) myDatabase.insert(nombreTabla, null, parametros);
                    break;
                case "sellado":
                    Sellado sellado = new Sellado(registro);
                    Field[] attrsSellado = sellado.getClass().getDeclaredFields();

                    parametros = armarParametros(sellado.getClass().getName(), sellado, attrsSellado, registro);
                    insercion = (int) myDatabase.insert(nombreTabla, null, parametros);
                    break;
            }
        }catch (Exception ex) {
            // Exceptions from JSON parsing, reflection or the insert are printed and swallowed,
            // leaving insercion at -1 for the caller.
            ex.printStackTrace();
        }//.end try

        return insercion;
    }//.end insertar

    @Override
    public int actualizar(JSONObject registro, String nombreTabla) {
        // Rewrites the rows whose codigo equals the record's codigo, using the columns
        // armarParametros builds and the same per-table cases as insertar. Returns the count of
        // rows changed: 0 when no codigo matches, and -1 for an unknown table name or when any
        // exception is thrown.
        int actualizaciones = -1;
        ContentValues parametros;
        Filtro filtro;

        try {
            switch (nombreTabla)
            {
                case "filtros":
                    filtro = new Filtro(registro);
                    Field[] attrsFiltro = filtro.getClass().getDeclaredFields();

                    parametros = armarParametros(filtro.getClass().getName(), filtro, attrsFiltro, registro);
                    // The codigo value is bound as a ? argument rather than spliced into the WHERE
                    // text; a record lacking codigo throws here and ends in the catch below.
                    actualizaciones = myDatabase.update(nombreTabla, parametros,"codigo = ?", new String[]{registro.getString("codigo")});
                    break;
                case "aireautomotriz":
                    AireAutomotriz aireAutomotriz = new AireAutomotriz(registro);
                    Field[] attrsAAutomotriz = aireAutomotriz.getClass().getDeclaredFields();

                    parametros = armarParametros(aireAutomotriz.getClass().getName(), aireAutomotriz, attrsAAutomotriz, registro);
                    actualizaciones = myDatabase.update(nombreTabla, parametros,"codigo = ?", new String[]{registro.getString("codigo")});
                    break;
                case "aireindustrial":
                    AireIndustrial aireIndustrial = new AireIndustrial(registro);
                    Field[] attrsAIndustrial = aireIndustrial.getClass().getDeclaredFields();

                    parametros = armarParametros(aireIndustrial.getClass().getName(), aireIndustrial, attrsAIndustrial, registro);
                    actualizaciones = myDatabase.update(nombreTabla, parametros,"codigo = ?", new String[]{registro.getString("codigo")});
                    break;
                case "combustible":
                    Combustible combustible = new Combustible(registro);
                    Field[] attrsCombustibleLinea = combustible.getClass().getDeclaredFields();

                    parametros = armarParametros(combustible.getClass().getName(), combustible, attrsCombustibleLinea, registro);
                    actualizaciones = myDatabase.update(nombreTabla, parametros,"codigo = ?", new String[]{registro.getString("codigo")});
                    break;
                case "elemento":
                    Elemento elemento = new Elemento(registro);
                    Field[] attrsElemento = elemento.getClass().getDeclaredFields();

                    parametros = armarParametros(elemento.getClass().getName(), elemento, attrsElemento, registro);
                    actualizaciones = myDatabase.update(nombreTabla, parametros,"codigo = ?", new String[]{registro.getString("codigo")});
                    break;
                case "panel":
                    Panel panel = new Panel(registro);
                    Field[] attrsPanel = panel.getClass().getDeclaredFields();

                    parametros = armarParametros(panel.getClass().getName(), panel, attrsPanel, registro);
                    actualizaciones = myDatabase.update(nombreTabla, parametros,"codigo = ?", new String[]{registro.getString("codigo")});
                    break;
                case "sellado":
                    Sellado sellado = new Sellado(registro);
                    Field[] attrsSellado = sellado.getClass().getDeclaredFields();

                    parametros = armarParametros(sellado.getClass().getName(), sellado, attrsSellado, registro);
                    actualizaciones = myDatabase.update(nombreTabla, parametros,"codigo = ?", new String[]{registro.getString("codigo")});
                    break;
            }//.end switch
        }catch(Exception ex) {
            ex.printStackTrace();

            // When a failure leaves a transaction open on the shared database, it is ended here;
            // unless it was already marked successful, SQLite rolls back that transaction's
            // changes.
            if(myDatabase.inTransaction())
                myDatabase.endTransaction();
        }//.end try

        return actualizaciones;
    }//.end actualizar

    private ContentValues armarParametros(String nombreClase, Object instancia, Field[] atributos, JSONObject registro)
    {
        // Turns a model object into ContentValues. For each field it derives a getter name, calls
        // that getter on instancia, and stores the result under the JSON key found by
        // getNombreCampo. Example: field undEmpaque gives getUndEmpaque, and key und_empaque
        // becomes the column. Fields with no public no-arg getter of that name are skipped. An
        // exception stops the loop, but the values gathered so far are still returned.
        Method met;
        ContentValues parametros = new ContentValues();
        String nombreMet;
        String nombreCampo;
        Class<?> clase;

        try {
            // nombreClase is the runtime class name of instancia, so reflection resolves the same
            // class the object was built from.
            clase = Class.forName(nombreClase);

            for (Field atr: atributos)
            {
                nombreMet = atr.getName();
                // Only the first letter is upper-cased: codigoBuscar becomes getCodigoBuscar, and
                // boolean-style isX getters are never looked up.
                nombreMet = "get" + Character.toUpperCase(nombreMet.charAt(0)) + nombreMet.substring(1);

                if (existeMetodo(clase, nombreMet))
                {
                    met = clase.getMethod(nombreMet);
                    // registro.keys() is called once per field, giving a fresh iterator each time,
                    // so every search starts again from the first key.
                    nombreCampo = getNombreCampo(registro.keys(), atr.getName());
                    Class tipoRetorno = met.getReturnType();
                    // The getter's declared return type picks the ContentValues overload. float
                    // and int are unboxed from invoke's boxed result, and every other type is cast
                    // to String; a getter returning any other type throws there and ends the loop.
                    if(tipoRetorno.equals(float.class))
                        parametros.put(nombreCampo, (float) clase.getMethod(nombreMet).invoke(instancia));
                    else if(tipoRetorno.equals(int.class))
                        parametros.put(nombreCampo, (int) clase.getMethod(nombreMet).invoke(instancia));
                    else
                        parametros.put(nombreCampo, (String) clase.getMethod(nombreMet).invoke(instancia));

                }//.end if
            }//.end for
        }catch (Exception ex) {
            ex.printStackTrace();
        }//.end try

        return parametros;
    }//.end armarParametros

    // Busca la clave del JSON (con "_") que corresponde al nombre del atributo en camelCase
    private String getNombreCampo(Iterator<?> campos, String var)
    {
        // Splits each key on underscores and rebuilds camelCase from the first two parts only.
        // Example: fecha_actualiza gives fechaActualiza, matches var fechaActualiza, and returns
        // fecha_actualiza. A key a_b_c compares as aB and, on a match, returns a_b, dropping the
        // rest. Keys without an underscore must equal var exactly. The first match wins, and an
        // empty string comes back when none matches.
        String nombre;
        boolean encontrado = false;

        String[] resSeparado;
        String resJSON;

        while(campos.hasNext())
        {
            resJSON = campos.next().toString();
            resSeparado = resJSON.split("_");

            if(resSeparado.length > 1)
            {
                // Only the second part's first letter changes case; the first part stays as
                // written, so a key Codigo_x would not match the field codigoX.
                String resConcatenado = resSeparado[0] + Character.toUpperCase(resSeparado[1].charAt(0)) + resSeparado[1].substring(1);
                nombre = resSeparado[0] + "_" + resSeparado[1];

                encontrado = var.equals(resConcatenado);
            }else {
                nombre = resSeparado[0];

                encontrado = var.equals(nombre);
            }

            if(encontrado)
                return nombre;
        }//.end while

        return "";
    }//.end getNombreCampo

    /**
     * Probes for a public method with no parameters, including inherited public ones, as getMethod
     * does; the exception thrown on a miss becomes false.
     */
    private boolean existeMetodo(Class<?> clase, String nombre) {
        Class<?>[] tipoParam = {};
        boolean existe;

        try {
            clase.getMethod(nombre, tipoParam);
            existe = true;
        }catch (Exception ex) {
            existe =  false;
        }

        return existe;
    }//.end existeMetodo

    @Override
    public boolean existeRegistro(String tabla, JSONObject registro) {
        // Returns true when tabla holds at least one row with the record's codigo. Returns false
        // when none does, when codigo is missing from the JSON, or when the query fails. The table
        // name is concatenated into the SQL, while codigo is bound as a parameter.
        String sql;
        String[] param;
        boolean existe = false;

        try {
            param = new String[] {registro.getString("codigo")};
            sql = "SELECT * FROM " + tabla + " WHERE codigo = ?";

            cursor = myDatabase.rawQuery(sql, param);

            // moveToFirst is true only when the query returned a row, so a single match is enough.
            if (cursor.moveToFirst())
                existe = true;

            // Reached only when the query succeeds, so the cursor is released only on that path.
            cerrarCursor();
        }catch (Exception ex) {
            ex.printStackTrace();
        }//.end try

        return existe;
    }//.end existeRegistro

    public Filtro getByCodigo(String codigo) {
        // Fills a Filtro from the filtros row with this codigo. When several rows share the
        // codigo, each pass overwrites the fields, so the last row read wins. With no match, the
        // object from the no-arg constructor is returned, never null.
        Filtro filtro = new Filtro();

        // ejecutarQuery leaves its result in the inherited cursor field, which the loop below
        // reads and cerrarCursor releases.
        ejecutarQuery("SELECT * FROM filtros WHERE codigo = ?", new String[]{codigo});

        if (cursor.moveToFirst()) {
            do{
                filtro.setId( cursor.getInt(cursor.getColumnIndex("id")) );
                filtro.setClase( cursor.getString(cursor.getColumnIndex("clase")) );
                filtro.setCodigo( cursor.getString(cursor.getColumnIndex("codigo")) );
                filtro.setCodigoBuscar( cursor.getString(cursor.getColumnIndex("codigo_buscar")) );
                filtro.setDescripcion( cursor.getString(cursor.getColumnIndex("descripcion")) );
                filtro.setPrecio( cursor.getFloat(cursor.getColumnIndex("precio")) );
                filtro.setFechaActualiza( cursor.getString(cursor.getColumnIndex("fecha_actualiza")) );
                filtro.setUndEmpaque( cursor.getInt(cursor.getColumnIndex("und_empaque")) );
            }while(cursor.moveToNext());
        }//.end if

        cerrarCursor();

        return filtro;
    }//.end getByCodigo

    public List<Filtro> getByBusqueda(String descripcion) {
        // Searches filtros by code with two patterns. Example: input PH-3600 matches codigo LIKE
        // %PH-3600% or codigo_buscar LIKE %PH3600%, the second pattern having every character
        // except ASCII letters and digits removed. Results are ordered by codigo. An empty input
        // yields %% for both patterns and so matches every row whose code is not null.
        List<Filtro> lstFiltros = new ArrayList<>();
        String cadena = descripcion;

        descripcion = "%"+descripcion+"%";
        // The regex also removes spaces and accented letters, so an input containing é or Ñ loses
        // those characters before reaching the codigo_buscar pattern.
        cadena = cadena.replaceAll("[^a-zA-Z0-9]", "");
        cadena = "%" + cadena + "%";

        ejecutarQuery("SELECT * FROM filtros AS fc WHERE fc.codigo LIKE ? OR fc.codigo_buscar LIKE ? ORDER BY fc.codigo", new String[]{descripcion, cadena});

        if (cursor.moveToFirst()) {
            do{
                // Uses the eight-argument constructor; its argument order puts und_empaque before
                // fecha_actualiza, unlike the column order in crearTabla.
                lstFiltros.add(new Filtro(
                        cursor.getInt(cursor.getColumnIndex("id")),
                        cursor.getString(cursor.getColumnIndex("clase")),
                        cursor.getString(cursor.getColumnIndex("codigo")),
                        cursor.getString(cursor.getColumnIndex("codigo_buscar")),
                        cursor.getString(cursor.getColumnIndex("descripcion")),
                        cursor.getFloat(cursor.getColumnIndex("precio")),
                        cursor.getInt(cursor.getColumnIndex("und_empaque")),
                        cursor.getString(cursor.getColumnIndex("fecha_actualiza"))));

            }while(cursor.moveToNext());
        }//.end if

        cerrarCursor();

        return lstFiltros;
    }//.end getByBusqueda


    public Object[] getEspecsByCodigo(String codigo, String clase)
    {
        // Builds the label/value pairs shown for one filter's specs, reading the detail table that
        // tablas gives for clase. Returns null when no row has that codigo. Otherwise it returns a
        // two-element array: the List<String[]> of pairs and the imagen column of the last row
        // read. Every row appends to the same list, so duplicate codigo rows add their pairs one
        // after another.
        List<String[]> lstSpecs = new ArrayList<>();
        Object[] specs = null;
        // clase must be one of the six map keys for the query to name a detail table; the same
        // lookup is used by getTipoByClase, getByClase and getByClaseTipo.
        String sql = "SELECT * FROM " + tablas.get(clase) + " WHERE codigo = ?";
        String diamExt1;
        String diamExt2;
        String diamInt1;
        String diamInt2;
        String altura;
        String detalle1;
        String detalle2;
        String largo;
        String ancho;
        String entrada;
        String salida;
        String diametroExt;
        String rosca;
        int valvulaAlivio;
        int valvulaAntiDrain;
        String tipo;

        ejecutarQuery(sql, new String[]{codigo});

        if (cursor.moveToFirst()) {
            do{
                // The code and type pairs come first for every class; the switch then adds that
                // class's own measurements.
                lstSpecs.add(new String[]{"Código: ",cursor.getString(cursor.getColumnIndex("codigo"))});

                tipo = cursor.getString(cursor.getColumnIndex("tipo"));
                lstSpecs.add(new String[]{"Tipo: ",tipo});

                    // The switch uses clase values, so combustiblelinea here reads the combustible
                    // table. Lengths have " mm" appended to the stored text, so a stored 76 is
                    // shown as "76 mm".
                    switch (clase) {
                        case "combustiblelinea":
                            diametroExt = cursor.getString(cursor.getColumnIndex("diametroext")) + " mm";
                            altura = cursor.getString(cursor.getColumnIndex("altura")) + " mm";
                            entrada = cursor.getString(cursor.getColumnIndex("entrada")) + " mm";
                            salida = cursor.getString(cursor.getColumnIndex("salida")) + " mm";
                            detalle1 = cursor.getString(cursor.getColumnIndex("detalle1"));
                            detalle2 = cursor.getString(cursor.getColumnIndex("detalle2"));

                            lstSpecs.add(new String[]{"Diámetro externo: ", diametroExt});
                            lstSpecs.add(new String[]{"Altura: ", altura});
                            lstSpecs.add(new String[]{"Entrada: ", entrada});
                            lstSpecs.add(new String[]{"Salida: ", salida});

                            // Detail lines are added only when the stored text is not empty.
                            if(!detalle1.equals(""))
                                lstSpecs.add(new String[]{"Detalle 1: ", cursor.getString(cursor.getColumnIndex("detalle1"))});
                            if(!detalle2.equals(""))
                                lstSpecs.add(new String[]{"Detalle 2: ", cursor.getString(cursor.getColumnIndex("detalle2"))});
                            break;
                        case "sellado":
                            diamExt1 = cursor.getString(cursor.getColumnIndex("diametroext")) + " mm";
                            rosca = cursor.getString(cursor.getColumnIndex("rosca"));
                            altura = cursor.getString(cursor.getColumnIndex("altura")) + " mm";
                            String diamExtEmp = cursor.getString(cursor.getColumnIndex("diametroempext")) + " mm";
                            String diamIntEmp = cursor.getString(cursor.getColumnIndex("diametroempint")) + " mm";
                            String espEmp = cursor.getString(cursor.getColumnIndex("espesoremp")) + " mm";
                            // The two valve columns are read as integers; a value of 1 shows SI
                            // and any other value shows NO.
                            valvulaAlivio = cursor.getInt(cursor.getColumnIndex("valvulaal"));
                            valvulaAntiDrain = cursor.getInt(cursor.getColumnIndex("valvulaad"));
                            detalle1 = cursor.getString(cursor.getColumnIndex("detalle1"));
                            detalle2 = cursor.getString(cursor.getColumnIndex("detalle2"));

                            lstSpecs.add(new String[]{"Diámetro externo (DE): ", diamExt1});
                            lstSpecs.add(new String[]{"Rosca: ", rosca});
                            lstSpecs.add(new String[]{"Altura (H): ", altura});

                            // The gasket measures take three rows: the first is labeled
                            // Empacadura:, and the next two have tab-only labels so they read as
                            // continuations of it.
                            lstSpecs.add(new String[]{"Empacadura:",  "D. ext (Ee): " + diamExtEmp});
                            lstSpecs.add(new String[]{"\t\t\t\t\t\t\t\t",  "D. int (Ei): " + diamIntEmp});
                            lstSpecs.add(new String[]{"\t\t\t\t\t\t\t\t",  "Espesor: " + espEmp});
                            lstSpecs.add(new String[]{"Válvula de alivio: ",  ((valvulaAlivio == 1)?"SI":"NO")});
                            lstSpecs.add(new String[]{"Válvula anti-drain: ",  ((valvulaAntiDrain == 1)?"SI":"NO")});

                            if(!detalle1.equals(""))
                                lstSpecs.add(new String[]{"Detalle 1: ", cursor.getString(cursor.getColumnIndex("detalle1"))});
                            if(!detalle2.equals(""))
                                lstSpecs.add(new String[]{"Detalle 2: ", cursor.getString(cursor.getColumnIndex("detalle2"))});
                            break;
                        case "elemento":
                            diamExt1 = cursor.getString(cursor.getColumnIndex("diametroext1")) + " mm";
                            diamInt1 = cursor.getString(cursor.getColumnIndex("diametroint1")) + " mm";
                            diamInt2 = cursor.getString(cursor.getColumnIndex("diametroint2")) + " mm";
                            altura = cursor.getString(cursor.getColumnIndex("altura")) + " mm";
                            detalle1 = cursor.getString(cursor.getColumnIndex("detalle1"));
                            detalle2 = cursor.getString(cursor.getColumnIndex("detalle2"));

                            lstSpecs.add(new String[]{"Diámetro externo: ", diamExt1});
                            lstSpecs.add(new String[]{"Diámetro interno 1: ", diamInt1});
                            lstSpecs.add(new String[]{"Diámetro interno 2: ", diamInt2});
                            lstSpecs.add(new String[]{"Altura: ", altura});

                            if(!detalle1.equals(""))
                                lstSpecs.add(new String[]{"Detalle 1: ", cursor.getString(cursor.getColumnIndex("detalle1"))});
                            if(!detalle2.equals(""))
                                lstSpecs.add(new String[]{"Detalle 2: ", cursor.getString(cursor.getColumnIndex("detalle2"))});
                            break;
                        case "aireindustrial":
                            diamExt1 = cursor.getString(cursor.getColumnIndex("diametroext1")) + " mm";
                            diamExt2 = cursor.getString(cursor.getColumnIndex("diametroext2")) + " mm";
                            diamInt1 = cursor.getString(cursor.getColumnIndex("diametroint1")) + " mm";
                            diamInt2 = cursor.getString(cursor.getColumnIndex("diametroint2")) + " mm";
                            altura = cursor.getString(cursor.getColumnIndex("altura")) + " mm";
                            detalle1 = cursor.getString(cursor.getColumnIndex("detalle1"));
                            detalle2 = cursor.getString(cursor.getColumnIndex("detalle2"));

                            lstSpecs.add(new String[]{"Diámetro externo 1: ", diamExt1});
                            lstSpecs.add(new String[]{"Diámetro externo 2: ", diamExt2});
                            lstSpecs.add(new String[]{"Diámetro interno 1: ", diamInt1});
                            lstSpecs.add(new String[]{"Diámetro interno 2: ", diamInt2});
                            lstSpecs.add(new String[]{"Altura: ", altura});

                            if(!detalle1.equals(""))
                                lstSpecs.add(new String[]{"Detalle 1: ", cursor.getString(cursor.getColumnIndex("detalle1"))});
                            if(!detalle2.equals(""))
                                lstSpecs.add(new String[]{"Detalle 2: ", cursor.getString(cursor.getColumnIndex("detalle2"))});
                            break;
                        case "aireautomotriz":
                            diamExt1 = cursor.getString(cursor.getColumnIndex("diametroext1")) + " mm";
                            diamExt2 = cursor.getString(cursor.getColumnIndex("diametroext2")) + " mm";
                            diamInt1 = cursor.getString(cursor.getColumnIndex("diametroint1")) + " mm";
                            diamInt2 = cursor.getString(cursor.getColumnIndex("diametroint2")) + " mm";
                            altura = cursor.getString(cursor.getColumnIndex("altura")) + " mm";
                            detalle1 = cursor.getString(cursor.getColumnIndex("detalle1"));
                            detalle2 = cursor.getString(cursor.getColumnIndex("detalle2"));

                            lstSpecs.add(new String[]{"Diámetro externo 1: ", diamExt1});
                            lstSpecs.add(new String[]{"Diámetro externo 2: ", diamExt2});
                            lstSpecs.add(new String[]{"Diámetro interno 1: ", diamInt1});
                            lstSpecs.add(new String[]{"Diámetro interno 2: ", diamInt2});
                            lstSpecs.add(new String[]{"Altura: ", altura});

                            if(!detalle1.equals(""))
                                lstSpecs.add(new String[]{"Detalle 1: ", cursor.getString(cursor.getColumnIndex("detalle1"))});
                            if(!detalle2.equals(""))
                                lstSpecs.add(new String[]{"Detalle 2: ", cursor.getString(cursor.getColumnIndex("detalle2"))});
                            break;
                        case "panel":
                            largo = cursor.getString(cursor.getColumnIndex("largo")) + " mm";
                            ancho = cursor.getString(cursor.getColumnIndex("ancho")) + " mm";
                            altura = cursor.getString(cursor.getColumnIndex("altura")) + " mm";
                            detalle1 = cursor.getString(cursor.getColumnIndex("detalle1"));
                            detalle2 = cursor.getString(cursor.getColumnIndex("detalle2"));

                            lstSpecs.add(new String[]{"Largo (L): ", largo});
                            lstSpecs.add(new String[]{"Ancho (A): ", ancho});
                            lstSpecs.add(new String[]{"Altura (H): ", altura});

                            if(!detalle1.equals(""))
                                lstSpecs.add(new String[]{"Detalle 1: ", cursor.getString(cursor.getColumnIndex("detalle1"))});
                            if(!detalle2.equals(""))
                                lstSpecs.add(new String[]{"Detalle 2: ", cursor.getString(cursor.getColumnIndex("detalle2"))});
                            break;
                    }//.end switch

                // Rebuilt on every row around the same list, so after the loop it holds every pair
                // plus the image of the final row.
                specs = new Object[]{lstSpecs, cursor.getString(cursor.getColumnIndex("imagen"))};
            }while(cursor.moveToNext());
        }//.end if

        cerrarCursor();

        return specs;
    }

    public String getClaseByCodigo(String codigo) {
        // Returns the clase stored in filtros for this codigo, taken from the last matching row
        // when there are several, or an empty string when none matches.
        String clase = "";

        ejecutarQuery("SELECT clase FROM filtros WHERE codigo = ?", new String[]{codigo});
        if (cursor.moveToFirst()) {
            do{
                clase = cursor.getString(0);
            }while(cursor.moveToNext());
        }//.end if

        cerrarCursor();

        return clase;
    }//.end getClaseByCodigo

    public List<String[]> getClasesFiltros() {
        // Lists the distinct classes present in filtros as {display label, clase} pairs for the
        // six known classes; any other clase value found in the table is left out.
        List<String[]> lstClases = new ArrayList<>();

        ejecutarQuery("SELECT DISTINCT clase FROM filtros");

        if (cursor.moveToFirst()) {
            // The {Seleccione..., empty} pair leads the list only when the query returns rows, so
            // an empty table gives an empty list.
            lstClases.add(new String[]{"Seleccione...", ""});

            do{
                String clase = cursor.getString(0);

                switch (clase) {
                    case "combustiblelinea":
                        lstClases.add(new String[]{"Combustible en línea", clase});
                        break;
                    case "aireindustrial":
                        lstClases.add(new String[]{"Aire industrial", clase});
                        break;
                    case "aireautomotriz":
                        lstClases.add(new String[]{"Aire automotriz", clase});
                        break;
                    case "elemento":
                        lstClases.add(new String[]{"Elemento", clase});
                        break;
                    case "panel":
                        lstClases.add(new String[]{"Panel", clase});
                        break;
                    case "sellado":
                        lstClases.add(new String[]{"Sellado", clase});
                        break;
                }//.end switch
            }while(cursor.moveToNext());
        }//.end if

        cerrarCursor();

        return lstClases;
    }//.end getClasesFiltros

    public List<String> getTipoByClase(String clase) {
        // Returns the distinct tipo values of the class's detail table in sorted order, with GROUP
        // BY acting as DISTINCT. Cualquiera comes first, but only when at least one value exists.
        List<String> lstTipos = new ArrayList<>();
        String sql = "SELECT tipo FROM " + tablas.get(clase) + " GROUP BY tipo ORDER BY tipo";

        ejecutarQuery(sql);

        if (cursor.moveToFirst()) {
            lstTipos.add("Cualquiera");

            do{
                lstTipos.add(cursor.getString(0));
            }while(cursor.moveToNext());
        }//.end if

        cerrarCursor();

        return lstTipos;
    }//.end getTipoByClase

    public List<String> getRoscas() {
        // Distinct thread values across all sellado rows, sorted, with Cualquiera first when any
        // exist.
        List<String> lstRoscas = new ArrayList<>();

        ejecutarQuery("SELECT rosca FROM sellado GROUP BY rosca ORDER BY rosca");

        if (cursor.moveToFirst()) {
            lstRoscas.add("Cualquiera");

            do{
                lstRoscas.add(cursor.getString(0));
            }while(cursor.moveToNext());
        }//.end if

        cerrarCursor();

        return lstRoscas;
    }//.end getRoscas

    public List<String> getRoscas(String tipo) {
        // The same query narrowed to one tipo; here the leading entry is Seleccione... instead of
        // Cualquiera, and with no matching rows the list is empty.
        List<String> lstRoscas = new ArrayList<>();

        ejecutarQuery("SELECT rosca FROM sellado WHERE tipo = ? GROUP BY rosca ORDER BY rosca", new String[]{tipo});

        if (cursor.moveToFirst()) {
            lstRoscas.add("Seleccione...");

            do{
                lstRoscas.add(cursor.getString(0));
            }while(cursor.moveToNext());
        }//.end if

        cerrarCursor();

        return lstRoscas;
    }//.end getRoscas

    public List<String> getByTipoRosca(String tipo, String rosca) {
        // Codes of sellado filters matching both tipo and rosca exactly; both values are bound
        // parameters, and with no ORDER BY the row order is whatever SQLite returns.
        List<String> lstCods = new ArrayList<>();
        String sql = "SELECT codigo FROM sellado WHERE tipo = ? AND rosca = ?";

        ejecutarQuery(sql, new String[]{tipo, rosca});

        if (cursor.moveToFirst()) {
            do{
                lstCods.add(cursor.getString(0));
            }while(cursor.moveToNext());
        }//.end if

        cerrarCursor();

        return lstCods;
    }//.end getByTipoRosca

    public List<String> getByClase(String clase) {
        // Every codigo in the class's detail table, unordered and with no placeholder entry.
        List<String> lstCods = new ArrayList<>();
        String sql;

        sql = "SELECT codigo FROM " + tablas.get(clase);
        ejecutarQuery(sql);

        if (cursor.moveToFirst()) {
            do{
                lstCods.add(cursor.getString(0));
            }while(cursor.moveToNext());
        }//.end if

        cerrarCursor();

        return lstCods;
    }//.end getByClase

    public List<String> getByClaseTipo(String clase, String tipo) {
        // tipo is compared exactly, so passing the placeholder text Cualquiera matches only rows
        // whose tipo is literally that text.
        List<String> lstCods = new ArrayList<>();
        String sql;

        sql = "SELECT codigo FROM " + tablas.get(clase) + " WHERE tipo = ?";
        ejecutarQuery(sql, new String[]{tipo});

        if (cursor.moveToFirst()) {
            do{
                lstCods.add(cursor.getString(0));
            }while(cursor.moveToNext());
        }//.end if

        cerrarCursor();

        return lstCods;
    }//.end getByClaseTipo

    public static String crearTabla()
    {
        // Only returns the CREATE TABLE statement for filtros; it does not run it. Its columns are
        // the ones insertar(Filtro) writes and getByCodigo and getByBusqueda read, so renaming one
        // here must be mirrored there. id is INTEGER PRIMARY KEY AUTOINCREMENT, although
        // insertar(Filtro) supplies id explicitly.
        String sql = "CREATE TABLE filtros(";
        sql += "id INTEGER PRIMARY KEY AUTOINCREMENT,";
        sql += "codigo TEXT,";
        sql += "codigo_buscar TEXT,";
        sql += "clase TEXT,";
        sql += "descripcion TEXT,";
        sql += "precio REAL,";
        sql += "und_empaque INTEGER,";
        sql += "fecha_actualiza TEXT)";

        return sql;
    }//.end crearTabla
}//.end class
