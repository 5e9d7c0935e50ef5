/*
 * Supplies one pager page per formation object. Each page is a FormacionFragment whose arguments
 * carry the formation's estructura string, the nombre_corte of the eleven objects in pos1 to
 * pos11, and the logo_camiseta of its equipo.
 */
package com.welnoria.Soccs.Adaptadores;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.welnoria.Soccs.fragmentss.FormacionFragment;
import com.parse.ParseObject;

import java.util.List;

public class PagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Fixed to the list size at construction, so adding items to or removing them from the list
     * later does not change the number of pages.
     */
    int mNumOfTabs;
    List<ParseObject> listaFomaciones;

    public PagerAdapter(FragmentManager fm, List<ParseObject> listaFomaciones) {
        super(fm);
        this.listaFomaciones = listaFomaciones;
        this.mNumOfTabs = listaFomaciones.size();
    }

    @Override
    public Fragment getItem(int position) {

        // The pager asks for a page by index when it needs to create that fragment, and the index
        // maps directly into the list.
        ParseObject formacion = listaFomaciones.get(position);

        Bundle bundle = new Bundle();
        bundle.putString("estructura", formacion.getString("estructura"));

        // Each of pos1 to pos11 and equipo must be set on the formation, because their fields are
        // read without a null check.
        bundle.putString("pos1", formacion.getParseObject("pos1").getString("nombre_corte"));
        bundle.putString("pos2", formacion.getParseObject("pos2").getString("nombre_corte"));
        bundle.putString("pos3", formacion.getParseObject("pos3").getString("nombre_corte"));
        bundle.putString("pos4", formacion.getParseObject("pos4").getString("nombre_corte"));
        bundle.putString("pos5", formacion.getParseObject("pos5").getString("nombre_corte"));
        bundle.putString("pos6", formacion.getParseObject("pos6").getString("nombre_corte"));
        bundle.putString("pos7", formacion.getParseObject("pos7").getString("nombre_corte"));
        bundle.putString("pos8", formacion.getParseObject("pos8").getString("nombre_corte"));
        bundle.putString("pos9", formacion.getParseObject("pos9").getString("nombre_corte"));
        bundle.putString("pos10", formacion.getParseObject("pos10").getString("nombre_corte"));
        bundle.putString("pos11", formacion.getParseObject("pos11").getString("nombre_corte"));
        bundle.putString("logo_camiseta", formacion.getParseObject("equipo").getString("logo_camiseta"));

        // The arguments are attached before the fragment is returned, so they are in place when
        // the pager adds it.
        FormacionFragment formacionFragment = new FormacionFragment();
        formacionFragment.setArguments(bundle);

        return formacionFragment;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
