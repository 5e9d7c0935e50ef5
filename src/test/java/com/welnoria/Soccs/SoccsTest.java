package com.welnoria.Soccs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;
import com.welnoria.Soccs.fragmentss.EstadisticasFragment;

import bolts.Task;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Runs the app against the backend of server/ (server/start.sh): Parse answers on the main looper,
 * so the tests loop it until the screen shows what they wait for.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SoccsTest {

    private final List<ActivityController<?>> abiertas = new ArrayList<>();

    @Before
    public void crearProveedores() {
        // Android creates the manifest's providers at launch; Robolectric leaves that to the host.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /**
     * Closes what the test opened, so that Home's ad timer shows nothing in a later test; first lets the
     * Parse queries in flight answer their still open screens, or an answer would reach a later test.
     */
    @After
    public void cerrar() throws Exception {
        esperarRespuestas();
        for (ActivityController<?> controlador : abiertas) {
            if (!controlador.get().isDestroyed()) {
                controlador.pause().stop().destroy();
            }
        }
    }

    /** Waits until Parse's network and background executors and the main looper stay idle. */
    static void esperarRespuestas() throws Exception {
        Field campo = Class.forName("com.parse.ParseRequest").getDeclaredField("NETWORK_EXECUTOR");
        campo.setAccessible(true);
        final ThreadPoolExecutor red = (ThreadPoolExecutor) campo.get(null);
        final ThreadPoolExecutor fondo = (ThreadPoolExecutor) Task.BACKGROUND_EXECUTOR;
        final int[] quieto = {0};
        hasta(() -> {
            boolean libre = red.getActiveCount() == 0 && red.getQueue().isEmpty()
                    && fondo.getActiveCount() == 0 && fondo.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle();
            quieto[0] = libre ? quieto[0] + 1 : 0;
            return quieto[0] == 3;
        });
    }

    /** Loops the main looper until the condition holds, failing after 30 seconds. */
    static void hasta(Callable<Boolean> condicion) throws Exception {
        long limite = System.currentTimeMillis() + 30000;
        while (!condicion.call()) {
            if (System.currentTimeMillis() > limite) {
                fail("the screen did not reach the expected state");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    <T extends Activity> T abrir(Class<T> clase) {
        return abrir(Robolectric.buildActivity(clase));
    }

    <T extends Activity> T abrir(Class<T> clase, Intent intent) {
        return abrir(Robolectric.buildActivity(clase, intent));
    }

    <T extends Activity> T abrir(ActivityController<T> controlador) {
        abiertas.add(controlador);
        return controlador.setup().get();
    }

    /** Opens Home on one of its tabs. */
    Home abrirHome(int pestana) throws Exception {
        final Home home = abrir(Home.class);
        ((ViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(pestana, false);
        hasta(() -> true);
        return home;
    }

    /** The view of the Home fragment of that class. */
    static View pagina(Home home, Class<? extends Fragment> clase) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (clase.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + clase.getSimpleName() + " in Home");
    }

    /** The intent that the activity started last. */
    static Intent siguiente(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return intent;
    }

    /** What the Alineacion tab starts when its row of that Jornada is tapped. */
    Intent detallesDeJornada(int numero) throws Exception {
        final Home home = abrir(Home.class);
        final ListView lista = home.findViewById(R.id.lvwJornadas);
        hasta(() -> lista.getAdapter() != null);
        shadowOf(lista).performItemClick(numero - 1);
        return siguiente(home);
    }

    /** What DetallesJOrnada of Jornada 2 starts when Real Madrid's row is tapped. */
    Intent formacionDelRealMadrid() throws Exception {
        DetallesJOrnada detalles = abrir(DetallesJOrnada.class, detallesDeJornada(2));
        final ListView lista = detalles.findViewById(R.id.lvwDetalleJornada);
        hasta(muestra(lista, 10));
        shadowOf(lista).performItemClick(6);
        return siguiente(detalles);
    }

    /** What the Estadisticas tab starts when its first Fuente is tapped. */
    Intent estadisticasDeLaPrimeraFuente() throws Exception {
        Home home = abrirHome(1);
        ListView fuentes = pagina(home, EstadisticasFragment.class).findViewById(R.id.lvwFuentes);
        hasta(muestra(fuentes, 4));
        shadowOf(fuentes).performItemClick(0);
        return siguiente(home);
    }

    /** Pulls the page's list down to refresh it, and waits until the refresh ends. */
    static void deslizar(View pagina) throws Exception {
        final SwipeRefreshLayout swipe = pagina.findViewById(R.id.swiperefresh);
        Field oyente = SwipeRefreshLayout.class.getDeclaredField("mListener");
        oyente.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) oyente.get(swipe)).onRefresh();
        hasta(() -> !swipe.isRefreshing());
    }

    /** Holds once the list's adapter has that many rows. */
    static Callable<Boolean> muestra(final ListView lista, final int filas) {
        return () -> lista.getAdapter() != null && lista.getAdapter().getCount() == filas;
    }

    /** Row i of a list, made by its adapter. */
    static View fila(ListView lista, int i) {
        return lista.getAdapter().getView(i, null, lista);
    }

    static boolean visible(View vista) {
        return vista.getVisibility() == View.VISIBLE;
    }

    static String texto(View raiz, int id) {
        return ((TextView) raiz.findViewById(id)).getText().toString();
    }

    static String texto(Activity activity, int id) {
        return texto(activity.getWindow().getDecorView(), id);
    }

    /** The views of a class under a view, in layout order. */
    static <T extends View> List<T> vistas(View vista, Class<T> clase) {
        List<T> vistas = new ArrayList<>();
        if (clase.isInstance(vista)) {
            vistas.add(clase.cast(vista));
        }
        if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                vistas.addAll(vistas(((ViewGroup) vista).getChildAt(i), clase));
            }
        }
        return vistas;
    }

    /** The texts of the TextViews that show (on screen, when the view is attached), in layout order. */
    static List<String> textos(View vista) {
        List<String> textos = new ArrayList<>();
        if (vista.getVisibility() != View.VISIBLE || (vista.isAttachedToWindow() && !vista.getGlobalVisibleRect(new Rect()))) {
            return textos;
        }
        if (vista instanceof TextView && ((TextView) vista).getText().length() > 0) {
            textos.add(((TextView) vista).getText().toString());
        }
        if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                textos.addAll(textos(((ViewGroup) vista).getChildAt(i)));
            }
        }
        return textos;
    }

    static List<String> textos(Activity activity) {
        return textos(activity.getWindow().getDecorView());
    }

    /** Sets who may query a Parse class, through the REST API with the master key. */
    static void permitirConsultas(String clase, boolean permitido) throws Exception {
        String quien = permitido ? "{\"*\":true}" : "{}";
        HttpURLConnection conexion = (HttpURLConnection) new URL("http://localhost:1337/parse/schemas/" + clase).openConnection();
        conexion.setRequestMethod("PUT");
        conexion.setDoOutput(true);
        conexion.setRequestProperty("X-Parse-Application-Id", "soccs");
        conexion.setRequestProperty("X-Parse-Master-Key", "soccsMasterKey");
        conexion.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = conexion.getOutputStream()) {
            out.write(("{\"classLevelPermissions\":{\"find\":" + quien + ",\"count\":" + quien + ",\"get\":" + quien
                    + ",\"create\":{\"*\":true},\"update\":{\"*\":true},\"delete\":{\"*\":true},\"addField\":{\"*\":true},"
                    + "\"protectedFields\":{\"*\":[]}}}").getBytes(StandardCharsets.UTF_8));
        }
        if (conexion.getResponseCode() != 200) {
            fail("schema update refused: " + conexion.getResponseCode());
        }
    }
}
