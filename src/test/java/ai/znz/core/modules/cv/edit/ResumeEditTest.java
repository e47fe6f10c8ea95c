package ai.znz.core.modules.cv.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ai.znz.core.AppZnz;
import ai.znz.core.R;
import ai.znz.core.TestBackend;
import ai.znz.core.api.ApiConfig;
import ai.znz.core.api.ResumeApi;
import ai.znz.core.api.ServerApi;
import ai.znz.core.bean.City;
import ai.znz.core.bean.cv.CvBasic;
import ai.znz.core.bean.cv.CvContact;
import ai.znz.core.bean.cv.CvEducation;
import ai.znz.core.bean.cv.CvExpect;
import ai.znz.core.bean.cv.CvProject;
import ai.znz.core.bean.cv.CvResume;
import ai.znz.core.bean.cv.CvWork;
import ai.znz.core.modules.account.LoginManager;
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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.android.volley.Request;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Scanner;

/** The resume edit screens, opened from My resume, saving to the stand-in and shown back in My resume. */
@RunWith(RobolectricTestRunner.class)
public class ResumeEditTest {

    @BeforeClass
    public static void backend() {
        StubServer.ensureRunning();
    }

    /** A new user for each test, also when the stand-in keeps its users from an earlier run. */
    private static final String RUN = String.format("1391%06d", System.currentTimeMillis() / 1000 % 1000000);

    private final List<Object> answers = new ArrayList<>();
    private MyResumeActivity myResume;

    @SuppressWarnings("unchecked")
    private <T> T send(Request<T> request) {
        answers.clear();
        ((AppZnz) RuntimeEnvironment.getApplication()).addToRequestQueue(request);
        TestBackend.waitFor(() -> !answers.isEmpty());
        return (T) answers.get(0);
    }

    private CvResume server() {
        return send(ResumeApi.getResumes(answers::add, answers::add)).results.resume;
    }

    /** Logs a new user in, gives them a resume with one entry in each list and the skill SQL, and opens My resume. */
    private void userWithResume(int n) throws Exception {
        String phone = RUN + n;
        send(ServerApi.sendVerifyCode(phone, "login", answers::add, answers::add));
        String code;
        try (InputStream in = new URL(ApiConfig.BASE_URL + "/stub/vcode?phone=" + phone).openStream()) {
            code = new Scanner(in).next();
        }
        LoginManager.getInstance().onLoginSuccess(phone, send(ServerApi.loginWithVcode(phone, code, answers::add, answers::add)));
        CvResume resume = new CvResume();
        resume.basic = new CvBasic();
        resume.basic.name = "张三";
        resume.basic.gender = "M";
        resume.basic.birth = "1990.5";
        resume.basic.address = "110100";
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
        send(ResumeApi.saveResume(resume, answers::add, answers::add));
        CvProject project = new CvProject();
        project.name = "旧项目";
        project.start_time = "2009.1";
        project.end_time = "2010.1";
        send(ResumeApi.saveProject(true, project, answers::add, answers::add));
        send(ResumeApi.saveSkills("SQL", "", answers::add, answers::add));
        CvResumeHolder.getInstance().clearResume();
        myResume = Robolectric.buildActivity(MyResumeActivity.class).setup().get();
        TestBackend.waitFor(() -> shows("张三"));
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private boolean shows(String text) {
        return find(myResume.getWindow().getDecorView(), text) != null;
    }

    /** The editor My resume just started, with Save off until something changes. */
    private <T extends Activity> T editor(Class<T> type) {
        Intent intent = shadowOf(myResume).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T edit = Robolectric.buildActivity(type, intent).setup().get();
        assertFalse(edit.findViewById(R.id.top_bar_action).isEnabled());
        return edit;
    }

    private static void save(Activity edit) {
        assertTrue(edit.findViewById(R.id.top_bar_action).isEnabled());
        edit.findViewById(R.id.top_bar_action).performClick();
        TestBackend.waitFor(edit::isFinishing);
    }

    private static void type(Activity edit, int id, String text) {
        View v = edit.findViewById(id);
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
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.options1)).setValue(option1);
        ((NumberPicker) dialog.findViewById(R.id.options2)).setValue(option2);
        dialog.findViewById(R.id.btn_submit).performClick();
    }

    /** Taps the field and answers the screen it starts with the given result. */
    private static void result(Activity edit, int id, Intent data) {
        edit.findViewById(id).performClick();
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK, data);
    }

    private static Intent associate(String type, String value) {
        return new Intent().putExtra("get_list_by_key_type", type).putExtra("get_list_by_key_result", value);
    }

    private void pencil(SectionType section) {
        myResume.getWindow().getDecorView().findViewWithTag(section).performClick();
    }

    /** Taps the pencil of the entry My resume lists under this name. */
    private void editEntry(String name) {
        View v = find(myResume.getWindow().getDecorView(), name);
        while (v.findViewById(R.id.iv_edit) == null) {
            v = (View) v.getParent();
        }
        v.findViewById(R.id.iv_edit).performClick();
    }

    private static City city(String id) {
        return ProvinceRepository.getInstance().findCityById(id);
    }

    @Test
    public void basicInfoRefusesABadPhoneOrEmailThenSaves() throws Exception {
        userWithResume(1);
        pencil(SectionType.BASIC);
        EditBasicInfoActivity edit = editor(EditBasicInfoActivity.class);
        type(edit, R.id.edit_name, "李四");
        type(edit, R.id.edit_phone, "12345");
        edit.findViewById(R.id.top_bar_action).performClick();
        assertEquals(edit.getString(R.string.edit_phone_error), ShadowToast.getTextOfLatestToast());
        type(edit, R.id.edit_phone, "13912120011");
        type(edit, R.id.edit_email, "li@example");
        edit.findViewById(R.id.top_bar_action).performClick();
        assertEquals(edit.getString(R.string.edit_email_error), ShadowToast.getTextOfLatestToast());
        assertEquals(RUN + "1", server().contact.phone);
        assertFalse(edit.isFinishing());
        type(edit, R.id.edit_email, "li@example.com");
        pick(edit, R.id.edit_status, 1, 0); // 离职
        result(edit, R.id.edit_location, new Intent().putExtra("location", city("310100")));
        save(edit);
        CvResume resume = server();
        assertEquals("李四", resume.basic.name);
        assertEquals("310100", resume.basic.address);
        assertEquals("2", resume.basic.current_status);
        assertEquals("13912120011", resume.contact.phone);
        assertEquals("li@example.com", resume.contact.email);
        TestBackend.waitFor(() -> shows("李四") && shows("上海"));
    }

    @Test
    public void educationIsAddedChangedAndDeleted() throws Exception {
        userWithResume(2);
        pencil(SectionType.EDU_EXP);
        EditEduExpActivity edit = editor(EditEduExpActivity.class);
        assertEquals(View.GONE, edit.findViewById(R.id.edit_delete).getVisibility());
        result(edit, R.id.edit_school, associate("50", "清华大学"));
        result(edit, R.id.edit_discipline, associate("10", "计算机"));
        pick(edit, R.id.edit_degree, 3, 0); // 本科
        pick(edit, R.id.edit_start_time, 2012 - 1950, 8); // 2012.9
        pick(edit, R.id.edit_end_time, 4, 6); // 2016.7: the years start at 2012
        save(edit);
        CvEducation added = server().education.get(0);
        assertEquals(Arrays.asList("清华大学", "计算机", "4", "2012-09", "2016-07"),
                Arrays.asList(added.school_name, added.discipline_name, added.degree, added.start_time, added.end_time));
        TestBackend.waitFor(() -> shows("清华大学"));

        editEntry("清华大学");
        edit = editor(EditEduExpActivity.class);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.edit_delete).getVisibility());
        assertEquals(Arrays.asList("清华大学", "计算机", "本科", "2012.9", "2016.7"), Arrays.asList(text(edit, R.id.edit_school),
                text(edit, R.id.edit_discipline), text(edit, R.id.edit_degree), text(edit, R.id.edit_start_time), text(edit, R.id.edit_end_time)));
        result(edit, R.id.edit_discipline, associate("10", "软件工程"));
        save(edit);
        assertEquals("软件工程", server().education.get(0).discipline_name);
        TestBackend.waitFor(() -> shows("软件工程"));

        editEntry("清华大学");
        edit = editor(EditEduExpActivity.class);
        edit.findViewById(R.id.edit_delete).performClick();
        TestBackend.waitFor(edit::isFinishing);
        assertEquals("北京大学", server().education.get(0).school_name);
        assertEquals(1, server().education.size());
        TestBackend.waitFor(() -> !shows("清华大学"));
    }

    @Test
    public void workIsAddedChangedAndDeleted() throws Exception {
        userWithResume(3);
        pencil(SectionType.WORK_EXP);
        EditWorkExpActivity edit = editor(EditWorkExpActivity.class);
        type(edit, R.id.edit_corporation, "示例科技");
        type(edit, R.id.edit_position, "安卓工程师");
        pick(edit, R.id.edit_start_time, 2015 - 1950, 6); // 2015.7
        pick(edit, R.id.edit_end_time, Calendar.getInstance().get(Calendar.YEAR) - 2015 + 1, 0); // after the years: 至今
        type(edit, R.id.edit_responsibilities, "写代码");
        save(edit);
        CvWork added = server().work.get(0);
        assertEquals(Arrays.asList("示例科技", "安卓工程师", "2015-07", "Y", "写代码"),
                Arrays.asList(added.corporation_name, added.position_name, added.start_time, added.so_far, added.responsibilities));
        TestBackend.waitFor(() -> shows("示例科技"));

        editEntry("示例科技");
        edit = editor(EditWorkExpActivity.class);
        assertEquals(edit.getString(R.string.so_far), text(edit, R.id.edit_end_time));
        type(edit, R.id.edit_position, "高级工程师");
        save(edit);
        assertEquals("高级工程师", server().work.get(0).position_name);
        TestBackend.waitFor(() -> shows("高级工程师"));

        editEntry("示例科技");
        edit = editor(EditWorkExpActivity.class);
        edit.findViewById(R.id.edit_delete).performClick();
        TestBackend.waitFor(edit::isFinishing);
        assertEquals(1, server().work.size());
        TestBackend.waitFor(() -> !shows("示例科技"));
    }

    @Test
    public void projectIsAddedChangedAndDeleted() throws Exception {
        userWithResume(4);
        pencil(SectionType.PROJECT_EXP);
        EditProjectExpActivity edit = editor(EditProjectExpActivity.class);
        type(edit, R.id.edit_project_name, "招聘应用");
        pick(edit, R.id.edit_start_time, 2016 - 1950, 2); // 2016.3
        pick(edit, R.id.edit_end_time, 1, 0); // 2017.1
        type(edit, R.id.edit_describe, "负责客户端");
        save(edit);
        CvProject added = server().project.get(0);
        assertEquals(Arrays.asList("招聘应用", "2016-03", "2017-01", "负责客户端"),
                Arrays.asList(added.name, added.start_time, added.end_time, added.describe));
        TestBackend.waitFor(() -> shows("招聘应用"));

        editEntry("招聘应用");
        edit = editor(EditProjectExpActivity.class);
        type(edit, R.id.edit_project_name, "求职应用");
        save(edit);
        assertEquals("求职应用", server().project.get(0).name);
        TestBackend.waitFor(() -> shows("求职应用"));

        editEntry("求职应用");
        edit = editor(EditProjectExpActivity.class);
        edit.findViewById(R.id.edit_delete).performClick();
        TestBackend.waitFor(edit::isFinishing);
        assertEquals(1, server().project.size());
        TestBackend.waitFor(() -> !shows("求职应用"));
    }

    @Test
    public void jobExpectationNeedsCitiesThenSavesCitiesAndSalaries() throws Exception {
        userWithResume(5);
        pencil(SectionType.JOB_EXPECT);
        EditJobExpectActivity edit = editor(EditJobExpectActivity.class);
        type(edit, R.id.edit_expect_position, "产品经理");
        edit.findViewById(R.id.top_bar_action).performClick();
        assertEquals(edit.getString(R.string.hint_address), ShadowToast.getTextOfLatestToast());
        result(edit, R.id.edit_expect_cities,
                new Intent().putExtra("location_chosen", new ArrayList<>(Arrays.asList(city("110100"), city("310100")))));
        type(edit, R.id.edit_basic_salary, "15000");
        type(edit, R.id.edit_expect_salary, "20000");
        save(edit);
        CvResume resume = server();
        assertEquals(Arrays.asList("产品经理", "110100,310100", "20", "15"), Arrays.asList(resume.expect.expect_position_name,
                resume.expect.expect_city_ids, resume.expect.expect_salary_from, resume.basic.basic_salary_from));
        TestBackend.waitFor(() -> shows("北京、上海") && shows("20000"));
    }

    @Test
    public void skillsAreAddedAndRemoved() throws Exception {
        userWithResume(6);
        pencil(SectionType.PRO_SKILL);
        EditProSkillActivity edit = editor(EditProSkillActivity.class);
        type(edit, R.id.edit_skill_input, "Java");
        edit.findViewById(R.id.edit_skill_add).performClick();
        type(edit, R.id.edit_skill_input, "Java");
        edit.findViewById(R.id.edit_skill_add).performClick();
        assertEquals(edit.getString(R.string.edit_skill_exists), ShadowToast.getTextOfLatestToast());
        find(edit.findViewById(R.id.edit_skill_tags), "SQL").performClick();
        assertNull(find(edit.findViewById(R.id.edit_skill_tags), "SQL"));
        save(edit);
        assertEquals(1, server().skill.size());
        assertEquals("Java", server().skill.get(0).name);
        TestBackend.waitFor(() -> shows("Java") && !shows("SQL"));
    }

    @Test
    public void selfDescriptionIsSaved() throws Exception {
        userWithResume(7);
        pencil(SectionType.PERSONAL_INTRO);
        EditPersonalIntroActivity edit = editor(EditPersonalIntroActivity.class);
        type(edit, R.id.edit_remark, "三年安卓开发经验");
        save(edit);
        assertEquals("三年安卓开发经验", server().basic.self_remark);
        TestBackend.waitFor(() -> shows("三年安卓开发经验"));
    }
}
