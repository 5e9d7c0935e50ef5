/*
 * Shows, for one round (jornada) passed in by id and number, one row per team with that team's
 * match, rival and home/away side, and opens the team's lineup screen on tap. Loading is a chain
 * of two background queries: CargarEquipos fetches all teams sorted by name into arraysEquiOrder,
 * and only on success calls CargarDtos. CargarDtos fetches the round's matches and joins them with
 * that team list into synthetic rows that replace listaDatos. Listar then binds those rows to the
 * list. The loading and error layouts are toggled at each step, and the retry button restarts from
 * CargarEquipos so both lists are rebuilt.
 */
package com.welnoria.Soccs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnoria.Soccs.Adaptadores.AdaptadorEquipoJornada;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

public class DetallesJOrnada extends AppCompatActivity {

    ListView lvwDetalleJornada;
    int numeroJornada;
    List<ParseObject> listaDatos;
    List<ParseObject> arraysEquiOrder;
    String jornadaID;
    RelativeLayout lytLoading, lytErrorOcurred;
    Button btnReintentar;
    TextView lblStatusResult, lblTitle;
    ImageView imgResultStatus;
    Boolean fromSwipte;
    SwipeRefreshLayout swiperefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalles_jornada);
        lvwDetalleJornada = findViewById(R.id.lvwDetalleJornada);
        lytLoading = findViewById(R.id.lytLoading);
        lytErrorOcurred = findViewById(R.id.lytErrorOcurred);
        lblStatusResult = findViewById(R.id.lblStatusResult);
        lblTitle = findViewById(R.id.lblTitle);
        ImageView imgIconBack = findViewById(R.id.imgIconBack);
        btnReintentar = findViewById(R.id.btnReintentar);
        imgResultStatus = findViewById(R.id.imgResultStatus);
        btnReintentar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CargarEquipos();
            }
        });

        Intent intent = getIntent();
        // Falls back to 0 when the caller passes no number, so the title would read "Jornada 0".
        numeroJornada = intent.getIntExtra("numeroJornada", 0);
        jornadaID = intent.getStringExtra("jornadaid");
        lblTitle.setText("Jornada " + numeroJornada);
        getSupportActionBar().hide();
        imgIconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        CargarEquipos();
    }


    /**
     * Must run before CargarDtos, which reads arraysEquiOrder; the loading layout stays visible on
     * success because CargarDtos takes over and hides it when the second query ends.
     */
    public void CargarEquipos() {
        lytLoading.setVisibility(View.VISIBLE);
        lytErrorOcurred.setVisibility(View.GONE);
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Equipo");
        query.orderByAscending("nombre");
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                if (e != null) {
                    lytLoading.setVisibility(View.GONE);
                    lblStatusResult.setText("Ups.. algo fue mal");
                    imgResultStatus.setImageResource(R.drawable.search_status_error);
                    btnReintentar.setVisibility(View.VISIBLE);
                    lytErrorOcurred.setVisibility(View.VISIBLE);
                    return;
                } else {
                    // A fresh list on each load, so a retry does not append teams twice.
                    arraysEquiOrder = new ArrayList<ParseObject>();
                    for (int i = 0; i < objects.size(); i++) {
                        ParseObject equipo = objects.get(i);
                        arraysEquiOrder.add(equipo);
                    }
                }

                // Skipped on error by the return above, so matches are never joined against a
                // stale or missing team list.
                CargarDtos();
            }

        });

    }

    public void CargarDtos() {
        lytLoading.setVisibility(View.VISIBLE);
        lytErrorOcurred.setVisibility(View.GONE);
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Partido");
        // The include calls fetch the pointed-to objects with the matches, so local and visitante
        // arrive with their fields (ids, names, logos) instead of as empty pointers.
        query.include("local");
        query.include("visitante");
        query.include("jornada");
        // Matches are filtered by a pointer built from jornadaID alone, without fetching the round
        // itself.
        query.whereEqualTo("jornada", ParseObject.createWithoutData("Jornada", jornadaID));
        query.orderByAscending("fecha");
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                lytLoading.setVisibility(View.GONE);
                if (e != null) {
                    lblStatusResult.setText("Ups.. algo fue mal");
                    imgResultStatus.setImageResource(R.drawable.search_status_error);
                    btnReintentar.setVisibility(View.VISIBLE);
                    lytErrorOcurred.setVisibility(View.VISIBLE);
                    return;
                } else {
                    // listaDatos first holds the raw matches and is then replaced by the "datos"
                    // rows. Listar and the click handler expect the rows.
                    listaDatos = objects;
                    List<ParseObject> lista = new ArrayList<>();
                    if (listaDatos.size() == 0) {
                        lblStatusResult.setText("Ups.. aún no tenemos los datos");
                        btnReintentar.setVisibility(View.GONE);
                        imgResultStatus.setImageResource(R.drawable.search_status_not_found);
                        lytErrorOcurred.setVisibility(View.VISIBLE);
                    } else {
                        // Por cada equipo, busca su partido de la jornada y el rival
                        for (int i = 0; i < arraysEquiOrder.size(); i++) {
                            // Teams are walked in name order, so rows come out sorted by team
                            // name, not by match date; a team with no match in this round gets no
                            // row.
                            String equipoId = arraysEquiOrder.get(i).getObjectId();
                            for (ParseObject dto : listaDatos) {
                                ParseObject local = dto.getParseObject("local");
                                ParseObject visitante = dto.getParseObject("visitante");
                                // Matches missing either side are skipped. The break below keeps
                                // only the first match, by date, that a team plays in the round.
                                if (local != null && visitante != null && (local.getObjectId().equals(equipoId) || visitante.getObjectId().equals(equipoId))) {
                                    Boolean juegaLocal = true;
                                    ParseObject equipoRival = dto.getParseObject("visitante");
                                    // Example: a match A (local) vs B (visitante) yields a row for
                                    // A with juegaLocal true and rival B, and a row for B with
                                    // juegaLocal false and rival A.
                                    if (visitante.getObjectId().equals(equipoId)) {
                                        juegaLocal = false;
                                        equipoRival = dto.getParseObject("local");
                                    }

                                    // A local, unsaved object used only as a row holder for the
                                    // adapter.
                                    ParseObject data = new ParseObject("datos");
                                    data.put("equipo", arraysEquiOrder.get(i));
                                    data.put("equipoRival", equipoRival);
                                    data.put("partido", dto);
                                    data.put("juegaLocal", juegaLocal);
                                    lista.add(data);
                                    break;
                                }
                            }
                        }
                    }

                    listaDatos = lista;
                }
                // Also runs when the round has no matches, binding an empty list beneath the
                // not-found message.
                Listar();
                // Checks the raw match count, not the joined rows, so the error layout hides
                // whenever matches exist, even if no team matched.
                if (objects.size() != 0) {
                    lytErrorOcurred.setVisibility(View.GONE);
                }

            }
        });
    }

    public void Listar() {
        // The adapter receives the list as it is now, after CargarDtos has replaced it with the
        // joined rows.
        final AdaptadorEquipoJornada mAdapter = new AdaptadorEquipoJornada(this, 0, listaDatos, this);
        lvwDetalleJornada.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads listaDatos at click time. Positions line up because the adapter was built
                // from this same list.
                ParseObject dtoData = listaDatos.get(position);
                Intent intent = new Intent(DetallesJOrnada.this, FormacionActivity.class);
                intent.putExtra("numeroJornada", numeroJornada);
                intent.putExtra("jornadaid", jornadaID);
                ParseObject equipo = dtoData.getParseObject("equipo");
                intent.putExtra("equipoId", equipo.getObjectId());
                intent.putExtra("nombreEquipo", equipo.getString("nombre"));
                intent.putExtra("idPartido", dtoData.getParseObject("partido").getObjectId());
                // Teams without a logo send an empty url string rather than omitting the extra.
                if (equipo.getParseFile("logo") != null) {
                    intent.putExtra("url", equipo.getParseFile("logo").getUrl());
                } else {
                    intent.putExtra("url", "");
                }
                startActivity(intent);
            }
        });
        lvwDetalleJornada.setAdapter(mAdapter);
    }
}
