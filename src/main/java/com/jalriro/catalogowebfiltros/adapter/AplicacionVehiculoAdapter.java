/*
 * Lists AplicacionVehiculo items in two-line rows and filters them with a text search over
 * getModelo, getMotor, getCilindrada and getAnio. Both lists start as the list passed in. The
 * filter reads only the original list and publishes either a new list of matches or the original
 * itself. That published list is then read by the count, item and view calls.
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

public class AplicacionVehiculoAdapter extends ArrayAdapter implements Filterable {

    private ArrayList<AplicacionVehiculo> originalData;
    /**
     * List being shown; publishResults sets it, and getCount and getItem read from it.
     */
    private ArrayList<AplicacionVehiculo> vehiculosFiltrados;
    private VehiculoFilter vehiculoFilter;
    private Context context;

    public AplicacionVehiculoAdapter(Context context, ArrayList<AplicacionVehiculo> originalData) {
        super(context, R.layout.item_lista_dos_lineas);
        this.originalData = originalData;
        this.vehiculosFiltrados = originalData;
        this.context = context;

        // Creates the filter now, so getFilter returns this same instance on every later call.
        getFilter();
    }

    @Override
    public int getCount() {
        return vehiculosFiltrados.size();
    }

    @Override
    public Object getItem(int i) {
        return vehiculosFiltrados.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position in the shown list, so an item's id changes when a search drops
        // items before it.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Row viewHolder;

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.item_lista_dos_lineas, null);

            viewHolder = new Row();
            viewHolder.modelo = convertView.findViewById(R.id.codigo);
            viewHolder.motor = convertView.findViewById(R.id.tipo_lista);
            viewHolder.icono = convertView.findViewById(R.id.icono);

            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (Row)convertView.getTag();
        }

        AplicacionVehiculo vehiculo = (AplicacionVehiculo)getItem(position);

        // The first line holds getModelo and getCilindrada, then tabs and getAnio; getMotor goes
        // on the second line.
        viewHolder.modelo.setText(vehiculo.getModelo() + " " +
                vehiculo.getCilindrada() + " \t\t " + vehiculo.getAnio());
        viewHolder.motor.setText(vehiculo.getMotor());
        // The icon is hidden on every vehicle row.
        viewHolder.icono.setVisibility(View.GONE);

        return convertView;
    }

    public static class Row {
        public TextView modelo;
        public TextView motor;
        public ImageView icono;
    }

    @Override
    public Filter getFilter() {
        if (vehiculoFilter == null)
            vehiculoFilter = new VehiculoFilter();

        return vehiculoFilter;
    }

    private class VehiculoFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence filtro) {
            FilterResults resultados = new Filter.FilterResults();

            if (filtro != null && filtro.length() > 0) {
                ArrayList<AplicacionVehiculo> listaFiltro = new ArrayList<>();

                for (AplicacionVehiculo aplicacionVehiculo: originalData) {
                    // Fields are joined with spaces before the case-insensitive substring check,
                    // so "1.6 2010" matches an item whose getCilindrada prints "1.6" and getAnio
                    // prints "2010", because the two are adjacent in the text.
                    String cadena = aplicacionVehiculo.getModelo() + " "
                            + aplicacionVehiculo.getMotor() + " "
                            + aplicacionVehiculo.getCilindrada() + " "
                            + aplicacionVehiculo.getAnio();
                    cadena = cadena.toLowerCase();

                    if (cadena.contains(filtro.toString().toLowerCase()))
                        listaFiltro.add(aplicacionVehiculo);
                }

                resultados.count = listaFiltro.size();
                resultados.values = listaFiltro;
            }
            else {
                // An empty or null query publishes the original list itself.
                resultados.count = originalData.size();
                resultados.values = originalData;
            }

            return resultados;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence restriccion, FilterResults resultados) {
            // Runs on the UI thread after filtering; swapping the reference and then notifying is
            // what updates the list.
            vehiculosFiltrados = (ArrayList<AplicacionVehiculo>)resultados.values;

            notifyDataSetChanged();
        }
    }
}
