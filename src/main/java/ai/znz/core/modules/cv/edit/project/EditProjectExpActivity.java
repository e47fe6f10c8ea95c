/*
 * Adds, edits or deletes one project entry: name, start and end time, and description. The
 * presenter loads the record from the intent and fills the fields, then receives every later
 * change through the watchers. Dates are chosen with the base class's time picker, and save and
 * delete both go to the presenter.
 */
package ai.znz.core.modules.cv.edit.project;

import ai.znz.core.R;
import ai.znz.core.modules.cv.edit.view.EditActivity;
import ai.znz.core.modules.cv.edit.view.FieldWatcher;
import ai.znz.core.modules.cv.widget.EditTextNormalView;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.obrodor.lib.util.CommonUtils;

/**
 * 添加、修改或删除一条项目经历
 */
public class EditProjectExpActivity extends EditActivity implements ProjectContract.ProjectView {

    private ProjectEditPresenter presenter;
    private EditTextNormalView nameView, startTimeView, endTimeView;
    private EditText describeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setEditContent(R.layout.activity_edit_project_exp, R.string.my_resume_sub_project_exp);
        // Only the two time fields pass true, matching the fields that pickTime handles in
        // onClick.
        nameView = field(R.id.edit_project_name, R.string.edit_label_project_name, false);
        startTimeView = field(R.id.edit_start_time, R.string.edit_label_start_time, true);
        endTimeView = field(R.id.edit_end_time, R.string.edit_label_end_time, true);
        describeView = (EditText) findViewById(R.id.edit_describe);

        presenter = new ProjectEditPresenter(this, this);
        // loadIntent runs before populateViews, and both run before the watchers are attached, so
        // the initial text does not reach the change handlers.
        presenter.loadIntent();
        presenter.populateViews();

        nameView.setEtTextWatcher(new FieldWatcher() {
            @Override
            protected void onFieldChanged(String text) {
                presenter.onNameChanged(text);
            }
        });
        startTimeView.setEtTextWatcher(new FieldWatcher() {
            @Override
            protected void onFieldChanged(String text) {
                presenter.onStartTimeChanged(text);
            }
        });
        endTimeView.setEtTextWatcher(new FieldWatcher() {
            @Override
            protected void onFieldChanged(String text) {
                presenter.onEndTimeChanged(text);
            }
        });
        // The description is a plain EditText, so its watcher is added directly rather than
        // through setEtTextWatcher.
        describeView.addTextChangedListener(new FieldWatcher() {
            @Override
            protected void onFieldChanged(String text) {
                presenter.onDescribeChanged(text);
            }
        });
    }

    @Override
    public void onClick(View v) {
        CommonUtils.hideKeyboard(v);
        // pickTime is used as returning whether the click was on one of the two time fields; other
        // clicks go to the base class.
        if (!pickTime(v.getId(), startTimeView, endTimeView)) {
            super.onClick(v);
        }
    }

    @Override
    protected void save() {
        presenter.submit();
    }

    @Override
    protected void delete() {
        presenter.deleteCurrent();
    }

    @Override
    public void showName(String name) {
        nameView.setEtText(name);
    }

    @Override
    public void showStartTime(String time) {
        startTimeView.setEtText(time);
    }

    @Override
    public void showEndTime(String time) {
        endTimeView.setEtText(time);
    }

    @Override
    public void showDescribe(String describe) {
        describeView.setText(describe);
    }

    // 修改已有记录时调用：可以删除
    @Override
    public void showDeleteOption() {
        showDelete();
    }
}
