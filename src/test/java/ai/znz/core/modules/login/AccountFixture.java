package ai.znz.core.modules.login;

import static org.junit.Assert.assertTrue;

import ai.znz.core.R;
import ai.znz.core.TestBackend;
import ai.znz.core.api.ApiConfig;
import ai.znz.core.modules.account.LoginManager;

import android.app.Activity;
import android.widget.EditText;

import com.obrodor.lib.util.Md5Utils;

import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Accounts on the stand-in for the account tests: made over plain HTTP, or logged in through LoginActivity. */
public final class AccountFixture {

    private static final int RUN = (int) (System.nanoTime() / 1000 % 10000);

    private AccountFixture() {
    }

    /** A phone of its own in this run: a stand-in that is already running keeps the accounts of earlier runs. */
    public static String phone(int n) {
        return String.format("139%04d%04d", RUN, n);
    }

    /** HTTP to the stand-in; returns {body, Set-Cookie}. */
    public static String[] http(String path, String form, String cookie) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(ApiConfig.BASE_URL + path).openConnection();
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        if (form != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
        }
        return new String[]{buf.toString("UTF-8"), c.getHeaderField("Set-Cookie")};
    }

    public static String vcode(String phone, String purpose) throws Exception {
        return http("/stub/vcode?phone=" + phone + "&purpose=" + purpose, null, null)[0];
    }

    /** Registers the phone with a password; returns that session's cookie. */
    public static String register(String phone, String pwd) throws Exception {
        http("/accounts/doSendVcode", "name=" + phone + "&for=reg", null);
        String cookie = http("/accounts/doLoginVcode", "name=" + phone + "&vcode=" + vcode(phone, "reg"), null)[1];
        String md5 = Md5Utils.stringToMd5(pwd);
        http("/accounts/doSetPwd", "n_pwd=" + md5 + "&r_pwd=" + md5, cookie);
        return cookie;
    }

    public static boolean passwordWorks(String phone, String pwd) throws Exception {
        return http("/accounts/doLogin", "name=" + phone + "&pwd=" + Md5Utils.stringToMd5(pwd), null)[0]
                .contains("\"err_no\":0");
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Logs in through LoginActivity with phone and password. */
    public static void login(String phone, String pwd) {
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.login_phone, phone);
        type(activity, R.id.login_pwd, pwd);
        activity.findViewById(R.id.login_submit).performClick();
        TestBackend.waitFor(activity::isFinishing);
        assertTrue(LoginManager.getInstance().isLoggedIn());
    }
}
