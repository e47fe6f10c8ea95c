/*
 * Drives HomeActivity under Robolectric against the backend that StubServer.ensureRunning starts
 * once per class, and checks what the home screen loads and how it reacts to login state and
 * errors. Each test builds a fresh activity. Tests that depend on network data wait on a condition
 * through TestBackend.waitFor before asserting. The error test calls the activity's error
 * callbacks directly instead of going through a request.
 */
package ai.znz.core.modules.home;

import static ai.znz.core.TestBackend.started;
import static ai.znz.core.TestBackend.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import ai.znz.core.R;
import ai.znz.core.TestBackend;
import ai.znz.core.bean.JdWrapper;
import ai.znz.core.modules.login.LoginActivity;
import ai.znz.stubserver.StubServer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextSwitcher;

import com.android.volley.VolleyError;
import com.obrodor.lib.network.BaseResponse;
import com.obrodor.lib.util.PreferencesUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @BeforeClass
    public static void backend() {
        StubServer.ensureRunning();
    }

    @Test
    public void listsTheStandInsPositionsCompaniesAndCareerTalks() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final ListView list = (ListView) home.findViewById(R.id.home_jd_list);
        final ViewGroup companies = (ViewGroup) home.findViewById(R.id.home_company_recommend_layout);
        final TextSwitcher talks = (TextSwitcher) home.findViewById(R.id.career_talk);
        // Every source must have arrived before asserting: 15 adapter rows (written as 13 + 2), 8
        // company views and a non-empty career talk. Asserting earlier would read half-loaded
        // views.
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 13 + 2 && companies.getChildCount() == 8
                && !TestBackend.switcherText(talks).isEmpty());
        // Index 1 of the adapter already holds a JdWrapper, which is why it is cast here.
        assertEquals("Android开发工程师", ((JdWrapper) list.getAdapter().getItem(1)).name);
        assertEquals("星途科技", text(companies.getChildAt(0), R.id.company_name));
        assertEquals("面试前必须准备的五个问题", TestBackend.switcherText(talks));
        ViewGroup content = (ViewGroup) home.findViewById(android.R.id.content);
        // Once loading is done, the topmost child of the content frame must be GONE.
        assertEquals(View.GONE, content.getChildAt(content.getChildCount() - 1).getVisibility());
    }

    @Test
    public void loggedOutTheMineTabOpensLogin() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tab_mine).performClick();
        TestBackend.idle();
        View entry = home.findViewById(R.id.mine_login_register);
        assertEquals(true, entry.isShown());
        entry.performClick();
        started(home, LoginActivity.class);
    }

    @Test
    public void anExpiredSessionLeadsToLogin() {
        // Marks the user as logged in locally although no session was set up, so the backend's
        // reply makes the activity start LoginActivity. The wait ends as soon as any started
        // activity is queued.
        PreferencesUtils.putBoolean("login_state", true);
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestBackend.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        started(home, LoginActivity.class);
    }

    @Test
    public void otherErrorsShowTheServersMessageOrANetworkHint() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        BaseResponse result = new BaseResponse();
        // Calls onResultError directly with an error result that carries a message, and the toast
        // must show err_msg verbatim. onRequestError with a bare VolleyError falls back to
        // R.string.network_error.
        result.err_no = 1290101;
        result.err_msg = "参数错误";
        home.onResultError(result);
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
        home.onRequestError(new VolleyError());
        assertEquals(home.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
    }
}
