/*
 * Holds one permission-name string constant for the app's package.
 */
package com.normerix.cografyaharitalari;

public final class Manifest {
    public final static class permission {
        public static final String C2D_MESSAGE = "com.normerix.cografyaharitalari.permission.C2D_MESSAGE";
    }
}
