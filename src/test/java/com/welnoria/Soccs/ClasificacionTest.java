/*
 * Checks Home's Clasificacion tab: ten teams with points, played, won, drawn, lost and goals, the
 * goal difference worked out per row, the row backgrounds, the colour of the points badge by
 * position, and a refresh that gives a new adapter with the same rows.
 */
package com.welnoria.Soccs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.welnoria.Soccs.fragmentss.ClasificacionFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ClasificacionTest extends SoccsTest {

    @Test
    public void muestraLaTablaConDiferenciaDeGolesYColoresPorPuesto() throws Exception {
        // Tab 3 is the Clasificacion.
        final Home home = abrirHome(3);
        final ListView lista = pagina(home, ClasificacionFragment.class).findViewById(R.id.lvwClasificacion);
        hasta(() -> lista.getAdapter() != null);
        ListAdapter adaptador = lista.getAdapter();
        assertEquals(10, adaptador.getCount());
        // getView with a null convertView builds a fresh row, so each check sees only what that
        // position binds.
        View primera = adaptador.getView(0, null, lista);
        assertEquals("1 Real Madrid", texto(primera, R.id.lblEquipo));
        assertEquals("38", texto(primera, R.id.lblPtos));
        assertEquals("15", texto(primera, R.id.lblPJ));
        assertEquals("12", texto(primera, R.id.lblG));
        assertEquals("2", texto(primera, R.id.lblE));
        assertEquals("1", texto(primera, R.id.lblP));
        assertEquals("35", texto(primera, R.id.lblGF));
        assertEquals("12", texto(primera, R.id.lblGC));
        // DG is GF minus GC: 35 - 12 = 23 for the leader; the last team's difference is negative,
        // -27, shown with its sign.
        assertEquals("23", texto(primera, R.id.lblDG));
        assertEquals("-27", texto(adaptador.getView(9, null, lista), R.id.lblDG));
        // Row 0 is light grey and row 1 white.
        assertEquals(Color.rgb(231, 231, 231), ((ColorDrawable) primera.getBackground()).getColor());
        assertEquals(Color.WHITE, ((ColorDrawable) adaptador.getView(1, null, lista).getBackground()).getColor());

        // Records which drawable each row's points badge was made from, for all ten positions.
        List<Integer> insignias = new ArrayList<>();
        for (int i = 0; i < adaptador.getCount(); i++) {
            insignias.add(shadowOf(adaptador.getView(i, null, lista).findViewById(R.id.lblPtos).getBackground()).getCreatedFromResId());
        }
        int verde = R.drawable.rounded_bottom_green, naranja = R.drawable.rounded_button_orange;
        int gris = R.drawable.rounded_button_gray, rojo = R.drawable.rounded_button_red;
        // Positions 1 to 4 green, 5 and 6 orange, 7 grey, 8 to 10 red.
        assertEquals(Arrays.asList(verde, verde, verde, verde, naranja, naranja, gris, rojo, rojo, rojo), insignias);

        // After the refresh the list has a different adapter object, still with ten rows.
        deslizar(pagina(home, ClasificacionFragment.class));
        assertEquals(10, lista.getAdapter().getCount());
        assertNotSame(adaptador, lista.getAdapter());
    }
}
