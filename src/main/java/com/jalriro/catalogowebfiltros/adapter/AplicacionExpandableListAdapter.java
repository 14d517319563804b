/*
 * Shows entries grouped under string titles in an expandable list and narrows them with a text
 * search. The constructor takes a title list and a map from each title to its entries; each entry
 * is an Object[] whose first item is shown as a label and whose second is an AplicacionVehiculo.
 * The filter builds a new map that holds only the matching entries. Publishing that map replaces
 * the shown map and refills the caller's title list from its keys. Group positions are resolved
 * through the title list, so every title in it must be a key of the shown map.
 */
package com.jalriro.catalogowebfiltros.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.jalriro.catalogowebfiltros.R;
import com.jalriro.catalogowebfiltros.data.model.AplicacionVehiculo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AplicacionExpandableListAdapter extends BaseExpandableListAdapter implements Filterable {

    private Context context;
    /**
     * Full grouped data; every search starts from this map, never from an earlier result.
     */
    private HashMap<String, List<Object[]>> listaAgrupada;
    /**
     * Map being shown; it is the full map itself until a non-empty search is published.
     */
    private HashMap<String, List<Object[]>> listaFiltrada;
    /**
     * Shared with the caller and cleared and refilled on each publish, so its order then follows
     * the map's key iteration order.
     */
    private List<String> titulosLista;
    private AplicacionFilter filtroBusqueda;

    public AplicacionExpandableListAdapter(Context context, List<String> titulosLista,
                                           HashMap<String, List<Object[]>> listaAgrupada) {
        super();
        this.context = context;
        this.listaAgrupada = listaAgrupada;
        this.titulosLista = titulosLista;
        listaFiltrada = this.listaAgrupada;

        getFilter();
    }

    @Override
    public int getGroupCount() {
        return listaFiltrada.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A title that is not a key of the shown map makes get return null here; publishResults
        // avoids this by rebuilding the titles from the map's keys.
        return listaFiltrada.get(titulosLista.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return titulosLista.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return listaFiltrada.get(titulosLista.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String tituloGrupo = (String)getGroup(groupPosition);

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.grupo_lista_aplicaciones, null);
        }

        // Group rows keep no holder, so the title view is looked up on every call.
        TextView tituloGrupoTextView = convertView.findViewById(R.id.titulo_lista);
        tituloGrupoTextView.setTypeface(null, Typeface.BOLD);
        tituloGrupoTextView.setText(tituloGrupo);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        Row viewHolder;

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.item_lista_aplicaciones, null);

            viewHolder = new Row();
            viewHolder.marca = convertView.findViewById(R.id.tipo_label);
            viewHolder.modelo = convertView.findViewById(R.id.codigo);

            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (Row)convertView.getTag();
        }

        Object[] datos = (Object[])getChild(groupPosition, childPosition);
        // The second item must be an AplicacionVehiculo or the cast fails; the first item goes
        // through String.valueOf, so a null label prints as "null".
        AplicacionVehiculo aplicacion = (AplicacionVehiculo)datos[1];

        viewHolder.marca.setText(String.valueOf(datos[0]));
        viewHolder.modelo.setText(aplicacion.toString());

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public Filter getFilter() {
        if (filtroBusqueda == null)
            filtroBusqueda = new AplicacionFilter();

        return filtroBusqueda;
    }

    public static class Row {
        public TextView marca;
        public TextView modelo;
    }

    private class AplicacionFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence filtro) {
            FilterResults resultados = new FilterResults();

            // Android's Filter runs this method off the UI thread, so it only reads listaAgrupada
            // and builds a new map. Case is ignored by lower-casing both the text and the query.
            if (filtro != null && filtro.length() > 0) {
                HashMap<String, List<Object[]>> listaFiltro = new HashMap<>();
                Iterator<String> gruposIterator = listaAgrupada.keySet().iterator();

                while (gruposIterator.hasNext()) {
                    String clave = gruposIterator.next();

                    List<Object[]> listaModelos = new ArrayList<>();

                    for (int i = 0; i < listaAgrupada.get(clave).size(); i++) {
                        Object[] datos = listaAgrupada.get(clave).get(i);
                        // Both items are joined with a space, so a query may span them: label
                        // "Ford" with a second item printing "Focus" gives "ford focus", which
                        // matches "d fo".
                        String cadena = datos[0].toString() + " " + datos[1].toString();
                        cadena = cadena.toLowerCase();

                        if (cadena.contains(filtro.toString().toLowerCase()))
                            listaModelos.add(datos);
                    }

                    // Groups with no matching entry are left out, so the group count can drop to
                    // zero.
                    if (listaModelos.size() > 0) {
                        listaFiltro.put(clave, listaModelos);
                    }
                }

                resultados.count = listaFiltro.size();
                resultados.values = listaFiltro;
            }
            else {
                // An empty or null query restores the full map itself, not a copy.
                resultados.count = listaAgrupada.size();
                resultados.values = listaAgrupada;
            }

            return resultados;
        }

        @Override
        protected void publishResults(CharSequence restricción, FilterResults resultados) {
            listaFiltrada = (HashMap<String, List<Object[]>>)resultados.values;

            // Rebuilding the titles from the published keys keeps getGroupCount and the title
            // positions in step before notifyDataSetChanged redraws the list.
            titulosLista.clear();

            for (String key : listaFiltrada.keySet())
                titulosLista.add(key);

            notifyDataSetChanged();
        }
    }
}
