/*
 * Fills the preview-resume view from the shared resume held by CvResumeHolder. The constructor
 * grabs that resume once, and loadResumeView pushes each part to the view: a header summary first,
 * then each section whose data exists, calling the show method before making the section visible.
 * Sections without data are never touched, so they keep whatever visibility the view gave them. A
 * null resume makes loadResumeView return without any view calls.
 */
package ai.znz.core.modules.cv.previewresume;

import ai.znz.core.R;
import ai.znz.core.base.BaseActivity;
import ai.znz.core.bean.cv.CvResume;
import ai.znz.core.bean.cv.CvSkill;
import ai.znz.core.modules.resume.CvResumeHolder;
import ai.znz.core.modules.cv.speedresume.widget.DegreeDictionary;
import ai.znz.core.modules.cv.speedresume.widget.StatusDictionary;

import android.support.annotation.NonNull;

import com.obrodor.lib.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class PreviewResumePresenterImpl implements PreviewResumeContract.PreviewResumePresenter {

    private PreviewResumeContract.PreviewResumeView view;
    private BaseActivity activity;
    private CvResume resume;

    public PreviewResumePresenterImpl(@NonNull PreviewResumeContract.PreviewResumeView view, @NonNull BaseActivity activity) {
        this.view = CommonUtils.requireNonNull(view);
        this.activity = CommonUtils.requireNonNull(activity);
        fetchResume();
    }

    private void fetchResume() {
        // Captures the holder's resume reference at construction; loadResumeView reads this field,
        // not the holder, on each call.
        resume = CvResumeHolder.getInstance().getResume();
    }

    @Override
    public void loadResumeView() {
        if (resume == null) {
            return;
        }
        if (resume.basic != null) {
            // 性别
            if (!CommonUtils.isEmptyOrNull(resume.basic.gender)) {
                view.setGender(ai.znz.core.navigation.CommonUtils.getGenderPlaceholder(resume.basic.gender));
            }
            // 头像
            view.setPhoto(resume.basic.app_photo);
            // 姓名
            if (!CommonUtils.isEmptyOrNull(resume.basic.name)) {
                view.setName(resume.basic.name);
            }
            // 岗位概述/学校
            StringBuilder contentSB = new StringBuilder();
            // Fresh graduates get a school-based summary from the first education entry; everyone
            // else gets one from the first work entry.
            if (StatusDictionary.FRESH_GRADUATE_STATUS.equals(resume.basic.current_status)) { // 应届生
                String schoolName = "";
                String degree = "";
                if (resume.education != null && resume.education.size() > 0
                        && resume.education.get(0) != null) {
                    schoolName = resume.education.get(0).school_name;
                    // The degree code is translated through DegreeDictionary; a code missing from
                    // the map yields null, and the degree part is then skipped.
                    degree = DegreeDictionary.getInstance().getDegreeMap()
                            .get(resume.education.get(0).degree);
                }
                if (!CommonUtils.isEmptyOrNull(schoolName)) {
                    contentSB.append(schoolName);
                    contentSB.append("\t/\t");
                }
                // Example: school "X" and degree "Y" give "X\t/\t<fresh_graduate>\t/\tY". With
                // neither, the summary is just the fresh_graduate string.
                contentSB.append(activity.getString(R.string.fresh_graduate));
                if (!CommonUtils.isEmptyOrNull(degree)) {
                    contentSB.append("\t/\t");
                    contentSB.append(degree);
                }
                view.showFreshGraduate();
                view.showSchoolLabel();
            } else {
                String corporationName = ""; // 公司名称
                String positionName = ""; // 职位名称
                if (resume.work != null && resume.work.size() > 0 && resume.work.get(0) != null) {
                    corporationName = resume.work.get(0).corporation_name;
                    positionName = resume.work.get(0).position_name;
                }
                if (!CommonUtils.isEmptyOrNull(corporationName)) {
                    contentSB.append(corporationName);
                }
                if (!CommonUtils.isEmptyOrNull(positionName)) {
                    // Width is set to 220dp, converted to pixels, only when a position name
                    // exists, which is also the only case where the summary has a second line.
                    view.setContentWidth(CommonUtils.dpToPx(activity, 220.0F));
                    // Example: company "A" and position "B" give "A\nB". With no company the
                    // summary starts with the newline. With neither, an empty summary is still
                    // sent.
                    contentSB.append("\n");
                    contentSB.append(positionName);
                }
            }
            view.setSummary(contentSB.toString());
        }
        // 基本信息
        if (resume.basic != null || resume.contact != null) {
            view.showBasicInfo(resume.basic, resume.contact);
            view.setBasicVisible(true);
        }
        // 教育经历
        if (resume.education != null && resume.education.size() > 0) {
            view.showEducation(resume.education);
            view.setEducationVisible(true);
        }
        // 工作经历
        if (resume.work != null && resume.work.size() > 0) {
            view.showWork(resume.work);
            view.setWorkVisible(true);
        }
        // 项目经历
        if (resume.project != null && resume.project.size() > 0) {
            view.showProjects(resume.project);
            view.setProjectVisible(true);
        }
        // 职业意向
        if (resume.expect != null) {
            // basic may be null here and is passed along with the expectation as is.
            view.showExpect(resume.expect, resume.basic);
            view.setExpectVisible(true);
        }
        // 专业技能
        List<CvSkill> skillList = resume.skill;
        if (skillList != null && skillList.size() > 0) {
            // Maps skills to their names in list order, one entry per skill, so the view receives
            // plain strings.
            List<String> skillNames = new ArrayList<>();
            for (CvSkill skill : skillList) {
                skillNames.add(skill.name);
            }
            if (skillNames != null && skillNames.size() > 0) {
                view.showSkills(skillNames);
                view.setSkillVisible(true);
            }
        }
        // 自我描述
        if (resume.basic != null) {
            // The self description lives on basic, so it is shown only when basic exists and the
            // text is non-empty.
            String selfRemark = resume.basic.self_remark;
            if (!CommonUtils.isEmptyOrNull(selfRemark)) {
                view.setSelfRemark(selfRemark);
                view.setSelfRemarkVisible(true);
            }
        }
    }
}
