/*
 * Groups permission-name constants, here the app-specific permission string for push messages.
 */
package com.welnoria.Soccs;

public final class Manifest {
    public static final class permission {
        /**
         * Permission Class to receive push
         */
        public static final java.lang.String C2D_MESSAGE="com.welnoria.Soccs.permission.C2D_MESSAGE";
    }
}
