/*
 * Declares the project editor's screen and presenter contract. The view shows the stored name,
 * start and end time and description, and can reveal a delete option. The presenter reads the
 * launch intent, takes each field edit and submits or deletes the entry.
 */
package ai.znz.core.modules.cv.edit.project;

import ai.znz.core.modules.cv.edit.view.EditActions;
import ai.znz.core.modules.cv.edit.view.EditStateView;

public class ProjectContract {
    interface ProjectView extends EditStateView {
        void showName(String name);

        void showStartTime(String time);

        void showEndTime(String time);

        void showDescribe(String describe);

        void showDeleteOption();
    }

    interface Presenter extends EditActions {
        void loadIntent();

        void submit();

        void deleteCurrent();

        void onNameChanged(String name);

        void onStartTimeChanged(String time);

        void onEndTimeChanged(String time);

        void onDescribeChanged(String describe);
    }
}
