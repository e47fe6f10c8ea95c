/*
 * Checks ServerApi requests end to end against StubServer. Each request goes through the app's
 * Volley queue with TestBackend.send, which returns the parsed bean or fails on a VolleyError. One
 * test logs a fresh user in, saves a resume and reads it back from the user centre. The other
 * calls the user centre without logging in and checks that the refusal's code and message land in
 * the bean.
 */
package ai.znz.core.api;

import static ai.znz.core.TestBackend.failed;
import static ai.znz.core.TestBackend.got;
import static ai.znz.core.TestBackend.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import ai.znz.core.TestBackend;
import ai.znz.core.bean.LoginBean;
import ai.znz.core.bean.UserCenterBean;
import ai.znz.core.bean.cv.CvBasic;
import ai.znz.core.bean.cv.CvContact;
import ai.znz.core.bean.cv.CvExpect;
import ai.znz.core.bean.cv.CvResume;
import ai.znz.core.bean.cv.CvWork;
import ai.znz.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ServerApiTest {

    @BeforeClass
    public static void backend() {
        StubServer.ensureRunning();
    }

    @Test
    public void loggedInUserCentreAnswersWithThatUsersResume() throws Exception {
        // A phone from TestBackend.phone has no account yet, so the resume below belongs to a new
        // user.
        LoginBean login = TestBackend.login(TestBackend.phone());

        CvResume resume = new CvResume();
        resume.basic = new CvBasic();
        resume.basic.name = "李四";
        resume.contact = new CvContact();
        resume.expect = new CvExpect();
        resume.work = new ArrayList<>();
        resume.education = new ArrayList<>();
        CvWork work = new CvWork();
        work.corporation_name = "示例科技";
        work.position_name = "测试工程师";
        work.start_time = "2015.7";
        work.so_far = "Y";
        resume.work.add(work);
        assertEquals(0, send(ServerApi.saveResume(resume, got(), failed)).err_no);

        UserCenterBean centre = send(ServerApi.getUserCenter(got(), failed));
        assertEquals(0, centre.err_no);
        // The resume must carry the id returned at login. recent_job comes from the position of
        // the saved work entry.
        assertEquals(login.results.id, centre.results.resume.user_id);
        assertEquals("李四", centre.results.resume.basic.name);
        assertEquals("测试工程师", centre.results.resume.recent_job);
    }

    @Test
    public void refusedRequestBringsErrNoAndMessageIntoTheBean() {
        // No one logs in during this test, so the request carries no session.
        UserCenterBean centre = send(ServerApi.getUserCenter(got(), failed));
        assertEquals(ErrorCodes.CODE_SESSION_INVALID, centre.err_no);
        assertEquals("1290003", centre.errNoString);
        assertEquals("请先登录", centre.err_msg);
        assertNull(centre.results);
    }
}
