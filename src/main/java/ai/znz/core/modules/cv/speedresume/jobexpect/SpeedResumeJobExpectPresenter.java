/*
 * Keeps the job expectation form in sync with the expectation record of the resume held by
 * CvResumeHolder, creating the record when it is absent. Position and salary arrive from text
 * watchers, and city ids arrive from the location picker result. Each setter writes into the
 * shared record and calls refreshState, which toggles the save button and saves the resume. City
 * ids are stored as one comma-joined string, split back into a list for the picker, and turned
 * into display names through ProvinceRepository when fields are restored.
 */
package ai.znz.core.modules.cv.speedresume.jobexpect;

import ai.znz.core.SpeedResumeKeys;
import ai.znz.core.bean.City;
import ai.znz.core.bean.cv.CvExpect;
import ai.znz.core.bean.cv.CvResume;
import ai.znz.core.modules.resume.CvResumeHolder;
import ai.znz.core.modules.location.ProvinceRepository;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.obrodor.lib.util.CommonUtils;

import java.util.ArrayList;

public class SpeedResumeJobExpectPresenter implements SpeedResumeJobExpectContract.Presenter {

    private SpeedResumeJobExpectContract.JobExpectView view;

    private CvExpect expect;

    public SpeedResumeJobExpectPresenter(@NonNull SpeedResumeJobExpectContract.JobExpectView view) {
        this.view = CommonUtils.requireNonNull(view);
        loadExpect();
    }

    private void loadExpect() {
        CvResume cvResume = CvResumeHolder.getInstance().getResume();
        // A resume without an expectation record gets a new one, so expect is never null after
        // construction and setters write into the holder's resume.
        if (cvResume.expect == null) {
            cvResume.expect = new CvExpect();
        }
        expect = cvResume.expect;
    }

    @Override
    public void refreshState() {
        if (isComplete()) {
            view.setSaveEnabled(true);
        } else {
            view.setSaveEnabled(false);
        }
        // Saves after every change, including each keystroke in the position or salary field.
        CvResumeHolder.getInstance().saveResume();
    }

    @Override
    public boolean isComplete() {
        // City ids, position and lower salary must all be non-empty; the month count is not
        // checked.
        return !CommonUtils.isEmptyOrNull(expect.expect_city_ids) &&
                !CommonUtils.isEmptyOrNull(expect.expect_position_name) &&
                !CommonUtils.isEmptyOrNull(expect.expect_salary_from);
    }

    @Override
    public void loadFields() {
        if (!CommonUtils.isEmptyOrNull(expect.expect_position_name)) {
            view.showPosition(expect.expect_position_name);
        }
        if (!CommonUtils.isEmptyOrNull(expect.expect_salary_from)) {
            view.showSalary(expect.expect_salary_from);
        }
        if (!CommonUtils.isEmptyOrNull(expect.expect_city_ids)) {
            view.showAddress(formatCityNames(expect.expect_city_ids));
        }
    }

    @Override
    public ArrayList<String> getCityIds() {
        // Splits the stored string on commas and drops empty pieces, so "1,,2" gives the list 1
        // and 2, and no stored ids give an empty list.
        ArrayList<String> cityIds = new ArrayList<>();
        if (!CommonUtils.isEmptyOrNull(expect.expect_city_ids)) {
            String[] ids = expect.expect_city_ids.split(",");
            if (ids != null && ids.length > 0) {
                for (int i = 0; i < ids.length; i++) {
                    if (!CommonUtils.isEmptyOrNull(ids[i])) {
                        cityIds.add(ids[i]);
                    }
                }
            }
        }
        return cityIds;
    }

    /**
     * Builds the address text shown on restore by looking up each id and joining the names with a
     * full-width comma. For example, ids "1,2" for known cities A and B give "A，B".
     */
    public String formatCityNames(String cityIds) {
        StringBuilder builder = new StringBuilder();
        if (!CommonUtils.isEmptyOrNull(cityIds)) {
            String[] ids = cityIds.split(",");
            if (ids != null && ids.length > 0) {
                for (int i = 0; i < ids.length; i++) {
                    if (!CommonUtils.isEmptyOrNull(ids[i])) {
                        City city = ProvinceRepository.getInstance().findCityById(ids[i]);
                        // An id unknown to ProvinceRepository adds no name, but the separator
                        // after it is still added when it is not the last piece.
                        if (city != null) {
                            builder.append(city.name);
                        }
                        if (i != ids.length - 1) {
                            builder.append("，");
                        }
                    }
                }
            }
        }
        return builder.toString();
    }

    @Override
    public void setPosition(String position) {
        expect.expect_position_name = position;
        refreshState();
    }

    @Override
    public void setSalary(String salary) {
        expect.expect_salary_from = salary;
        //该字段默认为12个月
        expect.expect_salary_month = String.valueOf(12);
        refreshState();
    }

    //当前选择的城市id列表
    @Override
    public void setCityIds(String cityIds) {
        // Receives the comma-joined id string built in handleActivityResult; refreshState then
        // re-checks completeness and saves.
        expect.expect_city_ids = cityIds;
        refreshState();
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SpeedResumeKeys.REQUEST_CODE_EXPECT_CITY) {
                if (data != null) {
                    // The picker returns the chosen cities as a serialized list under this key. A
                    // missing or empty list leaves the stored cities unchanged.
                    ArrayList<City> list = (ArrayList<City>) data.getSerializableExtra("location_chosen");
                    if (list != null && list.size() > 0) {
                        StringBuilder nameBuilder = new StringBuilder();
                        StringBuilder idBuilder = new StringBuilder();
                        // Names and ids are joined in one pass, names with a full-width comma and
                        // ids with a plain comma. For example, cities A (id 1) and B (id 2) give
                        // "A，B" and "1,2". An entry that is null, or lacks a name or id, is
                        // skipped in the matching string.
                        for (int i = 0; i < list.size(); i++) {
                            City city = list.get(i);
                            if (city != null) {
                                if (!CommonUtils.isEmptyOrNull(city.name)) {
                                    nameBuilder.append(city.name);
                                    if (i != list.size() - 1) {
                                        nameBuilder.append("，");
                                    }
                                }
                                if (!CommonUtils.isEmptyOrNull(city.id)) {
                                    idBuilder.append(city.id);
                                    if (i != list.size() - 1) {
                                        idBuilder.append(",");
                                    }
                                }
                            }
                        }
                        // The names are shown directly instead of through formatCityNames, and ids
                        // are stored only when at least one was found.
                        if (!CommonUtils.isEmptyOrNull(nameBuilder.toString())) {
                            view.showAddress(nameBuilder.toString());
                        }
                        if (!CommonUtils.isEmptyOrNull(idBuilder.toString())) {
                            setCityIds(idBuilder.toString());
                        }
                    }
                }
            }
        }
    }
}
