/*
 * Lists rounds; each row shows "Jornada" with the round's number and a colored status badge chosen
 * from its estado field.
 */
package com.welnoria.Soccs.Adaptadores;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welnoria.Soccs.R;
import com.parse.ParseObject;

import java.util.List;

public class AdaptadorJornada extends ArrayAdapter<ParseObject> {

    Activity activity;

    public AdaptadorJornada(Context context, int resource, List<ParseObject> objects, Activity a) {
        super(context, resource, objects);
        this.activity = a;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_alineacion, null);
        }

        TextView lblNumeroJornada = convertView.findViewById(R.id.lblNumeroJornada);
        final ParseObject obj = getItem(position);
        TextView lblStatus = convertView.findViewById(R.id.blStatus);
        // A round with numero 7 reads "Jornada 7".
        lblNumeroJornada.setText("Jornada " + obj.getInt("numero"));

        // Only 1 and 2 have their own labels: red "Sin comenzar" and green "En juego". Any other
        // value, including 0, gets the orange "Fin" badge.
        switch (obj.getInt("estado")) {
            case 1:
                lblStatus.setText("Sin comenzar");
                lblStatus.setBackgroundResource(R.drawable.rounded_red);
                break;

            case 2:
                lblStatus.setText("En juego");
                lblStatus.setBackgroundResource(R.drawable.rounded_green);
                break;

            default:
                lblStatus.setText("Fin");
                lblStatus.setBackgroundResource(R.drawable.rounded_orange);
                break;
        }

        return convertView;
    }

}
