/*
 * Edit presenter steps: fill views, detect edits, copy and store resume data.
 */
package ai.znz.core.modules.cv.edit.view;

public interface EditActions {

    void populateViews();

    void checkDirty();

    void cloneResumeData();

    void saveResume();
}
