/*
 * Keeps the first work entry of the resume held by CvResumeHolder in step with the work form. Each
 * update writes one field, then refreshState decides whether the view's save action is enabled
 * and, unless the entry may be skipped, saves the resume. The entry is created when the resume has
 * no work, and removed again when the form is hidden while still empty. loadFields pushes stored
 * values to the view and turns so_far Y back into the so-far label.
 */
package ai.znz.core.modules.cv.speedresume.work;

import ai.znz.core.R;
import ai.znz.core.bean.cv.CvResume;
import ai.znz.core.bean.cv.CvWork;
import ai.znz.core.modules.resume.CvResumeHolder;
import ai.znz.core.modules.cv.speedresume.widget.StatusDictionary;

import android.content.Context;
import android.support.annotation.NonNull;

import com.obrodor.lib.util.CommonUtils;

import java.util.ArrayList;

public class WorkPresenterImpl implements WorkContract.WorkPresenter {
    private Context context;
    private WorkContract.WorkView view;
    /**
     * Points into resume.work, so edits change the shared resume directly; it is fetched again
     * each time the form is shown.
     */
    private CvWork work;

    public WorkPresenterImpl(@NonNull WorkContract.WorkView view, Context context) {
        this.view = CommonUtils.requireNonNull(view);
        this.context = context;
        this.loadWork();
    }

    private void loadWork() {
        CvResume resume = CvResumeHolder.getInstance().getResume();
        // A null or empty list gets one blank entry, so get(0) below has an element.
        if (resume.work == null || resume.work.size() <= 0) {
            resume.work = new ArrayList<>();
            CvWork cvWork = new CvWork();
            resume.work.add(cvWork);
        }

        this.work = resume.work.get(0);
    }

    @Override
    public void onVisibilityChanged(boolean hidden) {
        if (hidden) {
            // Hiding with nothing entered clears the list, so an untouched form leaves no blank
            // work record; work still refers to the removed entry until loadWork runs on the next
            // show.
            if (this.isWorkEmpty()) {
                CvResume resume = CvResumeHolder.getInstance().getResume();
                if (resume.work != null) {
                    resume.work.clear();
                }
            }
        } else {
            // Fetched again because the list may have been cleared while the form was hidden.
            this.loadWork();
            this.refreshState();
        }

    }

    @Override
    public void updateCompanyName(String companyName) {
        this.work.corporation_name = companyName;
        this.refreshState();
    }

    @Override
    public void updatePositionName(String positionName) {
        this.work.position_name = positionName;
        this.refreshState();
    }

    @Override
    public void updateStartTime(String startTime) {
        this.work.start_time = startTime;
        this.refreshState();
    }

    @Override
    public void updateEndTime(String endTime) {
        this.work.end_time = endTime;
        // choosing "so far" marks the job as current and clears the end time
        if (this.context.getString(R.string.so_far).equals(endTime)) {
            this.work.so_far = "Y";
            this.work.end_time = "";
        } else {
            // Any other value, including an empty one, marks the job as ended while keeping
            // end_time.
            this.work.so_far = "N";
        }

        this.refreshState();
    }

    @Override
    public void refreshState() {
        CvResume cvResume = CvResumeHolder.getInstance().getResume();
        // a fresh graduate may skip an untouched work entry
        if (cvResume.basic != null && StatusDictionary.FRESH_GRADUATE_STATUS.equals(cvResume.basic.current_status) && this.isWorkEmpty()) {
            this.view.setSaveEnabled(true);
        } else {
            // Otherwise the button follows isComplete and the resume is saved; the skip path above
            // does not save.
            this.updateResumeState();
        }

    }

    private void updateResumeState() {
        if (this.isComplete()) {
            this.view.setSaveEnabled(true);
        } else {
            this.view.setSaveEnabled(false);
        }

        // Reached on every refresh outside the skip case, incomplete ones included, so partial
        // input is kept in the resume.
        CvResumeHolder.getInstance().saveResume();
    }

    private boolean isWorkEmpty() {
        // so_far counts as well: after any end-time choice it holds Y or N, so the entry is no
        // longer empty even if every text field is cleared.
        return CommonUtils.isEmptyOrNull(this.work.corporation_name) && CommonUtils.isEmptyOrNull(this.work.position_name) && CommonUtils.isEmptyOrNull(this.work.end_time) && CommonUtils.isEmptyOrNull(this.work.so_far) && CommonUtils.isEmptyOrNull(this.work.start_time);
    }

    @Override
    public boolean isComplete() {
        // Needs company, position and start time, plus either an end time or so_far Y with no end
        // time; for example, so_far Y with an empty end_time passes, while so_far N with an empty
        // end_time fails.
        return !CommonUtils.isEmptyOrNull(this.work.corporation_name) && !CommonUtils.isEmptyOrNull(this.work.position_name) && (!CommonUtils.isEmptyOrNull(this.work.end_time) || CommonUtils.isEmptyOrNull(this.work.end_time) && "Y".equals(this.work.so_far)) && !CommonUtils.isEmptyOrNull(this.work.start_time);
    }

    @Override
    public void loadFields() {
        if (!CommonUtils.isEmptyOrNull(this.work.corporation_name)) {
            this.view.setCompanyName(this.work.corporation_name);
        }

        if (!CommonUtils.isEmptyOrNull(this.work.position_name)) {
            this.view.setPositionName(this.work.position_name);
        }

        if (!CommonUtils.isEmptyOrNull(this.work.start_time)) {
            this.view.setStartTime(this.work.start_time);
        }

        // so_far Y takes precedence over any stored end_time and shows the so-far label, which
        // updateEndTime maps back to Y if that label is chosen again.
        if ("Y".equals(this.work.so_far)) {
            this.view.setEndTime(this.context.getString(R.string.so_far));
        } else if (!CommonUtils.isEmptyOrNull(this.work.end_time)) {
            this.view.setEndTime(this.work.end_time);
        }

        // Run last so the button reflects the stored data, even when no field was set above and so
        // no watcher fired.
        this.refreshState();
    }
}
