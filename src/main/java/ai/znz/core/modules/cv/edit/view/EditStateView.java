/*
 * View callbacks for progress display and for enabling the save action.
 */
package ai.znz.core.modules.cv.edit.view;

public interface EditStateView {

    void hideProgress();

    void showProgress();

    void setSaveEnabled(boolean enabled);
}
