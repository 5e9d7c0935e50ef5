/*
 * Binds each game object to a calendar row with the home team on the left and the visiting team on
 * the right, showing names, logos, score and date. Logos load by URL through Picasso. A tap on
 * either logo is passed, with the game, to an optional delegate that the owner sets after
 * construction.
 */
package com.welnoria.Soccs.Adaptadores;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnoria.Soccs.Home;
import com.welnoria.Soccs.R;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class AdaptadorCalendario extends ArrayAdapter<ParseObject> {

    /**
     * Receives logo taps: team is the home or visiting object of the tapped row, and game is that
     * row's own object.
     */
    public interface AdaptadorCalendarioDelegate {
        void onTeamClicked(ParseObject team, ParseObject game);
    }

    /**
     * Optional; while it is null, logo taps do nothing.
     */
    private AdaptadorCalendarioDelegate delegate;

    public void setDelegate(AdaptadorCalendarioDelegate delegate) {
        this.delegate = delegate;
    }

    public AdaptadorCalendario(Context context, int resource, List<ParseObject> objects, Home a) {
        super(context, resource, objects);
        this.activity = a;
    }

    Home activity;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Rows are recycled, so a view is inflated only when none is handed back; every field
        // below is rebound on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_calendario, null);
        }

        final ParseObject obj = getItem(position);
        TextView lblLeft = convertView.findViewById(R.id.lblLeft);
        TextView lblRight = convertView.findViewById(R.id.lblRight);
        TextView lblPuntosLeft = convertView.findViewById(R.id.lblPuntosLeft);
        TextView lblPuntosRight = convertView.findViewById(R.id.lblPuntosRight);
        TextView lblFecha = convertView.findViewById(R.id.lblFecha);
        ImageView imgLeft = convertView.findViewById(R.id.imgLeft);
        ImageView imgRight = convertView.findViewById(R.id.imgRight);

        // Built anew on each bind so it captures this row's object, and on a recycled view it
        // replaces the previous listener. The right image maps to the visiting team; any other
        // view, here the left image, maps to the home team.
        final View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    if (v.equals(imgRight)) {
                        delegate.onTeamClicked(obj.getParseObject("visitante"), obj);
                    } else {
                        delegate.onTeamClicked(obj.getParseObject("local"), obj);
                    }
                }
            }
        };

        imgLeft.setOnClickListener(onClickListener);
        imgRight.setOnClickListener(onClickListener);

        ParseObject visitante = obj.getParseObject("visitante");
        ParseObject local = obj.getParseObject("local");

        // A logo loads only when both the team and its logo file exist.
        if (visitante != null) {
            ParseFile logo = visitante.getParseFile("logo");

            if (logo != null) {
                Picasso.get().load(logo.getUrl()).into(imgRight);
            }
        }

        if (local != null) {
            ParseFile logo = local.getParseFile("logo");
            if (logo != null) {
                Picasso.get().load(logo.getUrl()).into(imgLeft);
            }
        }

        lblLeft.setText(local != null ? local.getString("nombre") : "");
        lblRight.setText(visitante != null ? visitante.getString("nombre") : "");

        // A score of -1 on either side marks an unplayed game, and both score labels become GONE
        // so they take no space. Otherwise goles_local 2 and goles_visitante 1 put 2 on the left
        // and 1 on the right.
        if ((obj.getInt("goles_visitante") != -1) && (obj.getInt("goles_local") != -1)) {
            lblPuntosRight.setVisibility(View.VISIBLE);
            lblPuntosLeft.setVisibility(View.VISIBLE);
            lblPuntosLeft.setText(Integer.toString(obj.getInt("goles_local")));
            lblPuntosRight.setText(Integer.toString(obj.getInt("goles_visitante")));
        }
        else {
            lblPuntosRight.setVisibility(View.GONE);
            lblPuntosLeft.setVisibility(View.GONE);
        }

        Date fecha = obj.getDate("fecha");

        // Both formatters use UTC, so the shown time is the UTC clock time of the stored instant
        // whatever the device zone; an instant at 18:30 UTC shows 18:30 under its date. The month
        // abbreviation follows the device's default locale.
        if (fecha != null) {
            SimpleDateFormat formatoFecha = new SimpleDateFormat("dd MMM");
            formatoFecha.setTimeZone(TimeZone.getTimeZone("UTC"));
            String fechaTexto = formatoFecha.format(fecha);

            SimpleDateFormat formatoHora = new SimpleDateFormat("HH:mm");
            formatoHora.setTimeZone(TimeZone.getTimeZone("UTC"));
            String horaTexto = formatoHora.format(fecha);

            lblFecha.setText(fechaTexto + "\n" + horaTexto);
        } else {
            // A game with no date shows this placeholder instead.
            lblFecha.setText("Sin definir");
        }

        return convertView;
    }
}
