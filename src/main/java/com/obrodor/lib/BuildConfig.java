package com.obrodor.lib;

/**
 * The library's build settings: ENVIRONMENT picks the server (0 production, 1 test, 2 local).
 */
public final class BuildConfig {

    public static final int ENVIRONMENT = 2;
}
