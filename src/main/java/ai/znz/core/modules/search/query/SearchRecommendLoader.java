/*
 * Fetches search recommendations and stores up to five keyword strings each for recommended
 * companies and recommended positions. Each part is saved only when it is present, its err_no
 * equals CODE_OK, and it has results. The two parts are independent, so one can be saved while the
 * other is skipped.
 */
package ai.znz.core.modules.search.query;

import ai.znz.core.api.BaseResponseListener;
import ai.znz.core.api.ErrorCodes;
import ai.znz.core.api.ErrorListener;
import ai.znz.core.api.ServerApi;
import ai.znz.core.base.BaseActivity;
import ai.znz.core.bean.Company;
import ai.znz.core.bean.SearchRecommendBean;
import ai.znz.core.bean.SearchRecommendPosition;
import ai.znz.core.database.ProviderBatchHelper;
import ai.znz.core.database.ProviderContract;

import android.content.Context;
import android.text.TextUtils;

import com.obrodor.lib.collection.ListFactory;
import com.obrodor.lib.net.ApiRequest;

import java.util.List;

public class SearchRecommendLoader {

    public static void load(BaseActivity activity) {
        ApiRequest<SearchRecommendBean> request = ServerApi.getRecommendSearch(new BaseResponseListener<SearchRecommendBean>(activity) {
            @Override
            public void onSuccess(SearchRecommendBean data) {
                if (data.results.company != null && data.results.company.err_no == ErrorCodes.CODE_OK && data.results.company.results != null) {
                    saveRecommendCompanies(activity, data.results.company.results.list);
                }

                if (data.results.position != null && data.results.position.err_no == ErrorCodes.CODE_OK && data.results.position.results != null) {
                    saveRecommendPositions(activity, data.results.position.results.list);
                }
            }
        }, new ErrorListener(activity));

        activity.addRequest(request);
    }

    /**
     * A null or empty list returns before any save call, so no empty list is written. Otherwise at
     * most the first five names are saved.
     */
    private static void saveRecommendPositions(Context context, List<SearchRecommendPosition> list) {
        if (list == null || list.size() == 0) return;

        List<String> positions = ListFactory.newArrayList();
        for (SearchRecommendPosition position : list) {
            // The cap is checked before adding, so a list of eight names yields exactly five.
            if (positions.size() >= 5) break;
            positions.add(position.name);
        }

        ProviderBatchHelper.saveSearchRecommendKeywords(context, ProviderContract.SearchRecommendKeywordTable.typeRecommendPosition, positions);
    }

    private static void saveRecommendCompanies(Context context, List<Company> list) {
        if (list == null || list.size() == 0) return;

        List<String> companies = ListFactory.newArrayList();
        for (Company company : list) {
            if (companies.size() >= 5) break;
            // The short name is preferred. A null or empty short name falls back to the full name.
            if (!TextUtils.isEmpty(company.shortName)) {
                companies.add(company.shortName);
            } else {
                companies.add(company.name);
            }
        }

        ProviderBatchHelper.saveSearchRecommendKeywords(context, ProviderContract.SearchRecommendKeywordTable.typeRecommendCompany, companies);
    }
}
