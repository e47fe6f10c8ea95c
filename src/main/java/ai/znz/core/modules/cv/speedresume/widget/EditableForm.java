/*
 * Form presenter contract: re-evaluate state, report completeness and push stored fields to the
 * view.
 */
package ai.znz.core.modules.cv.speedresume.widget;

public interface EditableForm {
    void refreshState();

    boolean isComplete();

    void loadFields();
}
