/*
 * Drives the suggestion page of Home through its form. Each step fills the name, mail and
 * suggestion fields, taps Enviar, waits for a snackbar with the expected message and then checks
 * the bar's colour. One case rejects one missing or bad field at a time. The other saves a valid
 * form, checks that the fields were cleared and reads the stored record back from the Parse
 * server's REST API on localhost using the master key. It then sends again and leaves the page
 * before the answer arrives.
 */
package com.welnoria.Soccs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welnoria.Soccs.fragmentss.SugerenciaFragment;

import org.junit.Test;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

public class SugerenciaTest extends SoccsTest {

    @Test
    public void pideNombreCorreoValidoYSugerencia() throws Exception {
        Home home = abrirHome(4);
        View pagina = pagina(home, SugerenciaFragment.class);
        // Each later call fixes the field that the one before it rejected, so each message comes
        // from exactly one field. The three-space suggestion expects whitespace alone to count as
        // empty.
        enviar(home, pagina, "", "", "Hola", "Debe entrar su nombre", R.color.rojo);
        enviar(home, pagina, "Ana", "", "Hola", "Debe entrar su correo", R.color.rojo);
        enviar(home, pagina, "Ana", "ana@", "Hola", "Este correo no es válido", R.color.rojo);
        enviar(home, pagina, "Ana", "ana@correo.es", "   ", "Debe entrar la sugerencia", R.color.rojo);
    }

    @Test
    public void guardaLaSugerenciaYLimpiaElFormulario() throws Exception {
        Home home = abrirHome(4);
        View pagina = pagina(home, SugerenciaFragment.class);
        // nanoTime makes the name unique to this run, so the where query below cannot match
        // records left by earlier runs.
        String nombre = "Prueba " + System.nanoTime();
        ((EditText) pagina.findViewById(R.id.txbTelefono)).setText("600000000");
        // The name is sent with spaces around it but queried without them, so the query finds the
        // record only if the page trims the name before saving.
        enviar(home, pagina, " " + nombre + " ", "ana@correo.es", "Más jornadas", "Gracias por enviarnos su sugerencia.", R.color.verde);
        assertEquals("", texto(pagina, R.id.txbNombre));
        assertEquals("", texto(pagina, R.id.txbSugerencia));

        // Parse's REST where parameter takes a URL-encoded JSON object, matched here on the exact
        // name.
        String donde = URLEncoder.encode("{\"nombre\":\"" + nombre + "\"}", "UTF-8");
        HttpURLConnection conexion = (HttpURLConnection) new URL("http://localhost:1337/parse/classes/Sugerencia?where=" + donde).openConnection();
        conexion.setRequestProperty("X-Parse-Application-Id", "soccs");
        conexion.setRequestProperty("X-Parse-Master-Key", "soccsMasterKey");
        try (InputStream in = conexion.getInputStream()) {
            // The \A delimiter makes next() return the whole response body as one string.
            String guardada = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            // These are plain substring checks on the raw JSON, and the whole body is used as the
            // failure message.
            assertTrue(guardada, guardada.contains("\"correo\":\"ana@correo.es\"") && guardada.contains("\"telefono\":\"600000000\"")
                    && guardada.contains("\"sugerencia\":\"Más jornadas\""));
        }

        // Sent, then the page is left before the save ends: the answer finds no page to show on.
        rellenarYEnviar(pagina, nombre, "ana@correo.es", "Otra");
        ((ViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(0, false);
        esperarRespuestas();
    }

    /** Fills the form, taps Enviar and waits for the snackbar with that message and colour. */
    private void enviar(final Home home, View pagina, String nombre, String correo, String sugerencia,
                        final String mensaje, int color) throws Exception {
        rellenarYEnviar(pagina, nombre, correo, sugerencia);
        hasta(() -> snackbar(home, mensaje) != null);
        // snackbar_text sits two levels below the bar view, and the bar's ColorDrawable background
        // holds the colour compared below.
        View barra = (View) snackbar(home, mensaje).getParent().getParent();
        assertEquals(home.getResources().getColor(color), ((ColorDrawable) barra.getBackground()).getColor());
    }

    private static void rellenarYEnviar(View pagina, String nombre, String correo, String sugerencia) {
        ((EditText) pagina.findViewById(R.id.txbNombre)).setText(nombre);
        ((EditText) pagina.findViewById(R.id.txbCorreo)).setText(correo);
        ((EditText) pagina.findViewById(R.id.txbSugerencia)).setText(sugerencia);
        // performClick runs the click listener at once on this thread.
        pagina.findViewById(R.id.btnEnviar).performClick();
    }

    /**
     * Walks every TextView under the decor view for the design library's snackbar_text that is
     * shown and reads exactly this message. It returns null when none does, so the hasta condition
     * above stays false until the snackbar appears.
     */
    private static TextView snackbar(Home home, String mensaje) {
        for (TextView texto : vistas(home.getWindow().getDecorView(), TextView.class)) {
            if (texto.getId() == android.support.design.R.id.snackbar_text && texto.isShown()
                    && texto.getText().toString().equals(mensaje)) {
                return texto;
            }
        }
        return null;
    }
}
