package com.obrodor.lib;

/**
 * Settings the app gives the library at start.
 */
public class LibConfig {

    public static boolean logable;

    public static boolean initialized;

    public static int envKind;

    public static boolean isTestEnv;
}
