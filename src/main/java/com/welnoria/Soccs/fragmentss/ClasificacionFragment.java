/*
 * Shows the Clasificacion records, each with its equipo pointer included and ordered by orden, in
 * a list through AdaptadorClasificacion. onCreateView binds the views and starts CargarDtos. Retry
 * reruns the load with the full loading overlay, while pull-to-refresh reruns it with only the
 * swipe spinner; fromSwipte tells the callback which one to stop. An empty result shows a
 * not-found panel without retry, and a failure shows an error panel with retry.
 */
package com.welnoria.Soccs.fragmentss;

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

import com.welnoria.Soccs.Adaptadores.AdaptadorClasificacion;
import com.welnoria.Soccs.Home;
import com.welnoria.Soccs.R;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.List;

public class ClasificacionFragment extends Fragment {
    ListView lvwClasificacion;
    RelativeLayout lytLoading;
    RelativeLayout lytErrorOcurred;
    TextView lblStatusResult;
    Button btnReintentar;
    ImageView imgResultStatus;
    /**
     * Result of the last successful load, read by Listar.
     */
    List<ParseObject> listaClasificacion;
    SwipeRefreshLayout swiperefresh;
    /**
     * True only for loads started by a swipe; it must be set before CargarDtos runs, because both
     * the start and the end of the load read it.
     */
    Boolean fromSwipte ;

    public ClasificacionFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before the first CargarDtos at the end of this method so that load shows the
        // overlay.
        fromSwipte = false;
        View v = inflater.inflate(R.layout.fragmet_clasificacion, container, false);

        lvwClasificacion = v.findViewById(R.id.lvwClasificacion);
        lytLoading = v.findViewById(R.id.lytLoading);
        lytErrorOcurred = v.findViewById(R.id.lytErrorOcurred);
        lblStatusResult = v.findViewById(R.id.lblStatusResult);
        btnReintentar = v.findViewById(R.id.btnReintentar);
        imgResultStatus = v.findViewById(R.id.imgResultStatus);

        btnReintentar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fromSwipte = false;
                CargarDtos();
            }
        });

        swiperefresh = v.findViewById(R.id.swiperefresh);
        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh () {
                fromSwipte = true;
                CargarDtos();
            }
        });

        CargarDtos();
        return v;
    }

    public void CargarDtos() {
        // On a swipe the spinner already signals loading, so the overlay stays hidden and any
        // earlier error panel stays until the answer arrives.
        if (!fromSwipte) {
            lytLoading.setVisibility(View.VISIBLE);
            lytErrorOcurred.setVisibility(View.GONE);
        }
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Clasificacion");
        query.include("equipo");
        // The server sorts by orden, so list order follows that field rather than insertion order.
        query.orderByAscending("orden");
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> listaClasificacion, ParseException e) {
                lytLoading.setVisibility(View.GONE);
                if (fromSwipte) {
                    // The spinner is stopped only for swipe loads, since a retry or first load
                    // never started it.
                    swiperefresh.setRefreshing(false);
                }
                if (e==null) {
                    ClasificacionFragment.this.listaClasificacion = listaClasificacion;
                    if (listaClasificacion.size()==0) {
                        lblStatusResult.setText("Ups.. aún no tenemos estadísticas");
                        // An empty table is not a failure, so retry is hidden.
                        btnReintentar.setVisibility(View.GONE);
                        imgResultStatus.setImageResource(R.drawable.search_status_not_found);
                        lytErrorOcurred.setVisibility(View.VISIBLE);
                    } else {
                        Listar();
                        lytErrorOcurred.setVisibility(View.GONE);
                    }
                } else {
                    lblStatusResult.setText("Ups.. algo fue mal");
                    imgResultStatus.setImageResource(R.drawable.search_status_error);
                    btnReintentar.setVisibility(View.VISIBLE);
                    lytErrorOcurred.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * The host context must be a Home, since it is cast for the adapter; each successful load
     * attaches a new adapter.
     */
    public void Listar() {
        // Home may have closed before the answer came; nothing is left to list in.
        if (getContext() == null) {
            return;
        }
        AdaptadorClasificacion adapter = new AdaptadorClasificacion(getContext(), 0, listaClasificacion, (Home) getContext());
        lvwClasificacion.setAdapter(adapter);
    }
}
