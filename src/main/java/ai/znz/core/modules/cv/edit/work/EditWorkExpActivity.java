package ai.znz.core.modules.cv.edit.work;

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
 * 添加、修改或删除一条工作经历
 */
public class EditWorkExpActivity extends BaseActivity implements WorkContract.View2, View.OnClickListener {

    private WorkEditPresenter presenter;
    private TopBarNormalView topBar;
    private EditTextNormalView corporationView, positionView, startTimeView, endTimeView;
    private EditText responsibilitiesView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_work_exp);
        topBar = (TopBarNormalView) findViewById(R.id.edit_top_bar);
        topBar.setTopBar(0, R.string.my_resume_sub_work_exp, 0, R.string.edit_save, this, this);
        corporationView = field(R.id.edit_corporation, R.string.edit_label_corporation, false);
        positionView = field(R.id.edit_position, R.string.edit_label_position, false);
        startTimeView = field(R.id.edit_start_time, R.string.edit_label_start_time, true);
        endTimeView = field(R.id.edit_end_time, R.string.edit_label_end_time, true);
        responsibilitiesView = (EditText) findViewById(R.id.edit_responsibilities);
        findViewById(R.id.edit_delete).setOnClickListener(this);
        setSaveEnabled(false);

        presenter = new WorkEditPresenter(this, this);
        presenter.loadIntent();
        presenter.populateViews();

        corporationView.setEtTextWatcher(new FieldWatcher() {
            @Override
            protected void onFieldChanged(String text) {
                presenter.onCorporationChanged(text);
            }
        });
        positionView.setEtTextWatcher(new FieldWatcher() {
            @Override
            protected void onFieldChanged(String text) {
                presenter.onPositionChanged(text);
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
        responsibilitiesView.addTextChangedListener(new FieldWatcher() {
            @Override
            protected void onFieldChanged(String text) {
                presenter.onResponsibilitiesChanged(text);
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
    public void showCorporation(String name) {
        corporationView.setEtText(name);
    }

    @Override
    public void showPosition(String name) {
        positionView.setEtText(name);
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
    public void showResponsibilities(String responsibilities) {
        responsibilitiesView.setText(responsibilities);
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
