/*
 * Edits the free-text personal introduction: the presenter fills the text box, a watcher then
 * forwards each change to onRemarkChanged, and saving calls saveRemark.
 */
package ai.znz.core.modules.cv.edit.personalintroducation;

import ai.znz.core.R;
import ai.znz.core.modules.cv.edit.view.EditActivity;
import ai.znz.core.modules.cv.edit.view.FieldWatcher;

import android.os.Bundle;
import android.widget.EditText;

/**
 * 编辑个人简介
 */
public class EditPersonalIntroActivity extends EditActivity implements PersonalIntroContract.PersonalIntroView {

    private IntroPresenter presenter;
    private EditText remarkView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setEditContent(R.layout.activity_edit_personal_intro, R.string.my_resume_sub_personal_intro);
        remarkView = (EditText) findViewById(R.id.edit_remark);

        presenter = new IntroPresenter(this, this);
        // The box is populated before the watcher is attached, so the setText in showRemark is not
        // reported back as an edit.
        presenter.populateViews();

        // The remark box is a plain EditText, so FieldWatcher is added to it directly as a text
        // watcher.
        remarkView.addTextChangedListener(new FieldWatcher() {
            @Override
            protected void onFieldChanged(String text) {
                presenter.onRemarkChanged(text);
            }
        });
    }

    @Override
    protected void save() {
        presenter.saveRemark();
    }

    @Override
    public void showRemark(String desc) {
        remarkView.setText(desc);
    }
}
