/*
 * Shows one team's lineups for one matchday, with one tab and one pager page per source. onCreate
 * reads the team, matchday and match values from the Intent, fills the header and calls
 * CargarDatos. CargarDatos fetches every Fuente ordered by orden and, inside that callback,
 * fetches the Formacion rows for this team and matchday. It reorders the lineups to follow the
 * source order in listaFormaciones, and Listar turns that list into tabs and pages. The loading
 * and error layouts switch at each step, and the retry button reruns the whole chain.
 */
package com.welnoria.Soccs;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnoria.Soccs.Adaptadores.PagerAdapter;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class FormacionActivity extends AppCompatActivity {

    ImageView imgIconBack, imgEquipo,imgResultStatus;
    TextView lblNombreEquipo, lblJornada,lblStatusResult;

    /**
     * Copied from the launching Intent in onCreate; idJornada and idEquipo filter the Formacion
     * query.
     */
    String idEquipo;
    String idJornada;
    String idPartido;
    int numeroJornada;
    String nombreEquipo;
    String urlImagen;

    /**
     * lytLoading covers the screen during a load; lytErrorOcurred holds lblStatusResult and
     * imgResultStatus, and shows btnReintentar only after a failure.
     */
    RelativeLayout lytLoading, lytErrorOcurred;
    Button btnReintentar;
    /**
     * Lineups in source order, rebuilt on each successful load and read by Listar.
     */
    List<ParseObject> listaFormaciones;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_formacion);
        // The action bar is hidden and imgIconBack provides the back action instead.
        getSupportActionBar().hide();
        imgIconBack = findViewById(R.id.imgIconBack);
        imgEquipo = findViewById(R.id.imgEquipo);

        lblNombreEquipo = findViewById(R.id.lblNombreEquipo);
        lblJornada = findViewById(R.id.lblJornada);
        lytLoading = findViewById(R.id.lytLoading);
        lytErrorOcurred = findViewById(R.id.lytErrorOcurred);
        lblStatusResult = findViewById(R.id.lblStatusResult);
        btnReintentar = findViewById(R.id.btnReintentar);
        imgResultStatus = findViewById(R.id.imgResultStatus);
        // Retry restarts from the source query, so both queries run again.
        btnReintentar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CargarDatos();
            }
        });

        idEquipo = getIntent().getStringExtra("equipoId");
        nombreEquipo = getIntent().getStringExtra("nombreEquipo");
        idJornada = getIntent().getStringExtra("jornadaid");
        idPartido = getIntent().getStringExtra("idPartido");
        // Defaults to 0 when the extra is absent, so the header then reads "Jornada 0".
        numeroJornada = getIntent().getIntExtra("numeroJornada",0);

        lblNombreEquipo.setText(nombreEquipo);
        lblJornada.setText("Jornada "+numeroJornada);
        urlImagen = getIntent().getStringExtra("url");
        if (!urlImagen.equals("")) {
            // Picasso fetches the image off the main thread and sets it on imgEquipo when it
            // arrives.
            Picasso.get().load(urlImagen).into(imgEquipo);
        }
        imgIconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        CargarDatos();
    }

    private void CargarDatos() {
        // The loading view stays visible until the inner query's callback, or the outer one's
        // error, hides it.
        lytLoading.setVisibility(View.VISIBLE);
        lytErrorOcurred.setVisibility(View.GONE);
        // Sources are fetched first because their orden decides the order of the lineup tabs.
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Fuente");
        query.orderByAscending("orden");
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(final List<ParseObject> fuentes, ParseException e) {
                // The Formacion query starts only after the sources arrive, since the sort below
                // needs both lists; fuentes is final so the inner callback can read it.
                if (e==null) {
                    ParseQuery<ParseObject> query = ParseQuery.getQuery("Formacion");
                    // createWithoutData builds a pointer that holds only the id, so the query
                    // matches rows whose jornada and equipo pointers carry these ids.
                    query.whereEqualTo("jornada", ParseObject.createWithoutData("Jornada",idJornada));
                    query.whereEqualTo("equipo", ParseObject.createWithoutData("Equipo",idEquipo));

                    query.include("");
                    // An include makes Parse return the pointed-to object in full rather than a
                    // bare pointer, so Listar can read fuente's nombre without another fetch.
                    query.include("fuente");
                    query.include("jornada");
                    query.include("equipo");

                    // The eleven position pointers are expanded in the same response.
                    query.include("pos1");
                    query.include("pos2");
                    query.include("pos3");
                    query.include("pos4");
                    query.include("pos5");
                    query.include("pos6");
                    query.include("pos7");
                    query.include("pos8");
                    query.include("pos9");
                    query.include("pos10");
                    query.include("pos11");

                    query.findInBackground(new FindCallback<ParseObject>() {
                        @Override
                        public void done(List<ParseObject> lista, ParseException e) {
                            // Hidden before the error check so the loading view goes away on both
                            // outcomes.
                            lytLoading.setVisibility(View.GONE);
                            if (e==null) {

                                /*Ordena las formaciones según el orden de las fuentes*/
                                listaFormaciones = new ArrayList<>();
                                // Each source, taken in orden, keeps the first lineup that points
                                // to it. Sources A, B, C with lineups for C and A give [A's, C's].
                                // The break skips a second lineup for the same source, and a
                                // lineup whose source is not in fuentes is dropped.
                                for (int x = 0;x<fuentes.size();x++){
                                    ParseObject _fuente = fuentes.get(x);
                                    for (ParseObject o : lista){
                                        ParseObject fuente = o.getParseObject("fuente");
                                        // Object ids are compared because the two queries return
                                        // separate ParseObject instances for the same source.
                                        if (_fuente.getObjectId().equals(fuente.getObjectId())){
                                            listaFormaciones.add(o);
                                            break;
                                        }
                                    }
                                }
                                // The empty check tests the sorted list, so lineups that match no
                                // source show the same message as no lineups.
                                if (listaFormaciones.size()==0) {
                                    lblStatusResult.setText("Ups.. aún no tenemos estadísticas");
                                    // An empty result is shown as not-found with the retry button
                                    // hidden, unlike both failure branches.
                                    btnReintentar.setVisibility(View.GONE);
                                    imgResultStatus.setImageResource(R.drawable.search_status_not_found);
                                    lytErrorOcurred.setVisibility(View.VISIBLE);
                                }
                                else {
                                    Listar();
                                    lytErrorOcurred.setVisibility(View.GONE);
                                }
                            }
                            else {
                                lblStatusResult.setText("Ups.. algo fue mal");
                                imgResultStatus.setImageResource(R.drawable.search_status_error);
                                btnReintentar.setVisibility(View.VISIBLE);
                                lytErrorOcurred.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                }
                else {
                    // When the source query fails, this branch must hide the loading view itself,
                    // because the inner callback never runs.
                    lytLoading.setVisibility(View.GONE);
                    lblStatusResult.setText("Ups.. algo fue mal");
                    imgResultStatus.setImageResource(R.drawable.search_status_error);
                    btnReintentar.setVisibility(View.VISIBLE);
                    lytErrorOcurred.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Builds one tab per entry of listaFormaciones and a pager over the same list, so tab index and
     * page index refer to the same lineup.
     */
    private void Listar(){

        TabLayout tabLayout = findViewById(R.id.tab_layout);

        // Tabs are added in listaFormaciones order, each labelled with its source's nombre.
        for (ParseObject object : listaFormaciones) {
            ParseObject fuente = object.getParseObject("fuente");
            String nombrefuente = fuente.getString("nombre");

            tabLayout.addTab(tabLayout.newTab().setText(nombrefuente));
        }

        final ViewPager viewPager = findViewById(R.id.pager);
        final PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager(), listaFormaciones);
        viewPager.setAdapter(adapter);
        // Swipes move the selected tab through this listener, and the tab listener below moves the
        // pager on taps, keeping the two in step both ways.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}
