/*
 * Shows the user's resume as a column of section views, one per SectionType, each opening its own
 * editor when clicked. The presenter reads the intent extras, loads data in refresh and fills the
 * sections through the show methods. A resume-modify broadcast rebuilds every section view and
 * refreshes again. The sections map is shared state: each show method looks up its section by type
 * and casts its content view to the widget class for that type, so show calls must come after
 * addSections.
 */
package ai.znz.core.modules.cv.myresume;

import ai.znz.core.R;
import ai.znz.core.SpeedResumeKeys.ResumeSection;
import ai.znz.core.base.BaseActivity;
import ai.znz.core.bean.cv.CvBasic;
import ai.znz.core.bean.cv.CvContact;
import ai.znz.core.bean.cv.CvEducation;
import ai.znz.core.bean.cv.CvExpect;
import ai.znz.core.bean.cv.CvProject;
import ai.znz.core.bean.cv.CvWork;
import ai.znz.core.modules.cv.myresume.widget.AddExpView;
import ai.znz.core.modules.cv.myresume.widget.BasicContentView;
import ai.znz.core.modules.cv.myresume.widget.EditCallback;
import ai.znz.core.modules.cv.myresume.widget.JobExpectContentView;
import ai.znz.core.modules.cv.myresume.widget.PersonalIntroductionView;
import ai.znz.core.modules.cv.myresume.widget.ProSkillView;
import ai.znz.core.modules.cv.myresume.widget.ResumeSectionView;
import ai.znz.core.modules.cv.myresume.widget.ResumeSectionView.SectionType;
import ai.znz.core.modules.cv.widget.TopBarNormalView;
import ai.znz.core.navigation.Navigator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrodor.lib.imageloader.widget.CircleLazyloadImageView;

import java.util.EnumMap;
import java.util.List;

/**
 * 我的简历
 */
public class MyResumeActivity extends BaseActivity implements ResumeContract.ResumeView, View.OnClickListener {

    private ResumeContract.ResumePresenter presenter;
    /**
     * Keyed by SectionType and iterated in enum declaration order; a rebuild overwrites each key
     * with the new view.
     */
    private final EnumMap<SectionType, ResumeSectionView> sections = new EnumMap<>(SectionType.class);
    private TextView incompleteView;
    private CircleLazyloadImageView photoView;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it only fires while this screen
     * exists.
     */
    private final BroadcastReceiver modifyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Views are rebuilt before refresh so the new data lands in fresh, hidden views rather
            // than in views already removed from the container.
            addSections();
            presenter.refresh();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_resume);

        TopBarNormalView topBar = (TopBarNormalView) findViewById(R.id.top_bar);
        topBar.setTitleText(R.string.my_resume_title);
        topBar.setActionText(R.string.my_resume_preview);
        topBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topBar.setOnActionClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openPreviewResume(MyResumeActivity.this);
            }
        });
        incompleteView = (TextView) findViewById(R.id.tv_resume_incomplete);
        photoView = (CircleLazyloadImageView) findViewById(R.id.iv_resume_photo);
        // Sections must exist before the presenter is created and refreshed, because its show
        // callbacks read the map.
        addSections();

        presenter = new ResumePresenterImpl(this, this);
        // Extras are read before the first refresh so that refresh can use them.
        presenter.readIntentExtras();
        // Registered only after the presenter exists, because onReceive calls presenter.refresh.
        Navigator.registerReceivers(this, new String[]{"ai.znz.ACTION_RESUME_MODIFY"}, modifyReceiver);
        presenter.refresh();
    }

    /** New, hidden section views: the presenter shows only the sections that have content. */
    private void addSections() {
        LinearLayout container = (LinearLayout) findViewById(R.id.ll_resume_sections);
        // Old views are removed first; without this, each rebuild would add a second copy of every
        // section to the container.
        for (ResumeSectionView old : sections.values()) {
            container.removeView(old.getRootView());
        }
        for (SectionType type : SectionType.values()) {
            // This activity becomes the section's click listener; onClick casts the clicked view's
            // tag to SectionType, so the view the section registers must carry its type as the
            // tag.
            ResumeSectionView section = new ResumeSectionView(this, container, type, this);
            sections.put(type, section);
            container.addView(section.getRootView());
        }
    }

    @Override
    protected void onDestroy() {
        Navigator.unregisterReceiver(this, modifyReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The tag must be a SectionType. The three experience types open the shared experience
        // editor with the matching ResumeSection; the other types each open their own editor.
        switch ((SectionType) v.getTag()) {
            case BASIC:
                Navigator.openBasicInfoEdit(this);
                break;
            case JOB_EXPECT:
                Navigator.openJobExpectEdit(this);
                break;
            case PRO_SKILL:
                Navigator.openProSkillEdit(this);
                break;
            case PERSONAL_INTRO:
                Navigator.openPersonalIntroEdit(this);
                break;
            case EDU_EXP:
                Navigator.openExperienceEdit(this, ResumeSection.EDU);
                break;
            case WORK_EXP:
                Navigator.openExperienceEdit(this, ResumeSection.WORK);
                break;
            case PROJECT_EXP:
                Navigator.openExperienceEdit(this, ResumeSection.PROJECT);
                break;
            default:
                break;
        }
    }

    /**
     * Generic over the item type so education, work and project lists share one path. The
     * section's content view is cast to AddExpView. Tapping an item opens the editor at that
     * position, and the add button opens a blank editor for the same section.
     */
    private <T> void showExperiences(SectionType type, final ResumeSection section, List<T> list) {
        ((AddExpView) sections.get(type).getContentView()).setItems(section, list, new EditCallback() {
            @Override
            public void onEdit(int position) {
                Navigator.openExperienceEditAt(MyResumeActivity.this, position, section);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openExperienceEdit(MyResumeActivity.this, section);
            }
        });
    }

    @Override
    public void showCompleteness(boolean complete) {
        // true hides the incomplete notice and false shows it.
        incompleteView.setVisibility(complete ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showPhoto(String photo) {
        // The photo string goes straight to the image view's loader.
        photoView.loadImage(photo);
    }

    /**
     * The basic section's content view is cast to BasicContentView, which receives both the basic
     * and the contact data.
     */
    @Override
    public void showBasicInfo(CvBasic basic, CvContact contact) {
        ((BasicContentView) sections.get(SectionType.BASIC).getContentView()).setData(basic, contact);
    }

    @Override
    public void showEducation(List<CvEducation> educationList) {
        showExperiences(SectionType.EDU_EXP, ResumeSection.EDU, educationList);
    }

    @Override
    public void showWork(List<CvWork> workList) {
        showExperiences(SectionType.WORK_EXP, ResumeSection.WORK, workList);
    }

    @Override
    public void showProjects(List<CvProject> projectList) {
        showExperiences(SectionType.PROJECT_EXP, ResumeSection.PROJECT, projectList);
    }

    /**
     * The job-expect view also gets the basic data along with the expectation.
     */
    @Override
    public void showJobExpect(CvExpect expect, CvBasic basic) {
        ((JobExpectContentView) sections.get(SectionType.JOB_EXPECT).getContentView()).setData(expect, basic);
    }

    /**
     * The skills list is passed as it is to the professional-skill section.
     */
    @Override
    public void showSkills(List<String> skills) {
        ((ProSkillView) sections.get(SectionType.PRO_SKILL).getContentView()).setData(skills);
    }

    /**
     * The self-introduction text fills the personal-introduction section.
     */
    @Override
    public void showSelfRemark(String selfRemark) {
        ((PersonalIntroductionView) sections.get(SectionType.PERSONAL_INTRO).getContentView()).setData(selfRemark);
    }
}
