/*
 * Shows a fixed list of two-string rows, one row per String[] in the list passed in, with an icon
 * always visible. The list is read on every count, item and view call, so changes to it appear
 * once the list is redrawn.
 */
package com.jalriro.catalogowebfiltros.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalriro.catalogowebfiltros.R;

import java.util.ArrayList;

public class AplicacionAdapter extends ArrayAdapter {

    private ArrayList<String[]> originalData;
    private Context context;

    public AplicacionAdapter(Context context, ArrayList<String[]> originalData) {
        super(context, R.layout.item_lista_aplicaciones);
        this.originalData = originalData;
        this.context = context;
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

        // A row is inflated only when there is no recycled view to reuse; its views are looked up
        // once and kept in the tag.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.item_lista_aplicaciones, null);

            viewHolder = new Row();
            viewHolder.tipo = convertView.findViewById(R.id.tipo_label);
            viewHolder.codigo = convertView.findViewById(R.id.codigo);
            viewHolder.icono = convertView.findViewById(R.id.icono);

            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (Row)convertView.getTag();
        }

        // Each entry needs at least two strings: for {"A-10", "Tipo"} the label reads "Tipo:" and
        // the code reads "A-10".
        String[] elemento = (String[])getItem(position);

        viewHolder.tipo.setText(elemento[1]+":");
        viewHolder.codigo.setText(elemento[0]);
        viewHolder.icono.setVisibility(View.VISIBLE);

        return convertView;
    }

    public static class Row {
        public TextView tipo;
        public TextView codigo;
        public ImageView icono;
    }
}
