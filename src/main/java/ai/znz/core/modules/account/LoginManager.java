/*
 * Keeps the signed-in state in shared preferences through an eagerly created singleton:
 * onLoginSuccess stores the login flag, phone, user id and nickname and broadcasts ai.znz.LOGIN,
 * while logout clears the cached resume, the flag, the session id, cookies and career talks, then
 * broadcasts ai.znz.LOGOUT.
 */
package ai.znz.core.modules.account;

import ai.znz.core.bean.LoginBean;
import ai.znz.core.database.ProviderBatchHelper;
import ai.znz.core.modules.resume.CvResumeHolder;

import android.content.Intent;

import com.obrodor.lib.AppContext;
import com.obrodor.lib.network.CookieHelper;
import com.obrodor.lib.network.SessionStore;
import com.obrodor.lib.util.PreferencesUtils;

public class LoginManager {

    private static LoginManager instance = new LoginManager();
    public static LoginManager getInstance() {
        return instance;
    }
    private LoginManager() {

    }

    /**
     * Reads only the stored flag, defaulting to false when it was never written.
     */
    public boolean isLoggedIn() {
        return PreferencesUtils.getBoolean("login_state", false);
    }

    public void onLoginSuccess(final String username, LoginBean response) {
        PreferencesUtils.putBoolean("login_state", true);
        PreferencesUtils.putString("phone", username);
        PreferencesUtils.putString("user_id", response.results.id);
        PreferencesUtils.putString("user_name", response.results.nick_name);

        Intent intent = new Intent("ai.znz.LOGIN");
        AppContext.getContext().sendBroadcast(intent);
    }

    /**
     * The flag is reset before the broadcast goes out, so receivers that call isLoggedIn already
     * see false.
     */
    public void logout() {
        CvResumeHolder.getInstance().clearResume();

        PreferencesUtils.putBoolean("login_state", false);
        SessionStore.clearSessionId();
        CookieHelper.clearCookies(AppContext.getContext());
        ProviderBatchHelper.clearCareerTalks(AppContext.getContext());

        Intent intent = new Intent("ai.znz.LOGOUT");
        AppContext.getContext().sendBroadcast(intent);
    }

    public String getPhone() {
        return PreferencesUtils.getString("phone", "");
    }
}
