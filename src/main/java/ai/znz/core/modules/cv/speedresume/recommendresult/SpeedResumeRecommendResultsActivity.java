/*
 * Lists recommended positions with endless paging. The presenter loads the first page on create,
 * wraps each load in showLoading and hideLoading, and delivers each page through
 * showRecommendList. Reaching the last row asks for the next page unless a load is still running.
 * Tapping a row opens that position's detail.
 */
package ai.znz.core.modules.cv.speedresume.recommendresult;

import ai.znz.core.R;
import ai.znz.core.base.BaseActivity;
import ai.znz.core.bean.JdWrapper;
import ai.znz.core.modules.home.widget.JdAdapter;
import ai.znz.core.navigation.Navigator;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 闪简历推荐职位：列表到底时加载下一页
 */
public class SpeedResumeRecommendResultsActivity extends BaseActivity implements RecommendResultContract.RecommendResultView,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    private RecommendResultPresenterImpl presenter;
    private JdAdapter adapter;
    private final List<JdWrapper> positions = new ArrayList<>();
    /**
     * True between showLoading and hideLoading. It stops duplicate page requests while onScroll
     * keeps firing at the bottom.
     */
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed_resume_recommend);
        ListView listView = (ListView) findViewById(R.id.recommend_list);
        adapter = new JdAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
        presenter = new RecommendResultPresenterImpl(this, this);
        presenter.refresh();
    }

    @Override
    public void showLoading() {
        loading = true;
        super.showLoading();
    }

    @Override
    public void hideLoading() {
        loading = false;
        // dismissLoading also hides the full-page loading view, not just the progress dialog.
        dismissLoading();
    }

    @Override
    public void showRecommendList(List<JdWrapper> list) {
        // Pages add up in positions, and the whole list is handed to the adapter again after each
        // page.
        positions.addAll(list);
        adapter.setItems(positions);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: 20 rows, first visible 12, 8 visible gives 12 + 8 = 20 >= 20, so the next page
        // is requested. The totalItemCount > 0 check stops paging on an empty list before the
        // first page arrives.
        if (!loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            presenter.loadNextPage();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Navigator.openPositionDetail(this, adapter.getItem(position));
    }
}
