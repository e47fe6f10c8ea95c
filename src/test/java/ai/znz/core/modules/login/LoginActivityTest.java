package ai.znz.core.modules.login;

import static ai.znz.core.modules.login.AccountFixture.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ai.znz.core.R;
import ai.znz.core.TestBackend;
import ai.znz.core.modules.account.LoginManager;

import android.content.Intent;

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

    private static LoginActivity open(String phone) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.login_phone, phone);
        return activity;
    }

    @Test
    public void passwordLogin_wrongPasswordRefusedWithServerMessage() throws Exception {
        String phone1 = AccountFixture.phone(1);
        AccountFixture.register(phone1, "right1");
        final LoginActivity wrong = open(phone1);
        type(wrong, R.id.login_pwd, "wrong1");
        wrong.findViewById(R.id.login_submit).performClick();
        TestBackend.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(wrong.isFinishing());
        assertFalse(LoginManager.getInstance().isLoggedIn());

        AccountFixture.login(phone1, "right1");
        assertEquals(phone1, LoginManager.getInstance().getPhone());
        assertTrue(PreferencesUtils.getString2("user_id", "").length() > 0);
    }

    @Test
    public void vcodeLoginRegistersNewPhone_thenSetPassword() throws Exception {
        String phone2 = AccountFixture.phone(2);
        final LoginActivity activity = open(phone2);
        activity.findViewById(R.id.login_switch).performClick();
        activity.findViewById(R.id.login_send_vcode).performClick();
        TestBackend.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(activity, R.id.login_vcode, AccountFixture.vcode(phone2, "lin"));
        activity.findViewById(R.id.login_submit).performClick();
        TestBackend.waitFor(activity::isFinishing);
        assertTrue(LoginManager.getInstance().isLoggedIn());

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetPwdActivity.class.getName(), next.getComponent().getClassName());
        final SetPwdActivity setPwd = Robolectric.buildActivity(SetPwdActivity.class, next).setup().get();
        type(setPwd, R.id.set_pwd_new, "newpwd2");
        setPwd.findViewById(R.id.set_pwd_submit).performClick();
        TestBackend.waitFor(setPwd::isFinishing);
        assertTrue(AccountFixture.passwordWorks(phone2, "newpwd2"));
    }

    @Test
    public void passwordLoginOfUnknownPhone_switchesToVcode() {
        String phone9 = AccountFixture.phone(9);
        final LoginActivity activity = open(phone9);
        type(activity, R.id.login_pwd, "any1");
        activity.findViewById(R.id.login_submit).performClick();
        TestBackend.waitFor(() -> activity.findViewById(R.id.login_vcode_layout).isShown());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void resetForgottenPassword_thenLogInWithIt() throws Exception {
        String phone3 = AccountFixture.phone(3);
        AccountFixture.register(phone3, "old3");
        LoginActivity login = open(phone3);
        login.findViewById(R.id.login_forget_pwd).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        final ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class, next).setup().get();
        type(reset, R.id.reset_phone, phone3);
        reset.findViewById(R.id.reset_send_vcode).performClick();
        TestBackend.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(reset, R.id.reset_vcode, AccountFixture.vcode(phone3, "rst"));
        type(reset, R.id.reset_pwd, "new3");
        reset.findViewById(R.id.reset_submit).performClick();
        TestBackend.waitFor(reset::isFinishing);

        AccountFixture.login(phone3, "new3");
    }

    @Test
    public void passwordThatIsNotAlphanumericIsNotSent() {
        SetPwdActivity activity = Robolectric.buildActivity(SetPwdActivity.class).setup().get();
        type(activity, R.id.set_pwd_new, "a b!");
        activity.findViewById(R.id.set_pwd_submit).performClick();
        assertEquals("密码只能由字母或数字组成", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
