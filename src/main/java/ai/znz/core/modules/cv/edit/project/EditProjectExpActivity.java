package ai.znz.core.modules.cv.edit.project;

import ai.znz.core.R;
import ai.znz.core.base.BaseActivity;
import ai.znz.core.dialog.DialogHelper;
import ai.znz.core.modules.cv.edit.view.FieldWatcher;
import ai.znz.core.modules.cv.widget.EditTextNormalView;
import ai.znz.core.modules.cv.widget.TopBarNormalView;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.obrodor.lib.util.CommonUtils;

/**
 * 添加、修改或删除一条项目经历
 */
public class EditProjectExpActivity extends BaseActivity implements ProjectContract.View2, View.OnClickListener {

    private ProjectEditPresenter presenter;
    private TopBarNormalView topBar;
    private EditTextNormalView nameView, startTimeView, endTimeView;
    private EditText describeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_project_exp);
        topBar = (TopBarNormalView) findViewById(R.id.edit_top_bar);
        topBar.setTopBar(0, R.string.my_resume_sub_project_exp, 0, R.string.edit_save, this, this);
        nameView = field(R.id.edit_project_name, R.string.edit_label_project_name, false);
        startTimeView = field(R.id.edit_start_time, R.string.edit_label_start_time, true);
        endTimeView = field(R.id.edit_end_time, R.string.edit_label_end_time, true);
        describeView = (EditText) findViewById(R.id.edit_describe);
        findViewById(R.id.edit_delete).setOnClickListener(this);
        setSaveEnabled(false);

        presenter = new ProjectEditPresenter(this, this);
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
        describeView.addTextChangedListener(new FieldWatcher() {
            @Override
            protected void onFieldChanged(String text) {
                presenter.onDescribeChanged(text);
            }
        });
    }

    private EditTextNormalView field(int id, int label, boolean picker) {
        EditTextNormalView view = (EditTextNormalView) findViewById(id);
        view.setLabelText(label);
        if (picker) {
            view.setIsInterceptTouch(true);
            view.setOnClickListener(this);
        }
        return view;
    }

    private void pickDate(final EditTextNormalView view, boolean soFar, String start) {
        DialogHelper.createDatePicker(this, soFar, start, view.getEtText(), new DialogHelper.DateSelectListener() {
            @Override
            public void onDateSelected(String date) {
                view.setEtText(date);
            }
        }, null).show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        CommonUtils.hideKeyboard(v);
        if (id == R.id.top_bar_back) {
            finish();
        } else if (id == R.id.top_bar_action) {
            presenter.submit();
        } else if (id == R.id.edit_delete) {
            presenter.deleteCurrent();
        } else if (id == R.id.edit_start_time) {
            pickDate(startTimeView, false, "");
        } else if (id == R.id.edit_end_time) {
            pickDate(endTimeView, true, startTimeView.getEtText());
        }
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
    public void finishEditing() {
        findViewById(R.id.edit_delete).setVisibility(View.VISIBLE);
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
