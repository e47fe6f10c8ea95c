/*
 * Runs a job search from the SearchParams in the intent and shows paged results. SearchPresenter
 * does the fetching and calls back through the SearchListener methods for results, loading state,
 * the last page and recommended functions. The location, work and company filters open pickers;
 * their results are written into the same params object, and the search is run again. Reaching the
 * end of the list asks the presenter for the next page.
 */
package ai.znz.core.modules.search;

import ai.znz.core.R;
import ai.znz.core.base.BaseActivity;
import ai.znz.core.bean.City;
import ai.znz.core.bean.JdWrapper;
import ai.znz.core.bean.RecommendFunction;
import ai.znz.core.modules.home.widget.JdAdapter;
import ai.znz.core.modules.location.LocationPickActivity;
import ai.znz.core.modules.search.query.SearchPresenter;
import ai.znz.core.navigation.Navigator;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrodor.lib.collection.ListFactory;
import com.obrodor.lib.widget.PageLoadListView;
import com.obrodor.lib.widget.TagLayout;

import java.util.List;

/**
 * 搜索结果：分页职位列表、筛选、相关职能
 */
public class SearchResultActivity extends BaseActivity implements SearchPresenter.SearchListener, View.OnClickListener {
    /**
     * Request codes for the pickers; the work and company filters share REQUEST_FILTER and are
     * told apart by the returned filter_type.
     */
    private static final int REQUEST_LOCATION = 0x1000;
    private static final int REQUEST_FILTER = REQUEST_LOCATION + 1;
    /**
     * Current query and filters; onActivityResult changes this object in place before each new
     * search.
     */
    private SearchParams params;
    private SearchPresenter presenter;
    private PageLoadListView listView;
    private JdAdapter adapter;
    private TextView locationView;
    private View loadingView;
    private View noMoreView;
    private View emptyView;
    private LinearLayout recommendLayout;
    private TagLayout recommendTags;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        params = (SearchParams) getIntent().getSerializableExtra("search_params");
        ((TextView) findViewById(R.id.search_keyword)).setText(params.keyword);
        locationView = (TextView) findViewById(R.id.filter_location);
        // With no location name, the location label keeps its layout text.
        if (params.locationName != null) {
            locationView.setText(params.locationName);
        }
        locationView.setOnClickListener(this);
        findViewById(R.id.filter_work).setOnClickListener(this);
        findViewById(R.id.filter_company).setOnClickListener(this);
        emptyView = findViewById(R.id.search_empty);
        recommendLayout = (LinearLayout) findViewById(R.id.search_recommend_layout);
        recommendTags = new TagLayout(this).build();
        recommendLayout.addView(recommendTags.getContainer());

        listView = (PageLoadListView) findViewById(R.id.search_result_list);
        // The footer carries the loading spinner and the no-more marker and is not selectable, so
        // taps on it do not reach the item listener.
        View footerView = getLayoutInflater().inflate(R.layout.view_position_list_footer, listView, false);
        loadingView = footerView.findViewById(R.id.loading_content);
        noMoreView = footerView.findViewById(R.id.no_more_data);
        listView.addFooterView(footerView, null, false);
        adapter = new JdAdapter(this);
        listView.setAdapter(adapter);
        listView.setPageLoadListener(new PageLoadListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The presenter decides whether another page is fetched.
                presenter.loadMore();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JdWrapper wrapper = (JdWrapper) parent.getAdapter().getItem(position);
                if (null != wrapper) {
                    Navigator.openPositionDetail(SearchResultActivity.this, wrapper);
                }
            }
        });

        presenter = new SearchPresenter(this, this);
        presenter.search(params);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.filter_location:
                // Passes the current siteId as the preselection and true for needAll; this
                // single-mode overload gets one City back under "location".
                LocationPickActivity.start(this, params.siteId, REQUEST_LOCATION, getString(R.string.location_title_filter), true);
                break;
            case R.id.filter_work:
                Navigator.openWorkFilter(this, params.work, params.degree, params.salary, REQUEST_FILTER);
                break;
            case R.id.filter_company:
                Navigator.openIndustryFilter(this, params.corpSize, params.industryId, REQUEST_FILTER);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results leave params unchanged and start no search.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_LOCATION) {
            City city = (City) data.getSerializableExtra("location");
            params.siteId = city.id;
            params.locationName = city.name;
            locationView.setText(city.name);
        } else if (requestCode == REQUEST_FILTER) {
            // A filter_type of 0, which is also the default when the extra is missing, means the
            // work filter; any other value means the company filter.
            if (data.getIntExtra("filter_type", 0) == 0) {
                params.work = data.getStringExtra("filter_work_year");
                params.degree = data.getStringExtra("filter_degree");
                params.salary = data.getStringExtra("filter_salary");
            } else {
                params.corpSize = data.getStringExtra("filter_size");
                params.industryId = data.getStringExtra("filter_industry");
            }
        } else {
            // Unknown request codes return before searching.
            return;
        }
        // Each accepted result restarts the search with the updated params.
        presenter.search(params);
    }

    @Override
    public void showResults(List<JdWrapper> jds, int total) {
        adapter.setData(jds);
        adapter.setRecommendDividerPosition(total);
        // The empty view depends only on this list, so recommendations can still show beside it.
        emptyView.setVisibility(jds.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showLoading() {
        // Hides the no-more marker while a page loads, since the load may bring more results.
        listView.setLoading(true);
        loadingView.setVisibility(View.VISIBLE);
        noMoreView.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        listView.setLoading(false);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onLastPage() {
        noMoreView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRecommend(List<RecommendFunction> list) {
        List<String> names = ListFactory.newArrayList();
        // A null list counts as empty, which hides the recommendations block.
        for (int i = 0; list != null && i < list.size(); i++) {
            names.add(list.get(i).name);
        }
        recommendTags.setTags(names);
        recommendLayout.setVisibility(names.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
