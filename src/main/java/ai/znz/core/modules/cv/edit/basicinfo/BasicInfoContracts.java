/*
 * Declares the contract for editing a resume's basic and contact details. The view renders fields,
 * validation errors and a status picker, and it shows progress and save state through
 * EditStateView. The presenter takes field edits, location results and submission on top of the
 * EditActions steps.
 */
package ai.znz.core.modules.cv.edit.basicinfo;

import ai.znz.core.modules.cv.edit.view.EditActions;
import ai.znz.core.modules.cv.edit.view.EditStateView;

import android.content.Intent;

import java.util.ArrayList;

public class BasicInfoContracts {

    interface BasicInfoView extends EditStateView {

        void showName(String name);

        void selectMale();

        void selectFemale();

        void showBirth(String birth);

        void showLocation(String address);

        void showPhone(String phone);

        void showEmail(String email);

        void showAddress(String addressText);

        void showCurrentStatus(String status);

        void showStatusHint(String oldStatus);

        void showPhoneError();

        void showEmailError();

        /**
         * currentIndex is the position in statusList to preselect.
         */
        void showStatusPicker(ArrayList<String> statusList, int currentIndex);
    }

    interface BasicInfoPresenter extends EditActions {

        void setGender(String gender);

        void setName(String name);

        void setBirth(String birth);

        void setAddress(String cityId);

        void setPhone(String phone);

        void setEmail(String email);

        String getAddress();

        /**
         * Takes the raw activity-result arguments, so the presenter itself filters on the request
         * and result codes.
         */
        void onLocationResult(int requestCode, int resultCode, Intent data);

        void submit();

        void setCurrentStatus(String status);

        void openStatusPicker(String currentStatus);
    }
}
