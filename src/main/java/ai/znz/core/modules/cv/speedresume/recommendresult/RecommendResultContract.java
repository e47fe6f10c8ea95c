/*
 * Pairs the recommendation screen's view, which shows loading and a list of wrapped jobs, with a
 * presenter that can refresh and load further pages.
 */
package ai.znz.core.modules.cv.speedresume.recommendresult;

import ai.znz.core.base.Refreshable;
import ai.znz.core.bean.JdWrapper;

import java.util.List;

public class RecommendResultContract {
    interface RecommendResultView {
        void showLoading();

        void hideLoading();

        void showRecommendList(List<JdWrapper> list);
    }

    interface RecommendResultPresenter extends Refreshable {
        void loadNextPage();
    }
}
