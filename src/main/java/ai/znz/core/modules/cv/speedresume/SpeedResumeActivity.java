/*
 * Runs the quick-resume flow, one fragment page per step in the order of PAGES: basic info,
 * contact, education, work, then job expectation. onCreate asks the presenter to restore the edit
 * page and onStop asks it to save it, using the simple class name recorded each time a page
 * registers. Fragments move the flow with next and back callbacks. Next past the last page asks
 * the presenter to save the resume, and back before the first does nothing. When the presenter
 * reports completion, the activity opens the calculation screen and finishes.
 */
package ai.znz.core.modules.cv.speedresume;

import ai.znz.core.R;
import ai.znz.core.SpeedResumeKeys;
import ai.znz.core.base.BaseActivity;
import ai.znz.core.modules.cv.speedresume.basic.SpeedResumeBasicFragment;
import ai.znz.core.modules.cv.speedresume.contact.SpeedResumeContactInfoFragment;
import ai.znz.core.modules.cv.speedresume.edu.SpeedResumeEduFragment;
import ai.znz.core.modules.cv.speedresume.jobexpect.SpeedResumeJobExpectFragment;
import ai.znz.core.modules.cv.speedresume.widget.BackHandledFragment;
import ai.znz.core.modules.cv.speedresume.widget.BackHandlerInterface;
import ai.znz.core.modules.cv.speedresume.work.SpeedResumeWorkFragment;
import ai.znz.core.navigation.Navigator;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.Arrays;
import java.util.List;

/**
 * 闪简历：基本信息、联系方式、教育经历、工作经历、求职意向，一页一页填写后保存
 */
public class SpeedResumeActivity extends BaseActivity implements SpeedResumeContract.SpeedResumeView, BackHandlerInterface,
        SpeedResumeBasicFragment.NextStepListener, SpeedResumeContactInfoFragment.ContactStepCallback,
        SpeedResumeEduFragment.EduStepCallback, SpeedResumeWorkFragment.WorkFragmentListener,
        SpeedResumeJobExpectFragment.JobExpectStepCallback {

    /**
     * Each entry serves both as a fragment tag and as the name that currentIndex compares with the
     * page's simple class name, so each constant must equal its fragment's class name. Otherwise
     * indexOf gives -1, next then opens the first page, and back does nothing.
     */
    private static final List<String> PAGES = Arrays.asList(SpeedResumeKeys.FRAGMENT_BASIC,
            SpeedResumeKeys.FRAGMENT_CONTACT_INFO, SpeedResumeKeys.FRAGMENT_EDU, SpeedResumeKeys.FRAGMENT_WORK,
            SpeedResumeKeys.FRAGMENT_JOB_EXPECT);

    private SpeedResumePresenterImpl presenter;
    /**
     * Set by registerFragment, which is called from showPage or by any other caller. It stays null
     * until a page has registered, and while it is null a back press finishes the activity.
     */
    private BackHandledFragment currentPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed_resume);
        presenter = new SpeedResumePresenterImpl(this, this);
        presenter.restoreEditPage();
    }

    @Override
    protected void onStop() {
        presenter.saveLastEditPage();
        super.onStop();
    }

    @Override
    public void registerFragment(BackHandledFragment fragment) {
        currentPage = fragment;
        presenter.setCurrentPage(fragment.getClass().getSimpleName());
    }

    // 只显示一页，其余隐藏；页面第一次显示时才创建
    private void showPage(String name) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Every other page already added is hidden; pages never shown have no fragment yet and are
        // skipped.
        for (String page : PAGES) {
            Fragment fragment = fm.findFragmentByTag(page);
            if (fragment != null && !page.equals(name)) {
                transaction.hide(fragment);
            }
        }
        BackHandledFragment page = (BackHandledFragment) fm.findFragmentByTag(name);
        // A page is created and added under its own tag only the first time; later visits show the
        // existing fragment, which keeps what was entered.
        if (page == null) {
            page = newPage(name);
            transaction.add(R.id.speed_resume_container, page, name);
        } else {
            transaction.show(page);
        }
        transaction.commit();
        registerFragment(page);
    }

    private BackHandledFragment newPage(String name) {
        if (SpeedResumeKeys.FRAGMENT_CONTACT_INFO.equals(name)) {
            return SpeedResumeContactInfoFragment.newInstance();
        } else if (SpeedResumeKeys.FRAGMENT_EDU.equals(name)) {
            return SpeedResumeEduFragment.newInstance();
        } else if (SpeedResumeKeys.FRAGMENT_WORK.equals(name)) {
            return SpeedResumeWorkFragment.newInstance();
        } else if (SpeedResumeKeys.FRAGMENT_JOB_EXPECT.equals(name)) {
            return SpeedResumeJobExpectFragment.newInstance();
        }
        // Any name not matched above, including FRAGMENT_BASIC, gets the basic page.
        return SpeedResumeBasicFragment.newInstance();
    }

    private int currentIndex() {
        return PAGES.indexOf(currentPage.getClass().getSimpleName());
    }

    @Override
    public void showBasicPage() {
        showPage(SpeedResumeKeys.FRAGMENT_BASIC);
    }

    @Override
    public void showContactPage() {
        showPage(SpeedResumeKeys.FRAGMENT_CONTACT_INFO);
    }

    @Override
    public void showEduPage() {
        showPage(SpeedResumeKeys.FRAGMENT_EDU);
    }

    @Override
    public void showWorkPage() {
        showPage(SpeedResumeKeys.FRAGMENT_WORK);
    }

    @Override
    public void showJobExpectPage() {
        showPage(SpeedResumeKeys.FRAGMENT_JOB_EXPECT);
    }

    @Override
    public void onNextStep() {
        // Example: from the job expectation page the index is 4 and next is 5, equal to
        // PAGES.size(), so the resume is saved instead of changing page.
        int next = currentIndex() + 1;
        if (next < PAGES.size()) {
            showPage(PAGES.get(next));
        } else {
            presenter.saveResume();
        }
    }

    @Override
    public void onPreviousStep() {
        int previous = currentIndex() - 1;
        if (previous >= 0) {
            showPage(PAGES.get(previous));
        }
    }

    @Override
    public void onNextClicked() {
        onNextStep();
    }

    @Override
    public void onBackClicked() {
        onPreviousStep();
    }

    @Override
    public void onBackPressed() {
        // The current page gets the back press first, and the activity finishes only when there is
        // no page or the page does not handle it.
        if (currentPage == null || !currentPage.handleBackPressed()) {
            navigateBack();
        }
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    public void showCompleted() {
        // The calculation screen is opened before this activity finishes, so the quick-resume flow
        // is not left on the back stack.
        Navigator.openSpeedResumeCalculate(this);
        finish();
    }

    @Override
    public void navigateBack() {
        finish();
    }
}
