/*
 * Drives the speed resume wizard under Robolectric against the StubServer. Its pages are fragments
 * looked up by tag in SpeedResumeActivity, and they are filled by typing, by accepting picker
 * dialogs and by feeding results back for the activities the pages start. The end-to-end test
 * walks from the Mine tab through every page, the calculating screen and the paged recommendation
 * list, then reads the resume back from the server. Other tests check that Next stays disabled
 * until a page is valid, that the last page and its input survive recreating the activity, and
 * that the wizard reads CvResumeHolder's cached resume, which is cleared before each test.
 */
package ai.znz.core.modules.cv.speedresume;

import static ai.znz.core.TestBackend.answer;
import static ai.znz.core.TestBackend.failed;
import static ai.znz.core.TestBackend.got;
import static ai.znz.core.TestBackend.idle;
import static ai.znz.core.TestBackend.send;
import static ai.znz.core.TestBackend.started;
import static ai.znz.core.TestBackend.text;
import static ai.znz.core.TestBackend.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ai.znz.core.R;
import ai.znz.core.SpeedResumeKeys;
import ai.znz.core.TestBackend;
import ai.znz.core.api.ResumeApi;
import ai.znz.core.bean.City;
import ai.znz.core.bean.cv.CvBasic;
import ai.znz.core.bean.cv.CvResume;
import ai.znz.core.modules.cv.associate.AssociateActivity;
import ai.znz.core.modules.cv.myresume.MyResumeActivity;
import ai.znz.core.modules.cv.speedresume.calculate.SpeedResumeCalculateActivity;
import ai.znz.core.modules.cv.speedresume.recommendresult.SpeedResumeRecommendResultsActivity;
import ai.znz.core.modules.cv.speedresume.widget.TextViewHint;
import ai.znz.core.modules.home.HomeActivity;
import ai.znz.core.modules.position.PositionDetailActivity;
import ai.znz.core.modules.resume.CvResumeHolder;
import ai.znz.stubserver.StubServer;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;

import com.obrodor.lib.util.PreferencesUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SpeedResumeActivityTest {

    @BeforeClass
    public static void backend() {
        StubServer.ensureRunning();
    }

    /** A new phone each time, logged in by verify code. */
    @Before
    public void login() throws Exception {
        // The holder is shared across tests and the wizard starts from it, so a previous test's
        // answers would otherwise prefill the pages.
        CvResumeHolder.getInstance().clearResume();
        // Each test is a brand-new user with nothing saved on the server.
        TestBackend.login(TestBackend.phone());
    }

    /**
     * Returns null for a page that is absent or hidden, so asking for a page the wizard has not
     * moved to fails at once instead of reading a stale view.
     */
    private static View page(SpeedResumeActivity activity, String name) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(name);
        return fragment == null || fragment.isHidden() ? null : fragment.getView();
    }

    /** Clicks a row that opens a picker and confirms the picker's choice. */
    private static void pick(View page, int id) {
        // The dialog already exists right after the click, and submit keeps the picker's starting
        // value since nothing is changed.
        page.findViewById(id).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
    }

    private static void click(View page, int id) {
        page.findViewById(id).performClick();
        // Running the main looper lets the page switch and any posted work finish before the next
        // lookup.
        idle();
    }

    private static City city(String id, String name) {
        City city = new City();
        city.id = id;
        city.name = name;
        return city;
    }

    /** Opens the school/major picker the tap started, types, and returns what the row or typed text gives. */
    private static void associate(SpeedResumeActivity wizard, View page, int id, String input, boolean chooseFirst) {
        page.findViewById(id).performClick();
        // The intent the tap launched builds the picker, as a real launch would.
        Intent request = started(wizard, AssociateActivity.class);
        AssociateActivity picker = Robolectric.buildActivity(AssociateActivity.class, request).setup().get();
        type(picker, R.id.associate_input, input);
        ListView list = (ListView) picker.findViewById(R.id.associate_list);
        if (chooseFirst) {
            // Suggestions arrive from the server after typing, so the first row is tapped only
            // once the list has filled.
            TestBackend.waitFor(() -> list.getCount() > 0);
            list.performItemClick(null, 0, 0);
        } else {
            // Done returns the typed text itself, for values the suggestion list does not offer.
            picker.findViewById(R.id.associate_done).performClick();
        }
        // Delivers the picker's result back to the wizard as the answer to the request it started.
        answer(wizard, request, picker);
        idle();
    }

    private static void fillBasic(View basic, String status) {
        type(basic, R.id.sr_basic_name, "张三");
        ((RadioButton) basic.findViewById(R.id.sr_rb_man)).setChecked(true);
        pick(basic, R.id.rl_basic_birth);
        // The state picker is set to the option for status by its position in this label list, so
        // the list must follow the picker's order.
        basic.findViewById(R.id.rl_basic_curr_state).performClick();
        ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.options1))
                .setValue(Arrays.asList("在职", "离职", "在校", "应届生").indexOf(status));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
    }

    private static void fillContact(View contact, SpeedResumeActivity wizard) {
        type(contact, R.id.sr_contact_phone, "13800138000");
        type(contact, R.id.sr_contact_email, "zhang@example.com");
        contact.findViewById(R.id.rl_contact_address).performClick();
        // The address row starts a city chooser; instead of running it, a result carrying the
        // chosen city under location is delivered straight back to the wizard.
        shadowOf(wizard).receiveResult(shadowOf(wizard).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("location", city("110100", "北京")));
    }

    @Test
    public void newUserFillsTheWizardFromTheMineTabAndSeesRecommendedPositions() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tab_mine).performClick();
        idle();
        home.findViewById(R.id.go_modify_resume).performClick();
        // The wizard is built from the intent the Mine tab entry started, since this user has no
        // resume yet.
        SpeedResumeActivity wizard = Robolectric.buildActivity(SpeedResumeActivity.class, started(home, SpeedResumeActivity.class)).setup().get();

        View basic = page(wizard, SpeedResumeKeys.FRAGMENT_BASIC);
        fillBasic(basic, "在职");
        click(basic, R.id.tv_next);
        View contact = page(wizard, SpeedResumeKeys.FRAGMENT_CONTACT_INFO);
        fillContact(contact, wizard);
        assertEquals("北京", text(contact, R.id.sr_contact_address));
        click(contact, R.id.tv_next);

        View edu = page(wizard, SpeedResumeKeys.FRAGMENT_EDU);
        // Taking the first suggestion for the typed text depends on the server's suggestion order
        // to give the school asserted below.
        associate(wizard, edu, R.id.sr_school, "北京", true);
        assertEquals("北京大学", text(edu, R.id.sr_school));
        // Pressing done without choosing keeps the typed major as entered.
        associate(wizard, edu, R.id.sr_special_field, "机器人工程", false);
        assertEquals("机器人工程", text(edu, R.id.sr_special_field));
        pick(edu, R.id.rl_degree);
        pick(edu, R.id.rl_school_start_time);
        pick(edu, R.id.rl_school_graduate_time);
        click(edu, R.id.tv_next);

        View work = page(wizard, SpeedResumeKeys.FRAGMENT_WORK);
        type(work, R.id.sr_company_name, "ACME");
        type(work, R.id.sr_position_name, "Android开发");
        pick(work, R.id.rl_working_start_time);
        pick(work, R.id.rl_working_end_time);
        click(work, R.id.tv_next);

        View expect = page(wizard, SpeedResumeKeys.FRAGMENT_JOB_EXPECT);
        expect.findViewById(R.id.rl_job_address_expect).performClick();
        // The expected-city chooser returns a list under location_chosen; the two cities show
        // joined by a full-width comma and are later saved as comma-separated ids.
        shadowOf(wizard).receiveResult(shadowOf(wizard).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("location_chosen", new ArrayList<>(Arrays.asList(city("110100", "北京"), city("310100", "上海")))));
        assertEquals("北京，上海", text(expect, R.id.sr_job_address_expect));
        type(expect, R.id.sr_job_expect, "Android开发");
        type(expect, R.id.sr_job_salary_expect, "15000");
        click(expect, R.id.tv_done);
        // The save behind done is asynchronous, so the test waits for the wizard to finish before
        // looking for what it started.
        TestBackend.waitFor(wizard::isFinishing);

        SpeedResumeCalculateActivity calculate = Robolectric.buildActivity(SpeedResumeCalculateActivity.class,
                started(wizard, SpeedResumeCalculateActivity.class)).setup().get();
        // Advances the main looper two seconds of clock time, enough for the calculating screen to
        // finish on its own and start the results screen read below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(calculate.isFinishing());
        SpeedResumeRecommendResultsActivity results = Robolectric.buildActivity(SpeedResumeRecommendResultsActivity.class,
                shadowOf(calculate).getNextStartedActivity()).setup().get();
        ListView list = (ListView) results.findViewById(R.id.recommend_list);
        // scrolled to its end, the list loads the next page, up to three pages of three
        TestBackend.waitFor(() -> {
            // Scrolling is repeated inside the poll because each load adds rows, and the new last
            // row must be reached to ask for the next page.
            list.setSelection(list.getCount() - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return list.getCount() == 9;
        });
        // One more scroll to the end with a full second of idle time: the count staying at 9 shows
        // no fourth page arrives.
        list.setSelection(8);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(9, list.getCount());
        // Tapping a recommendation must open its position detail.
        list.performItemClick(null, 0, 0);
        started(results, PositionDetailActivity.class);

        // Reading back from the server checks what the wizard saved, not just what it displayed.
        CvResume resume = send(ResumeApi.getResumes(got(), failed)).results.resume;
        assertEquals("张三", resume.basic.name);
        assertEquals("zhang@example.com", resume.contact.email);
        // The contact page's city id is saved as the basic address.
        assertEquals("110100", resume.basic.address);
        assertEquals("北京大学", resume.education.get(0).school_name);
        assertEquals("ACME", resume.work.get(0).corporation_name);
        assertEquals("110100,310100", resume.expect.expect_city_ids);

        // the open Mine tab hears of the saved resume, and its entry now leads to My resume
        TestBackend.waitFor(() -> PreferencesUtils.getBoolean("has_resume", false));
        // The same home instance is reused without rebuilding, so the new target must come from
        // the open tab reacting to the saved resume.
        home.findViewById(R.id.go_modify_resume).performClick();
        started(home, MyResumeActivity.class);
    }

    @Test
    public void anUnfinishedPageKeepsNextDisabled() {
        // Built with no intent, the wizard opens on the basic page for this empty user.
        SpeedResumeActivity wizard = Robolectric.buildActivity(SpeedResumeActivity.class).setup().get();
        View basic = page(wizard, SpeedResumeKeys.FRAGMENT_BASIC);
        type(basic, R.id.sr_basic_name, "张三");
        ((RadioButton) basic.findViewById(R.id.sr_rb_women)).setChecked(true);
        pick(basic, R.id.rl_basic_birth);
        // Name, gender and birth alone are not enough while current status is still empty.
        assertFalse(basic.findViewById(R.id.tv_next).isEnabled());
        // Accepting the state picker's starting value fills the last required field.
        pick(basic, R.id.rl_basic_curr_state);
        assertTrue(basic.findViewById(R.id.tv_next).isEnabled());

        click(basic, R.id.tv_next);
        View contact = page(wizard, SpeedResumeKeys.FRAGMENT_CONTACT_INFO);
        fillContact(contact, wizard);
        assertTrue(contact.findViewById(R.id.tv_next).isEnabled());
        // An email missing its domain disables Next again, so validity is rechecked as the text
        // changes.
        type(contact, R.id.sr_contact_email, "zhang@");
        assertFalse(contact.findViewById(R.id.tv_next).isEnabled());
    }

    @Test
    public void aFieldWithoutAHintTakesAndClearsText() {
        // Built in code, so it has no hint attribute.
        TextViewHint field = new TextViewHint(RuntimeEnvironment.getApplication());
        field.setText("北京");
        field.setText("");
        // After the text is cleared, the hint reads as an empty string, not null, which toString
        // would fail on.
        assertEquals("", field.getHint().toString());
    }

    @Test
    public void leavingAndComingBackReopensTheLastPage() {
        ActivityController<SpeedResumeActivity> first = Robolectric.buildActivity(SpeedResumeActivity.class).setup();
        View basic = page(first.get(), SpeedResumeKeys.FRAGMENT_BASIC);
        fillBasic(basic, "在校");
        click(basic, R.id.tv_next);
        type(page(first.get(), SpeedResumeKeys.FRAGMENT_CONTACT_INFO), R.id.sr_contact_phone, "13800138000");
        // The activity is fully destroyed, so whatever the new instance shows below must have been
        // kept outside it.
        first.pause().stop().destroy();

        // A plain launch with no saved instance state still reopens on the contact page with the
        // typed phone.
        SpeedResumeActivity again = Robolectric.buildActivity(SpeedResumeActivity.class).setup().get();
        View contact = page(again, SpeedResumeKeys.FRAGMENT_CONTACT_INFO);
        assertEquals("13800138000", text(contact, R.id.sr_contact_phone));
        // Back steps to the previous page rather than leaving, and the basic answers are still
        // there.
        again.onBackPressed();
        idle();
        assertEquals("张三", text(page(again, SpeedResumeKeys.FRAGMENT_BASIC), R.id.sr_basic_name));
        // On the first page, back closes the wizard.
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    /** A fresh graduate (status "6") may leave the work page empty, anyone else may not; a cached resume may hold no education. */
    @Test
    public void onlyAFreshGraduateMaySkipWork() {
        // After the per-test clear, getResume still returns an object, and the wizard reads these
        // edits when it starts.
        CvResume resume = CvResumeHolder.getInstance().getResume();
        resume.basic = new CvBasic();
        resume.basic.current_status = "1";
        resume.education = new ArrayList<>();
        // This preference selects the page the wizard reopens on, which is what brought the
        // previous test back to the contact page.
        PreferencesUtils.putString("speed_resume_last_edit_page", SpeedResumeKeys.FRAGMENT_WORK);
        SpeedResumeActivity wizard = Robolectric.buildActivity(SpeedResumeActivity.class).setup().get();
        // Status 1 with an empty work page leaves Next off.
        assertFalse(page(wizard, SpeedResumeKeys.FRAGMENT_WORK).findViewById(R.id.tv_next).isEnabled());

        // tv_forward moves back to the education page, whose Next is also off because the
        // education list is empty.
        click(page(wizard, SpeedResumeKeys.FRAGMENT_WORK), R.id.tv_forward);
        assertFalse(page(wizard, SpeedResumeKeys.FRAGMENT_EDU).findViewById(R.id.tv_next).isEnabled());
        resume.basic.current_status = "6";
        // onNextStep is called directly because the education page's Next is disabled; the work
        // page then checks again and sees the status changed in the holder.
        wizard.onNextStep();
        idle();
        assertTrue(page(wizard, SpeedResumeKeys.FRAGMENT_WORK).findViewById(R.id.tv_next).isEnabled());
    }
}
