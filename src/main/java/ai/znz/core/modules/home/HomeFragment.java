/*
 * Builds the home tab: a banner sized to the screen width, a toolbar fitted to the status bar, and
 * a job list. The list's header holds a scrolling career-talk line and a company row, and its
 * footer shows loading or end-of-list. A HomeDataDelegate is made in onCreate and asked to load
 * once the views exist, and it reports back through the HomeDataCallback methods that fill the
 * header, company row and list. refreshData and onVisibilityChanged trigger its reload. Clicks on
 * the search area, a list row, a talk or a company open the matching screen through Navigator.
 */
package ai.znz.core.modules.home;

import ai.znz.core.R;
import ai.znz.core.base.BaseTabFragment;
import ai.znz.core.bean.CareerTalk;
import ai.znz.core.bean.CompanyWrapper;
import ai.znz.core.bean.JdWrapper;
import ai.znz.core.modules.home.delegates.HomeDataDelegate;
import ai.znz.core.modules.home.widget.AutoScrollTextView;
import ai.znz.core.modules.home.widget.JdAdapter;
import ai.znz.core.navigation.Navigator;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrodor.lib.collection.ListFactory;
import com.obrodor.lib.imageloader.widget.BaseLazyLoadImageView;
import com.obrodor.lib.imageloader.widget.BasicLazyLoadImageView;
import com.obrodor.lib.util.CommonUtils;
import com.obrodor.lib.util.ScreenUtils;
import com.obrodor.lib.util.StatusBarUtils;
import com.obrodor.lib.widget.PageLoadListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseTabFragment implements HomeDataDelegate.HomeDataCallback {
    private ImageView bannerImage;
    private Toolbar toolbar;
    private PageLoadListView jdListView;
    private TextView searchHintView;
    private View loadingView, noMoreView;
    private LinearLayout companyLayout;
    private AutoScrollTextView careerTalkView;
    private JdAdapter jdListAdapter;
    private AppBarLayout appBarLayout;

    private HomeDataDelegate dataDelegate;

    private boolean dataLoaded = false;

    /**
     * These set the banner's ratio: the banner height is the screen width times 400 over 750.
     */
    private static final int designWidth = 750;
    private static final int designHeight = 400;

    private List<CareerTalk> careerTalks;

    @Override
    public void loadData() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loading is only started in onViewCreated, after initViews has found every view the
        // callbacks touch.
        dataDelegate = new HomeDataDelegate(getBaseActivity(), this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        initViews(rootView, inflater);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews ran in onCreateView, so by now callbacks such as showLoading find their views.
        dataDelegate.loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initViews(View rootView, LayoutInflater inflater) {
        bannerImage = (ImageView) rootView.findViewById(R.id.home_banner_layout);
        toolbar = (Toolbar) rootView.findViewById(R.id.home_top_height);
        View searchLayout = rootView.findViewById(R.id.go_search);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                Navigator.openSearch(getActivity());
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        ViewGroup.LayoutParams imageLayoutParams = bannerImage.getLayoutParams();
        ViewGroup.MarginLayoutParams barLayoutParams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        int screenWidth = ScreenUtils.getScreenWidth(getActivity());
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(getActivity());
        // Integer math keeps the 400:750 ratio. For example, a 1080-pixel-wide screen gives 1080 *
        // 400 / 750 = 576 pixels.
        int imageHeight = screenWidth * designHeight / designWidth;
        // From API 21 the toolbar is padded down by the status bar height and made that much
        // taller than 40dp, so its content sits below the status bar. Older versions use a fixed
        // 48dp bar with 4dp padding top and bottom.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setPadding(0, statusBarHeight, 0, 0);
            barLayoutParams.height = statusBarHeight + CommonUtils.dpToPx(getActivity(),40.0f);
        } else {
            toolbar.setPadding(0, CommonUtils.dpToPx(getActivity(),4.0f), 0, CommonUtils.dpToPx(getActivity(),4.0f));
            barLayoutParams.height = CommonUtils.dpToPx(getActivity(),48.0f);
        }

        toolbar.setLayoutParams(barLayoutParams);
        imageLayoutParams.width = screenWidth;
        imageLayoutParams.height = imageHeight;
        bannerImage.setLayoutParams(imageLayoutParams);
        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.app_bar_layout);
        ViewGroup.LayoutParams barParams = appBarLayout.getLayoutParams();
        // The app bar is given the banner's exact height, so the two share one size.
        barParams.height = imageHeight;
        appBarLayout.setLayoutParams(barParams);
        searchHintView = (TextView) rootView.findViewById(R.id.home_search_hint);
        jdListView = (PageLoadListView) rootView.findViewById(R.id.home_jd_list);

        View headerView = inflater.inflate(R.layout.view_home_recommend_header, jdListView, false);
        // The header is added with null data and is not selectable. It shifts list positions by
        // one, which the adapter lookup in the item click handler accounts for.
        jdListView.addHeaderView(headerView, null, false);

        View footerView = inflater.inflate(R.layout.view_position_list_footer, jdListView, false);
        loadingView = footerView.findViewById(R.id.loading_content);
        noMoreView = footerView.findViewById(R.id.no_more_data);
        jdListView.addFooterView(footerView, null, false);
        jdListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // parent.getAdapter() is the list's wrapping adapter, so position counts the
                // header. Header and footer positions carry null data, which the null check skips.
                JdWrapper wrapper = (JdWrapper) parent.getAdapter().getItem(position);
                if (null != wrapper) {
                    Navigator.openPositionDetail(getActivity(), wrapper);
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });

        careerTalkView = (AutoScrollTextView) headerView.findViewById(R.id.career_talk);
        careerTalkView.setOnItemClickListener(new AutoScrollTextView.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                if (null != careerTalks) {
                    // index is the position of a title in the list built in showCareerTalks, and
                    // that list follows the order of careerTalks.
                    CareerTalk talk = careerTalks.get(index);
                    Navigator.openArticle(getActivity(), talk.id);
                }
            }
        });
        companyLayout = (LinearLayout) headerView.findViewById(R.id.home_company_recommend_layout);
        jdListAdapter = new JdAdapter(getActivity());
        jdListView.setAdapter(jdListAdapter);
    }

    private void addCompanyViews(List<CompanyWrapper> companies) {
        // Cleared first so each call replaces the row instead of appending to it. The row stays
        // empty when the fragment has no activity or the list is null or empty.
        companyLayout.removeAllViews();
        if (null == getActivity()) {
            return;
        }
        if (null == companies || companies.size() == 0) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        for (CompanyWrapper wrapper : companies) {
            View view = inflater.inflate(R.layout.item_home_company_recommend, companyLayout, false);
            // The wrapper rides on the view's tag, so the click listener reads the company from
            // the clicked view.
            view.setTag(wrapper);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    CompanyWrapper wrapper = (CompanyWrapper) view.getTag();
                    Navigator.openCompanyDetail(getActivity(), wrapper.id, wrapper.tobUid);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            final TextView logoDefText = (TextView) view.findViewById(R.id.company_logo_def);
            logoDefText.setText(wrapper.preName);
            BasicLazyLoadImageView logoImage = (BasicLazyLoadImageView) view.findViewById(R.id.company_logo);
            // The preName text is the placeholder until the logo bitmap loads. It is then made
            // INVISIBLE, which keeps its space.
            logoImage.setOnBitmapLoadedCallback(new BaseLazyLoadImageView.OnBitmapLoadedCallback() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    logoDefText.setVisibility(View.INVISIBLE);
                }
            });
            logoImage.loadImage(wrapper.logo);
            TextView nameText = (TextView) view.findViewById(R.id.company_name);
            nameText.setText(wrapper.name);
            TextView descText = (TextView) view.findViewById(R.id.company_des);
            descText.setText(wrapper.industry);
            companyLayout.addView(view);
        }
    }

    /**
     * Any visibility change triggers a reload, whether the tab became visible or hidden.
     */
    public void onVisibilityChanged(boolean isVisibleToUser) {
        dataDelegate.reload();
    }

    public void refreshData() {
        dataDelegate.reload();
    }

    @Override
    public void showLoading() {
        jdListView.setLoading(true);
    }

    @Override
    public void hideLoading() {
        jdListView.setLoading(false);
    }

    @Override
    public void showCareerTalks(List<CareerTalk> talks) {
        // Kept so a tap on the ticker can map its index back to a talk.
        this.careerTalks = talks;
        ArrayList<String> titles = ListFactory.newArrayList();
        for (CareerTalk talk : talks) {
            titles.add(talk.title);
        }
        // Reset before the new list is set. Scrolling starts only with two or more titles, so a
        // single title stays still.
        careerTalkView.reset();
        careerTalkView.setTextList(titles);
        if(titles.size()>1){
            careerTalkView.startScroll();
        }
    }

    @Override
    public void showCompanies(List<CompanyWrapper> companies) {
        addCompanyViews(companies);
    }

    @Override
    public void showPositions(List<JdWrapper> datas) {
        // After every delivery of positions, the footer switches from loading to its no-more-data
        // view.
        jdListAdapter.setItems(datas);
        loadingView.setVisibility(View.GONE);
        noMoreView.setVisibility(View.VISIBLE);
    }
}
