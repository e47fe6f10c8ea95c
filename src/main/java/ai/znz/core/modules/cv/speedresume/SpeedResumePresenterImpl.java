/*
 * Drives the quick-resume host. It records the current step page name, stores it in preferences
 * and later maps it back to a show*Page call. It also saves the shared resume through ResumeSaver
 * and reacts to its callbacks by updating the view and broadcasting on success.
 */
package ai.znz.core.modules.cv.speedresume;

import ai.znz.core.api.cv.ResumeSaver;
import ai.znz.core.base.BaseActivity;
import ai.znz.core.bean.cv.CvResume;
import ai.znz.core.modules.resume.CvResumeHolder;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.obrodor.lib.util.CommonUtils;
import com.obrodor.lib.util.PreferencesUtils;

public class SpeedResumePresenterImpl implements SpeedResumeContract.SpeedResumePresenter, ResumeSaver.ResumeListener {

    private SpeedResumeContract.SpeedResumeView view;
    private ResumeSaver resumeSaver;
    private BaseActivity activity;

    /**
     * Class name of the step page set by setCurrentPage; it is null until the first call.
     */
    private String lastEditPage;

    public SpeedResumePresenterImpl(@NonNull SpeedResumeContract.SpeedResumeView view, BaseActivity activity) {
        this.activity = activity;
        this.view = CommonUtils.requireNonNull(view);
        resumeSaver = new ResumeSaver(activity, this);
    }

    @Override
    public void showLoading() {
        activity.showLoading();
    }

    @Override
    public void hideLoading() {
        // Routed through onSaveFailed, which only hides the view's loading indicator.
        onSaveFailed();
    }

    public void onSaveCancelled() {
        view.navigateBack();
    }

    public void onSaveFailed() {
        view.hideLoading();
    }

    @Override
    public void onResumeSaved() {
        view.hideLoading();
        view.showCompleted();
        // 发送速成简历保存成功的广播
        Intent intent = new Intent("ai.znz.ACTION_SPEED_RESUME_SUCCESS");
        activity.sendBroadcast(intent);
    }

    @Override
    public void setCurrentPage(String pageName) {
        lastEditPage = pageName;
    }

    @Override
    public void saveLastEditPage() {
        PreferencesUtils.putString("speed_resume_last_edit_page", lastEditPage);
    }

    @Override
    public void restoreEditPage() {
        // The stored value must match one of these fragment class names exactly; the empty default
        // or any other name falls back to the basic-info page.
        String lastPage = PreferencesUtils.getString("speed_resume_last_edit_page", "");

        // 恢复至上次编辑的页面,默认显示基本信息
        if ("SpeedResumeBasicFragment".equals(lastPage)) {
            view.showBasicPage();
        } else if ("SpeedResumeContactInfoFragment".equals(lastPage)) {
            view.showContactPage();
        } else if ("SpeedResumeEduFragment".equals(lastPage)) {
            view.showEduPage();
        } else if ("SpeedResumeWorkFragment".equals(lastPage)) {
            view.showWorkPage();
        } else if ("SpeedResumeJobExpectFragment".equals(lastPage)) {
            view.showJobExpectPage();
        } else {
            view.showBasicPage();
        }
    }

    @Override
    public void saveResume() {
        // Reads the holder's current resume at call time, so edits made by the step pages are
        // included.
        CvResume resume = CvResumeHolder.getInstance().getResume();
        resumeSaver.saveResume(resume);
    }
}
