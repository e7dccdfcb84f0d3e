/*
 * Holds the package's custom cloud-to-device messaging permission name as a constant.
 */
package com.norrezo.FourBrothersPizza;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.norrezo.FourBrothersPizza.permission.C2D_MESSAGE";
    }
}
