/*
 * Shows per-team percentages in a shaded list: a general figure and four group figures, each of
 * which can be hidden or shown per row. The show/hide state is kept in the public visibles array,
 * indexed by row position. getView only reads it to pick the eye icon and the labels' visibility.
 */
package com.welnoria.Soccs.Adaptadores;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnoria.Soccs.EstadisticasFuente;
import com.welnoria.Soccs.R;
import com.parse.ParseObject;

import java.util.List;

public class AdaptadorEstadisticas extends ArrayAdapter<ParseObject> {

    EstadisticasFuente activity;
    /**
     * Sized once from the initial list and all false at first, so every row starts hidden. A
     * position at or past that size is out of bounds, so the list must not grow after
     * construction.
     */
    public boolean[] visibles;

    public AdaptadorEstadisticas(Context context, int resource, List<ParseObject> objects, EstadisticasFuente a) {
        super(context, resource, objects);
        visibles = new boolean[objects.size()];
        this.activity = a;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_estadistica, null);
        }

        ParseObject obj = getItem(position);

        TextView lblDelanteros = convertView.findViewById(R.id.lblDelanteros);
        TextView lblMedios = convertView.findViewById(R.id.lblMedios);
        TextView lblDefensas = convertView.findViewById(R.id.lblDefensas);
        TextView lblPorteros = convertView.findViewById(R.id.lblPorteros);
        TextView lblPorcientoGeneral = convertView.findViewById(R.id.lblPorcientoGeneral);

        ImageView iconVisible = convertView.findViewById(R.id.iconVisible);

        TextView lblEquipo = convertView.findViewById(R.id.lblEquipo);
        ParseObject equipo = obj.getParseObject("equipo");

        // Values are whole numbers printed with a percent sign; general 65 shows "65%".
        int porteros = obj.getInt("porteros");
        int defensa = obj.getInt("defensa");
        int medio = obj.getInt("medio");
        int delantero = obj.getInt("delantero");
        int general = obj.getInt("general");

        lblEquipo.setText(equipo.getString("nombre"));
        lblPorcientoGeneral.setText(general + "%");
        lblDefensas.setText(defensa + "%");
        lblPorteros.setText(porteros + "%");
        lblMedios.setText(medio + "%");
        lblDelanteros.setText(delantero + "%");


        // INVISIBLE rather than GONE keeps the hidden labels' space, so the row layout does not
        // shift when a row is toggled. Both branches set every label because views are recycled.
        if (visibles[position]) {
            iconVisible.setImageResource(R.drawable.eye_visible);
            lblPorcientoGeneral.setVisibility(View.VISIBLE);
            lblDefensas.setVisibility(View.VISIBLE);
            lblPorteros.setVisibility(View.VISIBLE);
            lblMedios.setVisibility(View.VISIBLE);
            lblDelanteros.setVisibility(View.VISIBLE);
        } else {
            iconVisible.setImageResource(R.drawable.eye_invisible);
            lblPorcientoGeneral.setVisibility(View.INVISIBLE);
            lblDefensas.setVisibility(View.INVISIBLE);
            lblPorteros.setVisibility(View.INVISIBLE);
            lblMedios.setVisibility(View.INVISIBLE);
            lblDelanteros.setVisibility(View.INVISIBLE);
        }

        // Odd indexes are white and even ones light grey, as in the standings list.
        if (position % 2 == 1) {
            convertView.setBackgroundColor(Color.WHITE);
        } else {
            convertView.setBackgroundColor(Color.rgb(231, 231, 231));
        }

        return convertView;
    }
}
