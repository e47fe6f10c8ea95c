/*
 * Supplies the home screen: three CursorLoaders read cached career talks, companies and positions
 * from local tables and pass the parsed lists to the callback. A paged home index request writes
 * the articles, companies and positions it receives into those tables through ProviderBatchHelper.
 * The page field remembers the last position page the server reported, and loadNextPage builds on
 * it. The activity's loading view is hidden once any loader returns rows, while the callback's
 * loading state brackets each request.
 */
package ai.znz.core.modules.home.delegates;

import ai.znz.core.api.BaseResponseListener;
import ai.znz.core.api.ErrorCodes;
import ai.znz.core.api.ErrorListener;
import ai.znz.core.api.ServerApi;
import ai.znz.core.base.BaseActivity;
import ai.znz.core.bean.CareerTalk;
import ai.znz.core.bean.Company;
import ai.znz.core.bean.CompanyListBean;
import ai.znz.core.bean.CompanyWrapper;
import ai.znz.core.bean.HomeIndexBean;
import ai.znz.core.bean.JdWrapper;
import ai.znz.core.bean.Position;
import ai.znz.core.bean.PositionListBean;
import ai.znz.core.bean.TalkArticleBean;
import ai.znz.core.database.ProviderBatchHelper;
import ai.znz.core.database.ProviderContract;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.android.volley.VolleyError;
import com.obrodor.lib.collection.ListFactory;
import com.obrodor.lib.net.ApiRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页数据代理
 */
public class HomeDataDelegate implements LoaderManager.LoaderCallbacks {
    /**
     * Loader ids; each maps to one table in onCreateLoader and one callback method in
     * onDataLoaded.
     */
    private static final int LOADER_CAREER_TALK = 1;
    private static final int LOADER_COMPANY = 2;
    private static final int LOADER_POSITION = 3;

    public interface HomeDataCallback {
        void showCareerTalks(List<CareerTalk> talks);

        void showCompanies(List<CompanyWrapper> companies);

        void showPositions(List<JdWrapper> positions);

        void showLoading();

        void hideLoading();
    }

    private BaseActivity activity;
    private HomeDataCallback callback;

    /**
     * Last page number reported by the server for positions; it changes only when a response
     * carries params.
     */
    private int page = 1;

    public HomeDataDelegate(BaseActivity activity, HomeDataCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void loadData() {
        activity.showLoadingView();
        // Loaders start before the request, so any cached rows can be shown while page 1 is
        // fetched.
        activity.getSupportLoaderManager().initLoader(LOADER_CAREER_TALK, null, this);
        activity.getSupportLoaderManager().initLoader(LOADER_COMPANY, null, this);
        activity.getSupportLoaderManager().initLoader(LOADER_POSITION, null, this);
        requestHomeIndex(1);
    }

    public void reload() {
        // Reloads page 1 without restarting the loaders; page is reset only when the server's
        // reply sets it.
        requestHomeIndex(1);
    }

    public void loadNextPage() {
        // Example: with page 2 this requests page 3; since page moves only on the reply, calling
        // twice before it arrives requests page 3 both times.
        requestHomeIndex(page + 1);
    }

    private void requestHomeIndex(int page) {
        ApiRequest<HomeIndexBean> request = ServerApi.getHomeIndex(page,
                new BaseResponseListener<HomeIndexBean>(activity) {

                    @Override
                    public void onResponse(HomeIndexBean bean) {
                        super.onResponse(bean);
                        // The callback's loading state is cleared on every response, successful or
                        // not.
                        callback.hideLoading();
                    }

                    @Override
                    public void onSuccess(HomeIndexBean bean) {
                        // Each section is checked and saved on its own, so a null section is
                        // skipped without blocking the others.
                        if (bean.results != null) {
                            if (bean.results.article != null) {
                                saveArticles(bean.results.article);
                            }

                            if (bean.results.company != null) {
                                saveCompanies(bean.results.company);
                            }

                            if (bean.results.position != null) {
                                savePositions(bean.results.position);
                            }
                        }
                    }
                },
                new ErrorListener(activity) {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        // Errors also hide the loading state, pairing with the showLoading call
                        // before the request is queued.
                        callback.hideLoading();
                    }
                });
        // Loading is shown before the request is queued.
        callback.showLoading();
        activity.addRequest(request);
    }

    private void saveArticles(TalkArticleBean bean) {
        // Articles are stored only when the section's own error code equals CODE_OK.
        if (bean.err_no == ErrorCodes.CODE_OK) {
            ProviderBatchHelper.saveCareerTalks(activity, bean.results);
        }
    }

    private void saveCompanies(CompanyListBean bean) {
        // Each Company is converted with CompanyWrapper.parser before the batch save.
        if (bean.err_no == ErrorCodes.CODE_OK && bean.results != null && bean.results.list != null) {
            ArrayList<CompanyWrapper> companies = ListFactory.newArrayList();

            for (Company company : bean.results.list) {
                companies.add(CompanyWrapper.parser(company));
            }

            ProviderBatchHelper.saveCompanies(activity, companies);
        }
    }

    private void savePositions(PositionListBean bean) {
        if (bean.err_no == ErrorCodes.CODE_OK && bean.results != null) {
            if (bean.results.params != null) {
                // Page is updated before saveJobs, so the jobs are stored under the page number
                // the server reports.
                page = bean.results.params.page;
            }
            if (bean.results.list != null) {
                ArrayList<JdWrapper> jobs = ListFactory.newArrayList();
                for (Position position : bean.results.list) {
                    jobs.add(JdWrapper.parser(position));
                }

                ProviderBatchHelper.saveJobs(activity, page, jobs);
            }
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = null;
        switch (id) {
            case LOADER_CAREER_TALK:
                uri = ProviderContract.HomeCareerTalkTable.contentUri;
                break;
            case LOADER_COMPANY:
                uri = ProviderContract.HomeRecommendCompanyTable.contentUri;
                break;
            case LOADER_POSITION:
                uri = ProviderContract.HomeRecommendPositionTable.contentUri;
                break;
            default:
                break;
        }
        // Unknown ids get no loader.
        return uri != null ? new CursorLoader(activity, uri, null, null, null, null) : null;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        onDataLoaded(loader, (Cursor) data);
    }

    /**
     * Each loader's cursor is parsed into a list and handed to the matching callback method.
     */
    public void onDataLoaded(android.support.v4.content.Loader<Cursor> loader, Cursor cursor) {
        switch (loader.getId()) {
            case LOADER_CAREER_TALK:
                List<CareerTalk> talks = ProviderBatchHelper.readCareerTalks(cursor);
                callback.showCareerTalks(talks);
                break;
            case LOADER_COMPANY:
                List<CompanyWrapper> companies = ProviderBatchHelper.readCompanies(cursor);
                callback.showCompanies(companies);
                break;
            case LOADER_POSITION:
                List<JdWrapper> positions = ProviderBatchHelper.readJobs(cursor);
                callback.showPositions(positions);
                break;
        }
        // The loading view is hidden as soon as any loader returns at least one row; empty cursors
        // leave it up.
        if (cursor != null && cursor.getCount() > 0) {
            activity.hideLoadingView();
        }
    }

    @Override
    public void onLoaderReset(android.support.v4.content.Loader loader) {

    }
}
