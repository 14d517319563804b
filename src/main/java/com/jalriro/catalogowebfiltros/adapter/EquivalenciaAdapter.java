/*
 * Shows Equivalencia items as rows, with getMarca in the tipo_label view and getCodigoMarca in the
 * codigo view, and narrows them with a text search over each item's toString text. The original
 * list is only read. Filtering yields a new list of matches or the original itself, and publishing
 * it changes what getCount, getItem and getView read.
 */
package com.jalriro.catalogowebfiltros.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.jalriro.catalogowebfiltros.R;
import com.jalriro.catalogowebfiltros.data.model.Equivalencia;

import java.util.ArrayList;
import java.util.List;

public class EquivalenciaAdapter extends ArrayAdapter implements Filterable {

    private List<Equivalencia> originalData;
    /**
     * Same object as originalData until a non-empty search is published.
     */
    private List<Equivalencia> filteredEquivalencias;
    private EquivalenciaFilter equivalenciaFilter;
    private Context context;

    public EquivalenciaAdapter(Context context, List<Equivalencia> originalData) {
        // Only the layout id reaches the superclass, so ArrayAdapter's own list stays empty;
        // count, item and view calls read filteredEquivalencias instead.
        super(context, R.layout.item_lista_aplicaciones);
        this.originalData = originalData;
        this.filteredEquivalencias = originalData;
        this.context = context;

        getFilter();
    }

    @Override
    public int getCount() {
        return filteredEquivalencias.size();
    }

    @Override
    public Object getItem(int position) {
        return filteredEquivalencias.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Row viewHolder;

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.item_lista_aplicaciones, null);

            viewHolder = new Row();
            // Views are kept in the tag, so recycled rows skip findViewById.
            viewHolder.codigoWeb = convertView.findViewById(R.id.tipo_label);
            viewHolder.codigoMarca = convertView.findViewById(R.id.codigo);

            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (Row)convertView.getTag();
        }

        Equivalencia equivalencia = (Equivalencia)getItem(position);

        viewHolder.codigoWeb.setText(equivalencia.getMarca());
        viewHolder.codigoMarca.setText(equivalencia.getCodigoMarca());

        return convertView;
    }

    @Override
    public Filter getFilter() {
        if (equivalenciaFilter == null)
            equivalenciaFilter = new EquivalenciaFilter();

        return equivalenciaFilter;
    }

    public static class Row {
        public TextView codigoWeb;
        public TextView codigoMarca;
    }

    private class EquivalenciaFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence filtro) {
            FilterResults resultados = new FilterResults();

            if (filtro != null && filtro.length() > 0) {
                List<Equivalencia> listaFiltro = new ArrayList<>();

                for (Equivalencia equivalencia: originalData) {
                    // Matching goes through toString, so what a search can find depends on the
                    // text Equivalencia builds, not on the two fields shown in the row.
                    String cadena = equivalencia.toString();
                    cadena = cadena.toLowerCase();

                    // Both sides are lower-cased, so "ABC" and "abc" select the same items.
                    if (cadena.contains(filtro.toString().toLowerCase()))
                        listaFiltro.add(equivalencia);
                }

                resultados.count = listaFiltro.size();
                resultados.values = listaFiltro;
            }
            else {
                // An empty or null query publishes the original list itself, restoring every item.
                resultados.count = originalData.size();
                resultados.values = originalData;
            }

            return resultados;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence filtro, FilterResults resultados) {
            // Swapping the reference and then notifying is what makes the list redraw with the
            // result.
            filteredEquivalencias = (ArrayList<Equivalencia>)resultados.values;

            notifyDataSetChanged();
        }
    }
}
