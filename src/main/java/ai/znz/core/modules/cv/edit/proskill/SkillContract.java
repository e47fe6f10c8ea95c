/*
 * Declares the skill editor's contract: the view shows one skill at a time, and the presenter
 * adds, removes and finally saves skills.
 */
package ai.znz.core.modules.cv.edit.proskill;

import ai.znz.core.modules.cv.edit.view.EditActions;
import ai.znz.core.modules.cv.edit.view.EditStateView;

public class SkillContract {
    interface SkillView extends EditStateView {
        void showSkill(String skill);
    }

    interface Presenter extends EditActions {
        void onEditReady();

        boolean addSkill(String skill);

        void removeSkill(String skill);
    }
}
