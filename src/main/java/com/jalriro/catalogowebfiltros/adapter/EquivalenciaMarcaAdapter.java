/*
 * Shows rows of four texts: getMarca, getCodigoMarca, getCodigo and a fixed "WEB Filtros" label.
 * Each item is an Object[] whose second element is an Equivalencia, and both the rows and the
 * search read only that element. The filter matches the query against that element's toString
 * text, ignoring case. It publishes a new list of matches or the original list, which then drives
 * the count, item and view calls.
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

public class EquivalenciaMarcaAdapter extends ArrayAdapter implements Filterable {

    /**
     * Full list; every search starts from it.
     */
    private List<Object[]> equivalencias;
    /**
     * List being shown; it is the same object as equivalencias until a non-empty search is
     * published.
     */
    private List<Object[]> equivalenciasFiltradas;
    private EquivalenciaMarcaFilter equivalenciaMarcaFilter;
    private Context context;

    public EquivalenciaMarcaAdapter(Context context, List<Object[]> equivalencias) {
        super(context, R.layout.item_lista_equivalencias);
        this.equivalencias = equivalencias;
        this.equivalenciasFiltradas = equivalencias;
        this.context = context;

        getFilter();
    }

    @Override
    public int getCount() {
        return equivalenciasFiltradas.size();
    }

    @Override
    public Object getItem(int position) {
        return equivalenciasFiltradas.get(position);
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
            convertView = inflater.inflate(R.layout.item_lista_equivalencias, null);

            viewHolder = new Row();
            // All four view ids come from item_lista_equivalencias, the layout this adapter both
            // passes to super and inflates here.
            viewHolder.marca = convertView.findViewById(R.id.aplicacion);
            viewHolder.codigoMarca = convertView.findViewById(R.id.codigo_marca);
            viewHolder.codigoWeb = convertView.findViewById(R.id.codigo_web);
            viewHolder.marcaWeb = convertView.findViewById(R.id.marca_web);

            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (Row)convertView.getTag();
        }

        Object[] objetos = (Object[])getItem(position);
        // Each item needs at least two elements, and the second must be an Equivalencia, or the
        // cast fails.
        Equivalencia equivalencia = (Equivalencia)objetos[1];

        viewHolder.marca.setText(equivalencia.getMarca());
        viewHolder.codigoMarca.setText(equivalencia.getCodigoMarca());
        viewHolder.codigoWeb.setText(equivalencia.getCodigo());
        // This label is the same on every row.
        viewHolder.marcaWeb.setText("WEB Filtros");

        return convertView;
    }

    @Override
    public Filter getFilter() {
        if (equivalenciaMarcaFilter == null)
            equivalenciaMarcaFilter = new EquivalenciaMarcaFilter();

        return equivalenciaMarcaFilter;
    }

    public static class Row {
        public TextView marca;
        public TextView codigoWeb;
        public TextView codigoMarca;
        public TextView marcaWeb;
    }

    private class EquivalenciaMarcaFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence filtro) {
            FilterResults resultados = new FilterResults();

            if (filtro != null && filtro.length() > 0) {
                List<Object[]> listaFiltro = new ArrayList<>();

                for (Object[] objetos: equivalencias) {
                    // Only the second element is searched, so an item whose first element holds
                    // the query but whose Equivalencia text does not is filtered out.
                    String cadena = objetos[1].toString();
                    cadena = cadena.toLowerCase();

                    if (cadena.contains(filtro.toString().toLowerCase()))
                        listaFiltro.add(objetos);
                }

                resultados.count = listaFiltro.size();
                resultados.values = listaFiltro;
            }
            else {
                // An empty or null query gives back the full list itself.
                resultados.count = equivalencias.size();
                resultados.values = equivalencias;
            }

            return resultados;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence filtro, FilterResults resultados) {
            // Runs on the UI thread; the new list reference takes effect when notifyDataSetChanged
            // redraws.
            equivalenciasFiltradas = (ArrayList<Object[]>)resultados.values;

            notifyDataSetChanged();
        }
    }
}
