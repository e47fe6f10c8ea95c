/*
 * Checks position detail pages and how the home screen and detail page open other screens. A
 * detail is opened either from an intent the home list started or from a bare "position_id" extra,
 * and openDetail treats a visible apply button as the sign that loading is done. Apply depends on
 * login and resume state: logged out opens LoginActivity, a saved basic resume plus education lets
 * the application go through, and no resume shows a dialog leading to SpeedResumeActivity. Web
 * links are verified by the URL WebViewActivity loads or by the "url" extra.
 */
package ai.znz.core.modules.position;

import static ai.znz.core.TestBackend.failed;
import static ai.znz.core.TestBackend.got;
import static ai.znz.core.TestBackend.send;
import static ai.znz.core.TestBackend.started;
import static ai.znz.core.TestBackend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ai.znz.core.R;
import ai.znz.core.TestBackend;
import ai.znz.core.api.ApiConfig;
import ai.znz.core.api.ServerApi;
import ai.znz.core.bean.CompanyWrapper;
import ai.znz.core.bean.JdWrapper;
import ai.znz.core.bean.cv.CvBasic;
import ai.znz.core.bean.cv.CvContact;
import ai.znz.core.bean.cv.CvEducation;
import ai.znz.core.dialog.CustomDialog;
import ai.znz.core.modules.cv.speedresume.SpeedResumeActivity;
import ai.znz.core.modules.home.HomeActivity;
import ai.znz.core.modules.login.LoginActivity;
import ai.znz.core.modules.web.WebViewActivity;
import ai.znz.stubserver.StubServer;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextSwitcher;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PositionDetailActivityTest {

    @BeforeClass
    public static void backend() {
        StubServer.ensureRunning();
    }

    private static PositionDetailActivity openDetail(Intent intent) {
        PositionDetailActivity detail = Robolectric.buildActivity(PositionDetailActivity.class, intent).setup().get();
        // The apply button is the readiness signal. Every detail test relies on this wait before
        // reading any other view.
        TestBackend.waitFor(() -> detail.findViewById(R.id.position_apply).getVisibility() == View.VISIBLE);
        return detail;
    }

    private static PositionDetailActivity openDetail(String id) {
        // Builds the detail intent with only a position id, in the same form as the related list's
        // launch. The home list instead passes a JdWrapper under "position".
        return openDetail(new Intent(RuntimeEnvironment.getApplication(), PositionDetailActivity.class).putExtra("position_id", id));
    }

    private static HomeActivity openHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView jobs = (ListView) home.findViewById(R.id.home_jd_list);
        // At least one row beyond the list's headers and footers means positions have arrived.
        TestBackend.waitFor(() -> jobs.getAdapter().getCount() > jobs.getHeaderViewsCount() + jobs.getFooterViewsCount());
        return home;
    }

    @Test
    public void aListedPositionShowsItsDetailAndRelatedPositions() {
        HomeActivity home = openHome();
        ListView jobs = (ListView) home.findViewById(R.id.home_jd_list);
        // Position getHeaderViewsCount() is the first real row whatever the number of headers, and
        // here it is p1.
        jobs.performItemClick(null, jobs.getHeaderViewsCount(), 0);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals("p1", ((JdWrapper) intent.getSerializableExtra("position")).id);

        PositionDetailActivity detail = openDetail(intent);
        assertEquals("Android开发工程师", text(detail, R.id.position_name));
        assertEquals("15-25K", text(detail, R.id.position_salary));
        assertEquals("北京·海淀区", text(detail, R.id.position_location));
        assertEquals("本科及以上", text(detail, R.id.position_degree));
        assertEquals("星途科技", text(detail, R.id.position_company));
        assertEquals("负责公司协同办公App的Android端开发与性能优化。", text(detail, R.id.position_description));
        assertEquals("熟悉Java与Android SDK，有完整App上线经验。", text(detail, R.id.position_requirement));
        assertEquals("面试邀约率 82%", text(detail, R.id.position_interview_rate));
        assertEquals("申请职位", text(detail, R.id.position_apply));

        ListView related = (ListView) detail.findViewById(R.id.position_related_list);
        // Three related positions are counted without the header rows. The first one opens p2 by
        // id.
        assertEquals(3, related.getAdapter().getCount() - related.getHeaderViewsCount());
        related.performItemClick(null, related.getHeaderViewsCount(), 0);
        assertEquals("p2", shadowOf(detail).getNextStartedActivity().getStringExtra("position_id"));
        detail.findViewById(R.id.position_company).performClick();
        // The company name links to c1's company page, with app=true in the query.
        assertTrue(shadowOf(detail).getNextStartedActivity().getStringExtra("url").contains("/companies/index/c1?app=true"));
    }

    @Test
    public void applyingWhileLoggedOutOpensLogin() {
        PositionDetailActivity detail = openDetail("p1");
        detail.findViewById(R.id.position_apply).performClick();
        started(detail, LoginActivity.class);
    }

    @Test
    public void applyingWithACompleteResumeDeliversIt() throws Exception {
        // TestBackend.login signs in a new phone. A basic resume and one finished education are
        // then saved through ServerApi, and each must return err_no 0.
        TestBackend.login(TestBackend.phone());
        CvBasic basic = new CvBasic();
        basic.name = "李雷";
        basic.gender = "M";
        basic.birth = "1990.5";
        assertEquals(0, send(ServerApi.saveBasic(basic, new CvContact(), got(), failed)).err_no);
        CvEducation education = new CvEducation();
        education.school_name = "北京大学";
        education.start_time = "2008.9";
        education.end_time = "2012.7";
        education.degree = "4";
        education.so_far = "N";
        assertEquals(0, send(ServerApi.saveEducation(true, education, got(), failed)).err_no);

        PositionDetailActivity detail = openDetail("p7");
        assertEquals("申请职位", text(detail, R.id.position_apply));
        detail.findViewById(R.id.position_apply).performClick();
        // After applying, the button text turns to 已申请. A fresh detail for p7 must show the same
        // text with the button disabled, so the state comes back from the server rather than from
        // the first screen.
        TestBackend.waitFor(() -> "已申请".equals(text(detail, R.id.position_apply)));
        PositionDetailActivity again = openDetail("p7");
        assertEquals("已申请", text(again, R.id.position_apply));
        assertFalse(again.findViewById(R.id.position_apply).isEnabled());
    }

    @Test
    public void applyingWithoutAResumeOffersTheSpeedResume() throws Exception {
        TestBackend.login(TestBackend.phone());
        PositionDetailActivity detail = openDetail("p1");
        detail.findViewById(R.id.position_apply).performClick();
        // With no resume saved, applying shows a CustomDialog with the
        // position_apply_create_resume_internal text. Its single button starts
        // SpeedResumeActivity.
        CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
        assertEquals(detail.getString(R.string.position_apply_create_resume_internal), dialog.views.textAreaContent.getText().toString());
        dialog.views.singleButtonText.performClick();
        started(detail, SpeedResumeActivity.class);
    }

    @Test
    public void homeOpensArticleAndCompanyPagesInTheWebView() {
        HomeActivity home = openHome();
        View company = ((ViewGroup) home.findViewById(R.id.home_company_recommend_layout)).getChildAt(0);
        company.performClick();
        // The first company view carries its CompanyWrapper as tag, so the expected path is built
        // from that id.
        assertWebPage(started(home, WebViewActivity.class), "/companies/index/" + ((CompanyWrapper) company.getTag()).id + "?app=true");

        TextSwitcher talks = (TextSwitcher) home.findViewById(R.id.career_talk);
        // The career talk switcher fills in later. Its current view is clicked only once it shows
        // text, and it leads to /articles/view/a.
        TestBackend.waitFor(() -> !TestBackend.switcherText(talks).isEmpty());
        talks.getCurrentView().performClick();
        assertWebPage(started(home, WebViewActivity.class), "/articles/view/a");
    }

    /**
     * Builds WebViewActivity from the started intent and checks that the loaded URL starts with
     * DOMAIN_URL plus the path, so extra query parameters still pass. The URL itself is the
     * failure message.
     */
    private static void assertWebPage(Intent intent, String path) {
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        String url = shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(ApiConfig.DOMAIN_URL + path));
    }
}
