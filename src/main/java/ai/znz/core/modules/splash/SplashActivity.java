/*
 * Hands every lifecycle step of the launch screen to a SplashPresenter, held as an
 * ActivityDelegate, passing the activity itself in each call.
 */
package ai.znz.core.modules.splash;

import ai.znz.core.base.BaseActivity;

import android.content.Intent;
import android.os.Bundle;

import com.obrodor.lib.ActivityDelegate;

/**
 * 启动页，生命周期交给 SplashPresenter
 */
public class SplashActivity extends BaseActivity {

    private final ActivityDelegate delegate = new SplashPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        delegate.onCreate(this, savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        delegate.onNewIntent(this, intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        delegate.onResume(this);
    }

    @Override
    protected void onPause() {
        // The presenter runs before super on pause and destroy, but after super on create, new
        // intent and resume. It therefore always sees the activity fully set up.
        delegate.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        delegate.onDestroy(this);
        super.onDestroy();
    }
}
