/*
 * Loads every Jornada record from Parse and lists them. The record flagged actual is shown in a
 * separate banner, and the last update time is read from ParseConfig. onCreateView binds the views
 * and calls CargarDtos, which fetches the config first and then queries Jornada ordered by numero.
 * The query callback fills the banner, calls Listar to attach an AdaptadorJornada, and shows the
 * update time. A failure at either step shows the error panel, whose retry button reruns
 * CargarDtos. onViewCreated starts an endless bobbing animation on the banner and onDestroyView
 * cancels it. Tapping the banner or a list row opens DetallesJOrnada with that jornada's id and
 * number.
 */
package com.welnoria.Soccs.fragmentss;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnoria.Soccs.Adaptadores.AdaptadorJornada;
import com.welnoria.Soccs.DetallesJOrnada;
import com.welnoria.Soccs.Home;
import com.welnoria.Soccs.Manager;
import com.welnoria.Soccs.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.parse.ConfigCallback;
import com.parse.FindCallback;
import com.parse.ParseConfig;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class AlineacionFragmet extends Fragment {

    ListView lvwJornadas;

    AdaptadorJornada mAdapter;

    TextView lblJornadaEnJuego;
    TextView lblEstadoJornadaActual;
    TextView lblActualizacion;
    LinearLayout vistaJornadaJuego;
    LinearLayout layoutActualizacion;

    RelativeLayout lytLoading;
    RelativeLayout lytErrorView;
    ImageView imgStatusResponse;
    RelativeLayout loadResultView;
    Button btnReintentar;
    TextView lblStatusResponse;

    /**
     * The record flagged actual from the last load; the banner's click listener reads it when
     * tapped, not when the listener is set.
     */
    ParseObject jornadaactual;
    /**
     * Started in onViewCreated and cancelled in onDestroyView, so it lives exactly as long as the
     * view.
     */
    ObjectAnimator an;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This runs after onCreateView, so vistaJornadaJuego is already bound. Given one target
        // value, the animator moves from the view's current translationY to 30 and, with REVERSE
        // and INFINITE, back again, 1500 ms per leg, until cancelled.
        an = ObjectAnimator.ofFloat(vistaJornadaJuego, "translationY", 30);
        an.setDuration(1500);
        an.setRepeatCount(ObjectAnimator.INFINITE);
        an.setRepeatMode(ObjectAnimator.REVERSE);
        an.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // An INFINITE animator never ends on its own, so without this it would keep driving a view
        // that no longer exists.
        an.cancel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragmet_alineacion, container, false);
        lvwJornadas = v.findViewById(R.id.lvwJornadas);
        lblJornadaEnJuego = v.findViewById(R.id.lblJornadaEnJuego);
        vistaJornadaJuego = v.findViewById(R.id.vistaJornadaActual);
        lblEstadoJornadaActual = v.findViewById(R.id.lblEstadoJornadaActual);
        lblActualizacion = v.findViewById(R.id.lblActualizacion);
        layoutActualizacion = v.findViewById(R.id.layoutActualizacion);

        lytLoading = v.findViewById(R.id.lytLoading);

        lytErrorView = v.findViewById(R.id.lytErrorView);
        imgStatusResponse = v.findViewById(R.id.imgStatusResponse);
        // Looks up the same id as lytErrorView, so both fields point to one panel; hiding
        // lytErrorView and showing loadResultView act on the same layout.
        loadResultView = v.findViewById(R.id.lytErrorView);
        btnReintentar = v.findViewById(R.id.btnReintentar);

        btnReintentar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CargarDtos();
            }
        });

        lblStatusResponse = v.findViewById(R.id.lblStatusResponse);

        // The first load starts as soon as the views are bound; the retry button reruns exactly
        // this call.
        CargarDtos();

        return v;
    }

    /**
     * Two chained background calls: config first, then the Jornada query inside the config
     * callback. If the config fails, the query is never made.
     */
    public void CargarDtos() {
        lytLoading.setVisibility(View.VISIBLE);

        lytErrorView.setVisibility(View.GONE);
        ParseConfig.getInBackground(new ConfigCallback() {
            @Override
            public void done(ParseConfig config, ParseException e) {
                if (e == null) {
                    // Null when the config has no such date; the block that shows the update time
                    // is skipped in that case.
                    final Date dateActualizacion = config.getDate("fecha_actualizacion");

                    ParseQuery<ParseObject> query = ParseQuery.getQuery("Jornada");
                    // Sorting by numero makes list order follow jornada number, whatever order the
                    // server stores them in.
                    query.orderByAscending("numero");
                    query.findInBackground(new FindCallback<ParseObject>() {
                        @Override
                        public void done(List<ParseObject> listaJOrnadas, ParseException e) {
                            lytLoading.setVisibility(View.GONE);
                            if (e == null) {
                                if (listaJOrnadas.size() != 0) {
                                    // Stops at the first record with actual true. If none has it,
                                    // the banner is left in whatever visibility the layout gave
                                    // it.
                                    for (int i = 0;i<listaJOrnadas.size();i++) {
                                        ParseObject auxObject = listaJOrnadas.get(i);
                                        if (auxObject.getBoolean("actual")) {
                                            jornadaactual = auxObject;
                                            vistaJornadaJuego.setVisibility(View.VISIBLE);
                                            vistaJornadaJuego.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    Intent nextScreen = new Intent(getContext(), DetallesJOrnada.class);
                                                    nextScreen.putExtra("jornadaid", jornadaactual.getObjectId());
                                                    nextScreen.putExtra("numeroJornada", jornadaactual.getInt("numero"));
                                                    startActivity(nextScreen);
                                                }
                                            });
                                            int numeroJornadaJuego = auxObject.getInt("numero");
                                            // For example, a numero of 7 gives "Jornada actual -
                                            // 7".
                                            lblJornadaEnJuego.setText("Jornada actual - "+numeroJornadaJuego);
                                            break;
                                        }
                                    }
                                    Listar(listaJOrnadas);

                                    if (dateActualizacion != null) {
                                        // Both parts are formatted in UTC: the weekday name in
                                        // Spanish plus the two-digit day, then 24-hour HH:mm, so
                                        // the label reads like "<weekday> 05, a las 14:30 h".
                                        SimpleDateFormat formato = new SimpleDateFormat("EEEE dd", new Locale("es"));
                                        formato.setTimeZone(TimeZone.getTimeZone("UTC"));
                                        String fechaTexto = formato.format(dateActualizacion);

                                        SimpleDateFormat formatoHora = new SimpleDateFormat("HH:mm");
                                        formatoHora.setTimeZone(TimeZone.getTimeZone("UTC"));
                                        String horaTexto = formatoHora.format(dateActualizacion);
                                        lblActualizacion.setText(fechaTexto + ", a las " + horaTexto+" h");
                                        layoutActualizacion.setVisibility(View.VISIBLE);    
                                    }

                                    // Both panels are hidden again here, after a successful load.
                                    lytErrorView.setVisibility(View.GONE);
                                    lytLoading.setVisibility(View.GONE);

                                } else {
                                    // An empty result is not treated as an error. The not-found
                                    // panel is shown, and Listar still runs with the empty list so
                                    // the ListView gets an empty adapter.
                                    lblStatusResponse.setText("Ups... no se encontraron jornadas");
                                    imgStatusResponse.setImageResource(R.drawable.search_status_not_found);
                                    loadResultView.setVisibility(View.VISIBLE);

                                    // Only this empty branch writes the list to the shared
                                    // Manager.listaJOrnadas.
                                    Manager.listaJOrnadas = listaJOrnadas;
                                    Listar(listaJOrnadas);
                                }
                            } else {
                                // The query itself failed. There is no list to show, so only the
                                // error panel appears, with retry available.
                                lblStatusResponse.setText("Ups... algo ha ido mal");
                                imgStatusResponse.setImageResource(R.drawable.search_status_error);
                                loadResultView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                } else {
                    // The config call failed, so the spinner is cleared here because the query
                    // callback that normally hides it will not run.
                    lytLoading.setVisibility(View.GONE);
                    lblStatusResponse.setText("Ups... algo ha ido mal");
                    imgStatusResponse.setImageResource(R.drawable.search_status_error);
                    loadResultView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Builds a fresh adapter on every load and replaces the old one. The host context must be a
     * Home, since it is cast to that type for the adapter.
     */
    private void Listar(final List<ParseObject> listaPendientes) {
        // Home may have closed before the answer came; nothing is left to list in.
        if (getContext() == null) {
            return;
        }
        mAdapter = new AdaptadorJornada(this.getContext(), 0, listaPendientes, (Home) getContext());
        lvwJornadas.setAdapter(mAdapter);

        lvwJornadas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Before opening the detail screen, logs a select_content analytics event with the
                // ListView's view id as the item id.
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, Integer.toString(lvwJornadas.getId()));
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "lista evemnt ");
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

                Intent nextScreen = new Intent(getContext(), DetallesJOrnada.class);
                // Position indexes listaPendientes directly, which assumes the adapter shows one
                // row per element in list order.
                nextScreen.putExtra("jornadaid", listaPendientes.get(position).getObjectId());
                nextScreen.putExtra("numeroJornada", listaPendientes.get(position).getInt("numero"));
                startActivity(nextScreen);
            }
        });
    }
}
