/*
 * Pairs the remark editor's view, which adds showing the stored remark to the shared edit view,
 * with its presenter's save and text-change calls.
 */
package ai.znz.core.modules.cv.edit.personalintroducation;

import ai.znz.core.modules.cv.edit.view.EditActions;
import ai.znz.core.modules.cv.edit.view.EditStateView;

public class PersonalIntroContract {
    interface PersonalIntroView extends EditStateView {
        void showRemark(String desc);
    }

    interface Presenter extends EditActions {
        void saveRemark();

        void onRemarkChanged(String remark);
    }
}
