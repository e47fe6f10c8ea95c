package ai.znz.core.modules.cv.previewresume;

import ai.znz.core.bean.cv.CvBasic;
import ai.znz.core.bean.cv.CvContact;
import ai.znz.core.bean.cv.CvEducation;
import ai.znz.core.bean.cv.CvExpect;
import ai.znz.core.bean.cv.CvProject;
import ai.znz.core.bean.cv.CvWork;

import java.util.List;

/**
 * Contract for the resume preview screen: the presenter decides what to show and which sections
 * become visible, and the view only renders.
 */
public class PreviewResumeContract {

    /**
     * Reads the shared resume and pushes each non-empty section to the view; does nothing when no
     * resume is held.
     */
    interface PreviewResumePresenter {

        /**
         * 加载简历视图
         */
        void loadResumeView();
    }

    /**
     * Each section has a show call and a set*Visible call. The presenter only ever passes true, so
     * sections must start hidden. showBasicInfo may get a null basic or contact, but never both;
     * showExpect may get a null basic. setGender takes a drawable placeholder id.
     */
    interface PreviewResumeView {

        /**
         * 显示/隐藏基本信息栏
         *
         * @param visible 是否可见
         */
        void setBasicVisible(boolean visible);

        /**
         * 设置性别
         *
         * @param genderResId 性别占位图
         */
        void setGender(int genderResId);

        /**
         * 设置头像
         *
         * @param photoUrl 头像URL
         */
        void setPhoto(String photoUrl);

        /**
         * 设置姓名
         *
         * @param name 真实姓名
         */
        void setName(String name);

        /**
         * 展示应届生标签
         */
        void showFreshGraduate();

        /**
         * 展示学校标签
         */
        void showSchoolLabel();

        /**
         * 设置内容栏宽度
         * @param width 宽度(px)
         */
        void setContentWidth(int width);

        /**
         * 设置职位概要
         *
         * @param summary 职位概要
         */
        void setSummary(String summary);

        /**
         * 展示基本信息
         *
         * @param basic   基本信息
         * @param contact 联系方式
         */
        void showBasicInfo(CvBasic basic, CvContact contact);

        /**
         * 显示/隐藏教育经历栏
         *
         * @param visible 是否可见
         */
        void setEducationVisible(boolean visible);

        /**
         * 展示教育经历
         *
         * @param educationList 教育经历列表
         */
        void showEducation(List<CvEducation> educationList);

        /**
         * 显示/隐藏工作经历栏
         *
         * @param visible 是否可见
         */
        void setWorkVisible(boolean visible);

        /**
         * 展示工作经历
         *
         * @param workList 工作经历列表
         */
        void showWork(List<CvWork> workList);

        /**
         * 显示/隐藏项目经历栏
         *
         * @param visible 是否可见
         */
        void setProjectVisible(boolean visible);

        /**
         * 展示项目经历
         *
         * @param projectList 项目经历列表
         */
        void showProjects(List<CvProject> projectList);

        /**
         * 显示/隐藏职位意向栏
         *
         * @param visible 是否可见
         */
        void setExpectVisible(boolean visible);

        /**
         * 展示职位意向
         *
         * @param expect 职位意向
         * @param basic  基本信息
         */
        void showExpect(CvExpect expect, CvBasic basic);

        /**
         * 显示/隐藏专业技能栏
         *
         * @param visible 是否可见
         */
        void setSkillVisible(boolean visible);

        /**
         * 展示专业技能
         *
         * @param skillList 专业技能列表
         */
        void showSkills(List<String> skillList);

        /**
         * 显示/隐藏自我描述栏
         *
         * @param visible 是否可见
         */
        void setSelfRemarkVisible(boolean visible);

        /**
         * 设置自我描述
         *
         * @param selfRemark 我的自我描述
         */
        void setSelfRemark(String selfRemark);

    }
}
