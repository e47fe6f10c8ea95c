/*
 * Resets a password. One button sends a verification code to the typed phone. Submit, once the
 * shared format check passes, sends the phone, the code and the new password, and closes the
 * screen when the server accepts them.
 */
package ai.znz.core.modules.login;

import ai.znz.core.R;
import ai.znz.core.api.BaseResponseListener;
import ai.znz.core.api.ErrorListener;
import ai.znz.core.api.ServerApi;
import ai.znz.core.base.BaseActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.obrodor.lib.network.BaseResponse;
import com.obrodor.lib.util.ToastUtils;

/**
 * 忘记密码：手机号+验证码重设密码
 */
public class ResetPwdActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneView, vcodeView, pwdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);
        phoneView = (EditText) findViewById(R.id.reset_phone);
        vcodeView = (EditText) findViewById(R.id.reset_vcode);
        pwdView = (EditText) findViewById(R.id.reset_pwd);
        findViewById(R.id.reset_send_vcode).setOnClickListener(this);
        findViewById(R.id.reset_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        String phone = phoneView.getText().toString().trim();
        // Only the send button and the submit button have this listener, so any other click here
        // is a submit.
        if (view.getId() == R.id.reset_send_vcode) {
            LoginActivity.sendVerifyCode(this, phone, "rst");
        } else if (SetPwdActivity.checkPassword(pwdView.getText().toString())) {
            showLoading();
            // The new password is sent untrimmed, the same string that passed the check.
            addRequest(ServerApi.resetPassword(phone, vcodeView.getText().toString().trim(), pwdView.getText().toString(),
                    new BaseResponseListener<BaseResponse>(this) {
                        @Override
                        public void onSuccess(BaseResponse response) {
                            dismissLoading();
                            ToastUtils.makeShortToast(R.string.pwd_saved);
                            finish();
                        }
                    }, new ErrorListener(this)));
        }
    }
}
