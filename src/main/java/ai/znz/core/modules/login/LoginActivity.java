/*
 * Logs in by phone with either a password or a verification code, switching between the two on the
 * same screen. Password login first asks the server whether the phone is registered, and switches
 * to code mode if it is not. Code login sends the request directly. Both paths end in
 * LoginListener, which records the login, opens password setup for a newly registered account and
 * closes the screen. sendVerifyCode is shared with ResetPwdActivity.
 */
package ai.znz.core.modules.login;

import ai.znz.core.R;
import ai.znz.core.api.BaseResponseListener;
import ai.znz.core.api.ErrorListener;
import ai.znz.core.api.ServerApi;
import ai.znz.core.base.BaseActivity;
import ai.znz.core.bean.LoginBean;
import ai.znz.core.bean.LoginCheckUserBean;
import ai.znz.core.bean.LoginVCodeBean;
import ai.znz.core.modules.account.LoginManager;
import ai.znz.core.navigation.Navigator;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obrodor.lib.util.ToastUtils;

/**
 * 登录：手机号+密码，或手机号+验证码（新手机号即注册）
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneView, pwdView, vcodeView;
    private View vcodeLayout;
    private TextView switchView;
    /**
     * The current mode; only showMode sets it, and the submit branch reads it.
     */
    private boolean byVcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        phoneView = (EditText) findViewById(R.id.login_phone);
        pwdView = (EditText) findViewById(R.id.login_pwd);
        vcodeView = (EditText) findViewById(R.id.login_vcode);
        vcodeLayout = findViewById(R.id.login_vcode_layout);
        switchView = (TextView) findViewById(R.id.login_switch);
        int[] ids = {R.id.login_switch, R.id.login_send_vcode, R.id.login_submit, R.id.login_forget_pwd, R.id.login_agreement};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        // The screen opens in password mode.
        showMode(false);
    }

    private void showMode(boolean vcode) {
        byVcode = vcode;
        pwdView.setVisibility(vcode ? View.GONE : View.VISIBLE);
        vcodeLayout.setVisibility(vcode ? View.VISIBLE : View.GONE);
        switchView.setText(vcode ? R.string.login_by_pwd : R.string.login_by_vcode);
    }

    @Override
    public void onClick(View view) {
        // Trimmed once per click and used by both the send-code path and the submit path.
        String phone = phoneView.getText().toString().trim();
        int id = view.getId();
        if (id == R.id.login_switch) {
            showMode(!byVcode);
        } else if (id == R.id.login_send_vcode) {
            // "lin" is passed as the purpose for login codes; ResetPwdActivity passes "rst"
            // through the same method.
            sendVerifyCode(this, phone, "lin");
        } else if (id == R.id.login_submit) {
            // On success, the listeners turn the loading off; on failure, ErrorListener handles
            // the error.
            showLoading();
            if (byVcode) {
                addRequest(ServerApi.loginWithVcode(phone, vcodeView.getText().toString().trim(),
                        new LoginListener(phone), new ErrorListener(this)));
            } else {
                checkUserAndLogin(phone);
            }
        } else if (id == R.id.login_forget_pwd) {
            Navigator.openResetPwd(this, 0);
        } else if (id == R.id.login_agreement) {
            Navigator.openProtocol(this);
        }
    }

    /**
     * Two requests in a row: the login request is only queued once the check succeeds. results ==
     * 1 means the phone is registered; any other value turns off loading, shows a not-registered
     * toast and switches to code mode.
     */
    private void checkUserAndLogin(final String phone) {
        addRequest(ServerApi.checkUserName(phone, new BaseResponseListener<LoginCheckUserBean>(this) {
            @Override
            public void onSuccess(LoginCheckUserBean response) {
                if (response.results == 1) {
                    // Unlike the phone and the code, the password is not trimmed, so any leading
                    // or trailing spaces are sent as part of it.
                    addRequest(ServerApi.login(phone, pwdView.getText().toString(),
                            new LoginListener(phone), new ErrorListener(LoginActivity.this)));
                } else {
                    dismissLoading();
                    ToastUtils.makeShortToast(R.string.login_not_registered);
                    showMode(true);
                }
            }
        }, new ErrorListener(this)));
    }

    /**
     * Static and package-visible so other login screens can reuse it. It takes the activity for
     * showing loading, queueing the request and reporting errors.
     */
    static void sendVerifyCode(final BaseActivity activity, String phone, String purpose) {
        activity.showLoading();
        activity.addRequest(ServerApi.sendVerifyCode(phone, purpose, new BaseResponseListener<LoginVCodeBean>(activity) {
            @Override
            public void onSuccess(LoginVCodeBean response) {
                activity.dismissLoading();
                ToastUtils.makeShortToast(R.string.vcode_sent);
            }
        }, new ErrorListener(activity)));
    }

    private class LoginListener extends BaseResponseListener<LoginBean> {
        private final String phone;

        LoginListener(String phone) {
            super(LoginActivity.this);
            this.phone = phone;
        }

        @Override
        public void onSuccess(LoginBean response) {
            dismissLoading();
            LoginManager.getInstance().onLoginSuccess(phone, response);
            // A newly registered account is sent on to set a password; the login screen closes
            // either way.
            if (response.results.is_new_register) {
                Navigator.openSetPwd(LoginActivity.this, false);
            }
            finish();
        }
    }
}
