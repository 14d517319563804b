/*
 * Shows name and value pairs, one row per String[] whose first slot is the name and whose second
 * is the value. The list is read directly on each call, with no filtering.
 */
package com.jalriro.catalogowebfiltros.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalriro.catalogowebfiltros.R;

import java.util.ArrayList;

public class EspecificacionAdapter extends ArrayAdapter {

    private ArrayList<String[]> originalData;
    private Context context;

    public EspecificacionAdapter(Context context, ArrayList<String[]> originalData) {
        super(context, R.layout.item_lista_especificaciones);
        this.context = context;
        this.originalData = originalData;
    }

    @Override
    public int getCount() {
        return originalData.size();
    }

    @Override
    public Object getItem(int position) {
        return originalData.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Row viewHolder;

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);

            // Inflating against parent without attaching gives the row the parent's layout params
            // while leaving the list view to add it.
            convertView = inflater.inflate(R.layout.item_lista_especificaciones,
                    parent, false);

            viewHolder = new Row();
            viewHolder.nombre = convertView.findViewById(R.id.espec_label);
            viewHolder.dimension = convertView.findViewById(R.id.espec);

            // The holder is kept in the tag, so reused rows skip the view lookups.
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (Row)convertView.getTag();
        }

        String[] columnas = (String[])getItem(position);

        // A null entry skips the text update; a non-null entry needs at least two strings.
        if (columnas != null) {
            viewHolder.nombre.setText(columnas[0]);
            viewHolder.dimension.setText(columnas[1]);
        }

        return convertView;
    }

    public static class Row {
        private TextView nombre;
        public TextView dimension;
    }
}
