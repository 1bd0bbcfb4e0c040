/*
 * Holds the app's custom permission name strings as constants, grouped in a nested permission
 * class.
 */
package com.elrerex.app;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.elrerex.app.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "com.elrerex.app.permission.MAPS_RECEIVE";
    }
}
