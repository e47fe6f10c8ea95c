package ai.znz.core.modules.cv.edit.jobexpect;

import ai.znz.core.R;
import ai.znz.core.base.BaseActivity;
import ai.znz.core.modules.cv.edit.view.FieldWatcher;
import ai.znz.core.modules.cv.widget.EditTextNormalView;
import ai.znz.core.modules.cv.widget.TopBarNormalView;
import ai.znz.core.navigation.Navigator;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.obrodor.lib.util.CommonUtils;
import com.obrodor.lib.util.ToastUtils;

/**
 * 编辑求职意向：职位、城市、目前薪资和期望薪资
 */
public class EditJobExpectActivity extends BaseActivity implements JobExpectContract.JobExpectView, View.OnClickListener {

    private JobExpectEditPresenter presenter;
    private TopBarNormalView topBar;
    private EditTextNormalView positionView, citiesView, basicSalaryView, expectSalaryView;
    private CheckBox salaryVisibleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_job_expect);
        topBar = (TopBarNormalView) findViewById(R.id.edit_top_bar);
        topBar.setTopBar(0, R.string.my_resume_sub_job_expect, 0, R.string.edit_save, this, this);
        positionView = (EditTextNormalView) findViewById(R.id.edit_expect_position);
        positionView.setLabelText(R.string.edit_label_expect_position);
        citiesView = (EditTextNormalView) findViewById(R.id.edit_expect_cities);
        citiesView.setLabelText(R.string.edit_label_expect_cities);
        citiesView.setIsInterceptTouch(true);
        citiesView.setOnClickListener(this);
        basicSalaryView = (EditTextNormalView) findViewById(R.id.edit_basic_salary);
        basicSalaryView.setLabelText(R.string.edit_label_basic_salary);
        basicSalaryView.setEtInputType(2);
        expectSalaryView = (EditTextNormalView) findViewById(R.id.edit_expect_salary);
        expectSalaryView.setLabelText(R.string.edit_label_expect_salary);
        expectSalaryView.setEtInputType(2);
        salaryVisibleView = (CheckBox) findViewById(R.id.edit_salary_visible);
        setSaveEnabled(false);

        presenter = new JobExpectEditPresenter(this, this);
        presenter.populateViews();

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
        if (id == R.id.top_bar_back) {
            finish();
        } else if (id == R.id.top_bar_action) {
            presenter.saveResume2();
        } else if (id == R.id.edit_expect_cities) {
            Navigator.openLocationExpect(this, presenter.getSelectedCities(), 12306);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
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

    @Override
    public void hideProgress() {
        dismissProgress();
    }

    @Override
    public void setSaveEnabled(boolean enabled) {
        topBar.setTopBarActionEnable(enabled);
    }
}
