/*
 * Each test takes read access to one Parse class away through permitirConsultas, opens the screen
 * that queries it, checks the error panel with falla, then gives access back and taps retry
 * through reintenta. The alineacion test also cuts the network by pointing Parse's REST server
 * elsewhere. Access and server are backend and process state shared by all tests, so permitirTodo
 * restores every class and the server after each test, whether or not it passed.
 */
package com.welnoria.Soccs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.welnoria.Soccs.fragmentss.AlineacionFragmet;
import com.welnoria.Soccs.fragmentss.CalenderioFragment;
import com.welnoria.Soccs.fragmentss.ClasificacionFragment;
import com.welnoria.Soccs.fragmentss.EstadisticasFragment;

import org.junit.After;
import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.concurrent.Callable;

/** A query the backend refuses shows the error panel; its retry button reloads the screen. */
public class ErroresTest extends SoccsTest {

    @After
    public void permitirTodo() throws Exception {
        for (String clase : new String[]{"Jornada", "Partido", "Equipo", "Fuente", "Estadisticas", "Clasificacion"}) {
            permitirConsultas(clase, true);
        }
        // sinRed(false) also sets Parse's first retry delay back to 1000.
        sinRed(false);
    }

    @Test
    public void alineacion() throws Exception {
        // First the config cannot be fetched, then the Jornadas cannot be queried.
        sinRed(true);
        View pagina = pagina(abrirHome(0), AlineacionFragmet.class);
        falla(pagina, R.id.lytErrorView, R.id.lblStatusResponse, "Ups... algo ha ido mal");
        // With the network back but Jornada reads refused, the retry fails again at the next step.
        sinRed(false);
        permitirConsultas("Jornada", false);
        pagina.findViewById(R.id.btnReintentar).performClick();
        falla(pagina, R.id.lytErrorView, R.id.lblStatusResponse, "Ups... algo ha ido mal");
        // With access restored, the retry fills the list with the three Jornadas.
        reintenta("Jornada", pagina, R.id.lytErrorView, muestra(pagina.findViewById(R.id.lvwJornadas), 3));
    }

    @Test
    public void estadisticas() throws Exception {
        // Refused before Home opens, so the page's first query of Fuentes already fails.
        permitirConsultas("Fuente", false);
        View pagina = pagina(abrirHome(1), EstadisticasFragment.class);
        falla(pagina, R.id.lytErrorView, R.id.lblStatusResult, "Ups.. algo fue mal");
        reintenta("Fuente", pagina, R.id.lytErrorView, muestra(pagina.findViewById(R.id.lvwFuentes), 4));
    }

    @Test
    public void calendarioSinJornadaActualYSinPartidos() throws Exception {
        // Refused before Home opens, so the Calendario fails while looking up the current Jornada.
        permitirConsultas("Jornada", false);
        View pagina = pagina(abrirHome(2), CalenderioFragment.class);
        falla(pagina, R.id.lytErrorOcurred, R.id.lblStatusResult, "Ups.. algo fue mal");
        // deslizar returns only once the refresh indicator stops, so a refresh of the failing page
        // must end too.
        deslizar(pagina);
        // The retry looks the actual Jornada up again; then its Partidos fail.
        permitirConsultas("Partido", false);
        // () -> true: the retry counts as done once the panel hides, before the Partido query
        // fails and shows it again.
        reintenta("Jornada", pagina, R.id.lytErrorOcurred, () -> true);
        falla(pagina, R.id.lytErrorOcurred, R.id.lblStatusResult, "Ups.. algo fue mal");
        // The title shows Jornada 2, found by the retried lookup, though its Partidos failed.
        assertEquals("Jornada - 2", texto(pagina, R.id.lblTitle));
        reintenta("Partido", pagina, R.id.lytErrorOcurred, muestra(pagina.findViewById(R.id.lvwCalendario), 5));
    }

    @Test
    public void clasificacion() throws Exception {
        // The table's query is refused before the tab opens.
        permitirConsultas("Clasificacion", false);
        View pagina = pagina(abrirHome(3), ClasificacionFragment.class);
        falla(pagina, R.id.lytErrorOcurred, R.id.lblStatusResult, "Ups.. algo fue mal");
        reintenta("Clasificacion", pagina, R.id.lytErrorOcurred, muestra(pagina.findViewById(R.id.lvwClasificacion), 10));
    }

    @Test
    public void detallesDeJornada() throws Exception {
        // The intent comes from the Alineacion list, so it is taken before Equipo is refused.
        Intent intent = detallesDeJornada(2);
        permitirConsultas("Equipo", false);
        // The decor view is the root, as falla and reintenta work on a View.
        View raiz = abrir(DetallesJOrnada.class, intent).getWindow().getDecorView();
        falla(raiz, R.id.lytErrorOcurred, R.id.lblStatusResult, "Ups.. algo fue mal");
        reintenta("Equipo", raiz, R.id.lytErrorOcurred, muestra(raiz.findViewById(R.id.lvwDetalleJornada), 10));
    }

    @Test
    public void formacion() throws Exception {
        // Built while every class is readable, before Fuente is refused.
        Intent intent = formacionDelRealMadrid();
        permitirConsultas("Fuente", false);
        final View raiz = abrir(FormacionActivity.class, intent).getWindow().getDecorView();
        falla(raiz, R.id.lytErrorOcurred, R.id.lblStatusResult, "Ups.. algo fue mal");
        // Loaded means one tab per Fuente, three in all.
        reintenta("Fuente", raiz, R.id.lytErrorOcurred, () -> ((TabLayout) raiz.findViewById(R.id.tab_layout)).getTabCount() == 3);
    }

    @Test
    public void estadisticasDeUnaFuente() throws Exception {
        // Taken from the Estadisticas tab while Fuente and the rest are still readable.
        Intent intent = estadisticasDeLaPrimeraFuente();
        permitirConsultas("Estadisticas", false);
        View raiz = abrir(EstadisticasFuente.class, intent).getWindow().getDecorView();
        falla(raiz, R.id.lytErrorView, R.id.lblStatusResponse, "Ups.. algo fue mal");
        reintenta("Estadisticas", raiz, R.id.lytErrorView, muestra(raiz.findViewById(R.id.lvwEstadisticas), 10));
    }

    @Test
    public void seleccionarJornada() throws Exception {
        Home home = abrirHome(2);
        pagina(home, CalenderioFragment.class).findViewById(R.id.lytSelectJornada).performClick();
        Intent intent = siguiente(home);
        // Jornada is refused only after the Calendario, which needs it, has given the selector's
        // intent.
        permitirConsultas("Jornada", false);
        View raiz = abrir(SeleccionarJornada.class, intent).getWindow().getDecorView();
        // SeleccionarJornada uses the same panel ids and message as the Alineacion tab, not those
        // of the other screens.
        falla(raiz, R.id.lytErrorView, R.id.lblStatusResponse, "Ups... algo ha ido mal");
        reintenta("Jornada", raiz, R.id.lytErrorView, muestra(raiz.findViewById(R.id.lvwJornadas), 3));
    }

    /**
     * Panel and message ids differ between screens, so the caller passes them; a failed load must
     * hide the loading view and offer retry.
     */
    private static void falla(final View raiz, final int panel, int estado, String mensaje) throws Exception {
        hasta(() -> visible(raiz.findViewById(panel)));
        assertFalse(visible(raiz.findViewById(R.id.lytLoading)));
        assertEquals(mensaje, texto(raiz, estado));
        assertTrue(visible(raiz.findViewById(R.id.btnReintentar)));
    }

    /**
     * Access is given back before the tap, so the retried query can succeed; done once the panel
     * hides and cargado holds.
     */
    private static void reintenta(String clase, final View raiz, final int panel, final Callable<Boolean> cargado) throws Exception {
        permitirConsultas(clase, true);
        raiz.findViewById(R.id.btnReintentar).performClick();
        hasta(() -> !visible(raiz.findViewById(panel)) && cargado.call());
    }

    /** Points Parse at a port where no server answers, retrying at once, or back at the backend. */
    private static void sinRed(boolean sinRed) throws Exception {
        // The server URL is a static field of ParseRESTCommand, written through reflection.
        Field servidor = Class.forName("com.parse.ParseRESTCommand").getDeclaredField("server");
        servidor.setAccessible(true);
        servidor.set(null, new URL(sinRed ? "http://localhost:1/parse/" : "http://localhost:1337/parse/"));
        // With a 1 ms initial delay the retries of the refused connection end soon, so the error
        // panel shows within hasta's 30-second limit.
        Method espera = Class.forName("com.parse.ParseRequest").getMethod("setDefaultInitialRetryDelay", long.class);
        espera.setAccessible(true);
        espera.invoke(null, sinRed ? 1L : 1000L);
    }
}
