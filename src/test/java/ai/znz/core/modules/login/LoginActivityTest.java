/*
 * Covers the login screens against the StubServer backend: password login, verification-code login
 * that creates the account, the switch to code login for an unknown phone, password reset and
 * local password validation. Accounts are prepared with AccountFixture. Codes are read through
 * TestBackend.vcode with the purpose each flow uses: "lin" for code login and "rst" for reset.
 * Follow-on screens such as SetPwdActivity and ResetPwdActivity are built from the intent the
 * previous activity started.
 */
package ai.znz.core.modules.login;

import static ai.znz.core.TestBackend.started;
import static ai.znz.core.TestBackend.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ai.znz.core.R;
import ai.znz.core.TestBackend;
import ai.znz.core.modules.account.LoginManager;

import com.obrodor.lib.util.PreferencesUtils;

import ai.znz.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @BeforeClass
    public static void backend() {
        StubServer.ensureRunning();
    }

    /**
     * Builds a LoginActivity and types only the phone. Each test fills the remaining fields for
     * the mode it exercises.
     */
    private static LoginActivity open(String phone) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.login_phone, phone);
        return activity;
    }

    @Test
    public void passwordLogin_wrongPasswordRefusedWithServerMessage() throws Exception {
        String phone = TestBackend.phone();
        AccountFixture.register(phone, "right1");
        final LoginActivity wrong = open(phone);
        type(wrong, R.id.login_pwd, "wrong1");
        wrong.findViewById(R.id.login_submit).performClick();
        // The refusal must be the server's message. The activity must stay open and the user
        // logged out.
        TestBackend.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(wrong.isFinishing());
        assertFalse(LoginManager.getInstance().isLoggedIn());

        // The same phone then logs in with the right password. LoginManager must keep the phone,
        // and a non-empty user_id must be stored in preferences.
        AccountFixture.login(phone, "right1");
        assertEquals(phone, LoginManager.getInstance().getPhone());
        assertTrue(PreferencesUtils.getString("user_id", "").length() > 0);
    }

    @Test
    public void vcodeLoginRegistersNewPhone_thenSetPassword() throws Exception {
        String phone = TestBackend.phone();
        final LoginActivity activity = open(phone);
        // login_switch moves to code mode before the code is requested. Typing the code waits
        // until the server has confirmed sending it by toast.
        activity.findViewById(R.id.login_switch).performClick();
        activity.findViewById(R.id.login_send_vcode).performClick();
        TestBackend.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(activity, R.id.login_vcode, TestBackend.vcode(phone, "lin"));
        activity.findViewById(R.id.login_submit).performClick();
        TestBackend.waitFor(activity::isFinishing);
        assertTrue(LoginManager.getInstance().isLoggedIn());

        // Logging in by code starts SetPwdActivity. The new password is then checked by a plain
        // HTTP login rather than through the UI.
        final SetPwdActivity setPwd = Robolectric.buildActivity(SetPwdActivity.class, started(activity, SetPwdActivity.class)).setup().get();
        type(setPwd, R.id.set_pwd_new, "newpwd2");
        setPwd.findViewById(R.id.set_pwd_submit).performClick();
        TestBackend.waitFor(setPwd::isFinishing);
        assertTrue(AccountFixture.passwordWorks(phone, "newpwd2"));
    }

    @Test
    public void passwordLoginOfUnknownPhone_switchesToVcode() {
        final LoginActivity activity = open(TestBackend.phone());
        type(activity, R.id.login_pwd, "any1");
        activity.findViewById(R.id.login_submit).performClick();
        // An unknown phone with a password does not finish the activity. The wait ends when the
        // code input layout becomes visible.
        TestBackend.waitFor(() -> activity.findViewById(R.id.login_vcode_layout).isShown());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void resetForgottenPassword_thenLogInWithIt() throws Exception {
        String phone = TestBackend.phone();
        AccountFixture.register(phone, "old3");
        LoginActivity login = open(phone);
        login.findViewById(R.id.login_forget_pwd).performClick();
        // ResetPwdActivity is built from the intent that "forget password" started, and the phone
        // is typed again there.
        final ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class, started(login, ResetPwdActivity.class)).setup().get();
        type(reset, R.id.reset_phone, phone);
        reset.findViewById(R.id.reset_send_vcode).performClick();
        TestBackend.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(reset, R.id.reset_vcode, TestBackend.vcode(phone, "rst"));
        type(reset, R.id.reset_pwd, "new3");
        reset.findViewById(R.id.reset_submit).performClick();
        TestBackend.waitFor(reset::isFinishing);

        // AccountFixture.login asserts that the session exists, so logging in with the new
        // password is the whole check.
        AccountFixture.login(phone, "new3");
    }

    @Test
    public void passwordThatIsNotAlphanumericIsNotSent() {
        SetPwdActivity activity = Robolectric.buildActivity(SetPwdActivity.class).setup().get();
        // "a b!" contains a space and punctuation. The refusal toast is read right after the click
        // without waiting, so the check happens locally before any request.
        type(activity, R.id.set_pwd_new, "a b!");
        activity.findViewById(R.id.set_pwd_submit).performClick();
        assertEquals("密码只能由字母或数字组成", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
