/*
 * Keeps the contact step's state on the shared resume from CvResumeHolder. The constructor makes
 * sure its contact and basic parts exist and keeps references to them, so the setters write
 * straight into that resume. Each change runs refreshState, which recomputes completeness for the
 * next button and saves the resume. Addresses are stored as city ids, and loadFields turns them
 * back into names through ProvinceRepository.
 */
package ai.znz.core.modules.cv.speedresume.contact;

import ai.znz.core.SpeedResumeKeys;
import ai.znz.core.bean.City;
import ai.znz.core.bean.cv.CvBasic;
import ai.znz.core.bean.cv.CvContact;
import ai.znz.core.bean.cv.CvResume;
import ai.znz.core.modules.location.ProvinceRepository;
import ai.znz.core.modules.resume.CvResumeHolder;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.obrodor.lib.util.CommonUtils;

public class SpeedResumeContactPresenter implements SpeedResumeContactContract.Presenter {

    private SpeedResumeContactContract.ContactView view;

    private CvContact contact;

    private CvBasic basic;

    public SpeedResumeContactPresenter(@NonNull SpeedResumeContactContract.ContactView view) {
        this.view = CommonUtils.requireNonNull(view);
        loadContact();
    }

    /**
     * Creates empty contact and basic parts when they are missing, so later field reads and writes
     * have objects to work on.
     */
    private void loadContact() {
        CvResume resume = CvResumeHolder.getInstance().getResume();
        if (resume.contact == null) {
            resume.contact = new CvContact();
        }
        if (resume.basic == null) {
            resume.basic = new CvBasic();
        }
        contact = resume.contact;
        basic = resume.basic;
    }

    @Override
    public void setPhone(String phone) {
        contact.phone = phone;
        refreshState();
    }

    @Override
    public void setEmail(String email) {
        contact.email = email;
        refreshState();
    }

    @Override
    public String getAddress() {
        return basic.address;
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores cancelled results, other request codes and missing data; "location" is the key
        // LocationPickActivity uses for a single pick.
        if (resultCode == Activity.RESULT_OK && requestCode == SpeedResumeKeys.REQUEST_CODE_BASIC && data != null) {
            City city = (City) data.getSerializableExtra("location");
            if (city != null) {
                view.showAddress(city.name);
                // Only the id is stored, while the name is only displayed, so loadFields has to
                // look the name up again from the id.
                basic.address = city.id;
                refreshState();
            }
        }
    }

    @Override
    public void refreshState() {
        view.setNextEnabled(isComplete());
        CvResumeHolder.getInstance().saveResume();
    }

    @Override
    public boolean isComplete() {
        // All three must pass: the phone must pass the mobile check in CommonUtils, the email must
        // pass its email check, and the address id must be non-empty. For example, a valid phone
        // and email with no city picked keeps next disabled.
        return CommonUtils.isChineseMobile(contact.phone)
                && CommonUtils.isEmail(contact.email)
                && !CommonUtils.isEmptyOrNull(basic.address);
    }

    @Override
    public void loadFields() {
        // Empty fields are skipped so the inputs keep their empty state; an id with no matching
        // city leaves the address text unset.
        if (!CommonUtils.isEmptyOrNull(contact.phone)) {
            view.showPhone(contact.phone);
        }
        if (!CommonUtils.isEmptyOrNull(contact.email)) {
            view.showEmail(contact.email);
        }
        if (!CommonUtils.isEmptyOrNull(basic.address)) {
            City city = ProvinceRepository.getInstance().findCityById(basic.address);
            if (city != null) {
                view.showAddress(city.name);
            }
        }
        view.setNextEnabled(isComplete());
    }
}
