/*
 * Shows a source's (fuente) prediction hit rates: the overall and per-position percentages arrive
 * as intent extras and are drawn as text and as horizontal bars sized to those percentages. It
 * also loads that source's per-team statistics in the background into a list sorted by team short
 * name. Tapping a row toggles whether its numbers are shown, with the on/off state kept in the
 * adapter's visibles array. The bar sizing waits for a layout pass, since widths are unknown until
 * then, while the data query runs independently of it.
 */
package com.welnoria.Soccs;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnoria.Soccs.Adaptadores.AdaptadorEstadisticas;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EstadisticasFuente extends AppCompatActivity {

    TextView lblPorteros, lblDefensas, lblMedios, lblDelanteros, lblPorcientoGeneral, lblTitle, lblAciertoEquipo, lblAciertoGeneral;
    TextView lblStatusResult;
    FrameLayout linePorteros, lineDefensas, lineMedios, lineDelanteros, linePorcientoGeneral;
    /**
     * Percentages as received from the caller, default 0; they feed both the labels and the bar
     * widths.
     */
    int porcientoGeneral, aciertoPorteros, aciertoDefensas, aciertoDelanteros, aciertoMedios;
    String nombre, fuenteId;
    ImageView imgIconBack;
    ImageView imgResultStatus;
    RelativeLayout lytErrorOcurred, lytLoading;
    Button btnReintentar;
    ListView lvwEstadisticas;
    List<ParseObject> listaEstadisticas;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_estadisticas_fuente);
        lvwEstadisticas = findViewById(R.id.lvwEstadisticas);
        lblDelanteros = findViewById(R.id.lblDelanteros);
        lblMedios = findViewById(R.id.lblMedios);
        lblDefensas = findViewById(R.id.lblDefensas);
        lblPorteros = findViewById(R.id.lblPorteros);
        lblPorcientoGeneral = findViewById(R.id.lblPorcientoGeneral);
        lblAciertoEquipo = findViewById(R.id.lblAciertoEquipo);
        lblAciertoGeneral = findViewById(R.id.lblAciertoGeneral);
        getSupportActionBar().hide();
        lblTitle = findViewById(R.id.lblTitle);
        linePorteros = findViewById(R.id.linePorteros);
        lineDefensas = findViewById(R.id.lineDefensas);
        lineMedios = findViewById(R.id.lineMedios);
        lineDelanteros = findViewById(R.id.lineDelanteros);
        linePorcientoGeneral = findViewById(R.id.linePorcientoGeneral);
        imgIconBack = findViewById(R.id.imgIconBack);
        lytLoading = findViewById(R.id.lytLoading);
        lytErrorOcurred = findViewById(R.id.lytErrorView);
        lblStatusResult = findViewById(R.id.lblStatusResponse);
        btnReintentar = findViewById(R.id.btnReintentar);
        imgResultStatus = findViewById(R.id.imgStatusResponse);
        imgIconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        Intent intent = getIntent();
        porcientoGeneral = intent.getIntExtra("porciento_general", 0);
        aciertoPorteros = intent.getIntExtra("acierto_porteros", 0);
        aciertoDefensas = intent.getIntExtra("acierto_defensas", 0);
        aciertoMedios = intent.getIntExtra("acierto_medios", 0);
        aciertoDelanteros = intent.getIntExtra("acierto_delanteros", 0);
        nombre = intent.getStringExtra("nombre");
        fuenteId = intent.getStringExtra("objectId");
        lblDefensas.setText(aciertoDefensas + "%");
        lblMedios.setText(aciertoMedios + "%");
        lblPorteros.setText(aciertoPorteros + "%");
        lblDelanteros.setText(aciertoDelanteros + "%");
        lblPorcientoGeneral.setText(porcientoGeneral + "%");
        // The caller must pass "nombre"; the title is built from its upper-case form.
        lblTitle.setText("Estadísticas " + nombre.toUpperCase());
        lblAciertoGeneral.setText("Acierto GENERAL");
        lblAciertoEquipo.setText("Acierto POR EQUIPO");
        btnReintentar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CargarDtos();
            }
        });
        // The query is asynchronous and setWidths only registers a listener, so neither call waits
        // on the other.
        CargarDtos();
        setWidths();
    }

    // Ajusta el ancho de cada barra al porcentaje una vez medido el layout
    private void setWidths() {
        // The casts fix the parent types: the overall bar must sit in a LinearLayout and the other
        // four in RelativeLayouts, matching the LayoutParams classes used below.
        final LinearLayout layoutGeneralParent = (LinearLayout) linePorcientoGeneral.getParent();
        final RelativeLayout linePorterosParent = (RelativeLayout) linePorteros.getParent();
        final RelativeLayout lineDelanterosParent = (RelativeLayout) lineDelanteros.getParent();
        final RelativeLayout lineMediosParent = (RelativeLayout) lineMedios.getParent();
        final RelativeLayout lineDefensasParent = (RelativeLayout) lineDefensas.getParent();
        ViewTreeObserver vto = layoutGeneralParent.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so the bars are sized once; the
                // older, deprecated removal method is needed before Jelly Bean.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    layoutGeneralParent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    layoutGeneralParent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                // Each bar is sized as a fraction of its parent's measured width, not the
                // screen's, and is as tall as its parent.
                int wGen = layoutGeneralParent.getMeasuredWidth();
                int wPorteros = linePorterosParent.getMeasuredWidth();
                int wDelanteros = lineDelanterosParent.getMeasuredWidth();
                int wMedios = lineMediosParent.getMeasuredWidth();
                int wDefensas = lineDefensasParent.getMeasuredWidth();

                double porGen = porcientoGeneral;
                double porPor = aciertoPorteros;
                double porDel = aciertoDelanteros;
                double porMed = aciertoMedios;
                double porDef = aciertoDefensas;
                // Example: a parent 800 px wide at 65% gives 800*65/100 = 520 px. A parent of 333
                // px at 33% gives 109.89, which the int cast below truncates to 109.
                double gen = (wGen * porGen)/100;
                double por = (wPorteros * porPor)/100;
                double del = (wDelanteros * porDel)/100;
                double med = (wMedios * porMed)/100;
                double def = (wDefensas * porDef)/100;
                // Replacing the params drops any margins or rules set in the layout for these
                // bars, leaving only width and height.
                linePorcientoGeneral.setLayoutParams(new LinearLayout.LayoutParams((int) gen, layoutGeneralParent.getMeasuredHeight()
                ));
                linePorteros.setLayoutParams(new RelativeLayout.LayoutParams((int) por, linePorterosParent.getMeasuredHeight()
                ));
                lineDelanteros.setLayoutParams(new RelativeLayout.LayoutParams((int) del, lineDelanterosParent.getMeasuredHeight()
                ));
                lineMedios.setLayoutParams(new RelativeLayout.LayoutParams((int) med, lineMediosParent.getMeasuredHeight()
                ));
                lineDefensas.setLayoutParams(new RelativeLayout.LayoutParams((int) def, lineDefensasParent.getMeasuredHeight()
                ));


            }
        });
    }

    /**
     * Also the retry action; each run replaces listaEstadisticas with the new result.
     */
    public void CargarDtos() {
        lytLoading.setVisibility(View.VISIBLE);
        lytErrorOcurred.setVisibility(View.GONE);
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Estadisticas");
        query.include("equipo");
        query.include("fuente");
        // Only statistics whose fuente pointer matches the id passed in are returned.
        query.whereEqualTo("fuente", ParseObject.createWithoutData("Fuente", fuenteId));
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                // Hidden in both branches before the error or empty message is shown.
                lytLoading.setVisibility(View.GONE);
                if (e != null) {
                    lblStatusResult.setText("Ups.. algo fue mal");
                    imgResultStatus.setImageResource(R.drawable.search_status_error);
                    btnReintentar.setVisibility(View.VISIBLE);
                    lytErrorOcurred.setVisibility(View.VISIBLE);
                    return;
                } else {
                    listaEstadisticas = objects;
                    // With no rows, Listar is not called, so the list keeps whatever it showed
                    // before, and retry is hidden because an empty result is not an error.
                    if (listaEstadisticas.size() == 0) {
                        lblStatusResult.setText("Ups.. aún no tenemos datos");
                        btnReintentar.setVisibility(View.GONE);
                        imgResultStatus.setImageResource(R.drawable.search_status_not_found);
                        lytErrorOcurred.setVisibility(View.VISIBLE);
                    } else {
                        // Sorts in place by the team's nombre_reducido with String.compareTo,
                        // which is case-sensitive (upper case before lower). Each row needs its
                        // included equipo and a non-null short name.
                        Collections.sort(listaEstadisticas, new Comparator<ParseObject>() {
                            @Override
                            public int compare(ParseObject o1, ParseObject o2) {
                                String nombre1 = o1.getParseObject("equipo").getString("nombre_reducido");
                                String nombre2 = o2.getParseObject("equipo").getString("nombre_reducido");
                                return nombre1.compareTo(nombre2);
                            }
                        });

                        Listar();
                        lytErrorOcurred.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    public void Listar() {
        final AdaptadorEstadisticas mAdapter = new AdaptadorEstadisticas(this, 0, listaEstadisticas, this);
        lvwEstadisticas.setAdapter(mAdapter);
        lvwEstadisticas.setVisibility(View.VISIBLE);
        // Lets the list take focus before its children, so a row's child views do not take focus
        // instead of the row.
        lvwEstadisticas.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        lvwEstadisticas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // These look up views inside the tapped row and shadow the activity's fields of
                // the same names.
                TextView lblDelanteros = view.findViewById(R.id.lblDelanteros);
                TextView lblMedios = view.findViewById(R.id.lblMedios);
                TextView lblDefensas = view.findViewById(R.id.lblDefensas);
                TextView lblPorteros = view.findViewById(R.id.lblPorteros);
                TextView lblPorcientoGeneral = view.findViewById(R.id.lblPorcientoGeneral);
                ImageView iconVisible = view.findViewById(R.id.iconVisible);
                // The adapter's visibles array is indexed by list position, so its length must
                // cover every row of listaEstadisticas.
                mAdapter.visibles[position] = !mAdapter.visibles[position];
                if (mAdapter.visibles[position]) {
                    iconVisible.setImageResource(R.drawable.eye_visible);
                    lblPorcientoGeneral.setVisibility(View.VISIBLE);
                    lblDefensas.setVisibility(View.VISIBLE);
                    lblPorteros.setVisibility(View.VISIBLE);
                    lblMedios.setVisibility(View.VISIBLE);
                    lblDelanteros.setVisibility(View.VISIBLE);
                } else {
                    iconVisible.setImageResource(R.drawable.eye_invisible);
                    // INVISIBLE rather than GONE keeps the labels' space, so the row layout does
                    // not shift when hidden.
                    lblPorcientoGeneral.setVisibility(View.INVISIBLE);
                    lblDefensas.setVisibility(View.INVISIBLE);
                    lblPorteros.setVisibility(View.INVISIBLE);
                    lblMedios.setVisibility(View.INVISIBLE);
                    lblDelanteros.setVisibility(View.INVISIBLE);
                }

            }
        });
    }
}
