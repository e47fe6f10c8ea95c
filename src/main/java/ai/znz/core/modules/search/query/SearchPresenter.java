/*
 * Runs a paged position search and collects the results for a listener. search() records the query
 * in search history, stores the keyword under the "last_search" preference, resets to page 1 and
 * fetches. loadMore() fetches the next page until the last page has been seen. Each response's
 * search part goes through applyResult, which takes the current page and the end-of-list state
 * from the params the server echoes back. The listener's loading indicator brackets every request,
 * while the activity's progress dialog appears only for the first page.
 */
package ai.znz.core.modules.search.query;

import ai.znz.core.api.BaseResponseListener;
import ai.znz.core.api.ErrorCodes;
import ai.znz.core.api.ErrorListener;
import ai.znz.core.api.ServerApi;
import ai.znz.core.base.BaseActivity;
import ai.znz.core.bean.JdWrapper;
import ai.znz.core.bean.Position;
import ai.znz.core.bean.RecommendFunction;
import ai.znz.core.bean.Search;
import ai.znz.core.bean.SearchBean;
import ai.znz.core.database.ProviderBatchHelper;
import ai.znz.core.modules.search.SearchParams;

import com.android.volley.VolleyError;
import com.obrodor.lib.collection.ListFactory;
import com.obrodor.lib.net.ApiRequest;
import com.obrodor.lib.util.PreferencesUtils;

import java.util.List;

public class SearchPresenter {

    private static final int PAGE_SIZE = 20;
    /**
     * One list instance grows across pages and is cleared only when a first page arrives. The same
     * instance is handed to showResults every time.
     */
    private List<JdWrapper> results = ListFactory.newArrayList();
    private BaseActivity activity;
    private SearchParams query;
    private SearchListener listener;
    /**
     * Set from the latest response: it becomes true once the returned page equals total_page, and
     * then loadMore does nothing.
     */
    private boolean endReached = false;
    /**
     * Holds the page the server last reported, so loadMore asks for one past the last page
     * actually received.
     */
    private int page = 1;

    public SearchPresenter(BaseActivity activity, SearchListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void search(SearchParams query) {
        this.query = query;
        ProviderBatchHelper.saveSearchHistory(activity, query);
        PreferencesUtils.putString("last_search", query.keyword);
        page = 1;
        fetchPage(page);
    }

    public void loadMore() {
        if (!endReached) {
            fetchPage(page + 1);
        }
    }

    private void fetchSearch(int page) {
        ApiRequest<Search> search = ServerApi.searchPositionList(query, page, PAGE_SIZE, new BaseResponseListener<Search>(activity) {
            @Override
            public void onSuccess(Search data) {
                applyResult(data);
            }

            @Override
            public void onResponse(Search search) {
                super.onResponse(search);
                listener.hideLoading();
            }
        }, new ErrorListener(activity) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                listener.hideLoading();
            }
        });
        activity.addRequest(search);
    }

    private void fetchPage(int page) {
        ApiRequest<SearchBean> search = ServerApi.searchPositions(query, page, PAGE_SIZE, new BaseResponseListener<SearchBean>(activity) {
            @Override
            public void onSuccess(SearchBean data) {
                if (data.results != null) {
                    if (data.results.search != null) {
                        applyResult(data.results.search);
                    }
                    if (data.results.recommendFunction != null && data.results.recommendFunction.results != null) {
                        listener.showRecommend(data.results.recommendFunction.results.list);
                    }
                }
                activity.dismissProgress();
            }

            @Override
            public void onResponse(SearchBean searchBean) {
                super.onResponse(searchBean);
                // hideLoading runs on both the response path and the error path, pairing with the
                // showLoading call made before the request is queued.
                listener.hideLoading();
            }
        }, new ErrorListener(activity) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                listener.hideLoading();
            }
        });
        // Only a first page shows the blocking progress, and onSuccess dismisses it.
        if (page == 1) {
            activity.showProgress();
        }
        listener.showLoading();
        activity.addRequest(search);
    }


    private void applyResult(Search data) {
        if (data.err_no == ErrorCodes.CODE_OK && data.results != null) {
            // total stays -1 unless search_result reports num_r above zero, in which case num_s is
            // used. For example, num_r 0 with num_s 50 still gives -1.
            int total = -1;
            if (data.results.search_result != null && data.results.search_result.num_r > 0) {
                total = data.results.search_result.num_s;
            }

            if (data.results.params != null) {
                page = data.results.params.page;
                // Example: page 3 of total_page 3 calls onLastPage and sets endReached, while page
                // 2 of 3 clears it.
                if (data.results.params.total_page == page) {
                    listener.onLastPage();
                    endReached = true;
                } else {
                    endReached = false;
                }
            }

            // Clearing uses the page just read from the response, so a fresh search replaces the
            // old results instead of appending to them.
            if (page == 1) {
                results.clear();
            }

            if (data.results.list != null) {
                for (Position position : data.results.list) {
                    JdWrapper jd = JdWrapper.parser(position);
                    results.add(jd);
                }
                // showResults is skipped when the response has no list, even on page 1 after the
                // clear.
                listener.showResults(results, total);
            }
        }
    }

    public interface SearchListener {

        void showResults(List<JdWrapper> jds, int total);

        void showLoading();

        void hideLoading();

        void onLastPage();

        void showRecommend(List<RecommendFunction> list);
    }

}
