/*
 * Drives the job expectation editor by taking the expect, basic and setting sections of the shared
 * resume, creating any that are missing, and working only on clones of them. Each setter writes
 * one field of a clone and then recomputes whether save is enabled by comparing the clones against
 * the originals. submit checks the required fields in a fixed order and hands the clones to
 * ExpectSaver, which was given this presenter as its callback. onExpectSaved then writes the
 * clones back into the shared resume, broadcasts a resume-modified action and finishes the
 * activity. City picks arrive through handleActivityResult, which builds display names and
 * comma-joined ids.
 */
package ai.znz.core.modules.cv.edit.jobexpect;

import ai.znz.core.R;
import ai.znz.core.SpeedResumeKeys;
import ai.znz.core.api.cv.ExpectSaver;
import ai.znz.core.base.BaseActivity;
import ai.znz.core.bean.City;
import ai.znz.core.bean.cv.CvBasic;
import ai.znz.core.bean.cv.CvExpect;
import ai.znz.core.bean.cv.CvResume;
import ai.znz.core.bean.cv.CvSetting;
import ai.znz.core.modules.resume.CvResumeHolder;
import ai.znz.core.modules.cv.cityformat.CityFormatter;
import ai.znz.core.navigation.Navigator;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.obrodor.lib.util.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Presenter layer of job expectation view
 *
 */

public class JobExpectEditPresenter implements ExpectSaver.JobExpectApiCallback, JobExpectContract.JobExpectPresenter {

    // holder activity
    private BaseActivity activity;

    // view of MVP, be responsible for all view concerns
    private JobExpectContract.JobExpectView view;

    // handler of the save request
    private ExpectSaver api;


    // job expectation section of original resume
    private CvExpect expectOriginal;

    // basic section of original resume
    private CvBasic basicOriginal;

    // setting section of original resume
    private CvSetting settingOriginal;

    // expectCopy of expectOriginal, wrap changes
    private CvExpect expectCopy;

    // basicCopy of basicOriginal
    private CvBasic basicCopy;

    // settingCopy of settingOriginal
    private CvSetting settingCopy;



    public JobExpectEditPresenter(@NonNull JobExpectContract.JobExpectView view, @NonNull BaseActivity activity) {

        this.view = CommonUtils.requireNonNull(view);
        this.activity = CommonUtils.requireNonNull(activity);

        // Must run before populateViews or any setter, since they dereference the copies made
        // here.
        cloneResumeData();
        api = new ExpectSaver(activity, this);
    }




    /**
     * Called from the constructor; the originals kept here are the live section objects inside the
     * shared resume.
     */
    @Override
    public void cloneResumeData() {
        CvResume resume = CvResumeHolder.getInstance().getResume();

        // Missing sections are created in the shared resume itself, so the originals compared in
        // checkDirty are never null.
        if (resume.expect == null) {
            resume.expect = new CvExpect();
        }
        if (resume.basic == null) {
            resume.basic = new CvBasic();
        }
        if (resume.setting == null) {
            resume.setting = new CvSetting();
        }

        expectOriginal = resume.expect;
        basicOriginal = resume.basic;
        settingOriginal = resume.setting;

        // Keep a copy of the original, only modify the copy to safely display dirty data in UI.
        // Sync copy to the resume only after saving
        try {
            // If a clone throws, this copy and the later ones stay null; populateViews and
            // checkDirty skip null copies.
            expectCopy = expectOriginal.clone();
            basicCopy = basicOriginal.clone();
            settingCopy = settingOriginal.clone();
        } catch (CloneNotSupportedException ignore) {}
    }


    /**
     * Sync edited resume to global stored data
     */
    @Override
    public void saveResume() {

        CvResume resume = CvResumeHolder.getInstance().getResume();

        // The copies replace the sections outright, so expectOriginal and the other fields still
        // point at the previous objects afterwards.
        resume.expect = expectCopy;
        resume.basic = basicCopy;
        resume.setting = settingCopy;
    }


    /**
     * Set chosen data to views
     *
     */
    @Override
    public void populateViews() {
        if (expectCopy != null) {

            if (!CommonUtils.isEmptyOrNull(expectCopy.expect_position_name)) {
                view.showPosition(expectCopy.expect_position_name);
            }
            if (!CommonUtils.isEmptyOrNull(expectCopy.expect_city_ids)) {
                // Stored ids are turned into names here, while a fresh pick gets its names
                // directly in handleActivityResult.
                view.showCityNames(CityFormatter.formatCityNames(expectCopy.expect_city_ids));
            }
            if (!CommonUtils.isEmptyOrNull(expectCopy.expect_salary_from)) {
                view.showExpectSalary(expectCopy.expect_salary_from);
            }

        }

        if (basicCopy != null) {

            if (!CommonUtils.isEmptyOrNull(basicCopy.basic_salary_from)) {
                view.showBasicSalary(basicCopy.basic_salary_from);
            }
        }

        if (settingCopy != null) {
            // An empty or missing flag leaves the toggle untouched, and any value other than "1"
            // shows it as hidden.
            if (!CommonUtils.isEmptyOrNull(settingCopy.salary_is_visible)) {
                if ("1".equals(settingCopy.salary_is_visible)) {
                    view.showSalaryVisible(true);
                } else {
                    view.showSalaryVisible(false);
                }
            }
        }
    }


    @Override
    public void checkDirty() {
        boolean isChanged = false;

        // expect section changes on address, position or expect salary will change it
        if (expectCopy != null) {
            // Fields are compared copy against original, so restoring a field to its original
            // value disables save again. expect_salary_month is not compared.
            isChanged = CityFormatter.isChanged(expectCopy.expect_position_name, expectOriginal.expect_position_name)
                    || CityFormatter.isChanged(expectCopy.expect_city_ids, expectOriginal.expect_city_ids)
                    || CityFormatter.isChanged(expectCopy.expect_salary_from, expectOriginal.expect_salary_from);
        }

        if (basicCopy != null) {
            // The short-circuit keeps an earlier true, so the basic and setting comparisons can
            // only add a change.
            isChanged = isChanged || CityFormatter.isChanged(basicCopy.basic_salary_from, basicOriginal.basic_salary_from);
        }

        if (settingCopy != null) {
            isChanged = isChanged || CityFormatter.isChanged(settingCopy.salary_is_visible, settingOriginal.salary_is_visible);
        }

        // set activation of button
        view.setSaveEnabled(isChanged);
    }

    /**
     * Handles position chosen
     */
    @Override
    public void setPosition(String position) {
        // the original value should never be changed
        expectCopy.expect_position_name = position;

        checkDirty();
    }


    /**
     * Handles new current salary input
     */
    @Override
    public void setBasicSalary(String salary) {
        basicCopy.basic_salary_from = salary;
        checkDirty();
    }


    /**
     * Sets whether the salary is visible
     */
    @Override
    public void setSalaryVisible(boolean isVisible) {
        if (isVisible) {
            // Stored as the strings "1" and "0", which matches the "1" test in populateViews.
            settingCopy.salary_is_visible = String.valueOf(1);
        } else {
            settingCopy.salary_is_visible = String.valueOf(0);
        }
        checkDirty();
    }


    @Override
    public void setExpectSalary(String salary) {
        expectCopy.expect_salary_from = salary;
        // Every expected-salary edit also sets the month count to 12. Because checkDirty ignores
        // that field, it is saved with the salary but never enables save on its own.
        expectCopy.expect_salary_month = String.valueOf(12);

        // once expect salary is set, check whether the data changed to update the save button
        checkDirty();
    }


    /**
     * Simply sets the city IDs, joined by ",", to the copy
     */
    private void setCityIds(String cityIds) {
        // Called from handleActivityResult with a non-empty id string such as "101,102".
        expectCopy.expect_city_ids = cityIds;
        checkDirty();
    }


    /**
     * Validates the input and passes the edited sections to the api handler.
     */
    @Override
    public void submit() {
        // Nothing is sent when a required field is empty, because validateInput has already shown
        // the matching hint.
        if (validateInput()) {
            if (api != null) {
                api.saveExpect(expectCopy, basicCopy, settingCopy);
            }
        }
    }


    @Override
    public ArrayList<String> getSelectedCities() {
        ArrayList<String> cityList = new ArrayList<>();
        // For example, "101,102" gives ["101", "102"], while a null or empty value gives an empty
        // list rather than null.
        String cities = expectCopy.expect_city_ids;

        if (!CommonUtils.isEmptyOrNull(cities)) {
            String[] cityArray = cities.split(",");

            if (cityArray != null && cityArray.length > 0) {
                cityList = new ArrayList<>(Arrays.asList(cityArray));
            }
        }

        return cityList;
    }


    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == SpeedResumeKeys.REQUEST_CODE_EXPECT_CITY && data != null) {

            // The extra is cast to a list of City without checking element types, and a missing
            // extra yields null, which is skipped below.
            ArrayList<City> result = (ArrayList) data.getSerializableExtra("location_chosen");


            if (result != null && result.size() > 0) {

                StringBuilder nameBuilder = new StringBuilder();
                StringBuilder idBuilder = new StringBuilder();

                for (int i = 0; i < result.size(); i++) {
                    City city = result.get(i);

                    if (city != null) {
                        if (!CommonUtils.isEmptyOrNull(city.name)) {
                            nameBuilder.append(city.name);

                            // The separator follows every entry except the last by index. Names
                            // get a full-width comma for display and ids a plain comma for
                            // storage, so cities (Beijing, 1) and (Shanghai, 2) give
                            // "Beijing，Shanghai" and "1,2".
                            if (i != result.size() - 1) {
                                nameBuilder.append("，");
                            }
                        }

                        if (!CommonUtils.isEmptyOrNull(city.id)) {
                            idBuilder.append(city.id);

                            if (i != result.size() - 1) {
                                idBuilder.append(",");
                            }
                        }
                    }
                }

                // Names go only to the view and ids only to the copy. Each is skipped when every
                // picked city lacked that field.
                if (!CommonUtils.isEmptyOrNull(nameBuilder.toString())) {
                    view.showCityNames(nameBuilder.toString());
                }

                if (!CommonUtils.isEmptyOrNull(idBuilder.toString())) {
                    setCityIds(idBuilder.toString());
                }
            }
        }
    }


    @Override
    public void showLoading() {
        view.showProgress();
    }


    @Override
    public void hideLoading() {
        view.hideProgress();
    }


    @Override
    public void onExpectSaved() {

        // The shared resume is updated before the broadcast, so a receiver that reads it sees the
        // new sections, and the activity finishes last.
        view.hideProgress();

        saveResume();

        Navigator.sendBroadcastAction(activity, "ai.znz.ACTION_RESUME_MODIFY");

        activity.finish();
    }


    private boolean validateInput() {
        boolean isValid = false;

        // Checks run in form order and stop at the first empty field, so only one hint shows per
        // submit. With a position but no cities, for example, the address hint appears and false
        // is returned.
        if (CommonUtils.isEmptyOrNull(expectCopy.expect_position_name)) {
            view.showHint(R.string.hint_post);

        } else if (CommonUtils.isEmptyOrNull(expectCopy.expect_city_ids)) {
            view.showHint(R.string.hint_address);

        } else if (CommonUtils.isEmptyOrNull(basicCopy.basic_salary_from)) {
            view.showHint(R.string.hint_current_salary);

        }  else if (CommonUtils.isEmptyOrNull(expectCopy.expect_salary_from)) {
            view.showHint(R.string.hint_expect_salary);

        } else {
            isValid = true;
        }

        return isValid;
    }
}
