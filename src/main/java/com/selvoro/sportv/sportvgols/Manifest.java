/*
 * Declares one string constant, nested in a permission class, holding the app's package name.
 */
package com.selvoro.sportv.sportvgols;

public final class Manifest {
    public static final class permission {
        public static final String sportvgols="com.selvoro.sportv.sportvgols";
    }
}
