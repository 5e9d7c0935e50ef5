/*
 * Tests Home itself: a bottom tab bar of five items kept in step with the ViewPager, the banner
 * ad, closing while page queries are still in flight, and the interstitial a timer shows at
 * regular intervals while Home is resumed. The timer test sets frecuencia to 200 so dialogs come
 * within the wait, and picks out Home's timer thread by comparing thread sets before and after.
 */
package com.welnoria.Soccs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

public class HomeTest extends SoccsTest {

    @Test
    public void abreConCincoPestanasQueSiguenAlPaginadorYMuestraElBanner() throws Exception {
        final Home home = abrir(Home.class);
        // vistas collects the tab items in layout order, so index i is tab i.
        List<BaseTabItem> pestanas = vistas(home.findViewById(R.id.tabVieww), BaseTabItem.class);
        ViewPager pager = home.findViewById(R.id.viewPager);
        assertEquals(5, pestanas.size());
        assertEquals(Arrays.asList("Alineacion", "Estadisticas", "Calendario", "Clasificacion", "Sugerencia"),
                textos(home.findViewById(R.id.tabVieww)));
        assertTrue(pestanas.get(0).isSelected());

        // A tap on tab 2 selects it and moves the pager to page 2.
        pestanas.get(2).performClick();
        hasta(() -> pestanas.get(2).isSelected());
        assertEquals(2, pager.getCurrentItem());

        // The other way round: paging to 4 selects tab 4 and clears tab 2.
        pager.setCurrentItem(4);
        hasta(() -> pestanas.get(4).isSelected());
        assertFalse(pestanas.get(2).isSelected());

        hasta(() -> home.findViewById(R.id.adView).getVisibility() == View.VISIBLE);
    }

    @Test
    public void cerradaMientrasCarganSusPaginasLasRespuestasNoFallan() throws Exception {
        ActivityController<Home> controlador = Robolectric.buildActivity(Home.class);
        // abrir registers the controller, and cerrar later skips it once isDestroyed is true.
        ViewPager pager = abrir(controlador).findViewById(R.id.viewPager);
        // Each page makes its view and starts its query as it comes near; Home is closed before the
        // answers come.
        pager.setCurrentItem(3, false);
        pager.setCurrentItem(0, false);
        controlador.pause().stop().destroy();
        // The test passes if the answers reach the destroyed Home and its pages without throwing.
        esperarRespuestas();
    }

    @Test
    public void muestraUnIntersticialCadaIntervaloSalvoEnPausa() throws Exception {
        ActivityController<Home> controlador = Robolectric.buildActivity(Home.class);
        // Set before setup runs onCreate and onResume, so the timer starts with this interval.
        controlador.get().frecuencia = 200;
        // Threads alive before Home opens, to single out any timer thread Home starts.
        final Set<Thread> antes = Thread.getAllStackTraces().keySet();
        abrir(controlador);
        hasta(() -> ShadowDialog.getShownDialogs().size() > 0);

        // While paused, no dialog may appear during a full second, far longer than frecuencia.
        controlador.pause();
        final int mostrados = ShadowDialog.getShownDialogs().size();
        final long fin = System.currentTimeMillis() + 1000;
        // hasta runs the main looper the whole second, so any pending show would have run.
        hasta(() -> System.currentTimeMillis() > fin);
        assertEquals(mostrados, ShadowDialog.getShownDialogs().size());

        // Resuming starts the interstitials again.
        controlador.resume();
        hasta(() -> ShadowDialog.getShownDialogs().size() > mostrados);

        // Destroyed, Home stops its ad timer, whose thread then ends.
        controlador.pause().stop().destroy();
        // java.util.Timer threads are named Timer-N; a new one still alive would mean Home's timer
        // still runs.
        hasta(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(hilo -> hilo.getName().startsWith("Timer-") && !antes.contains(hilo)));
    }
}
