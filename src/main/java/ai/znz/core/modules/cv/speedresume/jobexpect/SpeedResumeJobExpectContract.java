/*
 * Declares the view and presenter interfaces for the job expectation step. The presenter fills
 * address, position and salary on the view and drives its save button through SaveButtonListener,
 * while the view forwards edits, city choices and activity results.
 */
package ai.znz.core.modules.cv.speedresume.jobexpect;

import ai.znz.core.modules.cv.speedresume.widget.EditableForm;
import ai.znz.core.modules.cv.speedresume.widget.SaveButtonListener;

import android.content.Intent;

import java.util.ArrayList;

public class SpeedResumeJobExpectContract {
    interface JobExpectView extends SaveButtonListener {
        void showAddress(String address);
        void showPosition(String position);
        void showSalary(String salary);
    }

    interface Presenter extends EditableForm {
        void setPosition(String position);
        void setSalary(String salary);
        void setCityIds(String cityIds);
        void handleActivityResult(int requestCode, int resultCode, Intent data);
        ArrayList<String> getCityIds();
    }
}
