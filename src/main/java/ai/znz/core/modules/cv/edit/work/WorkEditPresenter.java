/*
 * Adds, edits or deletes one work-experience entry in the shared resume's work list. loadIntent
 * runs first and reads the new-entry flag and the index. populateViews then picks ADD or MODIFY,
 * clones the chosen entry into a draft and fills the view; field edits and checkDirty work on that
 * draft. submit and deleteCurrent go through WorkSaver. Its callbacks record a returned id or
 * switch to DEL, and then finishWithResult updates the list, broadcasts the change and closes the
 * screen.
 */
package ai.znz.core.modules.cv.edit.work;

import ai.znz.core.R;
import ai.znz.core.SpeedResumeKeys;
import ai.znz.core.api.cv.WorkSaver;
import ai.znz.core.base.BaseActivity;
import ai.znz.core.bean.cv.CvResume;
import ai.znz.core.bean.cv.CvWork;
import ai.znz.core.modules.resume.CvResumeHolder;
import ai.znz.core.modules.cv.cityformat.CityFormatter;
import ai.znz.core.navigation.Navigator;

import android.support.annotation.NonNull;

import com.obrodor.lib.util.CommonUtils;

import java.util.ArrayList;

public class WorkEditPresenter implements WorkSaver.WorkListener, WorkContract.Presenter {
    private WorkContract.WorkView view;
    private BaseActivity activity;

    private ArrayList<CvWork> works;
    private WorkSaver workSaver;

    private CvWork draft;
    private CvWork original;

    private boolean isNewEntry;
    private int editIndex;
    private SpeedResumeKeys.EditAction action;

    public WorkEditPresenter(@NonNull WorkContract.WorkView view, @NonNull BaseActivity activity) {
        this.view = CommonUtils.requireNonNull(view);
        this.activity = CommonUtils.requireNonNull(activity);
        cloneResumeData();
        workSaver = new WorkSaver(this.activity, this);
    }

    @Override
    public void cloneResumeData() {
        CvResume resume = CvResumeHolder.getInstance().getResume();
        if (resume.work == null) {
            resume.work = new ArrayList<>();
        }
        // works is the resume's own list, not a copy, so saveResume changes the shared resume in
        // place.
        works = resume.work;
    }

    @Override
    public void saveResume() {
        // action is set by populateViews, or set to DEL by onWorkRemoved; ADD appends the draft,
        // while MODIFY and DEL replace or remove the element at editIndex.
        switch (action) {
            case ADD:
                works.add(draft);
                break;
            case MODIFY:
                works.set(editIndex, draft);
                break;
            case DEL:
                works.remove(editIndex);
                break;
        }
    }

    @Override
    public void populateViews() {
        // An index of -1 means the intent named no existing entry, so the screen opens as an add
        // form even when the new-entry flag was false.
        if (isNewEntry || editIndex == -1) {
            action = SpeedResumeKeys.EditAction.ADD;
            original = new CvWork();
        } else {
            action = SpeedResumeKeys.EditAction.MODIFY;
            view.showDeleteOption();
            original = works.get(editIndex);
        }

        try {
            // The draft is a clone, so original keeps the stored values for checkDirty; if cloning
            // throws, draft stays null and the fields stay blank.
            draft = original.clone();
        } catch (CloneNotSupportedException ignored) {
        }

        if (draft != null) {
            if (!CommonUtils.isEmptyOrNull(draft.corporation_name)) {
                view.showCorporation(draft.corporation_name);
            }

            if (!CommonUtils.isEmptyOrNull(draft.position_name)) {
                view.showPosition(draft.position_name);
            }

            if (!CommonUtils.isEmptyOrNull(draft.start_time)) {
                view.showStartTime(draft.start_time);
            }

            // A so_far of "Y" marks current employment and is shown as the localized so_far text
            // rather than an end time.
            if (!CommonUtils.isEmptyOrNull(draft.so_far) && "Y".equals(draft.so_far)) {
                view.showEndTime(activity.getString(R.string.so_far));
            } else if (!CommonUtils.isEmptyOrNull(draft.end_time)) {
                view.showEndTime(draft.end_time);
            }

            if (!CommonUtils.isEmptyOrNull(draft.responsibilities)) {
                view.showResponsibilities(draft.responsibilities);
            }
        }
    }

    @Override
    public void checkDirty() {
        boolean dirty = false;
        if (draft != null) {
            dirty = CityFormatter.isChanged(draft.corporation_name, original.corporation_name)
                    || CityFormatter.isChanged(draft.position_name, original.position_name)
                    || CityFormatter.isChanged(draft.start_time, original.start_time)
                    || CityFormatter.isChanged(draft.so_far, original.so_far);
            // end_time only counts while so_far is "N"; choosing the ongoing option clears it, and
            // the so_far comparison catches that change.
            if ("N".equals(draft.so_far)) {
                dirty = dirty || CityFormatter.isChanged(draft.end_time, original.end_time);
            }
            dirty = dirty || CityFormatter.isChanged(draft.responsibilities, original.responsibilities);
        }
        view.setSaveEnabled(dirty);
    }

    @Override
    public void loadIntent() {
        if (activity.getIntent() != null) {
            // A missing flag counts as a new entry, and the index defaults to -1 when absent.
            isNewEntry = activity.getIntent().getBooleanExtra("bundle_key_data_is_empty", true);
            if (!isNewEntry) {
                editIndex = activity.getIntent().getIntExtra("bundle_key_data_index", -1);
            }
        }
    }

    @Override
    public void onCorporationChanged(String name) {
        draft.corporation_name = name;
        checkDirty();
    }

    @Override
    public void onPositionChanged(String name) {
        draft.position_name = name;
        checkDirty();
    }

    @Override
    public void onStartTimeChanged(String time) {
        draft.start_time = time;
        checkDirty();
    }

    @Override
    public void onEndTimeChanged(String time) {
        // Matching the localized so_far text that populateViews displays marks the job ongoing and
        // blanks end_time; any other value becomes the end time with so_far "N".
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
    public void onResponsibilitiesChanged(String responsibilities) {
        draft.responsibilities = responsibilities;
        checkDirty();
    }

    @Override
    public void submit() {
        if (workSaver != null) {
            workSaver.saveWork(isNewEntry, draft);
        }
    }

    @Override
    public void deleteCurrent() {
        if (workSaver != null) {
            // The remove request is sent only for a draft that has a server id; otherwise nothing
            // happens.
            if (!CommonUtils.isEmptyOrNull(draft._id)) {
                workSaver.removeWork(draft._id);
            }
        }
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
    public void onWorkSaved(String id) {
        // A non-empty returned id is stored on the draft, so a new entry enters the list with its
        // server id.
        if (!CommonUtils.isEmptyOrNull(id)) {
            draft._id = id;
        }

        finishWithResult();
    }

    @Override
    public void onWorkRemoved() {
        action = SpeedResumeKeys.EditAction.DEL;
        finishWithResult();
    }

    private void finishWithResult() {
        // The local list changes only after the server callback; the broadcast lets other screens
        // refresh before the activity closes.
        view.hideProgress();
        saveResume();
        Navigator.sendBroadcastAction(activity, "ai.znz.ACTION_RESUME_MODIFY");
        activity.finish();
    }
}
