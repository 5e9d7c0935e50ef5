/*
 * Checks DetallesJOrnada, reached from the Alineacion tab: one row per team with its rival and
 * whether it plays home or away, a row without teams, the intent that opens a team's formation,
 * and the notice for a Jornada without matches.
 */
package com.welnoria.Soccs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.parse.ParseObject;
import com.welnoria.Soccs.Adaptadores.AdaptadorEquipoJornada;

import org.junit.Test;

import java.util.Arrays;

public class DetallesJornadaTest extends SoccsTest {

    @Test
    public void muestraCadaEquipoConSuRivalYAbreSuFormacion() throws Exception {
        final DetallesJOrnada detalles = abrir(DetallesJOrnada.class, detallesDeJornada(2));
        final ListView lista = detalles.findViewById(R.id.lvwDetalleJornada);
        // More than two rows must be laid out before rows 0 and 1 are read through getChildAt.
        hasta(() -> lista.getChildCount() > 2);
        // The title takes the number from the intent's numeroJornada, here 2.
        assertEquals("Jornada 2", texto(detalles, R.id.lblTitle));
        assertEquals(10, lista.getAdapter().getCount());
        // Each row names its own team first: Athletic Club plays away at Villarreal CF, Atlético
        // de Madrid at home to Sevilla FC.
        assertEquals(Arrays.asList("Athletic Club", "Juega de visitante vs", "Villarreal CF"), textos(lista.getChildAt(0)));
        assertEquals(Arrays.asList("Atlético de Madrid", "Juega de local vs", "Sevilla FC"), textos(lista.getChildAt(1)));
        // A row with its teams unset shows no names, in a recycled row too.
        ((AdaptadorEquipoJornada) lista.getAdapter()).add(ParseObject.create("datos"));
        // Position 10 is the added row after the ten teams; reusing row 0's view shows the names
        // are cleared, leaving only the away label.
        View sinEquipos = lista.getAdapter().getView(10, fila(lista, 0), lista);
        assertEquals(Arrays.asList("Juega de visitante vs"), textos(sinEquipos));

        // formacionDelRealMadrid taps row 6 of Jornada 2, which is Real Madrid's.
        Intent intent = formacionDelRealMadrid();
        assertEquals(FormacionActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Real Madrid", intent.getStringExtra("nombreEquipo"));
        assertEquals(2, intent.getIntExtra("numeroJornada", 0));
        // The url extra must end in .png.
        assertTrue(intent.getStringExtra("url").endsWith(".png"));
    }

    @Test
    public void unaJornadaSinPartidosMuestraQueNoHayDatos() throws Exception {
        // Jornada 3 has no Partidos, so the screen shows its no-data panel.
        final DetallesJOrnada detalles = abrir(DetallesJOrnada.class, detallesDeJornada(3));
        hasta(() -> visible(detalles.findViewById(R.id.lytErrorOcurred)));
        assertEquals("Ups.. aún no tenemos los datos", texto(detalles, R.id.lblStatusResult));
        // No retry button is offered for an empty Jornada, unlike for a failed query.
        assertFalse(visible(detalles.findViewById(R.id.btnReintentar)));
    }
}
