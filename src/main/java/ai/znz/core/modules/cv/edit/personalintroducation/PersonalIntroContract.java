package ai.znz.core.modules.cv.edit.personalintroducation;

import ai.znz.core.modules.cv.edit.view.EditActions;
import ai.znz.core.modules.cv.edit.view.EditStateView;

public class PersonalIntroContract {
    interface View2 extends EditStateView {
        void showRemark(String desc);
    }

    interface Presenter extends EditActions {
        void requestAiRemark();

        void onRemarkChanged(String remark);
    }
}
