/*
 * Checks FormacionActivity, which has one tab per Fuente whose page draws that Fuente's lineup,
 * and FormacionFragment by itself: the pitch layout it picks for each estructura and the shirt
 * drawable for each logo name. lineas reads the layout's shape from the view tree by grouping the
 * eleven position labels into lines, and camiseta reads the shirt drawable of position 1.
 */
package com.welnoria.Soccs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welnoria.Soccs.fragmentss.FormacionFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class FormacionTest extends SoccsTest {

    @Test
    public void muestraUnaPestanaPorFuenteConSuAlineacion() throws Exception {
        final FormacionActivity formacion = abrir(FormacionActivity.class, formacionDelRealMadrid());
        final TabLayout pestanas = formacion.findViewById(R.id.tab_layout);
        final ViewPager pager = formacion.findViewById(R.id.pager);
        // Waits for three tabs and for the pager to have made its first page.
        hasta(() -> pestanas.getTabCount() == 3 && pager.getChildCount() > 0);
        assertEquals("Real Madrid", texto(formacion, R.id.lblNombreEquipo));
        assertEquals("Jornada 2", texto(formacion, R.id.lblJornada));
        assertEquals("Diario Deportivo", pestanas.getTabAt(0).getText());
        assertEquals("Radio Gol", pestanas.getTabAt(1).getText());
        assertEquals("Analista Web", pestanas.getTabAt(2).getText());
        View pagina = pager.getChildAt(0);
        // 3-3-4-1 is the shape drawn for estructura 433, as the second test shows.
        assertEquals("3-3-4-1", lineas(pagina));
        assertEquals("Lunar", texto(pagina, R.id.lblPos1));
        // Position 1 shows Real Madrid's shirt drawable.
        assertEquals(R.drawable.real_madrid, camiseta(pagina));

        // Tabs and pager follow each other both ways: selecting tab 2 moves the pager, and paging
        // to 1 selects tab 1.
        pestanas.getTabAt(2).select();
        hasta(() -> pager.getCurrentItem() == 2);
        pager.setCurrentItem(1);
        hasta(() -> pestanas.getSelectedTabPosition() == 1);
    }

    @Test
    public void eligeElDibujoPorEstructuraYLaCamisetaPorEquipo() throws Exception {
        // Each estructura is read forwards first, then goalkeeper: 4231 gives 1-3-2-4-1, one
        // striker, three and two in midfield, four defenders, the goalkeeper.
        assertEquals("3-3-4-1", lineas(formacion("433", "sevilla")));
        assertEquals("1-3-2-4-1", lineas(formacion("4231", "sevilla")));
        assertEquals("2-1-3-4-1", lineas(formacion("4312", "sevilla")));
        assertEquals("2-4-4-1", lineas(formacion("352", "sevilla")));
        assertEquals(R.drawable.sevilla, camiseta(formacion("433", "sevilla")));
        // A logo name with no matching drawable, here sin_camiseta, gives the default camiseta
        // drawable.
        assertEquals(R.drawable.camiseta, camiseta(formacion("433", "sin_camiseta")));
    }

    /**
     * Builds the arguments the fragment reads, with players J1 to J11 in pos1 to pos11, and
     * commits with commitNow so the view exists on return.
     */
    private static View formacion(String estructura, String camiseta) {
        Bundle bundle = new Bundle();
        bundle.putString("estructura", estructura);
        bundle.putString("logo_camiseta", camiseta);
        for (int i = 1; i <= 11; i++) {
            bundle.putString("pos" + i, "J" + i);
        }
        FormacionFragment fragment = new FormacionFragment();
        fragment.setArguments(bundle);
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    /** The players of each line of the pitch, from the forwards down to the goalkeeper. */
    private static String lineas(View pagina) {
        List<ViewGroup> lineas = new ArrayList<>();
        for (int i = 1; i <= 11; i++) {
            // The labels are looked up by name, lblPos1 to lblPos11, through getIdentifier.
            int id = pagina.getResources().getIdentifier("lblPos" + i, "id", pagina.getContext().getPackageName());
            // Each label's grandparent is taken as its line; labels sharing one are the same line.
            ViewGroup linea = (ViewGroup) pagina.findViewById(id).getParent().getParent();
            if (!lineas.contains(linea)) {
                lineas.add(linea);
            }
        }
        // Lines are ordered by their index in their parent, which puts the forwards first, so 433
        // reads 3-3-4-1.
        lineas.sort((a, b) -> ((ViewGroup) a.getParent()).indexOfChild(a) - ((ViewGroup) b.getParent()).indexOfChild(b));
        StringBuilder texto = new StringBuilder();
        for (ViewGroup linea : lineas) {
            // Each line gives its child count, the players in it, joined with dashes.
            texto.append(texto.length() > 0 ? "-" : "").append(linea.getChildCount());
        }
        return texto.toString();
    }

    private static int camiseta(View pagina) {
        return shadowOf(((ImageView) pagina.findViewById(R.id.imgPos1)).getDrawable()).getCreatedFromResId();
    }
}
