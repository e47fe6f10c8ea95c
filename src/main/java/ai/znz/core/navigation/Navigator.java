/*
 * Entry points for opening the app's screens. Each method fills an intent with the extras the
 * target screen reads and starts it, either plainly through launch or for a result through an
 * Activity or Fragment. Web pages open by building a URL on ApiConfig.DOMAIN_URL with app=true and
 * passing it to WebViewActivity. Location picking delegates to LocationPickActivity.start with a
 * title string and a flag. Resume-editing routes come from BaseNavigator, whose launch calls back
 * into the launch here.
 */
package ai.znz.core.navigation;

import ai.znz.core.R;
import ai.znz.core.api.ApiConfig;
import ai.znz.core.base.BaseActivity;
import ai.znz.core.bean.JdWrapper;
import ai.znz.core.modules.account.ResumeEntryRouter;
import ai.znz.core.modules.home.HomeActivity;
import ai.znz.core.modules.location.LocationPickActivity;
import ai.znz.core.modules.login.LoginActivity;
import ai.znz.core.modules.login.ResetPwdActivity;
import ai.znz.core.modules.login.SetPwdActivity;
import ai.znz.core.modules.mine.SettingActivity;
import ai.znz.core.modules.position.PositionDetailActivity;
import ai.znz.core.modules.search.SearchActivity;
import ai.znz.core.modules.search.SearchFilterActivity;
import ai.znz.core.modules.search.SearchParams;
import ai.znz.core.modules.search.SearchResultActivity;
import ai.znz.core.modules.web.WebViewActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import java.util.ArrayList;

public class Navigator extends BaseNavigator {
    
    /**
     * Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that is
     * not an Activity, such as the application context; an Activity context starts the screen in
     * its own task.
     */
    public static void launch(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
    
    /**
     * Unlike launch, this adds no new-task flag, because the caller is an Activity or Fragment
     * that receives the result.
     */
    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
    
    public static void startActivityForResult(Fragment fragment, Intent intent, int requestCode) {
        fragment.startActivityForResult(intent, requestCode);
    }
    
    public static void openHome(Context context) {
        openHome(context, null);
    }
    
    public static void openHome(Context context, Bundle bundle) {
        final Intent intent = new Intent(context, HomeActivity.class);
        // With CLEAR_TOP and SINGLE_TOP together, an existing HomeActivity is brought forward and
        // the screens above it in the task are finished. The intent then reaches it through
        // onNewIntent instead of creating a fresh instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // A null bundle opens home without extras; otherwise all of its entries are copied into
        // the intent.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        launch(context, intent);
    }
    
    public static void openSearch(Context context) {
        final Intent intent = new Intent(context, SearchActivity.class);
        launch(context, intent);
    }
    
    public static void openSearchResult(Context context, SearchParams searchParams) {
        final Intent intent = new Intent(context, SearchResultActivity.class);
        intent.putExtra("search_params", searchParams);
        launch(context, intent);
    }
    
    /**
     * Routing is left to ResumeEntryRouter, which receives the activity itself.
     */
    public static void openResumeEntry(BaseActivity activity) {
        ResumeEntryRouter.route(activity);
    }
    
    public static void openSettings(Context context) {
        final Intent intent = new Intent(context, SettingActivity.class);
        launch(context, intent);
    }
    
    public static void openLogin(Context context) {
        final Intent intent = new Intent(context, LoginActivity.class);
        launch(context, intent);
    }
    
    public static void openProtocol(Context context) {
        String protocol = ApiConfig.DOMAIN_URL + "/protocol?app=true";
        WebViewActivity.start(context, protocol, false,
            context.getString(R.string.title_agreement));
    }
    
    public static void openResetPwd(Context context, int resetType) {
        final Intent intent = new Intent(context, ResetPwdActivity.class);
        intent.putExtra("reset_pwd_type", resetType);
        launch(context, intent);
    }
    
    public static void openSetPwd(Context context, boolean isSetting) {
        final Intent intent = new Intent(context, SetPwdActivity.class);
        intent.putExtra("is_from_setting", isSetting);
        launch(context, intent);
    }
    
    
    /**
     * The filter variant passes true as the last flag and uses the filter title; the pick variants
     * below pass false.
     */
    public static void openLocationFilter(Fragment fragment, String chosenId, int code) {
        LocationPickActivity.start(fragment, chosenId, code,
                fragment.getString(R.string.location_title_filter), true);
    }
    
    public static void openLocationPick(Fragment fragment, String chosenId, int code) {
        LocationPickActivity.start(fragment, chosenId, code,
                fragment.getString(R.string.speed_resume_hint_contact_address), false);
    }
    
    public static void openLocationPick(BaseActivity activity, String chosenId, int code) {
        LocationPickActivity.start(activity, chosenId, code,
                activity.getString(R.string.speed_resume_hint_contact_address), false);
    }
    
    /**
     * Takes a list of already checked locations instead of a single chosen id.
     */
    public static void openLocationExpect(Fragment fragment, ArrayList<String> checkedLocations, int requestCode) {
        LocationPickActivity.start(fragment, checkedLocations, requestCode,
                fragment.getString(R.string.location_title_expect), false);
    }
    
    public static void openLocationExpect(Activity activity, ArrayList<String> checkedLocations, int requestCode) {
        LocationPickActivity.start(activity, checkedLocations, requestCode,
                activity.getString(R.string.location_title_expect), false);
    }
    
    /**
     * filter_type 0 marks the work filter (year, degree, salary) and 1 marks the industry filter
     * (size, industry). Each null value is left out of the intent instead of being sent as null.
     */
    public static void openWorkFilter(Activity activity, String year, String degree, String salary, int requestCode) {
        Intent intent = new Intent(activity, SearchFilterActivity.class);
        intent.putExtra("filter_type", 0);
        if (year != null) {
            intent.putExtra("filter_work_year", year);
        }
        if (degree != null) {
            intent.putExtra("filter_degree", degree);
        }
        if (salary != null) {
            intent.putExtra("filter_salary", salary);
        }
        startActivityForResult(activity, intent, requestCode);
    }
    
    public static void openWorkFilter(Fragment fragment, String year, String degree, String salary, int requestCode) {
        // The fragment's context builds the intent, while the fragment starts it, so the result
        // returns to the fragment.
        Intent intent = new Intent(fragment.getContext(), SearchFilterActivity.class);
        intent.putExtra("filter_type", 0);
        if (year != null) {
            intent.putExtra("filter_work_year", year);
        }
        if (degree != null) {
            intent.putExtra("filter_degree", degree);
        }
        if (salary != null) {
            intent.putExtra("filter_salary", salary);
        }
        startActivityForResult(fragment, intent, requestCode);
    }
    
    public static void openIndustryFilter(Activity activity, String size, String filed, int requestCode) {
        Intent intent = new Intent(activity, SearchFilterActivity.class);
        intent.putExtra("filter_type", 1);
        if (size != null) {
            intent.putExtra("filter_size", size);
        }
        if (filed != null) {
            intent.putExtra("filter_industry", filed);
        }
        startActivityForResult(activity, intent, requestCode);
    }
    
    public static void openIndustryFilter(Fragment fragment, String size, String filed, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), SearchFilterActivity.class);
        intent.putExtra("filter_type", 1);
        if (size != null) {
            intent.putExtra("filter_size", size);
        }
        if (filed != null) {
            intent.putExtra("filter_industry", filed);
        }
        startActivityForResult(fragment, intent, requestCode);
    }
    
    /**
     * wrap must be non-null, because its id is read. The id is also sent on its own, so the detail
     * screen gets position_id from both overloads.
     */
    public static void openPositionDetail(Context context, JdWrapper wrap) {
        final Intent intent = new Intent(context, PositionDetailActivity.class);
        
        intent.putExtra("position", wrap);
        intent.putExtra("position_id", wrap.id);
        launch(context, intent);
    }
    
    /**
     * Sends only position_id, with no position extra.
     */
    public static void openPositionDetail(Context context, String id) {
        final Intent intent = new Intent(context, PositionDetailActivity.class);
        intent.putExtra("position_id", id);
        launch(context, intent);
    }
    
    public static void openCompanyDetail(Context context, String id, String tobUid) {
        // The id is inserted into the path as given. For example, id 42 with no tobUid gives
        // DOMAIN_URL + /companies/index/42?app=true.
        String url = ApiConfig.DOMAIN_URL + "/companies/index/" + id + "?app=true";
        //add tobUid
        if (!TextUtils.isEmpty(tobUid)) {
            url += "&tob_uid=" +tobUid;
        }
        // Passes true as the flag, while the protocol and article pages pass false.
        WebViewActivity.start(context, url, true,
                context.getString(R.string.title_company_detail));
    }

    public static void openArticle(Context context, String id) {
        String articleUrl = ApiConfig.DOMAIN_URL + "/articles/view/" + id + "?app=true";
        WebViewActivity.start(context, articleUrl, false,
                context.getString(R.string.title_article));
    }
    
    /**
     * Opens the given URL with WebViewActivity's default options.
     */
    public static void openWebView(Context context, String url) {
        WebViewActivity.start(context, url);
    }
}
