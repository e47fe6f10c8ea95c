/*
 * Sets a password in one of two modes chosen by the is_from_setting extra. From settings, it shows
 * the old-password field and sends both the old and the new password as an update. Otherwise it
 * sends only the new one. Both modes check the new password's format first and close the screen on
 * success.
 */
package ai.znz.core.modules.login;

import ai.znz.core.R;
import ai.znz.core.api.BaseResponseListener;
import ai.znz.core.api.ErrorListener;
import ai.znz.core.api.ServerApi;
import ai.znz.core.base.BaseActivity;
import ai.znz.core.navigation.CommonUtils;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.obrodor.lib.network.BaseResponse;
import com.obrodor.lib.util.ToastUtils;

/**
 * 设置密码（验证码登录后），或在设置里修改密码（原密码+新密码）
 */
public class SetPwdActivity extends BaseActivity implements View.OnClickListener {

    private EditText oldPwdView, newPwdView;
    private boolean fromSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pwd);
        // A missing extra defaults to false, which is the plain set-password mode.
        fromSetting = getIntent().getBooleanExtra("is_from_setting", false);
        oldPwdView = (EditText) findViewById(R.id.set_pwd_old);
        newPwdView = (EditText) findViewById(R.id.set_pwd_new);
        oldPwdView.setVisibility(fromSetting ? View.VISIBLE : View.GONE);
        findViewById(R.id.set_pwd_submit).setOnClickListener(this);
    }

    /**
     * Shared with ResetPwdActivity. It fails for an empty string or anything
     * CommonUtils.isAlphanumeric rejects, and shows the toast itself, so callers only need to stop
     * on false.
     */
    static boolean checkPassword(String pwd) {
        if (TextUtils.isEmpty(pwd) || !CommonUtils.isAlphanumeric(pwd)) {
            ToastUtils.makeShortToast(R.string.pwd_format_error);
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        String pwd = newPwdView.getText().toString();
        if (!checkPassword(pwd)) {
            return;
        }
        // One listener serves both requests; failures go to ErrorListener.
        BaseResponseListener<BaseResponse> listener = new BaseResponseListener<BaseResponse>(this) {
            @Override
            public void onSuccess(BaseResponse response) {
                dismissLoading();
                ToastUtils.makeShortToast(R.string.pwd_saved);
                finish();
            }
        };
        showLoading();
        if (fromSetting) {
            // The old password is sent without any local check.
            addRequest(ServerApi.updatePassword(oldPwdView.getText().toString(), pwd, listener, new ErrorListener(this)));
        } else {
            addRequest(ServerApi.setPassword(pwd, listener, new ErrorListener(this)));
        }
    }
}
