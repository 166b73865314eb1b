/*
 * Holds one compile-time switch, DEBUG, fixed at false.
 */
package com.mz.tour;

public final class AppConfig {

    public static final boolean DEBUG = false;

}
