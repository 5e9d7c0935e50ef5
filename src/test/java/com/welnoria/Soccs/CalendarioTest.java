/*
 * Exercises Home's Calendario tab: the Partidos of a Jornada with scores and kickoff, the team
 * logos that open FormacionActivity, a row for a Partido without teams, pull-to-refresh, the page
 * being rebuilt by the pager, and choosing another Jornada. elegirJornada drives
 * SeleccionarJornada as its own activity and hands its result back to Home through receiveResult.
 */
package com.welnoria.Soccs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.parse.ParseObject;
import com.welnoria.Soccs.Adaptadores.AdaptadorCalendario;
import com.welnoria.Soccs.fragmentss.CalenderioFragment;

import org.junit.Test;

import java.util.Arrays;

public class CalendarioTest extends SoccsTest {

    @Test
    public void listaLosPartidosDeLaJornadaActualPorFecha() throws Exception {
        // Tab 2 is the Calendario, which opens on the current Jornada, 2.
        Home home = abrirHome(2);
        final View pagina = pagina(home, CalenderioFragment.class);
        final ListView lista = pagina.findViewById(R.id.lvwCalendario);
        // Jornada 2 has five Partidos; fila builds each row from the adapter, so rows off screen
        // can be read too.
        hasta(muestra(lista, 5));
        assertEquals("Jornada - 2", texto(pagina, R.id.lblTitle));
        // Rows read left team, its goals, date and hour, the other team's goals, right team; row 0
        // at 14:00 comes before row 2 at 20:00 on the same day.
        assertEquals(Arrays.asList("Getafe CF", "1", "12 Dec\n14:00", "3", "Girona FC"), textos(fila(lista, 0)));
        assertEquals(Arrays.asList("Real Madrid", "2", "12 Dec\n20:00", "1", "FC Barcelona"), textos(fila(lista, 2)));
        // goles -1: no score; no fecha: "Sin definir".
        assertEquals(Arrays.asList("Atlético de Madrid", "13 Dec\n18:30", "Sevilla FC"), textos(fila(lista, 3)));
        assertEquals(Arrays.asList("Valencia CF", "Sin definir", "Real Betis"), textos(fila(lista, 4)));

        // The right logo opens the right team's formation, here FC Barcelona, for the Jornada
        // shown.
        fila(lista, 2).findViewById(R.id.imgRight).performClick();
        Intent intent = siguiente(home);
        assertEquals(FormacionActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("FC Barcelona", intent.getStringExtra("nombreEquipo"));
        assertEquals(2, intent.getIntExtra("numeroJornada", 0));
        // The left logo gives the left team, Real Madrid.
        fila(lista, 2).findViewById(R.id.imgLeft).performClick();
        assertEquals("Real Madrid", siguiente(home).getStringExtra("nombreEquipo"));

        // A Partido with its teams unset shows no names, in a recycled row too, and its logos open nothing.
        ((AdaptadorCalendario) lista.getAdapter()).add(ParseObject.create("Partido"));
        // Position 5 is the added Partido; passing row 0 as the convertView checks that a recycled
        // row drops its old team names.
        View sinEquipos = lista.getAdapter().getView(5, fila(lista, 0), lista);
        assertEquals(Arrays.asList("0", "Sin definir", "0"), textos(sinEquipos));
        sinEquipos.findViewById(R.id.imgLeft).performClick();
        // Earlier intents were already taken by siguiente, so null means this tap started nothing.
        assertNull(shadowOf(home).getNextStartedActivity());

        // A refresh makes a new adapter from a new query: five rows again, without the Partido
        // added by hand.
        Object adaptador = lista.getAdapter();
        deslizar(pagina);
        assertNotSame(adaptador, lista.getAdapter());
        assertEquals(5, lista.getAdapter().getCount());

        // Paging two tabs away and back makes the page's view again, with its Jornada kept.
        ViewPager pager = home.findViewById(R.id.viewPager);
        // Without smooth scrolling the pager jumps straight to tab 4, and hasta(() -> true) runs
        // the looper once so the jump settles before returning to tab 2.
        pager.setCurrentItem(4, false);
        hasta(() -> true);
        pager.setCurrentItem(2, false);
        final View otra = pagina(home, CalenderioFragment.class);
        assertNotSame(pagina, otra);
        // The rebuilt view loads its list again; its title must still name Jornada 2 and not the
        // default.
        hasta(() -> ((ListView) otra.findViewById(R.id.lvwCalendario)).getAdapter() != null);
        assertEquals("Jornada - 2", texto(otra, R.id.lblTitle));
    }

    @Test
    public void laJornadaElegidaVuelveAlCalendarioQueLaCarga() throws Exception {
        Home home = abrirHome(2);
        final View pagina = pagina(home, CalenderioFragment.class);
        final ListView lista = pagina.findViewById(R.id.lvwCalendario);
        hasta(muestra(lista, 5));

        // Row 0 of the selector is Jornada 1; the Calendario reloads and its first row changes to
        // FC Barcelona.
        elegirJornada(home, 0);
        hasta(() -> texto(fila(lista, 0), R.id.lblLeft).equals("FC Barcelona"));
        assertEquals("Jornada - 1", texto(pagina, R.id.lblTitle));
        // Jornada 1 also has five Partidos.
        assertEquals(5, lista.getAdapter().getCount());

        // Jornada 3 has no Partidos, so the page shows the no-statistics panel with no retry
        // button, and its title already names Jornada 3.
        elegirJornada(home, 2);
        hasta(() -> visible(pagina.findViewById(R.id.lytErrorOcurred)));
        assertEquals("Jornada - 3", texto(pagina, R.id.lblTitle));
        assertEquals("Ups.. aún no tenemos estadísticas", texto(pagina, R.id.lblStatusResult));
        assertFalse(visible(pagina.findViewById(R.id.btnReintentar)));
    }

    /** Opens SeleccionarJornada from the Calendario's selector and taps a row. */
    private void elegirJornada(Home home, int posicion) throws Exception {
        pagina(home, CalenderioFragment.class).findViewById(R.id.lytSelectJornada).performClick();
        Intent pedido = siguiente(home);
        assertEquals(SeleccionarJornada.class.getName(), pedido.getComponent().getClassName());
        // Robolectric only records the started intent, so the test opens SeleccionarJornada with
        // it.
        final SeleccionarJornada seleccion = abrir(SeleccionarJornada.class, pedido);
        final ListView jornadas = seleccion.findViewById(R.id.lvwJornadas);
        hasta(() -> jornadas.getAdapter() != null);
        assertEquals(Arrays.asList("Jornada 1", "Fin", "Jornada 2", "En juego", "Jornada 3", "Sin comenzar"), textos(jornadas));
        shadowOf(jornadas).performItemClick(posicion);
        // One tap both sets RESULT_OK and finishes the selector.
        assertTrue(seleccion.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(seleccion).getResultCode());
        // Robolectric does not deliver results between activities on its own, so the result intent
        // is passed to Home as if the selector had closed.
        shadowOf(home).receiveResult(pedido, Activity.RESULT_OK, shadowOf(seleccion).getResultIntent());
    }
}
