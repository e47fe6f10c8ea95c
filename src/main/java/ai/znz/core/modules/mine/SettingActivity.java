/*
 * Settings screen with three actions. Change password opens password setup with true. Agreement
 * opens the protocol page. Logout calls LoginManager.logout and then closes this screen.
 */
package ai.znz.core.modules.mine;

import ai.znz.core.R;
import ai.znz.core.base.BaseActivity;
import ai.znz.core.modules.account.LoginManager;
import ai.znz.core.navigation.Navigator;

import android.os.Bundle;
import android.view.View;

/**
 * 设置：修改密码、用户协议、退出登录
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        findViewById(R.id.setting_change_pwd).setOnClickListener(this);
        findViewById(R.id.setting_agreement).setOnClickListener(this);
        findViewById(R.id.setting_logout).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.setting_change_pwd) {
            Navigator.openSetPwd(this, true);
        } else if (id == R.id.setting_agreement) {
            Navigator.openProtocol(this);
        } else if (id == R.id.setting_logout) {
            // logout runs before finish, and finish closes only this activity.
            LoginManager.getInstance().logout();
            finish();
        }
    }
}
