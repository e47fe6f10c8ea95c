/*
 * Tests SettingActivity for a registered, logged-in account: changing the password, logging out
 * and opening the user agreement. openLoggedIn creates the account over HTTP and logs in through
 * the UI before building the settings screen. The logout checks look at three places: the login
 * state, the mine fragment of a HomeActivity built earlier, and local content-provider tables
 * queried through rows.
 */
package ai.znz.core.modules.mine;

import static ai.znz.core.TestBackend.started;
import static ai.znz.core.TestBackend.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ai.znz.core.R;
import ai.znz.core.TestBackend;
import ai.znz.core.api.ApiConfig;
import ai.znz.core.api.ResumeApi;
import ai.znz.core.bean.cv.CvBasic;
import ai.znz.core.bean.cv.CvContact;
import ai.znz.core.database.ProviderContract;
import ai.znz.core.modules.account.LoginManager;
import ai.znz.core.modules.home.HomeActivity;
import ai.znz.core.modules.login.AccountFixture;
import ai.znz.core.modules.login.SetPwdActivity;
import ai.znz.core.modules.web.WebViewActivity;

import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import ai.znz.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @BeforeClass
    public static void backend() {
        StubServer.ensureRunning();
    }

    /**
     * Registration and login both use "pass1", which changePassword then types as the old
     * password.
     */
    private static SettingActivity openLoggedIn(String phone) throws Exception {
        AccountFixture.register(phone, "pass1");
        AccountFixture.login(phone, "pass1");
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void changePassword() throws Exception {
        String phone = TestBackend.phone();
        SettingActivity settings = openLoggedIn(phone);
        settings.findViewById(R.id.setting_change_pwd).performClick();
        final SetPwdActivity setPwd = Robolectric.buildActivity(SetPwdActivity.class, started(settings, SetPwdActivity.class)).setup().get();
        type(setPwd, R.id.set_pwd_old, "pass1");
        type(setPwd, R.id.set_pwd_new, "pass2");
        setPwd.findViewById(R.id.set_pwd_submit).performClick();
        TestBackend.waitFor(setPwd::isFinishing);
        // Both passwords are checked over plain HTTP: the new one must log in and the old one must
        // not.
        assertTrue(AccountFixture.passwordWorks(phone, "pass2"));
        assertFalse(AccountFixture.passwordWorks(phone, "pass1"));
    }

    private static int rows(Uri table) {
        // Queries the whole table with no projection or filter. Try-with-resources closes the
        // cursor after counting.
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(table, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void logout_mineTabReturnsToLoggedOutState() throws Exception {
        SettingActivity settings = openLoggedIn(TestBackend.phone());
        CvBasic basic = new CvBasic();
        basic.name = "张三";
        // Saves a basic resume through ResumeApi and TestBackend.send before opening home, so the
        // mine tab has data for a logged-in user.
        TestBackend.send(ResumeApi.saveBasic(basic, new CvContact(), TestBackend.got(), TestBackend.failed));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tab_mine).performClick();
        View mine = home.getSupportFragmentManager().findFragmentByTag("mine").getView();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.mine_already_login).getVisibility());
        // Waits until home has stored career talks and an account row locally. That way the later
        // zero count comes from logout, not from data that never arrived.
        TestBackend.waitFor(() -> rows(ProviderContract.HomeCareerTalkTable.contentUri) > 0
                && rows(ProviderContract.UserAccountTable.contentUri) > 0);

        // Logout must finish settings and clear LoginManager. After the main looper idles, the
        // already-open mine fragment must switch to its logged-out layout.
        settings.findViewById(R.id.setting_logout).performClick();
        TestBackend.idle();
        assertTrue(settings.isFinishing());
        assertFalse(LoginManager.getInstance().isLoggedIn());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.mine_no_login).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.mine_already_login).getVisibility());
        // logout drops the stored career talks and keeps the account rows
        assertEquals(0, rows(ProviderContract.HomeCareerTalkTable.contentUri));
        assertEquals(1, rows(ProviderContract.UserAccountTable.contentUri));
    }

    @Test
    public void agreementOpensInWebViewWithTheSessionUntilLogout() throws Exception {
        SettingActivity settings = openLoggedIn(TestBackend.phone());
        settings.findViewById(R.id.setting_agreement).performClick();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, started(settings, WebViewActivity.class)).setup().get();
        String url = ApiConfig.DOMAIN_URL + "/protocol?app=true";
        // The agreement opens as DOMAIN_URL + "/protocol?app=true" titled 用户协议. CookieManager must
        // carry the znz.sid session cookie for that URL.
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals("用户协议", TestBackend.text(web, R.id.web_title));
        assertTrue(CookieManager.getInstance().getCookie(url).contains("znz.sid="));

        settings.findViewById(R.id.setting_logout).performClick();
        // After logout the cookie for the URL is either gone or lacks znz.sid. If the check fails,
        // the cookie string becomes the assertion message.
        String cookie = CookieManager.getInstance().getCookie(url);
        assertTrue(cookie, cookie == null || !cookie.contains("znz.sid="));
    }
}
