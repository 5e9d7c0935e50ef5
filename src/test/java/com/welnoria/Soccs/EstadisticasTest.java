/*
 * Covers Home's Estadisticas tab, which lists the Fuentes by overall hit rate with a bar each, and
 * the EstadisticasFuente screen it opens, with that Fuente's rates and a team list whose rows show
 * or hide their figures. The second test starts from estadisticasDeLaPrimeraFuente, so it relies
 * on the tab's first row being Diario Deportivo.
 */
package com.welnoria.Soccs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.welnoria.Soccs.fragmentss.EstadisticasFragment;

import org.junit.Test;

import java.util.Arrays;

public class EstadisticasTest extends SoccsTest {

    @Test
    public void listaLasFuentesPorOrdenConSuBarraYAbreSusEstadisticas() throws Exception {
        Home home = abrirHome(1);
        View pagina = pagina(home, EstadisticasFragment.class);
        final ListView lista = pagina.findViewById(R.id.lvwFuentes);
        // Four rows: the three Fuentes from highest share down, 78, 71, 64, then the info row at
        // position 3.
        hasta(() -> lista.getChildCount() == 4);
        assertEquals(Arrays.asList("Diario Deportivo", "78 %"), textos(lista.getChildAt(0)));
        assertEquals(Arrays.asList("Radio Gol", "71 %"), textos(lista.getChildAt(1)));
        assertEquals(Arrays.asList("Analista Web", "64 %"), textos(lista.getChildAt(2)));
        View pista = lista.getChildAt(0).findViewById(R.id.lytPorcentajeParent);
        // The bar's width is that share of its track, in integer maths: a 250 px track at 78 %
        // gives 250 * 78 / 100 = 195 px.
        assertEquals(pista.getWidth() * 78 / 100, lista.getChildAt(0).findViewById(R.id.linePOrcentaje).getWidth());
        // The info row, recycled for a Fuente, is bound as a Fuente's row.
        assertEquals(Arrays.asList("Diario Deportivo", "78 %"), textos(lista.getAdapter().getView(0, fila(lista, 3), lista)));

        // Tapping Diario Deportivo passes its figures as extras: 78 overall and 95 for
        // goalkeepers, shown on the next screen.
        shadowOf(lista).performItemClick(0);
        Intent intent = siguiente(home);
        assertEquals(EstadisticasFuente.class.getName(), intent.getComponent().getClassName());
        assertEquals(78, intent.getIntExtra("porciento_general", 0));
        assertEquals(95, intent.getIntExtra("acierto_porteros", 0));
    }

    @Test
    public void muestraLosAciertosDeLaFuenteYLasCifrasDeUnEquipoAlTocarlo() throws Exception {
        final EstadisticasFuente estadisticas = abrir(EstadisticasFuente.class, estadisticasDeLaPrimeraFuente());
        final ListView lista = estadisticas.findViewById(R.id.lvwEstadisticas);
        // Waits for rows to be laid out as well as the adapter, since the row views are read
        // below.
        hasta(() -> lista.getAdapter() != null && lista.getChildCount() > 0);
        // The title shows the Fuente's name in capitals.
        assertEquals("Estadísticas DIARIO DEPORTIVO", texto(estadisticas, R.id.lblTitle));
        // Here the percentages have no space before %, unlike the tab's rows.
        assertEquals("78%", texto(estadisticas, R.id.lblPorcientoGeneral));
        assertEquals("95%", texto(estadisticas, R.id.lblPorteros));
        assertEquals("65%", texto(estadisticas, R.id.lblDelanteros));
        // Each bar is as tall as its track.
        for (int id : new int[]{R.id.linePorcientoGeneral, R.id.linePorteros}) {
            View barra = estadisticas.findViewById(id);
            assertEquals(((View) barra.getParent()).getHeight(), barra.getHeight());
        }
        // Ten teams, one row each.
        assertEquals(10, lista.getAdapter().getCount());
        // Sorted by nombre_reducido: ATH, ATM, BAR...
        assertEquals("Athletic Club", texto(fila(lista, 0), R.id.lblEquipo));
        assertEquals("Atlético de Madrid", texto(fila(lista, 1), R.id.lblEquipo));
        assertEquals("FC Barcelona", texto(fila(lista, 2), R.id.lblEquipo));

        // The laid-out row is kept so the same view can be checked after each tap.
        View primera = lista.getChildAt(0);
        assertFalse(visible(primera.findViewById(R.id.lblPorteros)));
        // The first tap shows the row's figures and the open-eye icon; a second tap hides them and
        // shows the closed eye.
        shadowOf(lista).performItemClick(0);
        assertTrue(visible(primera.findViewById(R.id.lblPorteros)));
        assertTrue(visible(primera.findViewById(R.id.lblPorcientoGeneral)));
        assertEquals(R.drawable.eye_visible, ojo(primera));
        // The choice is kept per row: bound again, row 0 shows its figures and row 1 not.
        assertTrue(visible(fila(lista, 0).findViewById(R.id.lblDelanteros)));
        assertFalse(visible(fila(lista, 1).findViewById(R.id.lblDelanteros)));
        shadowOf(lista).performItemClick(0);
        assertFalse(visible(primera.findViewById(R.id.lblPorteros)));
        assertEquals(R.drawable.eye_invisible, ojo(primera));
    }

    /**
     * Which drawable resource the row's eye icon was set from.
     */
    private static int ojo(View fila) {
        return shadowOf(((ImageView) fila.findViewById(R.id.iconVisible)).getDrawable()).getCreatedFromResId();
    }
}
