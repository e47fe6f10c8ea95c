/*
 * Runs each resume editor end to end. A fresh user is logged in through TestBackend and given a
 * resume with one education, work and project entry plus the skill SQL, and My resume is opened on
 * it. Each test opens an editor by tapping a section or entry pencil in My resume and builds it
 * from the intent My resume started. It fills fields by typing, confirming picker dialogs or
 * faking the result of a started screen, then saves. It checks the stored resume by fetching it
 * again with ResumeApi and waits for My resume to show the change.
 */
package ai.znz.core.modules.cv.edit;

import static ai.znz.core.TestBackend.failed;
import static ai.znz.core.TestBackend.find;
import static ai.znz.core.TestBackend.got;
import static ai.znz.core.TestBackend.send;
import static ai.znz.core.TestBackend.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ai.znz.core.R;
import ai.znz.core.TestBackend;
import ai.znz.core.api.ResumeApi;
import ai.znz.core.bean.City;
import ai.znz.core.bean.cv.CvBasic;
import ai.znz.core.bean.cv.CvContact;
import ai.znz.core.bean.cv.CvEducation;
import ai.znz.core.bean.cv.CvExpect;
import ai.znz.core.bean.cv.CvProject;
import ai.znz.core.bean.cv.CvResume;
import ai.znz.core.bean.cv.CvWork;
import ai.znz.core.modules.cv.edit.basicinfo.EditBasicInfoActivity;
import ai.znz.core.modules.cv.edit.education.EditEduExpActivity;
import ai.znz.core.modules.cv.edit.jobexpect.EditJobExpectActivity;
import ai.znz.core.modules.cv.edit.personalintroducation.EditPersonalIntroActivity;
import ai.znz.core.modules.cv.edit.project.EditProjectExpActivity;
import ai.znz.core.modules.cv.edit.proskill.EditProSkillActivity;
import ai.znz.core.modules.cv.edit.work.EditWorkExpActivity;
import ai.znz.core.modules.cv.myresume.MyResumeActivity;
import ai.znz.core.modules.cv.myresume.widget.ResumeSectionView.SectionType;
import ai.znz.core.modules.cv.widget.EditTextNormalView;
import ai.znz.core.modules.location.ProvinceRepository;
import ai.znz.core.modules.resume.CvResumeHolder;
import ai.znz.stubserver.StubServer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

/** The resume edit screens, opened from My resume, saving to the stand-in and shown back in My resume. */
@RunWith(RobolectricTestRunner.class)
public class ResumeEditTest {

    /**
     * One StubServer serves the whole class and keeps its accounts, so each test needs a phone of
     * its own.
     */
    @BeforeClass
    public static void backend() {
        StubServer.ensureRunning();
    }

    /**
     * JUnit makes a new instance per test, so each test logs in a different new user.
     */
    private final String phone = TestBackend.phone();
    private MyResumeActivity myResume;

    /**
     * Reads the resume back from the server, not from the screens, so assertions see what was
     * stored.
     */
    private static CvResume server() {
        return send(ResumeApi.getResumes(got(), failed)).results.resume;
    }

    /** Logs a new user in, gives them a resume with one entry in each list and the skill SQL, and opens My resume. */
    @Before
    public void userWithResume() throws Exception {
        TestBackend.login(phone);
        CvResume resume = new CvResume();
        resume.basic = new CvBasic();
        resume.basic.name = "张三";
        resume.basic.gender = "M";
        // Setup dates are written as year.month. Dates saved through the editors come back from
        // the server as yyyy-MM, such as 2012-09, while the editors show 2012.9.
        resume.basic.birth = "1990.5";
        // The address holds a city id, the same kind city() looks up in ProvinceRepository.
        resume.basic.address = "110100";
        // Status is stored as a code: the basic info test picks wheel index 1 and expects "2".
        resume.basic.current_status = "1";
        resume.contact = new CvContact();
        resume.contact.phone = phone;
        resume.contact.email = "z@example.com";
        resume.expect = new CvExpect();
        CvEducation edu = new CvEducation();
        edu.school_name = "北京大学";
        edu.start_time = "2004.9";
        edu.end_time = "2008.7";
        resume.education = new ArrayList<>(Arrays.asList(edu));
        CvWork work = new CvWork();
        work.corporation_name = "旧公司";
        work.start_time = "2008.7";
        work.end_time = "2014.6";
        resume.work = new ArrayList<>(Arrays.asList(work));
        send(ResumeApi.saveResume(resume, got(), failed));
        CvProject project = new CvProject();
        project.name = "旧项目";
        project.start_time = "2009.1";
        project.end_time = "2010.1";
        send(ResumeApi.saveProject(true, project, got(), failed));
        send(ResumeApi.saveSkills("SQL", "", got(), failed));
        CvResumeHolder.getInstance().clearResume();
        myResume = Robolectric.buildActivity(MyResumeActivity.class).setup().get();
        // Once the name shows, My resume has loaded the resume saved above. waitFor idles the main
        // looper, where the answer is delivered.
        TestBackend.waitFor(() -> shows("张三"));
    }

    /**
     * Matches any visible TextView whose text contains the string, so part of a longer text also
     * counts.
     */
    private boolean shows(String text) {
        return find(myResume, text) != null;
    }

    /** The editor My resume just started, with Save off until something changes. */
    private <T extends Activity> T editor(Class<T> type) {
        T edit = Robolectric.buildActivity(type, started(myResume, type)).setup().get();
        assertFalse(edit.findViewById(R.id.top_bar_action).isEnabled());
        return edit;
    }

    private static void save(Activity edit) {
        assertTrue(edit.findViewById(R.id.top_bar_action).isEnabled());
        edit.findViewById(R.id.top_bar_action).performClick();
        // Idles the main looper, so Volley answers arrive, until the editor finishes. The server()
        // reads that follow expect the save to be done by then.
        TestBackend.waitFor(edit::isFinishing);
    }

    private static void type(Activity edit, int id, String text) {
        View v = edit.findViewById(id);
        // Some fields are EditTextNormalView composites that take text through setEtText; plain
        // EditTexts take setText.
        if (v instanceof EditTextNormalView) {
            ((EditTextNormalView) v).setEtText(text);
        } else {
            ((EditText) v).setText(text);
        }
    }

    private static String text(Activity edit, int id) {
        return ((EditTextNormalView) edit.findViewById(id)).getEtText();
    }

    /** Opens the field's picker dialog and confirms the given wheel positions. */
    private static void pick(Activity edit, int id, int option1, int option2) {
        edit.findViewById(id).performClick();
        // The click shows the picker dialog, and getLatestDialog returns the one just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.options1)).setValue(option1);
        ((NumberPicker) dialog.findViewById(R.id.options2)).setValue(option2);
        // setValue called no change listener, so the second wheel kept the list it opened with.
        // Submit then reads both wheel values.
        dialog.findViewById(R.id.btn_submit).performClick();
    }

    /** Taps the field and answers the screen it starts with the given result. */
    private static void result(Activity edit, int id, Intent data) {
        edit.findViewById(id).performClick();
        // The started screen is never built. Its intent is taken from the queue and answered at
        // once with RESULT_OK and data, as if the user had chosen there.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK, data);
    }

    private static Intent associate(String type, String value) {
        // Builds the result extras for the school and discipline fields: a key type and the chosen
        // text.
        return new Intent().putExtra("get_list_by_key_type", type).putExtra("get_list_by_key_result", value);
    }

    /** Taps the pencil of the section and returns the editor it opens. */
    private <T extends Activity> T pencil(SectionType section, Class<T> type) {
        // Section pencils are found by their SectionType tag.
        myResume.getWindow().getDecorView().findViewWithTag(section).performClick();
        return editor(type);
    }

    /** Taps the pencil of the entry My resume lists under this name and returns the editor it opens. */
    private <T extends Activity> T editEntry(String name, Class<T> type) {
        View v = find(myResume, name);
        // Climbs from the matching TextView to the first ancestor that contains an iv_edit view,
        // so the pencil tapped belongs to that entry.
        while (v.findViewById(R.id.iv_edit) == null) {
            v = (View) v.getParent();
        }
        v.findViewById(R.id.iv_edit).performClick();
        return editor(type);
    }

    /** Deletes the entry My resume lists under this name in its editor. */
    private void deleteEntry(String name, Class<? extends Activity> type) {
        Activity edit = editEntry(name, type);
        // Idles the main looper until the editor closes, before the test reads the server.
        edit.findViewById(R.id.edit_delete).performClick();
        TestBackend.waitFor(edit::isFinishing);
    }

    private static City city(String id) {
        // Looks up a City object by id, for results that carry whole cities.
        return ProvinceRepository.getInstance().findCityById(id);
    }

    @Test
    public void basicInfoRefusesABadPhoneOrEmailThenSaves() {
        EditBasicInfoActivity edit = pencil(SectionType.BASIC, EditBasicInfoActivity.class);
        type(edit, R.id.edit_name, "李四");
        // A five-digit phone is refused with a toast.
        type(edit, R.id.edit_phone, "12345");
        edit.findViewById(R.id.top_bar_action).performClick();
        assertEquals(edit.getString(R.string.edit_phone_error), ShadowToast.getTextOfLatestToast());
        type(edit, R.id.edit_phone, "13912120011");
        type(edit, R.id.edit_email, "li@example");
        edit.findViewById(R.id.top_bar_action).performClick();
        assertEquals(edit.getString(R.string.edit_email_error), ShadowToast.getTextOfLatestToast());
        // Both refusals left the server's copy untouched and the editor open.
        assertEquals(phone, server().contact.phone);
        assertFalse(edit.isFinishing());
        type(edit, R.id.edit_email, "li@example.com");
        pick(edit, R.id.edit_status, 1, 0); // 离职
        // The location screen's answer is faked with a City under the "location" extra. Its id,
        // 310100, is saved as the address and shown as 上海.
        result(edit, R.id.edit_location, new Intent().putExtra("location", city("310100")));
        save(edit);
        CvResume resume = server();
        assertEquals("李四", resume.basic.name);
        assertEquals("310100", resume.basic.address);
        // Wheel index 1 was saved as status code "2".
        assertEquals("2", resume.basic.current_status);
        assertEquals("13912120011", resume.contact.phone);
        assertEquals("li@example.com", resume.contact.email);
        TestBackend.waitFor(() -> shows("李四") && shows("上海"));
    }

    @Test
    public void educationIsAddedChangedAndDeleted() {
        EditEduExpActivity edit = pencil(SectionType.EDU_EXP, EditEduExpActivity.class);
        // A new entry opens without the delete button.
        assertEquals(View.GONE, edit.findViewById(R.id.edit_delete).getVisibility());
        result(edit, R.id.edit_school, associate("50", "清华大学"));
        result(edit, R.id.edit_discipline, associate("10", "计算机"));
        pick(edit, R.id.edit_degree, 3, 0); // 本科
        // Start years begin at 1950, so index 62 is 2012, and month index 8 is September, saved as
        // 2012-09.
        pick(edit, R.id.edit_start_time, 2012 - 1950, 8); // 2012.9
        pick(edit, R.id.edit_end_time, 4, 6); // 2016.7: the years start at 2012
        save(edit);
        // The added entry is listed ahead of the existing 北京大学 one.
        CvEducation added = server().education.get(0);
        // Degree index 3 is stored as "4" and shown back as 本科, and dates come back as yyyy-MM.
        assertEquals(Arrays.asList("清华大学", "计算机", "4", "2012-09", "2016-07"),
                Arrays.asList(added.school_name, added.discipline_name, added.degree, added.start_time, added.end_time));
        TestBackend.waitFor(() -> shows("清华大学"));

        edit = editEntry("清华大学", EditEduExpActivity.class);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.edit_delete).getVisibility());
        // Reopened, the editor shows the stored values as text: the degree by name and the dates
        // as year.month without padding.
        assertEquals(Arrays.asList("清华大学", "计算机", "本科", "2012.9", "2016.7"), Arrays.asList(text(edit, R.id.edit_school),
                text(edit, R.id.edit_discipline), text(edit, R.id.edit_degree), text(edit, R.id.edit_start_time), text(edit, R.id.edit_end_time)));
        result(edit, R.id.edit_discipline, associate("10", "软件工程"));
        save(edit);
        assertEquals("软件工程", server().education.get(0).discipline_name);
        TestBackend.waitFor(() -> shows("软件工程"));

        deleteEntry("清华大学", EditEduExpActivity.class);
        assertEquals("北京大学", server().education.get(0).school_name);
        // Only the entry from setup remains.
        assertEquals(1, server().education.size());
        TestBackend.waitFor(() -> !shows("清华大学"));
    }

    @Test
    public void workIsAddedChangedAndDeleted() {
        EditWorkExpActivity edit = pencil(SectionType.WORK_EXP, EditWorkExpActivity.class);
        type(edit, R.id.edit_corporation, "示例科技");
        type(edit, R.id.edit_position, "安卓工程师");
        pick(edit, R.id.edit_start_time, 2015 - 1950, 6); // 2015.7
        // End years run from 2015 to the current year, which is current - 2015 + 1 rows, so this
        // index is the row just after them. That row is saved as so_far "Y".
        pick(edit, R.id.edit_end_time, Calendar.getInstance().get(Calendar.YEAR) - 2015 + 1, 0); // after the years: 至今
        type(edit, R.id.edit_responsibilities, "写代码");
        save(edit);
        CvWork added = server().work.get(0);
        assertEquals(Arrays.asList("示例科技", "安卓工程师", "2015-07", "Y", "写代码"),
                Arrays.asList(added.corporation_name, added.position_name, added.start_time, added.so_far, added.responsibilities));
        TestBackend.waitFor(() -> shows("示例科技"));

        edit = editEntry("示例科技", EditWorkExpActivity.class);
        // An ongoing job reopens with the so-far text as its end time.
        assertEquals(edit.getString(R.string.so_far), text(edit, R.id.edit_end_time));
        type(edit, R.id.edit_position, "高级工程师");
        save(edit);
        assertEquals("高级工程师", server().work.get(0).position_name);
        TestBackend.waitFor(() -> shows("高级工程师"));

        deleteEntry("示例科技", EditWorkExpActivity.class);
        assertEquals(1, server().work.size());
        TestBackend.waitFor(() -> !shows("示例科技"));
    }

    @Test
    public void projectIsAddedChangedAndDeleted() {
        EditProjectExpActivity edit = pencil(SectionType.PROJECT_EXP, EditProjectExpActivity.class);
        type(edit, R.id.edit_project_name, "招聘应用");
        // Index 66 is 2016, and month index 2 is March.
        pick(edit, R.id.edit_start_time, 2016 - 1950, 2); // 2016.3
        // The end wheel starts at the start year, so index 1 is 2017.
        pick(edit, R.id.edit_end_time, 1, 0); // 2017.1
        type(edit, R.id.edit_describe, "负责客户端");
        save(edit);
        CvProject added = server().project.get(0);
        assertEquals(Arrays.asList("招聘应用", "2016-03", "2017-01", "负责客户端"),
                Arrays.asList(added.name, added.start_time, added.end_time, added.describe));
        TestBackend.waitFor(() -> shows("招聘应用"));

        edit = editEntry("招聘应用", EditProjectExpActivity.class);
        type(edit, R.id.edit_project_name, "求职应用");
        save(edit);
        assertEquals("求职应用", server().project.get(0).name);
        TestBackend.waitFor(() -> shows("求职应用"));

        deleteEntry("求职应用", EditProjectExpActivity.class);
        assertEquals(1, server().project.size());
        TestBackend.waitFor(() -> !shows("求职应用"));

        // the last one too: My resume then lists none
        deleteEntry("旧项目", EditProjectExpActivity.class);
        assertTrue(server().project.isEmpty());
        TestBackend.waitFor(() -> !shows("旧项目"));
    }

    @Test
    public void jobExpectationNeedsCitiesThenSavesCitiesAndSalaries() {
        EditJobExpectActivity edit = pencil(SectionType.JOB_EXPECT, EditJobExpectActivity.class);
        type(edit, R.id.edit_expect_position, "产品经理");
        // Saving without cities is refused with the hint_address toast.
        edit.findViewById(R.id.top_bar_action).performClick();
        assertEquals(edit.getString(R.string.hint_address), ShadowToast.getTextOfLatestToast());
        // The city chooser is answered with a list of two City objects under "location_chosen".
        result(edit, R.id.edit_expect_cities,
                new Intent().putExtra("location_chosen", new ArrayList<>(Arrays.asList(city("110100"), city("310100")))));
        type(edit, R.id.edit_basic_salary, "15000");
        type(edit, R.id.edit_expect_salary, "20000");
        save(edit);
        CvResume resume = server();
        // Cities are stored as comma-joined ids and salaries in thousands: 20000 becomes "20" and
        // 15000 becomes "15". My resume shows the full figure and joins city names with 、.
        assertEquals(Arrays.asList("产品经理", "110100,310100", "20", "15"), Arrays.asList(resume.expect.expect_position_name,
                resume.expect.expect_city_ids, resume.expect.expect_salary_from, resume.basic.basic_salary_from));
        TestBackend.waitFor(() -> shows("北京、上海") && shows("20000"));

        // hiding the salary alone is a change to save
        edit = pencil(SectionType.JOB_EXPECT, EditJobExpectActivity.class);
        ((CheckBox) edit.findViewById(R.id.edit_salary_visible)).setChecked(false);
        // The checkbox change alone enabled Save, and salary_is_visible is then "0".
        save(edit);
        assertEquals("0", server().setting.salary_is_visible);
    }

    @Test
    public void skillsAreAddedAndRemoved() {
        EditProSkillActivity edit = pencil(SectionType.PRO_SKILL, EditProSkillActivity.class);
        type(edit, R.id.edit_skill_input, "Java");
        edit.findViewById(R.id.edit_skill_add).performClick();
        type(edit, R.id.edit_skill_input, "Java");
        edit.findViewById(R.id.edit_skill_add).performClick();
        // Adding Java a second time is refused with the edit_skill_exists toast.
        assertEquals(edit.getString(R.string.edit_skill_exists), ShadowToast.getTextOfLatestToast());
        // Tapping a tag removes it from the tag group at once.
        find(edit.findViewById(R.id.edit_skill_tags), "SQL").performClick();
        assertNull(find(edit.findViewById(R.id.edit_skill_tags), "SQL"));
        save(edit);
        // Only the added Java remains; SQL from setup is gone.
        assertEquals(1, server().skill.size());
        assertEquals("Java", server().skill.get(0).name);
        TestBackend.waitFor(() -> shows("Java") && !shows("SQL"));

        // a skill added in this visit of My resume can be removed again
        edit = pencil(SectionType.PRO_SKILL, EditProSkillActivity.class);
        // Removing the Java tag added above on a second edit leaves no skills.
        find(edit.findViewById(R.id.edit_skill_tags), "Java").performClick();
        save(edit);
        assertTrue(server().skill.isEmpty());
        TestBackend.waitFor(() -> !shows("Java"));
    }

    @Test
    public void selfDescriptionIsSaved() {
        EditPersonalIntroActivity edit = pencil(SectionType.PERSONAL_INTRO, EditPersonalIntroActivity.class);
        type(edit, R.id.edit_remark, "三年安卓开发经验");
        save(edit);
        assertEquals("三年安卓开发经验", server().basic.self_remark);
        TestBackend.waitFor(() -> shows("三年安卓开发经验"));

        edit = pencil(SectionType.PERSONAL_INTRO, EditPersonalIntroActivity.class);
        // Clearing the text and saving takes the description off My resume.
        type(edit, R.id.edit_remark, "");
        save(edit);
        TestBackend.waitFor(() -> !shows("三年安卓开发经验"));
    }
}
