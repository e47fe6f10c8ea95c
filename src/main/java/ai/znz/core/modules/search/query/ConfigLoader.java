/*
 * Requests the app configuration from the server and acts on it in two independent ways. Search
 * filter options are converted and written to the content provider, one filter type at a time. If
 * the reported Android version is newer than the installed one, an update broadcast is sent. The
 * request goes through the activity's request queue, and its callbacks use that activity as the
 * context.
 */
package ai.znz.core.modules.search.query;

import ai.znz.core.api.BaseResponseListener;
import ai.znz.core.api.ErrorListener;
import ai.znz.core.api.ServerApi;
import ai.znz.core.base.BaseActivity;
import ai.znz.core.bean.ConfigBean;
import ai.znz.core.bean.FilterBean;
import ai.znz.core.bean.FilterItem;
import ai.znz.core.bean.SearchFilter;
import ai.znz.core.database.ProviderBatchHelper;
import ai.znz.core.database.ProviderContract;
import ai.znz.core.modules.update.UpdateHelper;

import android.content.Context;

import com.obrodor.lib.collection.ListFactory;
import com.obrodor.lib.net.ApiRequest;

import java.util.List;

public class ConfigLoader {

    /**
     * Nothing is returned. All work happens in onSuccess once the response arrives.
     */
    public static void loadConfig(BaseActivity activity) {
        ApiRequest<ConfigBean> config = ServerApi.getAppConfig(new BaseResponseListener<ConfigBean>(activity) {
            @Override
            public void onSuccess(ConfigBean data) {
                // Each section of the results is optional, and a missing section is skipped
                // without affecting the other.
                if (data.results != null) {
                    if (data.results.search_filter != null) {
                        saveFilters(activity, data.results.search_filter);
                    }
                    // isNewerVersion also treats null or empty version text as not newer, so no
                    // broadcast goes out in that case.
                    if (data.results.latest_version != null && UpdateHelper.isNewerVersion(data.results.latest_version)) {
                        UpdateHelper.sendUpdateBroadcast();
                    }
                }
            }
        }, new ErrorListener(activity));
        activity.addRequest(config.markPersistent());
    }

    /**
     * All five filter categories are mapped the same way. Each FilterBean becomes a FilterItem
     * with the bean's id, the bean's title as its name, and the category constant as its type. The
     * finished list is then saved under that same constant. A null category makes no save call, so
     * nothing is written for that type here. An empty category still calls save, with an empty
     * list.
     */
    private static void saveFilters(Context context, SearchFilter filters) {
        if (filters.filter_workexperience != null) {
            List<FilterItem> list = ListFactory.newArrayList();
            for (FilterBean bean : filters.filter_workexperience) {
                FilterItem item = new FilterItem();
                // The item type and the type argument to saveFilters below use the same constant,
                // so keep them paired when adding or changing a category.
                item.type = ProviderContract.FiltersTable.filterTypeWorkYear;
                item.id = bean.id;
                item.name = bean.title;
                list.add(item);
            }
            ProviderBatchHelper.saveFilters(context, ProviderContract.FiltersTable.filterTypeWorkYear, list);
        }

        // Degree options, mapped exactly like the work-experience block above.
        if (filters.filter_degree != null) {
            List<FilterItem> list = ListFactory.newArrayList();
            for (FilterBean bean : filters.filter_degree) {
                FilterItem item = new FilterItem();
                item.type = ProviderContract.FiltersTable.filterTypeDegree;
                item.id = bean.id;
                item.name = bean.title;
                list.add(item);
            }
            ProviderBatchHelper.saveFilters(context, ProviderContract.FiltersTable.filterTypeDegree, list);
        }

        if (filters.filter_monthly != null) {
            List<FilterItem> list = ListFactory.newArrayList();
            for (FilterBean bean : filters.filter_monthly) {
                FilterItem item = new FilterItem();
                item.type = ProviderContract.FiltersTable.filterTypeSalary;
                item.id = bean.id;
                item.name = bean.title;
                list.add(item);
            }
            ProviderBatchHelper.saveFilters(context, ProviderContract.FiltersTable.filterTypeSalary, list);
        }

        if (filters.filter_corporation_size != null) {
            List<FilterItem> list = ListFactory.newArrayList();
            for (FilterBean bean : filters.filter_corporation_size) {
                FilterItem item = new FilterItem();
                item.type = ProviderContract.FiltersTable.filterTypeCompanySize;
                item.id = bean.id;
                item.name = bean.title;
                list.add(item);
            }
            ProviderBatchHelper.saveFilters(context, ProviderContract.FiltersTable.filterTypeCompanySize, list);
        }

        if (filters.filter_industry != null) {
            List<FilterItem> list = ListFactory.newArrayList();
            for (FilterBean bean : filters.filter_industry) {
                FilterItem item = new FilterItem();
                item.type = ProviderContract.FiltersTable.filterTypeIndustry;
                item.id = bean.id;
                item.name = bean.title;
                list.add(item);
            }
            ProviderBatchHelper.saveFilters(context, ProviderContract.FiltersTable.filterTypeIndustry, list);
        }


    }

}
