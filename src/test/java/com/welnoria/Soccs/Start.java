package com.welnoria.Soccs;

import android.view.View;

import org.junit.Test;

/**
 * The start command, not a test (the build leaves it out): mvn -q test -Dtest=Start opens the
 * launcher activity Home, lets it load from the backend and prints the text its screen shows.
 */
public class Start extends SoccsTest {

    @Test
    public void start() throws Exception {
        final Home home = abrir(Home.class);
        hasta(() -> home.findViewById(R.id.lytLoading).getVisibility() != View.VISIBLE);
        for (String texto : textos(home)) {
            System.out.println(texto);
        }
    }
}
