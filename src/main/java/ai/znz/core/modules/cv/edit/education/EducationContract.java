/*
 * Pairs the view and presenter interfaces of the education record editor. The presenter takes
 * field values through its setters and handles save and delete. The view receives display updates
 * for each field, the degree choices and the delete option.
 */
package ai.znz.core.modules.cv.edit.education;

import ai.znz.core.modules.cv.edit.view.EditActions;
import ai.znz.core.modules.cv.edit.view.EditStateView;

import android.content.Intent;

import java.util.ArrayList;

/**
 * Contract of the education record editor.
 *
 */

public class EducationContract {

    interface EducationView extends EditStateView {
        /**
         * The list holds degree display names, and focusedIndex marks the entry that matches the
         * current choice.
         */
        void showDegreeList(ArrayList<String> degree, int focusedIndex);

        void showSchoolName(String schoolName);

        void showDiscipline(String name);

        void showStartTime(String startTime);

        void showEndTime(String endTime);

        void showDegree(String degreeName);

        void showDeleteOption();
    }


    interface EducationPresenter extends EditActions {

        void readIntentExtras();

        void handleActivityResult(int requestCode, int resultCode, Intent data);

        void showDegreePicker(String origin);

        void saveEducation();

        void setSchoolName(String name);

        void setDiscipline(String discipline);

        void setStartTime(String startTime);

        void setEndTime(String endTime);

        void setDegree(String degree);

        void deleteOnServer();
    }
}
