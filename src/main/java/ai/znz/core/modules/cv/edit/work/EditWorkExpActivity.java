/*
 * Adds, edits or deletes one work entry: company, position, start and end time, and
 * responsibilities. The presenter loads the record from the intent and fills the fields, after
 * which the watchers forward each edit. Times use the base class's time picker, and save and
 * delete are handed to the presenter.
 */
package ai.znz.core.modules.cv.edit.work;

import ai.znz.core.R;
import ai.znz.core.modules.cv.edit.view.EditActivity;
import ai.znz.core.modules.cv.edit.view.FieldWatcher;
import ai.znz.core.modules.cv.widget.EditTextNormalView;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.obrodor.lib.util.CommonUtils;

/**
 * 添加、修改或删除一条工作经历
 */
public class EditWorkExpActivity extends EditActivity implements WorkContract.WorkView {

    private WorkEditPresenter presenter;
    private EditTextNormalView corporationView, positionView, startTimeView, endTimeView;
    private EditText responsibilitiesView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setEditContent(R.layout.activity_edit_work_exp, R.string.my_resume_sub_work_exp);
        // Company and position pass false and the time fields pass true; only the time fields are
        // handled on click, through pickTime.
        corporationView = field(R.id.edit_corporation, R.string.edit_label_corporation, false);
        positionView = field(R.id.edit_position, R.string.edit_label_position, false);
        startTimeView = field(R.id.edit_start_time, R.string.edit_label_start_time, true);
        endTimeView = field(R.id.edit_end_time, R.string.edit_label_end_time, true);
        responsibilitiesView = (EditText) findViewById(R.id.edit_responsibilities);

        presenter = new WorkEditPresenter(this, this);
        // The order is loadIntent, then populateViews, then the watchers, so text written while
        // filling the form is not sent back as edits.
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
        // Responsibilities is a plain EditText, so its watcher goes on directly through
        // addTextChangedListener.
        responsibilitiesView.addTextChangedListener(new FieldWatcher() {
            @Override
            protected void onFieldChanged(String text) {
                presenter.onResponsibilitiesChanged(text);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before any click handling, including clicks that open the time
        // picker.
        CommonUtils.hideKeyboard(v);
        // Clicks outside the two time fields, where pickTime is used as returning false, fall
        // through to the base onClick.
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
    public void showDeleteOption() {
        showDelete();
    }
}
