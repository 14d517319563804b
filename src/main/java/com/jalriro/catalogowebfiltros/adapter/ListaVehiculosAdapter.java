/*
 * Shows vehicle entries in a ListView, each an Object[] with a brand at index 0 and an
 * AplicacionVehiculo at index 1, and narrows them by typed text. The adapter keeps its own two
 * lists instead of ArrayAdapter's storage. getCount, getItem and getView read listaFiltrada, while
 * the inner filter searches listaOriginal. When the filter publishes, it swaps listaFiltrada for
 * its result and asks the list to redraw.
 */
package com.jalriro.catalogowebfiltros.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalriro.catalogowebfiltros.R;
import com.jalriro.catalogowebfiltros.data.model.AplicacionVehiculo;

import java.util.ArrayList;
import java.util.List;

/**
 * Esta clase es el adaptador que muestra en un ListView la marca y la
 * información de cada vehículo
 */
public class ListaVehiculosAdapter extends ArrayAdapter implements Filterable {
    private Context context;
    private ListaVehiculosFilter listaVehiculosFilter;
    /**
     * Full list as passed in; the filter always searches this, never the filtered list.
     */
    private List<Object[]> listaOriginal;
    /**
     * Starts as the same reference as listaOriginal and is replaced, never edited, by each filter
     * result.
     */
    private List<Object[]> listaFiltrada;

    public ListaVehiculosAdapter(Context context, List<Object[]> lista) {
        super(context, R.layout.item_lista_aplicaciones);

        this.context = context;
        this.listaOriginal = lista;
        this.listaFiltrada = this.listaOriginal;

        //creamos el filtro para nuestro ArrayAdapter
        getFilter();
    }

    @Override
    public int getCount() {
        // Counts only the shown entries, so after filtering the ListView asks for positions below
        // the filtered size.
        return listaFiltrada.size();
    }

    @Override
    public Object getItem(int position) {
        return this.listaFiltrada.get(position);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View fila = convertView;
        Row vista;

        // Inflates only when no view can be recycled; the child views are looked up once and kept
        // in the tag.
        if (fila == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            fila = inflater.inflate(R.layout.item_lista_aplicaciones, null);

            vista = new Row();
            vista.marca = fila.findViewById(R.id.tipo_label);
            vista.modelo = fila.findViewById(R.id.codigo);
            vista.icono = fila.findViewById(R.id.icono);

            fila.setTag(vista);
        } else {
            vista = (Row) fila.getTag();
        }

        Object[] elemento = (Object[]) getItem(position);
        AplicacionVehiculo vehiculo = (AplicacionVehiculo) elemento[1];
        vista.marca.setText(String.valueOf(elemento[0]));
        vista.modelo.setText(vehiculo.toString());
        // The icon is hidden on every row, whether fresh or recycled.
        vista.icono.setVisibility(View.GONE);

        return fila;
    }

    @Override
    public Filter getFilter() {
        if (listaVehiculosFilter == null) {
            listaVehiculosFilter = new ListaVehiculosFilter();
        }

        return listaVehiculosFilter;
    }

    /**
     * Esta clase permite filtrar los ítems mostrados en el ListView
     */
    private class ListaVehiculosFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // Runs on the filter's worker thread and only reads listaOriginal. A match is a
            // case-insensitive substring of the brand or of the vehicle text: with "fo", the brand
            // "Ford" is kept. A null or empty constraint restores the whole original list.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<Object[]> filterList = new ArrayList<>();
                for (Object[] elemento : listaOriginal) {

                    String aplicacion = elemento[1].toString();
                    String marca = elemento[0].toString();
                    if (
                            (marca.toLowerCase()).contains(constraint.toString().toLowerCase()) ||
                                    (aplicacion.toLowerCase()).contains(constraint.toString().toLowerCase())
                            ) {
                        filterList.add(elemento);
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                results.count = listaOriginal.size();
                results.values = listaOriginal;
            }

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread, so the shown list only changes there, just before the redraw.
            listaFiltrada = (ArrayList<Object[]>) results.values;
            notifyDataSetChanged();
        }
    }

    public static class Row {
        public TextView marca;
        public TextView modelo;
        public ImageView icono;
    }
}
