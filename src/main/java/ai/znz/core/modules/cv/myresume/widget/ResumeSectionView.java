/*
 * Builds one resume section from layout_cv_content. The constructor inflates the root, fills in
 * the header icon and title, adds a hidden body view picked by SectionType, and wires the
 * edit-icon container. The container is tagged with the section's SectionType, so one shared click
 * listener can tell sections apart. In PREVIEW mode the edit icon is hidden, the title is swapped
 * for the preview string and the whole root starts GONE, so the caller must call
 * setRootVisible(true) and show getContentView() itself once it has data. The root is never
 * attached to parent; callers add getRootView() to a container.
 */
package ai.znz.core.modules.cv.myresume.widget;

import ai.znz.core.R;
import ai.znz.core.SpeedResumeKeys;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 简历的一个模块(板块)
 */
public class ResumeSectionView {

    /**
     * Body view built by createContentView for the section type. It starts GONE, so callers must
     * make it visible when they have content to show.
     */
    private RelativeLayout contentView;

    public enum SectionType {
        // 基本信息板块
        BASIC,
        // 教育经历板块
        EDU_EXP,
        // 工作经历
        WORK_EXP,
        // 项目经历板块
        PROJECT_EXP,
        // 求职意向板块
        JOB_EXPECT,
        // 专业技能板块
        PRO_SKILL,
        // 个人简介
        PERSONAL_INTRO
    }

    public RelativeLayout getContentView() {
        return contentView;
    }

    private Context context;
    private ResumeSectionView.SectionType sectionType;
    /**
     * 该模块的根控件
     */
    private View rootView;

    /**
     * 编辑icon的容器
     */
    private RelativeLayout editContainer;

    /**
     * @param parent 模块根控件inflate时使用的parent View(不会直接添加进去)
     */
    public ResumeSectionView(Context context, ViewGroup parent,
                             SectionType sectionType, View.OnClickListener listener) {
        // Defaults to EDIT mode, so the edit icon stays visible and the listener is attached.
        this(context, parent, sectionType, listener, SpeedResumeKeys.ViewMode.EDIT);
    }

    public ResumeSectionView(Context context, ViewGroup parent,
                             SectionType sectionType, SpeedResumeKeys.ViewMode viewMode) {
        // The preview constructor passes a null listener, so no click handler is set on the edit
        // container.
        this(context, parent, sectionType, null, viewMode);
    }

    public ResumeSectionView(Context context, ViewGroup parent,
                             SectionType sectionType, View.OnClickListener listener, SpeedResumeKeys.ViewMode viewMode) {
        this.context = context;
        this.sectionType = sectionType;
        // attachToRoot is false: parent only supplies layout params, and the caller must add
        // rootView to a hierarchy.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_cv_content,
                parent, false);
        // Header and body are both set up before the PREVIEW changes below, so setTitleText can
        // overwrite the title that applyIconAndTitle wrote.
        applyIconAndTitle();
        createContentView();

        // 给编辑icon的容器加上tag,和监听事件,这个监听事件由外部统一设置
        editContainer = (RelativeLayout) rootView.findViewById(R.id.rl_sub_edit);
        // The tag lets a listener shared by several sections read v.getTag() to learn which
        // SectionType's edit icon was tapped.
        editContainer.setTag(this.sectionType);
        if (listener != null) {
            editContainer.setOnClickListener(listener);
        }

        if (SpeedResumeKeys.ViewMode.PREVIEW == viewMode) {
            // Preview order is to hide the edit icon, replace the header title with the preview
            // string, then hide the whole section until the caller shows it.
            setEditVisible(false);
            setTitleText();
            setRootVisible(false);
        }
    }

    /**
     * 将根控件内边距全部移除.
     */
    public void resetPadding() {
        rootView.setPadding(0, 0, 0, 0);
    }

    /**
     * 编辑容器(icon)是否可见
     *
     * @param visible true为显示,false为隐藏
     */
    public void setEditVisible(boolean visible) {
        if (visible) {
            // GONE rather than INVISIBLE, so a hidden edit icon takes no space in the header.
            editContainer.setVisibility(View.VISIBLE);
        } else {
            editContainer.setVisibility(View.GONE);
        }
    }

    public View getRootView() {
        return rootView;
    }

    public void setRootVisible(boolean visible) {
        if (rootView != null) {
            if (visible) {
                rootView.setVisibility(View.VISIBLE);
            } else {
                rootView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 根据模块的类型,生成不同的板块内容(contentView)
     */
    private void createContentView() {
        RelativeLayout contentContainer = (RelativeLayout) rootView
                .findViewById(R.id.ll_sub_content);

        switch (sectionType) {
            case BASIC:
                contentView = new BasicContentView(context);
                break;
            // Education, work and project sections all share AddExpView; they differ only in
            // header icon and title.
            case EDU_EXP:
                contentView = new AddExpView(context);
                break;
            case WORK_EXP:
                contentView = new AddExpView(context);
                break;
            case PROJECT_EXP:
                contentView = new AddExpView(context);
                break;
            case JOB_EXPECT:
                contentView = new JobExpectContentView(context);
                break;
            case PRO_SKILL:
                contentView = new ProSkillView(context);
                break;
            case PERSONAL_INTRO:
                contentView = new PersonalIntroductionView(context);
                break;
            default:
                break;
        }
        // The default branch leaves contentView null for an unlisted type, so nothing is added and
        // getContentView() returns null.
        if (contentView != null) {
            // The body is added hidden and shows only after a caller sets it VISIBLE.
            contentView.setVisibility(View.GONE);
            contentContainer.addView(contentView);
        }
    }

    /**
     * 设置模块的标题
     */
    public void setTitleText() {
        // Uses a separate set of title strings from applyIconAndTitle for BASIC, EDU_EXP, WORK_EXP
        // and JOB_EXPECT; the other three types get the same resource as their edit title.
        TextView view = (TextView) rootView.findViewById(R.id.tv_sub_title_name);
        int resId = 0;
        switch (sectionType) {
            case BASIC:
                resId = R.string.basic_info;
                break;
            case EDU_EXP:
                resId = R.string.edu_exp;
                break;
            case WORK_EXP:
                resId = R.string.work_exp;
                break;
            case PROJECT_EXP:
                resId = R.string.my_resume_sub_project_exp;
                break;
            case JOB_EXPECT:
                resId = R.string.job_expect;
                break;
            case PRO_SKILL:
                resId = R.string.my_resume_sub_pro_skill;
                break;
            case PERSONAL_INTRO:
                resId = R.string.my_resume_sub_personal_intro;
                break;
            default:
                break;
        }
        // resId stays 0 for an unmatched type, and then the existing title is left unchanged.
        if (resId != 0) {
            view.setText(resId);
        }
    }

    /**
     * 给模块加上Icon图标和标题名字
     */
    private void applyIconAndTitle() {
        ImageView iconView = (ImageView) rootView
                .findViewById(R.id.iv_sub_title_icon);
        TextView textView = (TextView) rootView
                .findViewById(R.id.tv_sub_title_name);

        // 0 means no resource was chosen, so an unmatched type leaves the layout's own icon and
        // title in place.
        int titleId = 0;
        int iconId = 0;
        switch (sectionType) {
            case BASIC:
                iconId = R.drawable.ic_blue_basic_info;
                titleId = R.string.my_resume_sub_basic_info;
                break;
            case EDU_EXP:
                iconId = R.drawable.ic_blue_edu_exp;
                titleId = R.string.my_resume_sub_edu_exp;
                break;
            case WORK_EXP:
                iconId = R.drawable.ic_blue_work_exp;
                titleId = R.string.my_resume_sub_work_exp;
                break;
            case PROJECT_EXP:
                iconId = R.drawable.ic_blue_project_exp;
                titleId = R.string.my_resume_sub_project_exp;
                break;
            case JOB_EXPECT:
                iconId = R.drawable.ic_blue_job_expect;
                titleId = R.string.my_resume_sub_job_expect;
                break;
            case PRO_SKILL:
                iconId = R.drawable.ic_blue_pro_skill;
                titleId = R.string.my_resume_sub_pro_skill;
                break;
            case PERSONAL_INTRO:
                iconId = R.drawable.ic_blue_personal_intro;
                titleId = R.string.my_resume_sub_personal_intro;
                break;
            default:
                break;
        }
        if (iconId != 0) {
            iconView.setImageResource(iconId);
        }
        if (titleId != 0) {
            textView.setText(titleId);
        }
    }
}
