package ai.znz.core.modules.cv.myresume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import ai.znz.core.AppZnz;
import ai.znz.core.R;
import ai.znz.core.TestBackend;
import ai.znz.core.api.ResumeApi;
import ai.znz.core.bean.cv.CvBasic;
import ai.znz.core.bean.cv.CvContact;
import ai.znz.core.bean.cv.CvEducation;
import ai.znz.core.bean.cv.CvExpect;
import ai.znz.core.bean.cv.CvResume;
import ai.znz.core.bean.cv.CvWork;
import ai.znz.core.modules.cv.previewresume.PreviewResumeActivity;
import ai.znz.core.modules.login.AccountFixture;
import ai.znz.core.modules.resume.CvResumeHolder;
import ai.znz.stubserver.StubServer;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Request;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** My resume and its preview show the resume the stand-in holds for the user. */
@RunWith(RobolectricTestRunner.class)
public class MyResumeActivityTest {

    @BeforeClass
    public static void backend() {
        StubServer.ensureRunning();
    }

    private final List<Object> answers = new ArrayList<>();

    private void send(Request<?> request) {
        answers.clear();
        ((AppZnz) RuntimeEnvironment.getApplication()).addToRequestQueue(request);
        TestBackend.waitFor(() -> !answers.isEmpty());
    }

    /** Logs a new user in through the login screen and stores a resume for them on the stand-in. */
    private void userWithResume(String phone, String email) throws Exception {
        AccountFixture.register(phone, "secret1");
        AccountFixture.login(phone, "secret1");
        CvResume resume = new CvResume();
        resume.basic = new CvBasic();
        resume.basic.name = "李四";
        resume.basic.gender = "F";
        resume.basic.birth = "1992.3";
        resume.basic.address = "310100";
        resume.basic.current_status = "1";
        resume.contact = new CvContact();
        resume.contact.phone = phone;
        resume.contact.email = email;
        resume.expect = new CvExpect();
        resume.expect.expect_position_name = "数据分析师";
        CvEducation edu = new CvEducation();
        edu.school_name = "复旦大学";
        edu.start_time = "2010.9";
        edu.end_time = "2014.7";
        resume.education = new ArrayList<>(Arrays.asList(edu));
        CvWork work = new CvWork();
        work.corporation_name = "云帆网络";
        work.position_name = "分析师";
        work.start_time = "2014.7";
        work.end_time = "2018.6";
        resume.work = new ArrayList<>(Arrays.asList(work));
        send(ResumeApi.saveResume(resume, answers::add, answers::add));
        send(ResumeApi.saveSkills("Python", "", answers::add, answers::add));
        send(ResumeApi.saveDescribe("踏实肯干", answers::add, answers::add));
        CvResumeHolder.getInstance().clearResume();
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

    private static void assertShows(Activity activity, String... texts) {
        for (String text : texts) {
            assertNotNull(text, find(activity.getWindow().getDecorView(), text));
        }
    }

    @Test
    public void showsTheStoredResumeAndFollowsChanges() throws Exception {
        userWithResume("13700000011", "li@example.com");
        final MyResumeActivity activity = Robolectric.buildActivity(MyResumeActivity.class).setup().get();
        TestBackend.waitFor(() -> find(activity.getWindow().getDecorView(), "李四") != null);
        assertShows(activity, "女", "岁", "上海", "li@example.com", "复旦大学", "云帆网络", "数据分析师", "Python", "踏实肯干");
        assertEquals(View.GONE, activity.findViewById(R.id.tv_resume_incomplete).getVisibility());

        CvResumeHolder.getInstance().getResume().basic.self_remark = "认真负责";
        activity.sendBroadcast(new Intent("ai.znz.ACTION_RESUME_MODIFY"));
        TestBackend.waitFor(() -> find(activity.getWindow().getDecorView(), "认真负责") != null);

        PreviewResumeActivity preview = Robolectric.buildActivity(PreviewResumeActivity.class).setup().get();
        assertShows(preview, "李四", "云帆网络\n分析师", "复旦大学", "Python", "认真负责");
    }

    @Test
    public void missingContactMarksTheResumeIncompleteAndPreviewHidesEmptySections() throws Exception {
        userWithResume("13700000012", "");
        final MyResumeActivity activity = Robolectric.buildActivity(MyResumeActivity.class).setup().get();
        TestBackend.waitFor(() -> find(activity.getWindow().getDecorView(), "李四") != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_resume_incomplete).getVisibility());

        PreviewResumeActivity preview = Robolectric.buildActivity(PreviewResumeActivity.class).setup().get();
        assertNull(find(preview.getWindow().getDecorView(), preview.getString(R.string.my_resume_sub_project_exp)));
    }
}
