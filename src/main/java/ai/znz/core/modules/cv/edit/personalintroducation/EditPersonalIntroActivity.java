package ai.znz.core.modules.cv.edit.personalintroducation;

import ai.znz.core.R;
import ai.znz.core.base.BaseActivity;
import ai.znz.core.modules.cv.edit.view.FieldWatcher;
import ai.znz.core.modules.cv.widget.TopBarNormalView;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

/**
 * 编辑个人简介
 */
public class EditPersonalIntroActivity extends BaseActivity implements PersonalIntroContract.View2, View.OnClickListener {

    private IntroPresenter presenter;
    private TopBarNormalView topBar;
    private EditText remarkView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_personal_intro);
        topBar = (TopBarNormalView) findViewById(R.id.edit_top_bar);
        topBar.setTopBar(0, R.string.my_resume_sub_personal_intro, 0, R.string.edit_save, this, this);
        remarkView = (EditText) findViewById(R.id.edit_remark);
        setSaveEnabled(false);

        presenter = new IntroPresenter(this, this);
        presenter.populateViews();

        remarkView.addTextChangedListener(new FieldWatcher() {
            @Override
            protected void onFieldChanged(String text) {
                presenter.onRemarkChanged(text);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_bar_back) {
            finish();
        } else if (v.getId() == R.id.top_bar_action) {
            presenter.requestAiRemark();
        }
    }

    @Override
    public void showRemark(String desc) {
        remarkView.setText(desc);
    }

    @Override
    public void hideProgress() {
        dismissProgress();
    }

    @Override
    public void setSaveEnabled(boolean enabled) {
        topBar.setTopBarActionEnable(enabled);
    }
}
