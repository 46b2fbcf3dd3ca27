/*
 * Holds the app's custom Maps-receive permission name as a constant.
 */
package com.briteto.lineselector;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="com.briteto.lineselector.MAPS_RECEIVE";
    }
}
