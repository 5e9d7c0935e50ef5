/*
 * Shows the Partido matches of one Jornada, ordered by fecha, through AdaptadorCalendario. When
 * jornadaID is unset, BuscarJornadaActual finds the Jornada flagged actual, stores its id and
 * number, and then calls CargarDtos. Choosing a jornada in SeleccionarJornada (request 1200),
 * pulling to refresh, and pressing retry each reload the list. fromSwipte decides whether a load
 * shows the full loading overlay or relies on the swipe spinner. The adapter's delegate calls
 * onTeamClicked, which opens FormacionActivity for that team and match.
 */
package com.welnoria.Soccs.fragmentss;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnoria.Soccs.Adaptadores.AdaptadorCalendario;
import com.welnoria.Soccs.FormacionActivity;
import com.welnoria.Soccs.Home;
import com.welnoria.Soccs.R;
import com.welnoria.Soccs.SeleccionarJornada;
import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.List;

public class CalenderioFragment extends Fragment implements AdaptadorCalendario.AdaptadorCalendarioDelegate {
    TextView lblTitle;
    ListView lvwCalendario;
    RelativeLayout lytLoading;
    RelativeLayout lytErrorOcurred;
    TextView lblStatusResult;
    Button btnReintentar;
    ImageView imgResultStatus;
    RelativeLayout lytSelectJornada;
    /**
     * Result of the last successful load, read by Listar to build the adapter.
     */
    List<ParseObject> listaPartidos;
    SwipeRefreshLayout swiperefresh;
    /**
     * True only while the current load came from a pull-to-refresh. Each trigger sets it before
     * loading, and the callback reads it to know whether to stop the swipe spinner.
     */
    Boolean fromSwipte ;

    /**
     * Null until a jornada is found or chosen. As a field it outlives the view, so when
     * onCreateView runs again on the same instance it reloads this jornada instead of searching
     * again.
     */
    String jornadaID;
    int jornadaNumero;



    public CalenderioFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragmet_calendario, container, false);
        // Starts false so the first load shows the full overlay rather than expecting a swipe
        // spinner.
        fromSwipte = false;

        lvwCalendario = v.findViewById(R.id.lvwCalendario);
        lytLoading = v.findViewById(R.id.lytLoading);
        lytErrorOcurred = v.findViewById(R.id.lytErrorOcurred);
        lblStatusResult = v.findViewById(R.id.lblStatusResult);
        btnReintentar = v.findViewById(R.id.btnReintentar);
        imgResultStatus = v.findViewById(R.id.imgResultStatus);
        lblTitle = v.findViewById(R.id.lblTitle);
        swiperefresh = v.findViewById(R.id.swiperefresh);
        btnReintentar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry shows the full spinner, and reloads like a swipe does.
                fromSwipte = false;
                if (jornadaID!=null) {
                    CargarDtos();
                } else {
                    BuscarJornadaActual();
                }
            }
        });

        lytSelectJornada = v.findViewById(R.id.lytSelectJornada);
        lytSelectJornada.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getContext(), SeleccionarJornada.class);
                // 1200 is the request code that onActivityResult checks to recognise this screen's
                // answer.
                startActivityForResult(i, 1200);
            }
        });


        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh () {
                fromSwipte = true;
                if (jornadaID!=null) {
                    CargarDtos();
                } else {
                    BuscarJornadaActual();
                }
            }
        });

        // With a known jornada the title is set at once; otherwise BuscarJornadaActual sets it
        // when its answer arrives.
        if (jornadaID!=null) {
            lblTitle.setText("Jornada - "+jornadaNumero);
            CargarDtos();
        } else {
            BuscarJornadaActual();
        }
        return v;
    }

    /**
     * Needs jornadaID to be non-null; every caller checks that first or sets it just before
     * calling. On swipe loads the overlay and error panel are left as they are.
     */
    public void CargarDtos() {
        if (!fromSwipte) {
            lytLoading.setVisibility(View.VISIBLE);
            lytErrorOcurred.setVisibility(View.GONE);
        }
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Partido");
        // Including the three pointers fetches the referenced team and jornada objects in the same
        // response, so the adapter can read their fields without more queries.
        query.include("local");
        query.include("visitante");
        query.include("jornada");
        query.whereEqualTo("jornada", ParseObject.createWithoutData("Jornada", jornadaID));
        query.orderByAscending("fecha");
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> listaPartidos, ParseException e) {
                lytLoading.setVisibility(View.GONE);
                // Only a swipe turned the spinner on, so only then is it turned off; the overlay
                // was already hidden on the line above.
                if (fromSwipte) {
                    swiperefresh.setRefreshing(false);
                }
                if (e==null) {
                    CalenderioFragment.this.listaPartidos = listaPartidos;
                    if (listaPartidos.size()==0) {
                        lblStatusResult.setText("Ups.. aún no tenemos estadísticas");
                        // Nothing failed on an empty result, so retry is hidden and only the
                        // not-found message and image remain.
                        btnReintentar.setVisibility(View.GONE);
                        imgResultStatus.setImageResource(R.drawable.search_status_not_found);
                        lytErrorOcurred.setVisibility(View.VISIBLE);
                    } else {
                        Listar();
                        lytErrorOcurred.setVisibility(View.GONE);
                    }
                } else {
                    // Any query error shows retry, which reloads the same jornadaID with the full
                    // overlay.
                    lblStatusResult.setText("Ups.. algo fue mal");
                    imgResultStatus.setImageResource(R.drawable.search_status_error);
                    btnReintentar.setVisibility(View.VISIBLE);
                    lytErrorOcurred.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Always shows the full overlay, even when started from a swipe. Among Jornada records with
     * actual true it takes the one with the earliest fecha.
     */
    public void BuscarJornadaActual() {
        lytLoading.setVisibility(View.VISIBLE);
        lytErrorOcurred.setVisibility(View.GONE);

        final ParseQuery<ParseObject> query = ParseQuery.getQuery("Jornada");
        query.orderByAscending("fecha");
        query.whereEqualTo("actual", true);
        query.getFirstInBackground(new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject object, ParseException e) {
                // Success is judged by whether a record came back; getFirstInBackground gives a
                // null object when nothing matches, and that is shown as an error.
                if (object!=null) {
                    jornadaID = object.getObjectId();
                    jornadaNumero = object.getInt("numero");
                    lblTitle.setText("Jornada - "+jornadaNumero);

                    CargarDtos();
                } else {
                    lytLoading.setVisibility(View.GONE);
                    // Called whatever started the search, so a swipe spinner never stays on after
                    // a failed search.
                    swiperefresh.setRefreshing(false);
                    lblStatusResult.setText("Ups.. algo fue mal");
                    imgResultStatus.setImageResource(R.drawable.search_status_error);
                    btnReintentar.setVisibility(View.VISIBLE);
                    lytErrorOcurred.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * The host context must be a Home, since it is cast for the adapter. A new adapter replaces
     * the old one on each successful load.
     */
    public void Listar() {
        // Home may have closed before the answer came; nothing is left to list in.
        if (getContext() == null) {
            return;
        }
        AdaptadorCalendario adapter = new AdaptadorCalendario(getContext(), 0, listaPartidos, (Home) getContext());
        // Without the delegate, taps on a team would never reach onTeamClicked.
        adapter.setDelegate(this);
        lvwCalendario.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check which request we're responding to
        if (requestCode == 1200) {
            // Make sure the request was successful
            if (resultCode == Activity.RESULT_OK) {
                String jornada = data.getStringExtra("idJornada");
                // Reloads only when the choice differs. For example, choosing the jornada already
                // shown does nothing, while any choice made while jornadaID is still null does
                // reload, since equals(null) is false.
                if (!jornada.equals(jornadaID)) {
                    jornadaID = jornada;
                    // Falls back to 0 when the picker sends no number, so the title would read
                    // "Jornada - 0".
                    jornadaNumero = data.getIntExtra("numero", 0);
                    lblTitle.setText("Jornada - "+jornadaNumero);
                    CargarDtos();
                }
            }
        }
    }

    /**
     * Sends the jornada, team and match to FormacionActivity. The logo URL is sent as an empty
     * string when the team has no logo file.
     */
    @Override
    public void onTeamClicked(ParseObject equipo, ParseObject partido) {
        // A match without that team has no lineup to open.
        if (equipo == null) {
            return;
        }
        Intent nextScreen = new Intent(getActivity(), FormacionActivity.class);
        nextScreen.putExtra("numeroJornada", jornadaNumero);
        nextScreen.putExtra("jornadaid", jornadaID);

        nextScreen.putExtra("equipoId", equipo.getObjectId());
        nextScreen.putExtra("nombreEquipo", equipo.getString("nombre"));
        nextScreen.putExtra("idPartido", partido.getObjectId());
        if (equipo.getParseFile("logo")!=null) {
            String imageUrl = equipo.getParseFile("logo").getUrl();
            nextScreen.putExtra("url", imageUrl);
        } else {
            nextScreen.putExtra("url", "");
        }

        startActivity(nextScreen);
    }
}
