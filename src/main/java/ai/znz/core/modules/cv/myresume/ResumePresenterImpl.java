/*
 * Keeps the current resume for the my-resume screen and pushes it section by section into a
 * ResumeView. The resume starts as the copy cached in CvResumeHolder. refresh asks CvLoader for a
 * new one, which arrives in onCvLoaded, is normalized (photo URL, dates, salaries), stored back in
 * the holder and rendered. reloadResume rereads the holder with no network load. Every render
 * reads resume fields directly, so a resume must be held before refreshView, reloadResume or a
 * load result reaches renderView.
 */
package ai.znz.core.modules.cv.myresume;

import ai.znz.core.api.ApiConfig;
import ai.znz.core.api.cv.CvLoader;
import ai.znz.core.base.BaseActivity;
import ai.znz.core.bean.cv.CvBasic;
import ai.znz.core.bean.cv.CvBean;
import ai.znz.core.bean.cv.CvContact;
import ai.znz.core.bean.cv.CvExpect;
import ai.znz.core.bean.cv.CvProject;
import ai.znz.core.bean.cv.CvResume;
import ai.znz.core.bean.cv.CvSkill;
import ai.znz.core.bean.cv.CvWork;
import ai.znz.core.modules.resume.CvResumeHolder;

import android.support.annotation.NonNull;

import com.obrodor.lib.util.CommonUtils;
import com.obrodor.lib.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class ResumePresenterImpl implements CvLoader.CvCallback, ResumeContract.ResumePresenter {

    private BaseActivity activity;

    @NonNull
    private ResumeContract.ResumeView view;
    /**
     * Built with this presenter as its CvCallback; refresh starts its loadCv.
     */
    private CvLoader helper;
    /**
     * Replaced in readIntentExtras and becomes null when the intent lacks that extra, because
     * getStringExtra returns null then.
     */
    private String backToStr = "";
    private CvResume resume;


    public ResumePresenterImpl(@NonNull ResumeContract.ResumeView view, BaseActivity activity) {
        this.view = CommonUtils.requireNonNull(view);
        this.activity = activity;
        this.helper = new CvLoader(activity, this);

        // Fills resume from the holder's cache, so renderView has data without waiting for
        // refresh.
        loadResume();
    }

    private void loadResume() {
        resume = CvResumeHolder.getInstance().getResume();
    }

    @Override
    public void refreshView() {
        renderView();
    }

    @Override
    public void readIntentExtras() {
        if (activity.getIntent() != null) {
            backToStr = activity.getIntent().getStringExtra("my_resume_back_to_str");
        }
    }

    @Override
    public String getBackToStr() {
        return backToStr;
    }

    @Override
    public CvBasic getBasic() {
        return resume != null ? resume.basic : null;
    }

    @Override
    public CvContact getContact() {
        return resume != null ? resume.contact : null;
    }

    @Override
    public List getSkills() {
        return getSkillList();
    }

    /**
     * Returns a new list copied from resume.skill, so callers can change it without touching the
     * held resume. Returns null when there is no resume or no skill list.
     */
    public ArrayList<CvSkill> getSkillList() {
        return resume != null && resume.skill != null ? new ArrayList<>(resume.skill) : null;
    }

    @Override
    public void reloadResume() {
        // Takes whatever resume the holder now has, with no network load, then redraws.
        loadResume();
        renderView();
    }

    @Override
    public void refresh() {
        // Only starts the load; the new resume is applied in onCvLoaded.
        helper.loadCv();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onCvLoaded(CvBean cvBean) {
        // A result without results or resume leaves the held resume as it is, but the view is
        // still redrawn below.
        if (cvBean.results != null && cvBean.results.resume != null) {
            // The holder stores the new resume and hands back the instance that the normalizing
            // steps below change before saveResume is called.
            resume = CvResumeHolder.getInstance().setResume(cvBean.results.resume);

            // Relative photo paths get ApiConfig.SCHEME prepended; a value already starting with
            // http is left alone.
            if (resume.basic != null && !CommonUtils.isEmptyOrNull(resume.basic.app_photo) &&
                    !resume.basic.app_photo.startsWith("http")
                    && !resume.basic.app_photo.startsWith("https")) {
                resume.basic.app_photo = ApiConfig.SCHEME + resume.basic.app_photo;
            }

            if (resume.basic != null && !CommonUtils.isEmptyOrNull(resume.basic.birth)) {
                // Rewritten with pattern yyyy.M (year, dot, month without a leading zero).
                // BasicContentView later turns this value into an age.
                resume.basic.birth = DateUtils.formatDateString(resume.basic.birth, "yyyy.M");
            }

            // Start dates are always reformatted, but end dates only when so_far is N. An entry
            // with so_far Y is shown as ongoing by ExpItemView, which then ignores its end date.
            // Work and project entries below follow the same rule.
            if (resume.education != null) {
                for (int i = 0; i < resume.education.size(); i++) {
                    resume.education.get(i).start_time = DateUtils.formatDateString(resume.education.get(i).start_time, "yyyy.M");
                    if ("N".equals(resume.education.get(i).so_far)) {
                        resume.education.get(i).end_time = DateUtils.formatDateString(resume.education.get(i).end_time, "yyyy.M");
                    }
                }
            }

            if (resume.work != null) {
                for (int i = 0; i < resume.work.size(); i++) {
                    resume.work.get(i).start_time = DateUtils.formatDateString(resume.work.get(i).start_time, "yyyy.M");
                    if ("N".equals(resume.work.get(i).so_far)) {
                        resume.work.get(i).end_time = DateUtils.formatDateString(resume.work.get(i).end_time, "yyyy.M");
                    }
                }
            }

            if (resume.project != null) {
                for (int i = 0; i < resume.project.size(); i++) {
                    resume.project.get(i).start_time = DateUtils.formatDateString(resume.project.get(i).start_time, "yyyy.M");
                    if ("N".equals(resume.project.get(i).so_far)) {
                        resume.project.get(i).end_time = DateUtils.formatDateString(resume.project.get(i).end_time, "yyyy.M");
                    }
                }
            }

            // salaries come in thousands
            if (resume.basic != null && !CommonUtils.isEmptyOrNull(resume.basic.basic_salary_from)) {
                // Salary strings are scaled from thousands to units and truncated: 12.5 becomes
                // 12500, and 8 becomes 8000. A non-numeric string makes Double.valueOf throw
                // NumberFormatException. Expected salary is treated the same way.
                Double fromSalary = Double.valueOf(resume.basic.basic_salary_from);
                resume.basic.basic_salary_from = String.valueOf((int) (fromSalary * 1000));
            }

            if (resume.expect != null && !CommonUtils.isEmptyOrNull(resume.expect.expect_salary_from)) {
                Double fromSalary = Double.valueOf(resume.expect.expect_salary_from);
                resume.expect.expect_salary_from = String.valueOf((int) (fromSalary * 1000));
            }

            // Reached only for a result with a resume, so the holder keeps the normalized values
            // that reloadResume reads later.
            CvResumeHolder.getInstance().saveResume();
        }

        // Runs for every callback, including one with no resume, and redraws from whatever resume
        // is held.
        renderView();
    }

    private void renderView() {
        // Completeness is sent on every render. Each section call below happens only when that
        // section has data, so an empty section gets no call at all.
        view.showCompleteness(isBasicComplete());

        if (resume.basic != null && !CommonUtils.isEmptyOrNull(resume.basic.app_photo)) {
            view.showPhoto(resume.basic.app_photo);
        }

        // Sent when either record exists, so the receiving view must cope with one of them being
        // null.
        if (resume.basic != null || resume.contact != null) {
            view.showBasicInfo(resume.basic, resume.contact);
        }

        if (resume.education != null && resume.education.size() > 0) {
            view.showEducation(resume.education);
        }

        List<CvWork> workList = resume.work;
        if (workList != null && workList.size() > 0) {
            view.showWork(workList);
        }

        List<CvProject> projectList = resume.project;
        if (projectList != null && projectList.size() > 0) {
            view.showProjects(projectList);
        }

        CvExpect expect = resume.expect;
        if (expect != null) {
            // basic goes along because the current salary lives in basic_salary_from.
            view.showJobExpect(expect, resume.basic);
        }

        List<CvSkill> skills = resume.skill;
        if (skills != null && skills.size() > 0) {
            // Only the names reach the view, in the same order as resume.skill.
            List<String> skillNames = new ArrayList<>();

            for (CvSkill skill : skills) {
                skillNames.add(skill.name);
            }

            if (skillNames != null && skillNames.size() > 0) {
                view.showSkills(skillNames);
            }
        }

        if (resume.basic != null) {
            String self_remark = resume.basic.self_remark;
            if (!CommonUtils.isEmptyOrNull(self_remark)) {
                view.showSelfRemark(self_remark);
            }
        }
    }

    /**
     * One empty field among name, gender, birth, address, phone, email and current_status, or a
     * missing basic or contact record, makes this false.
     */
    private boolean isBasicComplete() {
        return resume.basic != null &&
                resume.contact != null &&
                !CommonUtils.isEmptyOrNull(resume.basic.name) &&
                !CommonUtils.isEmptyOrNull(resume.basic.gender) &&
                !CommonUtils.isEmptyOrNull(resume.basic.birth) &&
                !CommonUtils.isEmptyOrNull(resume.basic.address) &&
                !CommonUtils.isEmptyOrNull(resume.contact.phone) &&
                !CommonUtils.isEmptyOrNull(resume.contact.email) &&
                !CommonUtils.isEmptyOrNull(resume.basic.current_status);
    }
}
