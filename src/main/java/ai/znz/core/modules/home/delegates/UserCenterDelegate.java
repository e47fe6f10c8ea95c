/*
 * Fetches the user center and saves its resume: an empty resume id stores has_resume as false,
 * otherwise it stores true and saves an account built with UserAccount.fromServer.
 */
package ai.znz.core.modules.home.delegates;

import ai.znz.core.api.BaseResponseListener;
import ai.znz.core.api.ErrorListener;
import ai.znz.core.api.ServerApi;
import ai.znz.core.base.BaseActivity;
import ai.znz.core.bean.UserAccount;
import ai.znz.core.bean.UserCenterBean;

import android.text.TextUtils;

import com.obrodor.lib.net.ApiRequest;
import com.obrodor.lib.util.PreferencesUtils;

/**
 * 用户中心
 */
public class UserCenterDelegate {

    /**
     * 加载用户中心
     * @param activity activity
     */
    public static void fetchUserCenter(final BaseActivity activity) {
        ApiRequest<UserCenterBean> request = ServerApi
                .getUserCenter(new BaseResponseListener<UserCenterBean>(activity) {
                    @Override
                    public void onSuccess(UserCenterBean bean) {
                        // Without results or resume nothing is written, so the previous has_resume
                        // value is kept.
                        if (bean.results != null && bean.results.resume != null) {
                            if (TextUtils.isEmpty(bean.results.resume._id)) {
                                PreferencesUtils.putBoolean("has_resume", false);
                            } else {
                                PreferencesUtils.putBoolean("has_resume", true);
                                UserAccount userAccount = UserAccount.fromServer(bean.results.resume);
                                // Saved through the activity; the fetch itself updates no views.
                                userAccount.save(activity);
                            }
                        }
                    }
                }, new ErrorListener(activity));
        // The request is queued on the activity; failures go to the default ErrorListener.
        activity.addRequest(request);
    }
}
