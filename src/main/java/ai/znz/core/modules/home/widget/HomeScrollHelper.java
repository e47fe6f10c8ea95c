/*
 * Page-change listener for a ViewPager; the constructor takes a collapsing toolbar, an adapter and
 * an index but keeps none of them.
 */
package ai.znz.core.modules.home.widget;

import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class HomeScrollHelper implements ViewPager.OnPageChangeListener {
    /**
     * Every argument is ignored, and the instance holds no state.
     */
    public HomeScrollHelper(CollapsingToolbarLayout collapsingToolbarLayout, PagerAdapter pagerAdapter, int currentIndex) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The only callback with a body; it just brackets page selection with NBSEventTraceEngine
        // enter and exit calls.
        NBSEventTraceEngine.onPageSelectedEnter(position, this);
        NBSEventTraceEngine.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
