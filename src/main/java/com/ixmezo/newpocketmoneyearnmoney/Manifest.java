/*
 * Holds the app's C2D_MESSAGE permission name as a constant for code to reference.
 */
package com.ixmezo.newpocketmoneyearnmoney;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.ixmezo.newpocketmoneyearnmoney.permission.C2D_MESSAGE";
    }
}
