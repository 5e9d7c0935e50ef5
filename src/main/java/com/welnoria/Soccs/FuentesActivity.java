/*
 * Loads every Fuente record, ordered by orden, in a background Parse query and shows the outcome
 * on screen. CargarDtos shows the loading layout, then its callback takes one of three paths. On
 * success it stores the list in listaFuentes and calls Listar. An empty result shows a not-found
 * message with no retry, and a failure shows an error message with a retry button that calls
 * CargarDtos again.
 */
package com.welnoria.Soccs;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.List;

public class FuentesActivity extends AppCompatActivity {

    ListView lvwFuentes;
    RelativeLayout lytLoading, lytErrorOcurred;
    TextView lblStatusResult;
    Button btnReintentar;
    ImageView imgResultStatus;
    List<ParseObject> listaFuentes;
    ImageView imgIconBack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fuentes);
        lytLoading = findViewById(R.id.lytLoading);
        // The error layout field is bound to the view whose id is lytErrorView.
        lytErrorOcurred = findViewById(R.id.lytErrorView);
        lblStatusResult = findViewById(R.id.lblStatusResult);
        btnReintentar = findViewById(R.id.btnReintentar);
        imgResultStatus = findViewById(R.id.imgResultStatus);
        lvwFuentes = findViewById(R.id.lvwFuentes);
        imgIconBack = findViewById(R.id.imgIconBack);
        btnReintentar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CargarDtos();
            }
        });

        getSupportActionBar().hide();
        imgIconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        CargarDtos();
    }

    public void CargarDtos(){
        lytLoading.setVisibility(View.VISIBLE);
        // Clearing an earlier error first means a retry starts with only the loading view showing.
        lytErrorOcurred.setVisibility(View.GONE);
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Fuente");
        query.orderByAscending("orden");
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> lista, ParseException e) {
                // Loading is hidden before any branch, so every outcome below ends with it gone.
                lytLoading.setVisibility(View.GONE);
                if (e==null) {
                    // Assigned before the size check, so listaFuentes also holds an empty result.
                    listaFuentes= lista;
                    if (lista.size()==0) {
                        lblStatusResult.setText("Ups.. aún no tenemos fuentes");
                        // Retry is hidden for the empty case; the failure branch below shows it.
                        btnReintentar.setVisibility(View.GONE);
                        imgResultStatus.setImageResource(R.drawable.search_status_not_found);
                        lytErrorOcurred.setVisibility(View.VISIBLE);
                    }
                        else
                    {
                        Listar();
                        lytErrorOcurred.setVisibility(View.GONE);
                    }
                }
                else {
                    lblStatusResult.setText("Ups.. algo fue mal");
                    imgResultStatus.setImageResource(R.drawable.search_status_error);
                    // The retry button calls CargarDtos, which hides this layout again and shows
                    // loading.
                    btnReintentar.setVisibility(View.VISIBLE);
                    lytErrorOcurred.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void Listar(){

    }
}
