/*
 * Adds, edits or deletes one project entry in the shared resume's project list. loadIntent runs
 * first and reads the new-entry flag and the index. populateViews then picks ADD or MODIFY, clones
 * the chosen entry into a draft and fills the view; field edits and checkDirty work on that draft.
 * submit and deleteCurrent go through ProjectSaver. Its callbacks store a returned id or switch to
 * DEL, and then finishWithResult updates the list, broadcasts the change and closes the screen.
 */
package ai.znz.core.modules.cv.edit.project;

import ai.znz.core.R;
import ai.znz.core.SpeedResumeKeys;
import ai.znz.core.api.cv.ProjectSaver;
import ai.znz.core.base.BaseActivity;
import ai.znz.core.bean.cv.CvProject;
import ai.znz.core.bean.cv.CvResume;
import ai.znz.core.modules.resume.CvResumeHolder;
import ai.znz.core.modules.cv.cityformat.CityFormatter;
import ai.znz.core.navigation.Navigator;

import android.support.annotation.NonNull;

import com.obrodor.lib.util.CommonUtils;

import java.util.ArrayList;

public class ProjectEditPresenter implements ProjectSaver.ProjectListener, ProjectContract.Presenter {
    private ArrayList<CvProject> projects;

    private ProjectContract.ProjectView view;
    private BaseActivity activity;
    private ProjectSaver projectSaver;

    private CvProject draft;
    private CvProject original;

    private boolean isNewEntry;
    private int editIndex;
    private SpeedResumeKeys.EditAction action;

    public ProjectEditPresenter(@NonNull ProjectContract.ProjectView view, @NonNull BaseActivity activity) {
        this.view = CommonUtils.requireNonNull(view);
        this.activity = CommonUtils.requireNonNull(activity);
        cloneResumeData();
        projectSaver = new ProjectSaver(this.activity, this);
    }

    @Override
    public void cloneResumeData() {
        CvResume resume = CvResumeHolder.getInstance().getResume();
        if (resume.project == null) {
            resume.project = new ArrayList<>();
        }
        projects = resume.project;
    }

    @Override
    public void saveResume() {
        // action is set by populateViews, or set to DEL by onProjectRemoved; ADD appends the
        // draft, while MODIFY and DEL replace or remove the element at editIndex.
        switch (action) {
            case ADD:
                projects.add(draft);
                break;
            case MODIFY:
                projects.set(editIndex, draft);
                break;
            case DEL:
                projects.remove(editIndex);
                break;
        }
    }

    @Override
    public void populateViews() {
        // An index of -1 means the intent named no existing entry, so an intent marked as not new
        // but carrying no index still opens an empty add form.
        if (isNewEntry || editIndex == -1) {
            action = SpeedResumeKeys.EditAction.ADD;
            original = new CvProject();
        } else {
            action = SpeedResumeKeys.EditAction.MODIFY;
            view.showDeleteOption();
            original = projects.get(editIndex);
        }

        try {
            // Editing a clone keeps original untouched for checkDirty; if cloning throws, draft
            // stays null and the fields stay blank.
            draft = original.clone();
        } catch (CloneNotSupportedException ignored) {
        }

        if (draft != null) {
            if (!CommonUtils.isEmptyOrNull(draft.name)) {
                view.showName(draft.name);
            }

            if (!CommonUtils.isEmptyOrNull(draft.start_time)) {
                view.showStartTime(draft.start_time);
            }
            if ("Y".equals(draft.so_far)) {
                view.showEndTime(activity.getString(R.string.so_far));
            } else if (!CommonUtils.isEmptyOrNull(draft.end_time)) {
                view.showEndTime(draft.end_time);
            }

            if (!CommonUtils.isEmptyOrNull(draft.describe)) {
                view.showDescribe(draft.describe);
            }
        }
    }

    @Override
    public void checkDirty() {
        boolean dirty = false;
        if (draft != null) {
            dirty = CityFormatter.isChanged(draft.name, original.name)
                    || CityFormatter.isChanged(draft.start_time, original.start_time)
                    || CityFormatter.isChanged(draft.so_far, original.so_far);
            // end_time only counts while the project has an end; picking the ongoing option clears
            // it, and the so_far comparison alone catches that change.
            if ("N".equals(draft.so_far)) {
                dirty = dirty || CityFormatter.isChanged(draft.end_time, original.end_time);
            }
            dirty = dirty || CityFormatter.isChanged(draft.describe, original.describe);
        }
        view.setSaveEnabled(dirty);
    }

    @Override
    public void loadIntent() {
        if (activity.getIntent() != null) {
            // A missing flag counts as a new entry; the index is read only for existing entries
            // and defaults to -1.
            isNewEntry = activity.getIntent().getBooleanExtra("bundle_key_data_is_empty", true);
            if (!isNewEntry) {
                editIndex = activity.getIntent().getIntExtra("bundle_key_data_index", -1);
            }
        }
    }

    @Override
    public void submit() {
        if (projectSaver != null) {
            projectSaver.saveProject(isNewEntry, draft);
        }
    }

    @Override
    public void deleteCurrent() {
        if (projectSaver != null) {
            projectSaver.removeProject(draft._id);
        }
    }

    @Override
    public void onNameChanged(String name) {
        draft.name = name;
        checkDirty();
    }

    @Override
    public void onStartTimeChanged(String time) {
        draft.start_time = time;
        checkDirty();
    }

    @Override
    public void onEndTimeChanged(String time) {
        // The view hands back the same localized so_far text that populateViews showed, so
        // matching it marks the project ongoing and blanks end_time; any other value becomes the
        // end time with so_far "N".
        if (activity.getString(R.string.so_far).equals(time)) {
            draft.so_far = "Y";
            draft.end_time = "";
        } else {
            draft.so_far = "N";
            draft.end_time = time;
        }
        checkDirty();
    }

    @Override
    public void onDescribeChanged(String describe) {
        draft.describe = describe;
        checkDirty();
    }

    @Override
    public void showLoading() {
        view.showProgress();
    }

    @Override
    public void hideLoading() {
        view.hideProgress();
    }

    @Override
    public void onProjectSaved(String id) {
        // A non-empty id from the server is kept on the draft, so a newly added entry carries its
        // id into the list; an empty id leaves the existing one.
        if (!CommonUtils.isEmptyOrNull(id)) {
            draft._id = id;
        }

        finishWithResult();
    }

    @Override
    public void onProjectRemoved() {
        action = SpeedResumeKeys.EditAction.DEL;
        finishWithResult();
    }

    private void finishWithResult() {
        // The shared resume changes only after the server confirms; the broadcast then lets other
        // screens refresh before this activity closes.
        view.hideProgress();
        saveResume();
        Navigator.sendBroadcastAction(activity, "ai.znz.ACTION_RESUME_MODIFY");
        activity.finish();
    }
}
