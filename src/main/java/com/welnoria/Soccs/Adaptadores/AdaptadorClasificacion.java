/*
 * Renders each standings row as its rank and team name, followed by the integer fields pts, pj, g,
 * e, p, gf and gc and a derived goal difference. Rows have alternating shading and a colored
 * points badge chosen by the row's place in the list.
 */
package com.welnoria.Soccs.Adaptadores;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welnoria.Soccs.Home;
import com.welnoria.Soccs.R;
import com.parse.ParseObject;

import java.util.List;

public class AdaptadorClasificacion extends ArrayAdapter<ParseObject> {

    /**
     * Used to read the row count when choosing the badge for the bottom rows.
     */
    List<ParseObject> objects;

    public AdaptadorClasificacion(Context context, int resource, List<ParseObject> objects, Home a) {
        super(context, resource, objects);
        this.objects = objects;
        this.activity = a;
    }

    Home activity;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_clasificacion, null);
        }

        ParseObject obj = getItem(position);
        TextView lblEquipo = convertView.findViewById(R.id.lblEquipo);
        TextView lblPtos = convertView.findViewById(R.id.lblPtos);
        TextView lblPJ = convertView.findViewById(R.id.lblPJ);
        TextView lblG = convertView.findViewById(R.id.lblG);
        TextView lblE = convertView.findViewById(R.id.lblE);
        TextView lblP = convertView.findViewById(R.id.lblP);
        TextView lblGF = convertView.findViewById(R.id.lblGF);
        TextView lblGC = convertView.findViewById(R.id.lblGC);
        TextView lblDG = convertView.findViewById(R.id.lblDG);

        lblPtos.setText(Integer.toString(obj.getInt("pts")));
        lblPJ.setText(Integer.toString(obj.getInt("pj")));
        lblG.setText(Integer.toString(obj.getInt("g")));
        lblE.setText(Integer.toString(obj.getInt("e")));
        lblP.setText(Integer.toString(obj.getInt("p")));
        lblGF.setText(Integer.toString(obj.getInt("gf")));
        lblGC.setText(Integer.toString(obj.getInt("gc")));
        // Goal difference is computed here rather than stored: gf 30 and gc 18 give 12, and a
        // negative result prints with its minus sign.
        lblDG.setText(Integer.toString(obj.getInt("gf") - obj.getInt("gc")));

        ParseObject equipo = obj.getParseObject("equipo");
        // The rank shown is the list index plus one, so the list must already be in standings
        // order; index 0 shows "1" before the name.
        lblEquipo.setText(String.format("%d %s",position+1,equipo.getString("nombre")));

        // Odd indexes are white and even ones light grey, so the first row is grey.
        if (position % 2 == 1) {
            convertView.setBackgroundColor(Color.WHITE);
        } else {
            convertView.setBackgroundColor(Color.rgb(231, 231, 231));
        }

        // Fondo de los "Puntos"
        if (position < 4) {
            // Indexes 0 to 3 get green, 4 and 5 orange, then grey until the last three rows, which
            // get red. With 20 rows, 6 to 16 are grey and 17 to 19 red. With 7 rows the ranges
            // overlap and the earlier checks win, so 4 and 5 stay orange and only 6 is red.
            lblPtos.setBackgroundResource(R.drawable.rounded_bottom_green);
        } else if (position >= 4 && position <= 5) {
            lblPtos.setBackgroundResource(R.drawable.rounded_button_orange);
        } else if (position < objects.size() -3) {
            lblPtos.setBackgroundResource(R.drawable.rounded_button_gray);
        } else {
            lblPtos.setBackgroundResource(R.drawable.rounded_button_red);
        }


        return convertView;
    }
}
