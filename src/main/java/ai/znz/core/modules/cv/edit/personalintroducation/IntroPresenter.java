/*
 * Edits the self-introduction remark of the shared resume held by CvResumeHolder. The constructor
 * copies the resume's CvBasic into a draft, and onRemarkChanged writes text edits into that draft.
 * checkDirty enables saving only while the draft's remark differs from the original. saveRemark
 * sends the remark through SimpleStringSaver. When onRequestDone fires, the draft replaces the
 * resume's basic section, a resume-modified broadcast goes out and the activity closes.
 */
package ai.znz.core.modules.cv.edit.personalintroducation;

import ai.znz.core.api.cv.SimpleStringSaver;
import ai.znz.core.base.BaseActivity;
import ai.znz.core.bean.cv.CvBasic;
import ai.znz.core.bean.cv.CvResume;
import ai.znz.core.modules.resume.CvResumeHolder;
import ai.znz.core.modules.cv.cityformat.CityFormatter;
import ai.znz.core.navigation.Navigator;

import com.obrodor.lib.util.CommonUtils;

public class IntroPresenter implements SimpleStringSaver.RemarkListener, PersonalIntroContract.Presenter {
    private PersonalIntroContract.PersonalIntroView view;
    private BaseActivity activity;

    private SimpleStringSaver remarkHelper;

    private CvBasic draft;
    private CvBasic original;

    public IntroPresenter(PersonalIntroContract.PersonalIntroView view, BaseActivity activity) {
        this.view = view;
        this.activity = activity;
        cloneResumeData();
        remarkHelper = new SimpleStringSaver(this.activity, this);
    }

    /**
     * clone the global resume data
     */
    @Override
    public void cloneResumeData() {
        CvResume resume = CvResumeHolder.getInstance().getResume();
        if (resume.basic == null) {
            resume.basic = new CvBasic();
        }
        // original stays the live object inside the shared resume, so it keeps the pre-edit values
        // that checkDirty compares against; only the clone is edited.
        original = resume.basic;
        try {
            // If cloning throws, draft stays null, populateViews shows nothing and checkDirty just
            // disables saving.
            draft = original.clone();
        } catch (CloneNotSupportedException ignored) {
        }
    }

    @Override
    public void saveResume() {
        // Replaces the whole basic section with the draft, so every CvBasic field takes the
        // draft's values, not only the remark.
        CvResumeHolder.getInstance().getResume().basic = draft;
    }

    @Override
    public void populateViews() {
        if (draft != null && !CommonUtils.isEmptyOrNull(draft.self_remark)) {
            view.showRemark(draft.self_remark);
        }
    }

    @Override
    public void checkDirty() {
        boolean dirty = false;
        if (draft != null) {
            dirty = CityFormatter.isChanged(draft.self_remark, original.self_remark);
        }
        view.setSaveEnabled(dirty);
    }

    @Override
    public void saveRemark() {
        if (remarkHelper != null) {
            remarkHelper.submitRequest(draft.self_remark);
        }
    }

    @Override
    public void onRemarkChanged(String remark) {
        draft.self_remark = remark;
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
    public void onRequestDone() {
        view.hideProgress();
        saveResume();
        Navigator.sendBroadcastAction(activity, "ai.znz.ACTION_RESUME_MODIFY");
        activity.finish();
    }
}
