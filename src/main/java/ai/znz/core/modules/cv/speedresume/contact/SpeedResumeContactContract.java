/*
 * Pairs the speed-resume contact step's view, which shows phone, email and address and toggles the
 * next button, with a presenter that takes edits and location-picker results.
 */
package ai.znz.core.modules.cv.speedresume.contact;

import ai.znz.core.modules.cv.speedresume.widget.EditableForm;

import android.content.Intent;

public class SpeedResumeContactContract {

    interface ContactView {

        void showPhone(String phone);

        void showEmail(String email);

        void showAddress(String address);

        void setNextEnabled(boolean enabled);
    }

    /**
     * The presenter also gets loadFields, refreshState and isComplete through EditableForm.
     */
    interface Presenter extends EditableForm {

        void setPhone(String phone);

        void setEmail(String email);

        String getAddress();

        void handleActivityResult(int requestCode, int resultCode, Intent data);
    }
}
