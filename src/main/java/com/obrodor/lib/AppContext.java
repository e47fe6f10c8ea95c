package com.obrodor.lib;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context for the library.
 */
public class AppContext {

    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Context getContext() {
        return application;
    }
}
