/*
 * Static holder for a list of Jornada objects, shared across activities.
 */
package com.welnoria.Soccs;

import com.parse.ParseObject;

import java.util.List;

public class Manager {
    public static List<ParseObject> listaJOrnadas;
}
