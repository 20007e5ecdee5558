/*
 * Declares the flashlight permission name as a constant in a nested class.
 */
package br.beldabex;

public final class Manifest {
    public static final class permission {
        public static final String FLASHLIGHT = "android.permission.FLASHLIGHT";
    }
}
