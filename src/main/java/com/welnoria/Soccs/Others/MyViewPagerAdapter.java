/*
 * Supplies the pages of a swipeable pager. Positions 0 to 4 map in order to AlineacionFragmet,
 * EstadisticasFragment, CalenderioFragment, ClasificacionFragment and SugerenciaFragment. Each of
 * these is created on its first request and kept in a field, so later requests for the same
 * position return that same instance. The page count comes only from the size given to the
 * constructor: with a size above 5 the extra positions get an AFragment labelled with the
 * position, and with a size below 5 the later fragments are never asked for.
 */
package com.welnoria.Soccs.Others;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.welnoria.Soccs.fragmentss.AlineacionFragmet;
import com.welnoria.Soccs.fragmentss.CalenderioFragment;
import com.welnoria.Soccs.fragmentss.ClasificacionFragment;
import com.welnoria.Soccs.fragmentss.EstadisticasFragment;
import com.welnoria.Soccs.fragmentss.SugerenciaFragment;

public class MyViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * Number of pages reported to the pager, so getItem is asked for positions 0 to size-1.
     */
    private int size;

    AlineacionFragmet alineacionFragmet;
    EstadisticasFragment estadisticasFragment;
    CalenderioFragment calenderioFragment;
    ClasificacionFragment clasificacionFragment;
    SugerenciaFragment sugerenciaFragment;

    public MyViewPagerAdapter(final FragmentManager fm, final int size) {
        super(fm);
        this.size = size;
    }

    @Override
    public Fragment getItem(int position) {
        //return screen corresponding to position ...
        switch (position) {
            case 0:
                // Lazy creation: the instance is built once and reused, so any state it holds in
                // fields survives between calls for this position.
                if (alineacionFragmet == null) {
                    alineacionFragmet = new AlineacionFragmet();
                }
                return  alineacionFragmet;
            case 1:
                if (estadisticasFragment == null) {
                    estadisticasFragment = new EstadisticasFragment();
                }
                return estadisticasFragment;
            case 2:
                if (calenderioFragment == null) {
                    calenderioFragment = new CalenderioFragment();
                }
                return calenderioFragment;
            case 3:
                if (clasificacionFragment == null) {
                    clasificacionFragment = new ClasificacionFragment();
                }
                return clasificacionFragment;
            case 4:
                if (sugerenciaFragment == null) {
                    sugerenciaFragment = new SugerenciaFragment();
                }
             return sugerenciaFragment;
            default:
                // Past position 4 a fresh AFragment is built on every call, showing the position
                // as text; for example, position 6 gives a page reading "Test", a blank line, then
                // "6".
                return AFragment.newInstance(position+"");
        }
    }
    @Override
    public int getCount() {
        // Taken as given, with no check against the five fixed positions above.
        return size;
    }
}
