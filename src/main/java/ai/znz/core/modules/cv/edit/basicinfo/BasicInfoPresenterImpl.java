/*
 * Edits a resume's basic and contact sections held by CvResumeHolder. The constructor clones both
 * sections so that setters change only the copies. Each setter calls checkDirty, which compares
 * the copies with the originals field by field and enables saving when any field differs. submit
 * validates the phone and the email before passing the copies to BasicContactSaver. On success,
 * the callback writes the copies back into the held resume, broadcasts a modification action and
 * finishes the activity.
 */
package ai.znz.core.modules.cv.edit.basicinfo;

import ai.znz.core.SpeedResumeKeys;
import ai.znz.core.api.cv.BasicContactSaver;
import ai.znz.core.base.BaseActivity;
import ai.znz.core.bean.City;
import ai.znz.core.bean.cv.CvBasic;
import ai.znz.core.bean.cv.CvContact;
import ai.znz.core.bean.cv.CvResume;
import ai.znz.core.modules.resume.CvResumeHolder;
import ai.znz.core.modules.cv.cityformat.CityFormatter;
import ai.znz.core.modules.cv.speedresume.widget.StatusDictionary;
import ai.znz.core.modules.location.ProvinceRepository;
import ai.znz.core.navigation.Navigator;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.obrodor.lib.dialog.ChoiceDialogUtils;
import com.obrodor.lib.util.CommonUtils;
import com.obrodor.lib.util.FormatUtils;

import java.util.ArrayList;
import java.util.Map;

public class BasicInfoPresenterImpl implements BasicContactSaver.SaveCallback, BasicInfoContracts.BasicInfoPresenter {

    private BasicInfoContracts.BasicInfoView view;
    private BasicContactSaver saver;
    private BaseActivity activity;
    /**
     * The originals are the objects inside the held resume and serve only as the baseline for
     * checkDirty; every edit goes to the copies.
     */
    private CvBasic originalBasic;
    private CvBasic basicCopy;
    private CvContact originalContact;
    private CvContact contactCopy;

    public BasicInfoPresenterImpl(@NonNull BasicInfoContracts.BasicInfoView view, BaseActivity activity) {
        this.view = CommonUtils.requireNonNull(view);
        this.activity = activity;
        saver = new BasicContactSaver(this.activity, this);
        // The setters dereference the copies, so cloning has to happen here, before any edit
        // arrives.
        cloneResumeData();
    }

    @Override
    public void populateViews() {
        // A gender is selected only for "M" or "F"; any other value leaves both options
        // unselected. Empty fields are not pushed to the view.
        if (basicCopy != null) {
            String gender = basicCopy.gender;
            if ("M".equals(gender)) {
                view.selectMale();
            } else if ("F".equals(gender)) {
                view.selectFemale();
            }
            String name = basicCopy.name;
            if (!CommonUtils.isEmptyOrNull(name)) {
                view.showName(name);
            }
            String birth = basicCopy.birth;
            if (!CommonUtils.isEmptyOrNull(birth)) {
                view.showBirth(birth);
            }
            String addressId = basicCopy.address;
            // The stored address is a city id, so it is resolved to a name through
            // ProvinceRepository before it is shown.
            City city = ProvinceRepository.getInstance().findCityById(addressId);
            if (city != null && !CommonUtils.isEmptyOrNull(city.name)) {
                view.showAddress(city.name);
            }
            StatusDictionary dict = StatusDictionary.getInstance();
            // current_status holds a key of the status map, and the view is shown the mapped name.
            String statusName = dict.getStatusMap().get(basicCopy.current_status);
            if (!CommonUtils.isEmptyOrNull(statusName)) {
                view.showCurrentStatus(statusName);
            }
        }
        if (contactCopy != null) {
            String phone = contactCopy.phone;
            if (!CommonUtils.isEmptyOrNull(phone)) {
                view.showPhone(phone);
            }
            String email = contactCopy.email;
            if (!CommonUtils.isEmptyOrNull(email)) {
                view.showEmail(email);
            }
        }
    }

    @Override
    public void setGender(String gender) {
        this.basicCopy.gender = gender;
        checkDirty();
    }

    @Override
    public void setName(String name) {
        this.basicCopy.name = name;
        checkDirty();
    }

    @Override
    public void setBirth(String birth) {
        this.basicCopy.birth = birth;
        checkDirty();
    }

    @Override
    public void setAddress(String cityId) {
        this.basicCopy.address = cityId;
        checkDirty();
    }

    @Override
    public void setPhone(String phone) {
        this.contactCopy.phone = phone;
        checkDirty();
    }

    @Override
    public void setEmail(String email) {
        this.contactCopy.email = email;
        checkDirty();
    }

    @Override
    public void setCurrentStatus(String status) {
        // The view passes the displayed name, which is turned back into its map key, so basicCopy
        // keeps the form that populateViews reads.
        String key = FormatUtils.findKeyByValue(status, StatusDictionary.getInstance().getStatusMap());
        this.basicCopy.current_status = key;
        checkDirty();
    }

    @Override
    public void openStatusPicker(String currentStatus) {
        Map<String, String> statusMap = StatusDictionary.getInstance().getStatusMap();
        // The picker lists the status names in the map's value order, with the current name
        // preselected by its index in that list.
        ArrayList<String> statusList = new ArrayList<>(statusMap.values());
        int defIndex = ChoiceDialogUtils.indexOf(currentStatus, statusList);
        view.showStatusPicker(statusList, defIndex);
    }

    @Override
    public String getAddress() {
        return basicCopy != null ? basicCopy.address : "";
    }

    @Override
    public void onLocationResult(int requestCode, int resultCode, Intent data) {
        // Handles only a successful result for REQUEST_CODE_BASIC: the returned City is shown by
        // name, and its id is stored through setAddress, which also rechecks dirtiness.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case SpeedResumeKeys.REQUEST_CODE_BASIC:
                    if (data != null) {
                        City city = (City) data.getSerializableExtra("location");
                        if (city != null && !CommonUtils.isEmptyOrNull(city.name)) {
                            view.showLocation(city.name);
                        }
                        if (city != null) {
                            setAddress(city.id);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void submit() {
        if (validateInputs()) {
            // Only the copies are sent; the held resume stays untouched until onBasicContactSaved
            // runs.
            saver.saveBasicContact(basicCopy, contactCopy);
        }
    }

    @Override
    public void checkDirty() {
        boolean dirty = false;
        // Each isChanged call runs before the "|| dirty", so every field is compared. Copy values
        // go in the first argument: a copy field of null counts as unchanged, and so does a copy
        // of "" against an original of null.
        if (basicCopy != null) {
            dirty = CityFormatter.isChanged(basicCopy.gender, originalBasic.gender);
            dirty = CityFormatter.isChanged(basicCopy.name, originalBasic.name) || dirty;
            dirty = CityFormatter.isChanged(basicCopy.birth, originalBasic.birth) || dirty;
            dirty = CityFormatter.isChanged(basicCopy.address, originalBasic.address) || dirty;
            dirty = CityFormatter.isChanged(basicCopy.current_status, originalBasic.current_status) || dirty;
        }
        if (contactCopy != null) {
            dirty = CityFormatter.isChanged(contactCopy.phone, originalContact.phone) || dirty;
            dirty = CityFormatter.isChanged(contactCopy.email, originalContact.email) || dirty;
        }
        view.setSaveEnabled(dirty);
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
    public void onBasicContactSaved() {
        // The copies replace the held resume's sections in memory before the modification
        // broadcast goes out and the activity closes.
        saveResume();
        view.hideProgress();
        Navigator.sendBroadcastAction(activity, "ai.znz.ACTION_RESUME_MODIFY");
        activity.finish();
    }

    @Override
    public void cloneResumeData() {
        CvResume resume = CvResumeHolder.getInstance().getResume();
        // Missing sections are created on the held resume itself, so the originals are never null
        // when checkDirty reads their fields.
        if (resume.basic == null) {
            resume.basic = new CvBasic();
        }
        if (resume.contact == null) {
            resume.contact = new CvContact();
        }
        originalBasic = resume.basic;
        originalContact = resume.contact;
        // Edits go to copies so changes can be compared with the originals
        try {
            // If cloning throws, the exception is ignored and the copies stay null; populateViews
            // and checkDirty check for that.
            basicCopy = originalBasic.clone();
            contactCopy = originalContact.clone();
        } catch (CloneNotSupportedException ignore) {
        }
    }

    @Override
    public void saveResume() {
        CvResume resume = CvResumeHolder.getInstance().getResume();
        // Assigns the copies by reference, so the held resume now shares those objects.
        resume.basic = basicCopy;
        resume.contact = contactCopy;
    }

    // Shows an error for an invalid phone, then for an invalid email
    private boolean validateInputs() {
        // The || short-circuits: with an invalid phone, only the phone error is shown and the
        // email is not checked.
        if (!isPhoneValid() || !isEmailValid()) {
            return false;
        }
        return true;
    }

    private boolean isPhoneValid() {
        boolean valid = CommonUtils.isChineseMobile(this.contactCopy.phone);
        if (!valid) {
            view.showPhoneError();
        }
        return valid;
    }

    private boolean isEmailValid() {
        boolean valid = CommonUtils.isEmail(this.contactCopy.email);
        if (!valid) {
            view.showEmailError();
        }
        return valid;
    }
}
