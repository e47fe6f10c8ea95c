/*
 * Declares the paired view and presenter interfaces for the education step of the quick resume
 * flow. The presenter pushes stored or chosen values to the view, turns its Next button on or off,
 * and asks it to open the degree picker.
 */
package ai.znz.core.modules.cv.speedresume.edu;

import ai.znz.core.modules.cv.speedresume.widget.EditableForm;

import android.content.Intent;

import java.util.ArrayList;

public class SpeedResumeEduContract {

    interface EduView {

        void showSchool(String school);

        /**
         * The list holds degree display names, and position marks the entry to preselect for the
         * current value.
         */
        void showDegreePicker(ArrayList<String> degrees, int position);

        void setNextEnabled(boolean enabled);

        void showDegree(String degree);

        void showSpecialField(String currentSpecialField);

        void showStartTime(String currentStartTime);

        void showGraduateTime(String currentGraduateTime);
    }

    interface Presenter extends EditableForm {

        void setSchool(String school);

        void setSpecialField(String specialField);

        void setDegree(String degree);

        void setStartTime(String startTime);

        void setEndTime(String endTime);

        void pickDegree(String degree);

        void handleActivityResult(int requestCode, int resultCode, Intent data);
    }

}
