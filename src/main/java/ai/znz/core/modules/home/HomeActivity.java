/*
 * Home screen with two tabs. Both fragments sit in the same container under fixed tags, and a tab
 * click shows one fragment and hides the other. After the activity is recreated, the fragments are
 * found again by tag instead of being added a second time.
 */
package ai.znz.core.modules.home;

import ai.znz.core.R;
import ai.znz.core.base.BaseActivity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

/**
 * 首页：首页和我的两个tab
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG_HOME = "home";
    private static final String TAG_MINE = "mine";

    private HomeFragment homeFragment;
    private MineFragment mineFragment;
    private View homeTab, mineTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        homeTab = findViewById(R.id.tab_home);
        mineTab = findViewById(R.id.tab_mine);
        homeTab.setOnClickListener(this);
        mineTab.setOnClickListener(this);

        FragmentManager fm = getSupportFragmentManager();
        homeFragment = (HomeFragment) fm.findFragmentByTag(TAG_HOME);
        mineFragment = (MineFragment) fm.findFragmentByTag(TAG_MINE);
        // Only homeFragment is checked; both are created and added in one commit, so this assumes
        // the tag lookup found both or neither.
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
            mineFragment = new MineFragment();
            fm.beginTransaction().add(R.id.home_container, homeFragment, TAG_HOME)
                    .add(R.id.home_container, mineFragment, TAG_MINE).commit();
        }
        // Starts on the home tab every time, including after recreation.
        selectTab(false);
    }

    @Override
    public void onClick(View view) {
        // Any click that is not from tab_mine selects the home tab.
        selectTab(view.getId() == R.id.tab_mine);
    }

    private void selectTab(boolean mine) {
        homeTab.setSelected(!mine);
        mineTab.setSelected(mine);
        getSupportFragmentManager().beginTransaction()
                .show(mine ? mineFragment : homeFragment)
                .hide(mine ? homeFragment : mineFragment).commit();
    }
}
