/*
 * Pairs the view and presenter interfaces of the job expectation editor. The presenter takes
 * position, city, salary and visibility input and submits it. The view shows each value and one
 * hint at a time.
 */
package ai.znz.core.modules.cv.edit.jobexpect;

import ai.znz.core.modules.cv.edit.view.EditActions;
import ai.znz.core.modules.cv.edit.view.EditStateView;

import android.content.Intent;

import java.util.ArrayList;

/**
 * Contract of job expectation editor
 *
 */

public class JobExpectContract {


    interface JobExpectView extends EditStateView {

        void showPosition(String position);

        void showCityNames(String formattedCities);

        void showSalaryVisible(boolean isVisible);

        /**
         * Takes a string resource id rather than text.
         */
        void showHint(int msgResId);

        void showBasicSalary(String basicSalary);

        void showExpectSalary(String expectSalary);
    }



    interface JobExpectPresenter extends EditActions {

        void setPosition(String position);

        void setSalaryVisible(boolean isVisible);

        void handleActivityResult(int requestCode, int resultCode, Intent data);

        /**
         * Returns the city ids as a list, split from the comma-joined string the presenter holds.
         */
        ArrayList<String> getSelectedCities();

        void setBasicSalary(String basicSalary);

        void setExpectSalary(String expectSalary);

        void submit();
    }
}
