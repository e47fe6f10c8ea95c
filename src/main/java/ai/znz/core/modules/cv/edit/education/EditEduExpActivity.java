/*
 * Adds, edits or deletes one education entry, with a presenter owning the record and the view only
 * displaying fields and forwarding input. onCreate reads the launching intent's extras and fills
 * the fields, then attaches watchers so typed or picked text flows into the presenter's setters.
 * School and major come from an auto-complete screen whose result returns through
 * onActivityResult. The degree comes from a list dialog, and both dates from the time picker in
 * the base class. Save and delete are both handed to the presenter.
 */
package ai.znz.core.modules.cv.edit.education;

import ai.znz.core.R;
import ai.znz.core.api.cv.AutoCompletePresenter;
import ai.znz.core.dialog.DialogHelper;
import ai.znz.core.modules.cv.edit.view.EditActivity;
import ai.znz.core.modules.cv.edit.view.FieldWatcher;
import ai.znz.core.modules.cv.widget.EditTextNormalView;
import ai.znz.core.navigation.Navigator;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obrodor.lib.util.CommonUtils;
import com.obrodor.lib.widget.pickerview.OptionPicker;

import java.util.ArrayList;

/**
 * 添加、修改或删除一条教育经历
 */
public class EditEduExpActivity extends EditActivity implements EducationContract.EducationView {

    private EducationEditPresenter presenter;
    private EditTextNormalView schoolView, disciplineView, degreeView, startTimeView, endTimeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setEditContent(R.layout.activity_edit_edu_exp, R.string.my_resume_sub_edu_exp);
        // Every field here is opened through a picker or another screen in onClick, and all of
        // them pass true as the last argument.
        schoolView = field(R.id.edit_school, R.string.edit_label_school, true);
        disciplineView = field(R.id.edit_discipline, R.string.edit_label_discipline, true);
        degreeView = field(R.id.edit_degree, R.string.edit_label_degree, true);
        startTimeView = field(R.id.edit_start_time, R.string.edit_label_start_time, true);
        endTimeView = field(R.id.edit_end_time, R.string.edit_label_end_time, true);

        presenter = new EducationEditPresenter(this, this);
        // The extras are read before populateViews, and both run before the watchers below are
        // attached, so the initial fill does not loop back into the setters.
        presenter.readIntentExtras();
        presenter.populateViews();

        schoolView.setEtTextWatcher(new FieldWatcher() {
            @Override
            protected void onFieldChanged(String text) {
                presenter.setSchoolName(text);
            }
        });
        disciplineView.setEtTextWatcher(new FieldWatcher() {
            @Override
            protected void onFieldChanged(String text) {
                presenter.setDiscipline(text);
            }
        });
        degreeView.setEtTextWatcher(new FieldWatcher() {
            @Override
            protected void onFieldChanged(String text) {
                presenter.setDegree(text);
            }
        });
        startTimeView.setEtTextWatcher(new FieldWatcher() {
            @Override
            protected void onFieldChanged(String text) {
                presenter.setStartTime(text);
            }
        });
        endTimeView.setEtTextWatcher(new FieldWatcher() {
            @Override
            protected void onFieldChanged(String text) {
                presenter.setEndTime(text);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        CommonUtils.hideKeyboard(v);
        if (id == R.id.edit_school) {
            // The type constant selects school suggestions, and the choice comes back through
            // onActivityResult to presenter.handleActivityResult; the major branch works the same
            // way with TYPE_MAJOR.
            Navigator.openAssociateFromActivity(this, this, AutoCompletePresenter.TYPE_SCHOOL);
        } else if (id == R.id.edit_discipline) {
            Navigator.openAssociateFromActivity(this, this, AutoCompletePresenter.TYPE_MAJOR);
        } else if (id == R.id.edit_degree) {
            presenter.showDegreePicker(degreeView.getEtText());
        } else if (!pickTime(id, startTimeView, endTimeView)) {
            super.onClick(v);
        }
    }

    @Override
    protected void save() {
        presenter.saveEducation();
    }

    @Override
    protected void delete() {
        presenter.deleteOnServer();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showDegreeList(final ArrayList<String> degree, int focusedIndex) {
        DialogHelper.showListPicker(this, degree, focusedIndex, new OptionPicker.OnSelectListener() {
            @Override
            public void onSelect(int option1, int option2, int option3) {
                // option1 indexes the degree list passed in, and the degree watcher then reports
                // the new text to presenter.setDegree.
                degreeView.setEtText(degree.get(option1));
            }
        }, null);
    }

    @Override
    public void showSchoolName(String schoolName) {
        schoolView.setEtText(schoolName);
    }

    @Override
    public void showDiscipline(String name) {
        disciplineView.setEtText(name);
    }

    @Override
    public void showStartTime(String startTime) {
        startTimeView.setEtText(startTime);
    }

    @Override
    public void showEndTime(String endTime) {
        endTimeView.setEtText(endTime);
    }

    @Override
    public void showDegree(String degreeName) {
        degreeView.setEtText(degreeName);
    }

    // 修改已有记录时调用：可以删除
    @Override
    public void showDeleteOption() {
        showDelete();
    }
}
