/*
 * Pairs the work-step view, which shows four work fields and toggles its save action, with a
 * presenter that receives each edited field and visibility changes and, as an EditableForm,
 * reports completeness.
 */
package ai.znz.core.modules.cv.speedresume.work;

import ai.znz.core.modules.cv.speedresume.widget.EditableForm;
import ai.znz.core.modules.cv.speedresume.widget.SaveButtonListener;

public class WorkContract {
    interface WorkView extends SaveButtonListener {
        void setCompanyName(String companyName);

        void setPositionName(String positionName);

        void setStartTime(String start);

        void setEndTime(String end);
    }

    interface WorkPresenter extends EditableForm {
        void onVisibilityChanged(boolean hidden);

        void updateCompanyName(String companyName);

        void updatePositionName(String positionName);

        void updateStartTime(String startTime);

        void updateEndTime(String endTime);
    }
}
