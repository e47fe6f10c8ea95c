/*
 * Edits the job expectation: position, desired cities, current and expected salary, and whether
 * the salary is shown. The presenter fills the views first, and only then do the watchers and a
 * checkbox listener forward each change to its setters. Cities are chosen on another screen that
 * starts with the current selection and returns through onActivityResult. Hints from the presenter
 * appear as short toasts.
 */
package ai.znz.core.modules.cv.edit.jobexpect;

import ai.znz.core.R;
import ai.znz.core.SpeedResumeKeys;
import ai.znz.core.modules.cv.edit.view.EditActivity;
import ai.znz.core.modules.cv.edit.view.FieldWatcher;
import ai.znz.core.modules.cv.widget.EditTextNormalView;
import ai.znz.core.navigation.Navigator;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.obrodor.lib.util.CommonUtils;
import com.obrodor.lib.util.ToastUtils;

/**
 * 编辑求职意向：职位、城市、目前薪资和期望薪资
 */
public class EditJobExpectActivity extends EditActivity implements JobExpectContract.JobExpectView {

    private JobExpectEditPresenter presenter;
    private EditTextNormalView positionView, citiesView, basicSalaryView, expectSalaryView;
    private CheckBox salaryVisibleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setEditContent(R.layout.activity_edit_job_expect, R.string.my_resume_sub_job_expect);
        positionView = field(R.id.edit_expect_position, R.string.edit_label_expect_position, false);
        // Only the cities field passes true, and it is the one field opened on another screen in
        // onClick.
        citiesView = field(R.id.edit_expect_cities, R.string.edit_label_expect_cities, true);
        basicSalaryView = field(R.id.edit_basic_salary, R.string.edit_label_basic_salary, false);
        // Both salary fields use the number input type, so the keyboard offers digits.
        basicSalaryView.setEtInputType(InputType.TYPE_CLASS_NUMBER);
        expectSalaryView = field(R.id.edit_expect_salary, R.string.edit_label_expect_salary, false);
        expectSalaryView.setEtInputType(InputType.TYPE_CLASS_NUMBER);
        salaryVisibleView = (CheckBox) findViewById(R.id.edit_salary_visible);

        presenter = new JobExpectEditPresenter(this, this);
        // The fields are filled before the listeners exist, so setChecked in showSalaryVisible and
        // setEtText in the show callbacks do not call back into the presenter.
        presenter.populateViews();

        // The cities field has no watcher, because its value reaches the presenter through
        // handleActivityResult.
        positionView.setEtTextWatcher(new FieldWatcher() {
            @Override
            protected void onFieldChanged(String text) {
                presenter.setPosition(text);
            }
        });
        basicSalaryView.setEtTextWatcher(new FieldWatcher() {
            @Override
            protected void onFieldChanged(String text) {
                presenter.setBasicSalary(text);
            }
        });
        expectSalaryView.setEtTextWatcher(new FieldWatcher() {
            @Override
            protected void onFieldChanged(String text) {
                presenter.setExpectSalary(text);
            }
        });
        salaryVisibleView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                presenter.setSalaryVisible(isChecked);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        CommonUtils.hideKeyboard(v);
        if (id == R.id.edit_expect_cities) {
            // The current selection seeds the city screen, and REQUEST_CODE_EXPECT_CITY marks its
            // result when it returns to onActivityResult.
            Navigator.openLocationExpect(this, presenter.getSelectedCities(), SpeedResumeKeys.REQUEST_CODE_EXPECT_CITY);
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void save() {
        presenter.submit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on, and the presenter is left to sort it by request code.
        presenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showPosition(String position) {
        positionView.setEtText(position);
    }

    @Override
    public void showCityNames(String formattedCities) {
        citiesView.setEtText(formattedCities);
    }

    @Override
    public void showSalaryVisible(boolean isVisible) {
        salaryVisibleView.setChecked(isVisible);
    }

    @Override
    public void showHint(int msgResId) {
        ToastUtils.makeShortToast(msgResId);
    }

    @Override
    public void showBasicSalary(String basicSalary) {
        basicSalaryView.setEtText(basicSalary);
    }

    @Override
    public void showExpectSalary(String expectSalary) {
        expectSalaryView.setEtText(expectSalary);
    }
}
