/*
 * Checks, under Robolectric against the StubServer backend, that My resume loads a resume saved
 * through ResumeApi, reloads after a modify broadcast, and that the preview screen renders the
 * same data. Each test logs in a fresh phone number and saves the resume body, skills and
 * description as three separate calls. It then builds the activities and polls until the loaded
 * text appears, because loading is asynchronous.
 */
package ai.znz.core.modules.cv.myresume;

import static ai.znz.core.TestBackend.failed;
import static ai.znz.core.TestBackend.find;
import static ai.znz.core.TestBackend.got;
import static ai.znz.core.TestBackend.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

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
import ai.znz.core.modules.resume.CvResumeHolder;
import ai.znz.stubserver.StubServer;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** My resume and its preview show the resume the stand-in holds for the user. */
@RunWith(RobolectricTestRunner.class)
public class MyResumeActivityTest {

    @BeforeClass
    public static void backend() {
        // Runs once for the class, before any test sends a request.
        StubServer.ensureRunning();
    }

    /** Logs a new user in and stores a resume for them on the stand-in. */
    private static void userWithResume(String email) throws Exception {
        // A new number per call makes each test a separate user, so one test's saved resume never
        // shows up in another; the same number is also stored as the contact phone.
        String phone = TestBackend.phone();
        TestBackend.login(phone);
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
        // send returns only with the reply, so each save is on the server before the next call
        // runs.
        send(ResumeApi.saveResume(resume, got(), failed));
        send(ResumeApi.saveSkills("Python", "", got(), failed));
        send(ResumeApi.saveDescribe("踏实肯干", got(), failed));
        // Dropping the shared in-memory resume makes the activity show what the server returns,
        // not the object built above.
        CvResumeHolder.getInstance().clearResume();
    }

    private static void assertShows(Activity activity, String... texts) {
        for (String text : texts) {
            // The expected text is the failure message, so a failed check names the missing
            // string.
            assertNotNull(text, find(activity, text));
        }
    }

    @Test
    public void showsTheStoredResumeAndFollowsChanges() throws Exception {
        userWithResume("li@example.com");
        final MyResumeActivity activity = Robolectric.buildActivity(MyResumeActivity.class).setup().get();
        // The name is the sign that the fetched resume has been bound; only then are the other
        // texts checked.
        TestBackend.waitFor(() -> find(activity, "李四") != null);
        // Stored codes are displayed converted: gender F as 女, the birth value as an age with 岁,
        // and address 310100 as 上海.
        assertShows(activity, "女", "岁", "上海", "li@example.com", "复旦大学", "云帆网络", "数据分析师", "Python", "踏实肯干");
        // With every section filled, the incomplete notice stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_resume_incomplete).getVisibility());

        send(ResumeApi.saveDescribe("认真负责", got(), failed));
        // The broadcast tells the open screen the resume changed; waiting for the new description
        // shows it fetched again.
        activity.sendBroadcast(new Intent("ai.znz.ACTION_RESUME_MODIFY"));
        TestBackend.waitFor(() -> find(activity, "认真负责") != null);

        PreviewResumeActivity preview = Robolectric.buildActivity(PreviewResumeActivity.class).setup().get();
        // The preview is built after the change and so shows the new description; a work entry
        // renders company and position on two lines.
        assertShows(preview, "李四", "云帆网络\n分析师", "复旦大学", "Python", "认真负责");
    }

    @Test
    public void missingContactMarksTheResumeIncompleteAndPreviewHidesEmptySections() throws Exception {
        // An empty email is the only difference from the first test, so it alone accounts for the
        // notice turning visible below.
        userWithResume("");
        final MyResumeActivity activity = Robolectric.buildActivity(MyResumeActivity.class).setup().get();
        TestBackend.waitFor(() -> find(activity, "李四") != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_resume_incomplete).getVisibility());

        PreviewResumeActivity preview = Robolectric.buildActivity(PreviewResumeActivity.class).setup().get();
        // No project experience was saved, so the preview leaves out that section's heading
        // entirely.
        assertNull(find(preview, preview.getString(R.string.my_resume_sub_project_exp)));
    }
}
