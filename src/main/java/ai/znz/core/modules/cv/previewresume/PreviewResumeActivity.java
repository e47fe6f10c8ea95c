/*
 * Shows a read-only preview of the whole resume: photo, name and summary at the top, then one
 * section per section type. onCreate builds every section in preview mode, keeps them in an
 * EnumMap, and then lets a presenter push data in through the set and show callbacks. Each section
 * has a visibility setter that acts on its root view. Each also has a show method that casts the
 * section's content view to the widget class expected for that type and hands it the data. The
 * presenter is created only to load and is not kept in a field.
 */
package ai.znz.core.modules.cv.previewresume;

import ai.znz.core.R;
import ai.znz.core.SpeedResumeKeys.ResumeSection;
import ai.znz.core.SpeedResumeKeys.ViewMode;
import ai.znz.core.base.BaseActivity;
import ai.znz.core.bean.cv.CvBasic;
import ai.znz.core.bean.cv.CvContact;
import ai.znz.core.bean.cv.CvEducation;
import ai.znz.core.bean.cv.CvExpect;
import ai.znz.core.bean.cv.CvProject;
import ai.znz.core.bean.cv.CvWork;
import ai.znz.core.modules.cv.myresume.widget.AddExpView;
import ai.znz.core.modules.cv.myresume.widget.BasicContentView;
import ai.znz.core.modules.cv.myresume.widget.JobExpectContentView;
import ai.znz.core.modules.cv.myresume.widget.PersonalIntroductionView;
import ai.znz.core.modules.cv.myresume.widget.ProSkillView;
import ai.znz.core.modules.cv.myresume.widget.ResumeSectionView;
import ai.znz.core.modules.cv.myresume.widget.ResumeSectionView.SectionType;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrodor.lib.imageloader.widget.CircleLazyloadImageView;
import com.obrodor.lib.util.CommonUtils;

import java.util.EnumMap;
import java.util.List;

/**
 * 简历预览
 */
public class PreviewResumeActivity extends BaseActivity implements PreviewResumeContract.PreviewResumeView {

    /**
     * After onCreate this holds an entry for every SectionType, so get in the callbacks below does
     * not return null.
     */
    private final EnumMap<SectionType, ResumeSectionView> sections = new EnumMap<>(SectionType.class);
    private CircleLazyloadImageView photoView;
    private TextView nameView;
    private TextView summaryView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_resume);
        photoView = (CircleLazyloadImageView) findViewById(R.id.iv_preview_photo);
        nameView = (TextView) findViewById(R.id.tv_preview_name);
        summaryView = (TextView) findViewById(R.id.tv_preview_summary);

        LinearLayout container = (LinearLayout) findViewById(R.id.ll_resume_sections);
        // Sections are created and added in the enum's declaration order, and that is the order
        // they appear in on screen.
        for (SectionType type : SectionType.values()) {
            ResumeSectionView section = new ResumeSectionView(this, container, type, ViewMode.PREVIEW);
            sections.put(type, section);
            container.addView(section.getRootView());
        }

        // Loading starts only after all sections exist, because the callbacks look them up in
        // sections.
        new PreviewResumePresenterImpl(this, this).loadResumeView();
    }

    /**
     * The show methods cast this result to the widget their section type holds, such as
     * BasicContentView for BASIC or AddExpView for the experience sections.
     */
    private View content(SectionType type) {
        return sections.get(type).getContentView();
    }

    @Override
    public void setBasicVisible(boolean visible) {
        sections.get(SectionType.BASIC).setRootVisible(visible);
    }

    @Override
    public void setGender(int genderResId) {
        photoView.setDefaultResource(genderResId);
    }

    @Override
    public void setPhoto(String photoUrl) {
        // A null or empty URL shows the default image instead of loading; any other value is
        // loaded from the URL.
        if (CommonUtils.isEmptyOrNull(photoUrl)) {
            photoView.showDefault();
        } else {
            photoView.loadImage(photoUrl);
        }
    }

    @Override
    public void setName(String name) {
        nameView.setText(name);
    }

    @Override
    public void showFreshGraduate() {
        findViewById(R.id.tv_preview_fresh_graduate).setVisibility(View.VISIBLE);
    }

    @Override
    public void showSchoolLabel() {
        findViewById(R.id.iv_preview_school).setVisibility(View.VISIBLE);
    }

    @Override
    public void setContentWidth(int width) {
        // The given width applies only to the summary text.
        summaryView.setWidth(width);
    }

    @Override
    public void setSummary(String summary) {
        summaryView.setText(summary);
    }

    @Override
    public void showBasicInfo(CvBasic basic, CvContact contact) {
        ((BasicContentView) content(SectionType.BASIC)).setData(basic, contact);
    }

    @Override
    public void setEducationVisible(boolean visible) {
        sections.get(SectionType.EDU_EXP).setRootVisible(visible);
    }

    /**
     * Education, work and projects share AddExpView, and the ResumeSection constant tells it which
     * kind of item list it receives.
     */
    @Override
    public void showEducation(List<CvEducation> educationList) {
        ((AddExpView) content(SectionType.EDU_EXP)).setPreviewItems(ResumeSection.EDU, educationList);
    }

    @Override
    public void setWorkVisible(boolean visible) {
        sections.get(SectionType.WORK_EXP).setRootVisible(visible);
    }

    @Override
    public void showWork(List<CvWork> workList) {
        ((AddExpView) content(SectionType.WORK_EXP)).setPreviewItems(ResumeSection.WORK, workList);
    }

    @Override
    public void setProjectVisible(boolean visible) {
        sections.get(SectionType.PROJECT_EXP).setRootVisible(visible);
    }

    @Override
    public void showProjects(List<CvProject> projectList) {
        ((AddExpView) content(SectionType.PROJECT_EXP)).setPreviewItems(ResumeSection.PROJECT, projectList);
    }

    @Override
    public void setExpectVisible(boolean visible) {
        sections.get(SectionType.JOB_EXPECT).setRootVisible(visible);
    }

    /**
     * The job expectation content receives the basic record along with the expectation.
     */
    @Override
    public void showExpect(CvExpect expect, CvBasic basic) {
        ((JobExpectContentView) content(SectionType.JOB_EXPECT)).setData(expect, basic);
    }

    @Override
    public void setSkillVisible(boolean visible) {
        sections.get(SectionType.PRO_SKILL).setRootVisible(visible);
    }

    @Override
    public void showSkills(List<String> skillList) {
        ((ProSkillView) content(SectionType.PRO_SKILL)).setData(skillList);
    }

    @Override
    public void setSelfRemarkVisible(boolean visible) {
        sections.get(SectionType.PERSONAL_INTRO).setRootVisible(visible);
    }

    @Override
    public void setSelfRemark(String selfRemark) {
        ((PersonalIntroductionView) content(SectionType.PERSONAL_INTRO)).setData(selfRemark);
    }
}
