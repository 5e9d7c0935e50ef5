/*
 * Lets the user pick a matchday from the Jornada records and returns the choice to the calling
 * activity. CargarDtos queries all Jornada rows ordered by numero in the background, switches the
 * loading and status layouts, and calls Listar. Listar shows the rows through AdaptadorJornada.
 * Tapping a row puts the chosen id and numero in a result Intent and finishes. jornadaactual holds
 * the first row when its actual flag is set.
 */
package com.welnoria.Soccs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnoria.Soccs.Adaptadores.AdaptadorJornada;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.List;

public class SeleccionarJornada extends AppCompatActivity {
    ListView lvwJornadas;
    AdaptadorJornada mAdapter;
    LinearLayout vistaJornadaJuego;
    TextView lblEstadoJornadaActual;
    ParseObject jornadaactual;
    ImageView imgIconBack;
    RelativeLayout lytLoading, lytErrorView, loadResultView;
    TextView lblStatusResponse;
    ImageView imgStatusResponse;
    Button btnReintentar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seleccionar_jornada);
        imgIconBack = findViewById(R.id.imgIconBack);
        lvwJornadas = findViewById(R.id.lvwJornadas);
        vistaJornadaJuego = findViewById(R.id.vistaJornadaActual);
        lblEstadoJornadaActual = findViewById(R.id.lblEstadoJornadaActual);
        getSupportActionBar().hide();

        lytLoading = findViewById(R.id.lytLoading);
        lytErrorView = findViewById(R.id.lytErrorView);
        imgStatusResponse = findViewById(R.id.imgStatusResponse);
        // Bound to the same id as lytErrorView, so loadResultView and lytErrorView control the
        // same layout.
        loadResultView = findViewById(R.id.lytErrorView);
        btnReintentar = findViewById(R.id.btnReintentar);
        btnReintentar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reruns the Jornada query from the start.
                CargarDtos();
            }
        });
        imgIconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lblStatusResponse = findViewById(R.id.lblStatusResponse);
        CargarDtos();
    }

    public void CargarDtos() {
        lytLoading.setVisibility(View.VISIBLE);
        // Hides the status layout left over from an earlier attempt before the query runs.
        lytErrorView.setVisibility(View.GONE);
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Jornada");
        query.orderByAscending("numero");
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> lista, ParseException e) {
                // Hidden before any branch, so every outcome ends without the loading view.
                lytLoading.setVisibility(View.GONE);
                if (e == null) {
                    // An empty result shows not-found, is stored in Manager.listaJOrnadas and is
                    // still passed to Listar, which then shows an empty list.
                    if (lista.size() == 0) {
                        lblStatusResponse.setText("Ups... no se encontraron jornadas");
                        imgStatusResponse.setImageResource(R.drawable.search_status_not_found);
                        loadResultView.setVisibility(View.VISIBLE);
                        Manager.listaJOrnadas = lista;
                        Listar(lista);
                    } else {
                        // Only the first row, the one with the lowest numero, is checked for the
                        // actual flag; jornadaactual stays unchanged when the flag is false.
                        if (lista.size() > 0) {
                            ParseObject object = lista.get(0);
                            boolean actual = object.getBoolean("actual");
                            if (actual) {
                                jornadaactual = object;
                            }
                        }
                        Listar(lista);
                        // Shares its layout with loadResultView, so this hides any status shown
                        // earlier.
                        lytErrorView.setVisibility(View.GONE);
                        lytLoading.setVisibility(View.GONE);
                    }
                } else {
                    // On failure the status layout shows the error; btnReintentar reruns
                    // CargarDtos.
                    lblStatusResponse.setText("Ups... algo ha ido mal");
                    imgStatusResponse.setImageResource(R.drawable.search_status_error);
                    loadResultView.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    private void Listar(final List<ParseObject> listaPendientes) {
        mAdapter = new AdaptadorJornada(this, 0, listaPendientes, this);
        lvwJornadas.setAdapter(mAdapter);
        lvwJornadas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // position indexes listaPendientes directly, which lines up with the rows because
                // the adapter was built from the same list.
                data.putExtra("idJornada",listaPendientes.get(position).getObjectId());
                data.putExtra("numero",listaPendientes.get(position).getInt("numero"));
                // The caller receives the extras "idJornada" (object id) and "numero" (int).
                setResult(RESULT_OK,data);
                finish();
            }
        });
    }
}
