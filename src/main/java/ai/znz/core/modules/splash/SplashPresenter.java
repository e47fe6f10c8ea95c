/*
 * Runs a splash screen as an ActivityDelegate. onCreate triggers location and config loading, then
 * sets the layout and a rights line with the current year. onResume schedules opening home with
 * the launch extras after three seconds. onPause removes that pending runnable, and the next
 * onResume restarts the full delay.
 */
package ai.znz.core.modules.splash;

import ai.znz.core.R;
import ai.znz.core.AppZnz;
import ai.znz.core.base.BaseActivity;
import ai.znz.core.modules.home.HomeActivity;
import ai.znz.core.modules.search.query.ConfigLoader;
import ai.znz.core.navigation.ActivityStack;
import ai.znz.core.navigation.Navigator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.obrodor.lib.ActivityDelegate;
import com.obrodor.lib.util.DateUtils;

public class SplashPresenter implements ActivityDelegate {

    private static final int SPLASH_DELAY_MS = 3000;
    private Activity activity;
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so this presenter must be
     * created on a thread that has one, such as the main thread.
     */
    private Handler handler = new Handler();
    private Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            finishSplash();
        }
    };
    private Bundle intentExtras;

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
        ((AppZnz) activity.getApplication()).locateOnce();
        ConfigLoader.loadConfig((BaseActivity) activity);
        activity.setContentView(R.layout.activity_splash);
        prepareLayout();

        intentExtras = activity.getIntent().getExtras();
        // Home is already running: forward the extras to it right away
        if (intentExtras != null && ActivityStack.getInstance().hasActivity(HomeActivity.class)) {
            Navigator.openHome(activity, intentExtras);
            activity.finish();
        }

        TextView rights = (TextView) this.activity.findViewById(R.id.rights);
        // The trailing space is part of the argument passed into the splash_rights format string.
        String yearStr = DateUtils.currentYear() + " ";
        rights.setText(this.activity.getString(R.string.splash_rights, yearStr));
    }

    private void prepareLayout() {
    }

    private void scheduleFinish() {
        handler.postDelayed(finishRunnable, SPLASH_DELAY_MS);
    }

    private void finishSplash() {
        Navigator.openHome(activity, intentExtras);
        activity.finish();
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }

    @Override
    public void onResume(Activity activity) {
        scheduleFinish();
    }

    @Override
    public void onPause(Activity activity) {
        handler.removeCallbacks(finishRunnable);
    }

    @Override
    public void onDestroy(Activity activity) {
    }
}
