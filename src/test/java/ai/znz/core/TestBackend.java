package ai.znz.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import ai.znz.core.api.ApiConfig;
import ai.znz.core.api.ServerApi;
import ai.znz.core.bean.LoginBean;
import ai.znz.core.modules.account.LoginManager;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

/**
 * The stand-in backend for the tests: waits for its answers, which Volley delivers on the main looper, sends it
 * requests through the app's queue or over plain HTTP, logs new users in; and finds what the screens show.
 */
public final class TestBackend {

    /** The stand-in keeps its accounts while it runs, also across test runs: each run has phones of its own. */
    private static final String RUN = String.format("13%05d", new Random().nextInt(100000));
    /**
     * Each phone is RUN plus a four-digit count: RUN 1300042 with count 1 gives 13000420001, 11
     * digits. Past 9999 the count grows to five digits.
     */
    private static int phones;
    /**
     * Holds results and errors alike, filled while the main looper idles in waitFor.
     */
    private static final List<Object> answers = new ArrayList<>();

    /** Keeps the error of a request for {@link #send}. */
    public static final Response.ErrorListener failed = answers::add;

    private TestBackend() {
    }

    /**
     * Polls every 20 ms, idling the main looper each time so deliveries run, and fails after 20 s
     * of wall time. fail's AssertionError is an Error and passes the catch unchanged; exceptions
     * from the condition are wrapped.
     */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting for the backend");
                }
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static void idle() {
        // Runs only what is due now; the looper clock doesn't advance.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A phone no account has yet. */
    public static String phone() {
        return RUN + String.format("%04d", ++phones);
    }

    /** Keeps the answer of a request for {@link #send}. */
    public static <T> Response.Listener<T> got() {
        return answers::add;
    }

    /** Sends a request made with {@link #got()} and {@link #failed} through the app's queue; returns its answer. */
    @SuppressWarnings("unchecked")
    public static <T> T send(Request<T> request) {
        // Cleared first so a previous request's answer isn't taken. Only the first answer counts,
        // so send one request at a time.
        answers.clear();
        ((AppZnz) RuntimeEnvironment.getApplication()).addToRequestQueue(request);
        waitFor(() -> !answers.isEmpty());
        // A VolleyError fails the test instead of being returned.
        if (answers.get(0) instanceof VolleyError) {
            throw new AssertionError(answers.get(0));
        }
        return (T) answers.get(0);
    }

    /** Plain HTTP to the stand-in, a POST where a form is given; returns {body, Set-Cookie}. */
    public static String[] http(String path, String form, String cookie) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(ApiConfig.BASE_URL + path).openConnection();
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        if (form != null) {
            // Setting output makes HttpURLConnection send a POST.
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // getInputStream throws for HTTP error statuses, so those end the call with an exception.
        try (InputStream in = c.getInputStream()) {
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
        }
        // getHeaderField gives only the last Set-Cookie when there are several.
        return new String[]{buf.toString("UTF-8"), c.getHeaderField("Set-Cookie")};
    }

    public static String vcode(String phone, String purpose) throws Exception {
        // phone and purpose go into the query unencoded.
        return http("/stub/vcode?phone=" + phone + "&purpose=" + purpose, null, null)[0];
    }

    /** Logs the phone in by verify code through the app's ServerApi and LoginManager. */
    public static LoginBean login(String phone) throws Exception {
        // The code must be requested first so vcode has one to return. Both calls use the same
        // purpose.
        send(ServerApi.sendVerifyCode(phone, "lin", got(), failed));
        LoginBean login = send(ServerApi.loginWithVcode(phone, vcode(phone, "lin"), got(), failed));
        assertEquals(0, login.err_no);
        LoginManager.getInstance().onLoginSuccess(phone, login);
        return login;
    }

    /** The first visible TextView under root whose text holds text, or null. */
    public static View find(View root, String text) {
        // Skips a hidden view together with its whole subtree. The search is depth-first in child
        // order.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // A substring match, so an empty text matches the first visible TextView.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static View find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /**
     * The title a TextSwitcher was last given. It sits in one of its two children: when the titles come
     * before Home is visible, the switcher shows the other, empty child until it scrolls on.
     */
    public static String switcherText(ViewGroup switcher) {
        String text = "";
        // Stops at the first non-empty child; "" when both are empty.
        for (int i = 0; i < switcher.getChildCount() && text.isEmpty(); i++) {
            text = ((TextView) switcher.getChildAt(i)).getText().toString();
        }
        return text;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    public static void type(Activity activity, int id, String text) {
        type(activity.getWindow().getDecorView(), id, text);
    }

    /** The Activity from started next, which must be of the given type. */
    public static Intent started(Activity from, Class<? extends Activity> type) {
        // Takes the intent off the shadow's queue, so the next call sees the following one. If
        // nothing was started, this is null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Hands the result of the finished Activity answering back to the caller that asked for it. */
    public static void answer(Activity caller, Intent asked, Activity answering) {
        // answering must already be finishing.
        assertTrue(answering.isFinishing());
        shadowOf(caller).receiveResult(asked, shadowOf(answering).getResultCode(), shadowOf(answering).getResultIntent());
    }
}
