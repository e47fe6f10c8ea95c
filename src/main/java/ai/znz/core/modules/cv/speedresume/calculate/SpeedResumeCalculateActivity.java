/*
 * Waiting screen that opens the recommended results after a fixed delay of 1500 ms and then closes
 * itself; the activity serves as its own Runnable.
 */
package ai.znz.core.modules.cv.speedresume.calculate;

import ai.znz.core.R;
import ai.znz.core.base.BaseActivity;
import ai.znz.core.navigation.Navigator;

import android.os.Bundle;
import android.os.Handler;

/**
 * 闪简历保存后：正在匹配职位，片刻后打开推荐结果
 */
public class SpeedResumeCalculateActivity extends BaseActivity implements Runnable {
    private static final long CALCULATE_MILLIS = 1500;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed_resume_calculate);
        handler.postDelayed(this, CALCULATE_MILLIS);
    }

    @Override
    protected void onDestroy() {
        // Removing the pending run means leaving within the 1.5 s, for example by pressing back,
        // does not open the results afterwards.
        handler.removeCallbacks(this);
        super.onDestroy();
    }

    @Override
    public void run() {
        Navigator.openSpeedResumeRecommend(this);
        finish();
    }
}
