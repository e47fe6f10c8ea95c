package ai.znz.core.modules.login;

import static ai.znz.core.TestBackend.http;
import static ai.znz.core.TestBackend.type;
import static org.junit.Assert.assertTrue;

import ai.znz.core.R;
import ai.znz.core.TestBackend;
import ai.znz.core.modules.account.LoginManager;

import com.obrodor.lib.util.Md5Utils;

import org.robolectric.Robolectric;

/** Accounts with a password on the stand-in for the account tests: made over plain HTTP, logged in through LoginActivity. */
public final class AccountFixture {

    private AccountFixture() {
    }

    /** Registers the phone with a password; returns that session's cookie. */
    public static String register(String phone, String pwd) throws Exception {
        // A phone gets an account by logging in with a "reg" code. Element [1] of the reply is the
        // session cookie.
        http("/accounts/doSendVcode", "name=" + phone + "&for=reg", null);
        String cookie = http("/accounts/doLoginVcode", "name=" + phone + "&vcode=" + TestBackend.vcode(phone, "reg"), null)[1];
        // Only the MD5 of the password is sent. The new and repeat fields must match.
        String md5 = Md5Utils.stringToMd5(pwd);
        http("/accounts/doSetPwd", "n_pwd=" + md5 + "&r_pwd=" + md5, cookie);
        return cookie;
    }

    /**
     * True only when the login reply carries err_no 0.
     */
    public static boolean passwordWorks(String phone, String pwd) throws Exception {
        return http("/accounts/doLogin", "name=" + phone + "&pwd=" + Md5Utils.stringToMd5(pwd), null)[0]
                .contains("\"err_no\":0");
    }

    /** Logs in through LoginActivity with phone and password. */
    public static void login(String phone, String pwd) {
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.login_phone, phone);
        type(activity, R.id.login_pwd, pwd);
        activity.findViewById(R.id.login_submit).performClick();
        // Login is asynchronous. The Activity finishes only on success.
        TestBackend.waitFor(activity::isFinishing);
        assertTrue(LoginManager.getInstance().isLoggedIn());
    }
}
