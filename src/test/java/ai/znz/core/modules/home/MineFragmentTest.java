/*
 * Checks the "mine" fragment of HomeActivity for a logged-in account. Resume data saved over HTTP
 * must show up in its views, and tapping the photo must run through gallery pick, crop and upload.
 * Each test registers an account with AccountFixture and seeds data with the session cookie, then
 * logs in through the UI via openMineTab. The avatar test drives the pick and crop steps by
 * feeding results back through Robolectric's activity shadow.
 */
package ai.znz.core.modules.home;

import static ai.znz.core.TestBackend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ai.znz.core.R;
import ai.znz.core.TestBackend;
import ai.znz.core.modules.login.AccountFixture;
import ai.znz.core.navigation.CommonUtils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import ai.znz.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @BeforeClass
    public static void backend() {
        StubServer.ensureRunning();
    }

    /**
     * Set by openMineTab and read afterwards by cropRequest and the assertions, so openMineTab
     * must run first in each test.
     */
    private HomeActivity home;

    private View openMineTab(String phone) {
        AccountFixture.login(phone, "pass1");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tab_mine).performClick();
        // The fragment is looked up by its "mine" tag right after the tab click. The returned root
        // view is what all later text lookups search.
        return home.getSupportFragmentManager().findFragmentByTag("mine").getView();
    }

    @Test
    public void showsTheLoggedInUsersData() throws Exception {
        String phone = TestBackend.phone();
        String cookie = AccountFixture.register(phone, "pass1");
        // Saves a basic resume and one ongoing experience with the registration cookie, so the
        // fragment has both parts to show. Address 110100 is expected back as 北京.
        TestBackend.http("/resumes/doSaveBasic", "name=" + URLEncoder.encode("张三", "UTF-8")
                + "&gender=M&birth=1990-05&address=110100&current_status=1&email=z%40example.com&phone=" + phone, cookie);
        TestBackend.http("/resumes/doSaveExperience", "corporation_name=ACME&position_name=Android&start_time=2015-07&so_far=Y", cookie);
        final View mine = openMineTab(phone);
        // The address text signals that the user data has been bound. The age is compared through
        // the same CommonUtils.getYearsSince call, so the test holds whatever the current date.
        TestBackend.waitFor(() -> "北京".equals(text(mine, R.id.address)));
        assertEquals("张三", text(mine, R.id.name));
        assertEquals(home.getString(R.string.age_suffix, CommonUtils.getYearsSince("1990-05")), text(mine, R.id.age));
        assertTrue(text(mine, R.id.work_year).endsWith("年工作经验"));
        assertEquals("Android", text(mine, R.id.current_position));
        // Basic and work entries are selected because both were saved. Education was not saved, so
        // its entry stays unselected.
        assertTrue(mine.findViewById(R.id.resume_basic).isSelected());
        assertTrue(mine.findViewById(R.id.resume_work).isSelected());
        assertFalse(mine.findViewById(R.id.resume_edu).isSelected());
    }

    /** Taps the photo, picks a picture from the gallery and returns the crop request that follows. */
    private Intent cropRequest(View mine) {
        mine.findViewById(R.id.photo).performClick();
        TestBackend.idle();
        // Item 0 of the photo dialog must lead to an ACTION_PICK intent. Only a file URI under the
        // cache dir is handed back as the pick result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(home.getCacheDir(), "picked.jpg"))));
        Intent crop = shadowOf(home).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        return crop;
    }

    @Test
    public void pickedAvatarIsCroppedAndUploaded() throws Exception {
        String phone = TestBackend.phone();
        String cookie = AccountFixture.register(phone, "pass1");
        View mine = openMineTab(phone);
        // with no resume yet, the resume entry offers to complete one
        assertEquals(home.getString(R.string.mine_resume_modify_not_complete), text(mine, R.id.go_modify_resume));
        // a crop app that returns no bitmap leaves the avatar as it is
        shadowOf(home).receiveResult(cropRequest(mine), Activity.RESULT_OK, new Intent());
        // The second crop returns a 300 x 300 bitmap in the "data" extra, and the upload follows
        // from that.
        shadowOf(home).receiveResult(cropRequest(mine), Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
        // Success is observed as a broadcast with action ai.znz.ACTION_UPLOAD_HEAD_SUC on the
        // application. The loop scans every broadcast recorded so far on each poll.
        TestBackend.waitFor(() -> {
            for (Intent sent : shadowOf(home.getApplication()).getBroadcastIntents()) {
                if ("ai.znz.ACTION_UPLOAD_HEAD_SUC".equals(sent.getAction())) {
                    return true;
                }
            }
            return false;
        });
        // Element 0 of TestBackend.http's result is the response body. The server's photo field
        // must now name a .jpg file.
        String info = TestBackend.http("/accounts/doGetUserInfo", null, cookie)[0];
        assertTrue(new JSONObject(info).getJSONObject("results").getString("photo").endsWith(".jpg"));
    }
}
