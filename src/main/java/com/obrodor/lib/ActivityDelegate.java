/*
 * Declares the five lifecycle callbacks an activity forwards to a helper object. Each call passes
 * the activity in, plus the Bundle or Intent where that step has one.
 */
package com.obrodor.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Activity生命周期委托
 */
public interface ActivityDelegate {

    void onCreate(Activity activity, Bundle savedInstanceState);

    void onNewIntent(Activity activity, Intent intent);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onDestroy(Activity activity);
}
