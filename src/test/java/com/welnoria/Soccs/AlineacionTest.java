/*
 * Checks Home's Alineacion tab against the backend: the Jornadas with their states, the
 * current-Jornada header and last update, and that a row or the header opens DetallesJOrnada for
 * the matching Jornada number.
 */
package com.welnoria.Soccs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

public class AlineacionTest extends SoccsTest {

    @Test
    public void listaLasJornadasConSuEstadoYAbreSusDetalles() throws Exception {
        final Home home = abrir(Home.class);
        final ListView lista = home.findViewById(R.id.lvwJornadas);
        // Waits until three rows are laid out, because textos skips views that are attached but
        // not shown on screen.
        hasta(() -> lista.getChildCount() == 3);
        assertEquals(Arrays.asList("Jornada 1", "Fin", "Jornada 2", "En juego", "Jornada 3", "Sin comenzar"), textos(lista));
        assertEquals("Jornada actual - 2", texto(home, R.id.lblJornadaEnJuego));
        assertEquals("lunes 14, a las 10:30 h", texto(home, R.id.lblActualizacion));
        assertTrue(visible(home.findViewById(R.id.layoutActualizacion)));

        // Row 0 is Jornada 1, so numeroJornada is 1; the tap is also logged under the
        // FirebaseAnalytics tag as a select_content event.
        shadowOf(lista).performItemClick(0);
        Intent intent = siguiente(home);
        assertEquals(DetallesJOrnada.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("numeroJornada", 0));
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg.contains("select_content"));

        // The current-Jornada header opens the same screen for Jornada 2, the number shown in its
        // label.
        home.findViewById(R.id.vistaJornadaActual).performClick();
        intent = siguiente(home);
        assertEquals(DetallesJOrnada.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("numeroJornada", 0));
    }
}
