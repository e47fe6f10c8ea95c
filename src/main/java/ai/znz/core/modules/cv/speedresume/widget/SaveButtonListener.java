/*
 * Lets a presenter enable or disable the view's save or next action.
 */
package ai.znz.core.modules.cv.speedresume.widget;

public interface SaveButtonListener {
    void setSaveEnabled(boolean enabled);
}
