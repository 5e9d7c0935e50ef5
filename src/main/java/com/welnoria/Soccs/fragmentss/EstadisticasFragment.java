/*
 * Loads the "Fuente" records from Parse, sorted by ascending "orden", and shows them in a list. A
 * single error layout is reused for both the empty and the failed case, with its label, image and
 * retry button changed to match. onCreateView binds the views, wires retry to CargarDtos and
 * starts the first load. A successful answer is stored in listaFuentes before Listar builds the
 * adapter from it, and tapping a row opens EstadisticasFuente with that record's percentages, name
 * and objectId as extras.
 */
package com.welnoria.Soccs.fragmentss;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnoria.Soccs.Adaptadores.AdaptadorFuente;
import com.welnoria.Soccs.EstadisticasFuente;
import com.welnoria.Soccs.Home;
import com.welnoria.Soccs.R;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.List;

public class EstadisticasFragment extends Fragment {
    /**
     * Shown while a query runs and hidden as soon as its callback fires.
     */
    RelativeLayout lytLoading;
    /**
     * Shared by the "no sources" and "request failed" states; lblStatusResult, imgResultStatus and
     * btnReintentar are reset each time it is shown.
     */
    RelativeLayout lytErrorOcurred;
    TextView lblStatusResult;
    ImageView imgResultStatus;
    Button btnReintentar;
    ListView lvwFuentes;
    ImageView imgIconBack;
    /**
     * The last successful query result; the adapter and the row-click handler both index into this
     * same list.
     */
    List<ParseObject> listaFuentes;

    public EstadisticasFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewFragment = inflater.inflate(R.layout.fragmet_estadisticas, container, false);

        lytLoading = viewFragment.findViewById(R.id.lytLoading);
        lytErrorOcurred = viewFragment.findViewById(R.id.lytErrorView);
        lblStatusResult = viewFragment.findViewById(R.id.lblStatusResult);
        btnReintentar = viewFragment.findViewById(R.id.btnReintentar);
        imgResultStatus = viewFragment.findViewById(R.id.imgStatusResponse);
        lvwFuentes = viewFragment.findViewById(R.id.lvwFuentes);
        imgIconBack = viewFragment.findViewById(R.id.imgIconBack);
        // Retry repeats the whole load; the button is made visible only after a failed query.
        btnReintentar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CargarDtos();
            }
        });

        // The first load starts only after every view field above is bound, because the callback
        // writes to them.
        CargarDtos();

        return viewFragment;
    }
    public void CargarDtos()
    {
        lytLoading.setVisibility(View.VISIBLE);
        lytErrorOcurred.setVisibility(View.GONE);
        ParseQuery<ParseObject> query= ParseQuery.getQuery("Fuente");
        query.orderByAscending("orden");
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> lista, ParseException e) {
                // Loading is hidden before branching, so it disappears in the success, empty and
                // error outcomes alike.
                lytLoading.setVisibility(View.GONE);
                if (e==null){
                    // Stored before Listar(), which reads listaFuentes rather than the callback
                    // argument.
                    listaFuentes=lista;
                    if (lista.size()==0){
                        lblStatusResult.setText("Ups.. aún no tenemos fuentes");
                        // An empty result hides the retry button, while the error branch below
                        // shows it.
                        btnReintentar.setVisibility(View.GONE);
                        imgResultStatus.setImageResource(R.drawable.search_status_not_found);
                        lytErrorOcurred.setVisibility(View.VISIBLE);
                    }
                    else {
                        Listar();
                        lytErrorOcurred.setVisibility(View.GONE);
                    }
                }else
                {

                    lblStatusResult.setText("Ups.. algo fue mal");
                    imgResultStatus.setImageResource(R.drawable.search_status_error);
                    btnReintentar.setVisibility(View.VISIBLE);
                    lytErrorOcurred.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    /**
     * Binds listaFuentes to the list. The hosting context must be a Home, or the cast throws
     * ClassCastException.
     */
    public void Listar(){

        // Home may have closed before the answer came; nothing is left to list in.
        if (getContext() == null) {
            return;
        }
        AdaptadorFuente adaptadorEquipos=new AdaptadorFuente(getContext(),0,listaFuentes,(Home)getContext());
        lvwFuentes.setAdapter(adaptadorEquipos);
        lvwFuentes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position i matches listaFuentes because the adapter was built from that same
                // list.
                ParseObject item=listaFuentes.get(i);
                Intent itentDatosFuente=new Intent(getContext(), EstadisticasFuente.class);
                itentDatosFuente.putExtra("porciento_general",item.getInt("porciento_general"));
                itentDatosFuente.putExtra("acierto_porteros",item.getInt("acierto_porteros"));
                itentDatosFuente.putExtra("acierto_defensas",item.getInt("acierto_defensas"));
                itentDatosFuente.putExtra("acierto_medios",item.getInt("acierto_medios"));
                itentDatosFuente.putExtra("acierto_delanteros",item.getInt("acierto_delanteros"));
                itentDatosFuente.putExtra("nombre",item.getString("nombre"));
                // The objectId is passed along with the values read here.
                itentDatosFuente.putExtra("objectId",item.getObjectId());
                startActivity(itentDatosFuente);
            }
        });
    }
}
