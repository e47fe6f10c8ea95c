/*
 * Shows the job-expectation card: expected position, expected cities, current salary and expected
 * salary. setData takes the expectation plus the basic record, since the current salary comes from
 * basic_salary_from, and writes each field only when its value is non-empty. Expected city ids
 * arrive as a comma-separated list that is turned into joined city names through
 * ProvinceRepository. Each setter skips its write when the layout gave no matching view.
 */
package ai.znz.core.modules.cv.myresume.widget;

import ai.znz.core.R;
import ai.znz.core.bean.City;
import ai.znz.core.bean.cv.CvBasic;
import ai.znz.core.bean.cv.CvExpect;
import ai.znz.core.modules.location.ProvinceRepository;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrodor.lib.util.CommonUtils;

public class JobExpectContentView extends RelativeLayout {
    private TextView jdNameView;
    private TextView addressView;
    private TextView currSalaryView;
    private TextView expectSalaryView;

    public JobExpectContentView(Context context) {
        this(context, null);
    }

    public JobExpectContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JobExpectContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View root = LayoutInflater.from(context).inflate(R.layout.layout_job_expect, this, false);
        bindViews(root);
        addView(root);
    }

    private void bindViews(View root) {
        jdNameView = (TextView) root.findViewById(R.id.tv_jd_name);
        addressView = (TextView) root.findViewById(R.id.tv_jd_address);
        currSalaryView = (TextView) root.findViewById(R.id.tv_curr_salary);
        expectSalaryView = (TextView) root.findViewById(R.id.tv_expect_salary);
    }

    private void setJdNameText(String name) {
        if (jdNameView != null) {
            jdNameView.setText(name);
        }
    }

    private void setAddressText(String address) {
        if (addressView != null) {
            addressView.setText(address);
        }
    }

    private void setCurrSalaryText(String currSalary) {
        if (currSalaryView != null) {
            currSalaryView.setText(currSalary);
        }
    }

    private void setExpectSalaryText(String expectSalary) {
        if (expectSalaryView != null) {
            expectSalaryView.setText(expectSalary);
        }
    }

    public void setData(CvExpect cvExpect, CvBasic cvBasic) {
        // A null expectation returns before the card is made visible, so the current salary is not
        // shown either, even when cvBasic has one.
        if (cvExpect == null) {
            return;
        }

        setVisibility(VISIBLE);

        if (!CommonUtils.isEmptyOrNull(cvExpect.expect_position_name)) {
            setJdNameText(cvExpect.expect_position_name);
        }

        if (!CommonUtils.isEmptyOrNull(cvExpect.expect_city_ids)) {
            String addressText = getCityNames(cvExpect.expect_city_ids);
            if (!CommonUtils.isEmptyOrNull(addressText)) {
                setAddressText(addressText);
            }
        }

        // Salary strings are shown as given. The presenter has already scaled both from thousands,
        // so 12.5 shows as 12500.
        if (cvBasic != null && !CommonUtils.isEmptyOrNull(cvBasic.basic_salary_from)) {
            setCurrSalaryText(cvBasic.basic_salary_from);
        }

        if (!CommonUtils.isEmptyOrNull(cvExpect.expect_salary_from)) {
            setExpectSalaryText(cvExpect.expect_salary_from);
        }
    }

    /**
     * Turns a comma-separated id string into city names joined by 、 and skips ids that are not
     * found or have an empty name: for ids 1,2,3 where 2 is unknown, the result is name1、name3. A
     * string without a comma is looked up as one id, and an unknown id gives an empty string.
     */
    private String getCityNames(String ids) {
        String cityNames = "";
        // split to city ids
        if (ids.contains(",")) {
            String[] array = ids.split(",");
            if (array != null && array.length > 0) {
                // append city names with "、"
                StringBuilder names = new StringBuilder();
                for (int i = 0; i < array.length; i++) {
                    City city = ProvinceRepository.getInstance().findCityById(array[i]);

                    if (city != null && !CommonUtils.isEmptyOrNull(city.name)) {
                        // The separator goes only between names that were found, so skipped ids
                        // leave no empty slots.
                        if (names.length() > 0) {
                            names.append("、");
                        }
                        names.append(city.name);
                    }
                }
                cityNames = names.toString();
            }
        } else {
            City city = ProvinceRepository.getInstance().findCityById(ids);

            if (city != null) {
                cityNames = city.name;
            }
        }

        return cityNames;
    }
}
