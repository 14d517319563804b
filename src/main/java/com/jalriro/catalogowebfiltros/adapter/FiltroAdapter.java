/*
 * Lists code entries, each an Object[], in two-line rows that may also show marca, modelo, anio
 * and motor texts, and filters them by code. An entry's length decides what shows. One element
 * gives the code alone, two add the tipo_lista line, and more than two also fill the four vehicle
 * fields. The filter reads only the original list and publishes a new list of matches or the
 * original itself, which then drives the count, item and view calls.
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

import java.util.ArrayList;

public class FiltroAdapter extends ArrayAdapter implements Filterable {

    private Context context;
    private ArrayList<Object[]> listaOriginal;
    /**
     * List being shown; it is the same object as listaOriginal until a non-empty search is
     * published.
     */
    private ArrayList<Object[]> listaFiltrada;
    private FiltroFilter filtroFilter;

    public FiltroAdapter(Context context, ArrayList<Object[]> listaOriginal) {
        super(context, R.layout.item_lista_dos_lineas);

        this.context = context;
        this.listaOriginal = listaOriginal;
        this.listaFiltrada = listaOriginal;

        // Creates the filter now, so later getFilter calls return the same instance.
        getFilter();
    }

    @Override
    public int getCount() {
        return listaFiltrada.size();
    }

    @Override
    public Object getItem(int i) {
        return listaFiltrada.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position in the shown list, so an entry's id changes when a search removes
        // entries before it.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Row viewHolder;

        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.item_lista_dos_lineas, null);

            viewHolder = new Row();
            viewHolder.codigo = view.findViewById(R.id.codigo);
            viewHolder.info = view.findViewById(R.id.tipo_lista);
            viewHolder.marca = view.findViewById(R.id.marca);
            viewHolder.modelo = view.findViewById(R.id.modelo);
            viewHolder.anio = view.findViewById(R.id.anio);
            viewHolder.motor = view.findViewById(R.id.motor);
            viewHolder.icono = view.findViewById(R.id.icono);

            view.setTag(viewHolder);
        }
        else {
            viewHolder = (Row)view.getTag();
        }

        Object[] elemento = (Object[])getItem(i);
        // Index 0 must be non-null, since toString is called on it directly.
        viewHolder.codigo.setText(elemento[0].toString());
        // Cleared first, so a recycled row of a shorter item keeps no vehicle of the last one.
        viewHolder.marca.setText("");
        viewHolder.modelo.setText("");
        viewHolder.anio.setText("");
        viewHolder.motor.setText("");

        if (elemento.length > 1) {
            viewHolder.info.setText(elemento[1].toString());

            // Entries longer than two must hold six elements, with indexes 2 to 5 feeding marca,
            // modelo, anio and motor. For ["F-1", "Aire"], only the code and the tipo_lista text
            // show, and the four vehicle fields stay empty.
            if (elemento.length > 2) {
                viewHolder.marca.setText(elemento[2].toString());
                viewHolder.modelo.setText(elemento[3].toString());
                viewHolder.anio.setText(elemento[4].toString());
                viewHolder.motor.setText(elemento[5].toString());
            }
        }
        else {
            // One-element rows have no info.
            viewHolder.info.setText("");
        }

        // The icon is shown on every row.
        viewHolder.icono.setVisibility(View.VISIBLE);

        return view;
    }

    @Override
    public Filter getFilter() {
        if (filtroFilter == null)
            filtroFilter = new FiltroFilter();

        return filtroFilter;
    }

    private class FiltroFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence patron) {
            FilterResults resultados = new FilterResults();

            if (patron != null && patron.length() > 0) {
                ArrayList<Object[]> listaFiltro = new ArrayList<>();

                for (Object[] elemento: listaOriginal) {
                    // Only the code at index 0 is searched, so a query that matches only the marca
                    // or modelo text finds nothing. "f-1" matches code "F-1", since both sides are
                    // lower-cased.
                    String cadena = elemento[0].toString();
                    cadena = cadena.toLowerCase();

                    if (cadena.contains(patron.toString().toLowerCase()))
                        listaFiltro.add(elemento);
                }

                resultados.count = listaFiltro.size();
                resultados.values = listaFiltro;
            }
            else {
                // An empty or null query publishes listaOriginal itself, restoring the full list.
                resultados.count = listaOriginal.size();
                resultados.values = listaOriginal;
            }

            return resultados;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence restriccion, FilterResults resultados) {
            // Runs on the UI thread; replacing the reference before notifying is what the list
            // redraws from.
            listaFiltrada = (ArrayList<Object[]>)resultados.values;

            notifyDataSetChanged();
        }
    }

    public static class Row {
        public TextView codigo;
        public TextView info;
        public TextView marca;
        public TextView modelo;
        public TextView anio;
        public TextView motor;
        public ImageView icono;
    }
}
