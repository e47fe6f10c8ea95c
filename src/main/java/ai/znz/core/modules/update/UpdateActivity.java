/*
 * Inflates the activity_update layout as its whole content and adds no handlers or state of its
 * own.
 */
package ai.znz.core.modules.update;

import ai.znz.core.R;
import ai.znz.core.base.BaseActivity;

import android.os.Bundle;

/**
 * 提示有新版本
 */
public class UpdateActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
    }
}
