/*
 * Loads recommended jobs page by page through a SpeedResumeLoader that it creates with itself as
 * the callback. It turns each loaded page into JdWrapper items for the view. refresh resets to
 * page 1, and loadNextPage moves the page number forward. The loader reports back through
 * showLoading, hideLoading and onRecommendLoaded, and this class forwards each of those to the
 * view.
 */
package ai.znz.core.modules.cv.speedresume.recommendresult;

import ai.znz.core.api.cv.SpeedResumeLoader;
import ai.znz.core.base.BaseActivity;
import ai.znz.core.bean.JdWrapper;
import ai.znz.core.bean.Position;
import ai.znz.core.bean.SpeedResumeRecommendBean;

import android.support.annotation.NonNull;

import com.obrodor.lib.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class RecommendResultPresenterImpl
        implements SpeedResumeLoader.RecommendCallback, RecommendResultContract.RecommendResultPresenter {
    private BaseActivity activity;
    private RecommendResultContract.RecommendResultView view;
    private SpeedResumeLoader model;
    /**
     * Page last requested; it starts at 1 and refresh sets it back to 1.
     */
    private int pageIndex = 1;

    public RecommendResultPresenterImpl(@NonNull RecommendResultContract.RecommendResultView view, BaseActivity activity) {
        this.activity = activity;
        this.view = CommonUtils.requireNonNull(view);
        this.model = new SpeedResumeLoader(this.activity, this);
    }

    @Override
    public void refresh() {
        this.pageIndex = 1;
        this.model.loadSpeedResumeRecommend(this.pageIndex);
    }

    @Override
    public void showLoading() {
        this.view.showLoading();
    }

    @Override
    public void hideLoading() {
        this.view.hideLoading();
    }

    @Override
    public void onRecommendLoaded(SpeedResumeRecommendBean bean) {
        // When results is absent the view's list is left as it was, but loading is still hidden
        // below. Null positions are skipped, so the list shown can be shorter than the page, and a
        // null or empty list still gives the view an empty list.
        if (bean.results != null) {
            List<Position> list = bean.results.list;
            List<JdWrapper> jobs = new ArrayList<>();
            if (list != null && list.size() > 0) {
                for (Position position : list) {
                    if (position != null) {
                        jobs.add(JdWrapper.parser(position));
                    }
                }
            }

            this.view.showRecommendList(jobs);
        }

        // Reached whether or not results came back, so the loading indicator is hidden after every
        // callback.
        this.view.hideLoading();
    }

    @Override
    public void loadNextPage() {
        // at most three pages are loaded
        if (this.pageIndex < 3) {
            // Incremented before the request: starting from page 1, two calls request pages 2 and
            // 3, and a third call does nothing.
            ++this.pageIndex;
            this.model.loadSpeedResumeRecommend(this.pageIndex);
        }

    }
}
