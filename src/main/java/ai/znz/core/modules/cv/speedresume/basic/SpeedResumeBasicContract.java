/*
 * Contract for the basic-info step. The presenter saves name, gender, birth date and status into
 * the resume and tells the view when Next may be enabled. The view shows the fields and a status
 * picker.
 */
package ai.znz.core.modules.cv.speedresume.basic;

import ai.znz.core.modules.cv.speedresume.widget.EditableForm;

import android.content.Context;

import java.util.ArrayList;

public class SpeedResumeBasicContract {

    interface SpeedResumeBasicView {

        void setName(String name);

        void checkGender(int genderResId);

        void setBirth(String birth);

        void setCurrentState(String currentState);

        void showStatePicker(ArrayList<String> stateList, int selectPosition);

        void setNextEnabled(boolean enabled);
    }

    interface SpeedResumeBasicPresenter extends EditableForm {

        void openStatePicker(String currentState);

        void saveName(String name);

        void saveGender(String genderText, Context context);

        void saveBirth(String dateText);

        void saveCurrentState(String selectState);
    }
}
