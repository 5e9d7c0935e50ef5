/*
 * Binds each row of a round's detail list to a team, its rival and whether the team plays at home.
 * The row shows the team's name and large logo, a home or away caption, and the rival's name and
 * small logo.
 */
package com.welnoria.Soccs.Adaptadores;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnoria.Soccs.DetallesJOrnada;
import com.welnoria.Soccs.R;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AdaptadorEquipoJornada extends ArrayAdapter<ParseObject> {

    DetallesJOrnada activity;

    public AdaptadorEquipoJornada(Context context, int resource, List<ParseObject> objects, DetallesJOrnada a) {
        super(context, resource, objects);
        this.activity = a;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_detalle_jornada, null);
        }

        ParseObject obj = getItem(position);
        ParseObject equipo = obj.getParseObject("equipo");
        ParseObject equipoRival = obj.getParseObject("equipoRival");
        // Read as a Boolean and unboxed in the test below; false selects the visiting caption.
        Boolean juegaLocal = obj.getBoolean("juegaLocal");

        TextView lblNombreEquipoPrincipal = convertView.findViewById(R.id.lblNombreEquipoPrincipal);
        TextView lblAccion = convertView.findViewById(R.id.lblAcion);
        ImageView imgEquipoGrande = convertView.findViewById(R.id.imgEquipoGrande);
        ImageView imgEquipoPequeno = convertView.findViewById(R.id.imgEquipoPequeno);
        TextView lblNombreEquipoDebajo = convertView.findViewById(R.id.lblNombreEquipoDebajo);

        // A missing team or rival leaves its name blank.
        lblNombreEquipoPrincipal.setText(equipo != null ? equipo.getString("nombre") : "");
        lblNombreEquipoDebajo.setText(equipoRival != null ? equipoRival.getString("nombre") : "");

        if (juegaLocal){
            lblAccion.setText("Juega de local vs");
        } else {
            lblAccion.setText("Juega de visitante vs");
        }


        // A logo loads through Picasso only when the team and its logo file are present. The
        // team's logo goes to the large image and the rival's to the small one.
        if (equipo != null) {
            ParseFile logo = equipo.getParseFile("logo");
            if (logo != null) {
                Picasso.get().load(logo.getUrl()).into(imgEquipoGrande);
            }
        }

        if (equipoRival != null) {
            ParseFile logo = equipoRival.getParseFile("logo");
            if (logo != null) {
                Picasso.get().load(logo.getUrl()).into(imgEquipoPequeno);
            }

        }

        return convertView;
    }
}
