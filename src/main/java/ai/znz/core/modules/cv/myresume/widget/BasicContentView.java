/*
 * Shows the basic-info card: name, gender, age, city, current status, email and phone, taken from
 * a CvBasic and a CvContact. setData is the entry point. It makes the card visible when either
 * record exists and writes each field only when its source value is non-empty, so a missing value
 * leaves that text view unchanged. Codes become display text on the way: gender through
 * FormatUtils, birth into an age, the address id into a city name through ProvinceRepository, and
 * the status code through StatusDictionary.
 */
package ai.znz.core.modules.cv.myresume.widget;

import ai.znz.core.R;
import ai.znz.core.bean.City;
import ai.znz.core.bean.cv.CvBasic;
import ai.znz.core.bean.cv.CvContact;
import ai.znz.core.modules.cv.speedresume.widget.StatusDictionary;
import ai.znz.core.modules.location.ProvinceRepository;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrodor.lib.util.CommonUtils;
import com.obrodor.lib.util.FormatUtils;

public class BasicContentView extends RelativeLayout {
    private TextView nameView;
    private TextView genderView;
    private TextView ageView;
    private TextView locationView;
    private TextView emailView;
    private TextView phoneView;
    private TextView currStateView;

    public BasicContentView(Context context) {
        this(context, null);
    }

    public BasicContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BasicContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflated without attaching, then bound and added, so every field refers to this card's
        // own views.
        View root = LayoutInflater.from(context).inflate(R.layout.layout_item_cv_basic_info, this, false);
        bindViews(root);
        addView(root);
    }

    private void bindViews(View root) {
        nameView = (TextView) root.findViewById(R.id.tv_name);
        genderView = (TextView) root.findViewById(R.id.tv_gender);
        ageView = (TextView) root.findViewById(R.id.tv_age);
        locationView = (TextView) root.findViewById(R.id.tv_location);
        emailView = (TextView) root.findViewById(R.id.tv_email);
        phoneView = (TextView) root.findViewById(R.id.tv_phone);
        currStateView = (TextView) root.findViewById(R.id.tv_current_state);
    }

    private void setNameText(String name) {
        nameView.setText(name);
    }

    private void setGenderText(String gender) {
        genderView.setText(gender);
    }

    private void setAgeText(String ageText) {
        ageView.setText(ageText);
    }

    private void setLocationText(String location) {
        locationView.setText(location);
    }

    private void setCurrStateText(String status) {
        currStateView.setText(status);
    }

    private void setEmailText(String email) {
        emailView.setText(email);
    }

    private void setPhoneText(String phone) {
        phoneView.setText(phone);
    }

    public void setData(CvBasic basic, CvContact contact) {
        // When both records are null, visibility is left as it was.
        if (basic != null || contact != null) {
            setVisibility(VISIBLE);
        }

        if (basic != null) {
            if (!CommonUtils.isEmptyOrNull(basic.name)) {
                setNameText(basic.name);
            }

            if (!CommonUtils.isEmptyOrNull(basic.gender)) {
                setGenderText(FormatUtils.genderToText(getContext(), basic.gender));
            }

            if (!CommonUtils.isEmptyOrNull(basic.birth)) {
                // birth arrives as reformatted by the presenter (yyyy.M) and is converted by
                // FormatUtils.toAgeText; the age label string is appended to that result.
                setAgeText(FormatUtils.toAgeText(basic.birth) + getContext().getString(R.string.age));
            }

            // basic.address holds a city id. getCityName returns an empty string for an unknown
            // id, which skips the update.
            if (!CommonUtils.isEmptyOrNull(getCityName(basic.address))) {
                setLocationText(getCityName(basic.address));
            }

            if (!CommonUtils.isEmptyOrNull(basic.current_status)) {
                // current_status is a code looked up in StatusDictionary. A code absent from the
                // map gives null, and the text stays unchanged.
                String status = StatusDictionary.getInstance().getStatusMap().get(basic.current_status);
                if (!CommonUtils.isEmptyOrNull(status)) {
                    setCurrStateText(status);
                }
            }
        }

        if (contact != null) {
            if (!CommonUtils.isEmptyOrNull(contact.email)) {
                setEmailText(contact.email);
            }

            if (!CommonUtils.isEmptyOrNull(contact.phone)) {
                setPhoneText(contact.phone);
            }
        }
    }


    /**
     * Returns the city name for an id, or an empty string when the id is empty, the city is not
     * found, or its name is empty.
     */
    private String getCityName(String cityId) {
        String cityName = "";
        if (!CommonUtils.isEmptyOrNull(cityId)) {
            City city = ProvinceRepository.getInstance().findCityById(cityId);
            if (city != null && !CommonUtils.isEmptyOrNull(city.name)) {
                cityName = city.name;
            }
        }

        return cityName;
    }
}
