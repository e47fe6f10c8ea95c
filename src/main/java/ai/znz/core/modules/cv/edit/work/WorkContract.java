/*
 * Declares the work-experience editor's contract. The view shows the stored company, position,
 * start and end time and responsibilities, and can reveal a delete option. The presenter reads the
 * launch intent, takes each field edit and submits or deletes the entry.
 */
package ai.znz.core.modules.cv.edit.work;

import ai.znz.core.modules.cv.edit.view.EditActions;
import ai.znz.core.modules.cv.edit.view.EditStateView;

public class WorkContract {
    interface WorkView extends EditStateView {
        void showCorporation(String name);

        void showPosition(String name);

        void showStartTime(String time);

        void showEndTime(String time);

        void showResponsibilities(String responsibilities);

        void showDeleteOption();
    }

    interface Presenter extends EditActions {
        void loadIntent();

        void onCorporationChanged(String name);

        void submit();

        void deleteCurrent();

        void onPositionChanged(String name);

        void onStartTimeChanged(String time);

        void onEndTimeChanged(String time);

        void onResponsibilitiesChanged(String responsibilities);
    }
}
