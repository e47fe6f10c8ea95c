/*
 * Defines the two sides of the my-resume screen: the presenter loads resume data and pushes each
 * section into the view through the show methods, while the view asks the presenter for the intent
 * extra, the basic and contact records, and the skill list.
 */
package ai.znz.core.modules.cv.myresume;

import ai.znz.core.base.Refreshable;
import ai.znz.core.bean.cv.CvBasic;
import ai.znz.core.bean.cv.CvContact;
import ai.znz.core.bean.cv.CvEducation;
import ai.znz.core.bean.cv.CvExpect;
import ai.znz.core.bean.cv.CvProject;
import ai.znz.core.bean.cv.CvSkill;
import ai.znz.core.bean.cv.CvWork;

import java.util.List;

public class ResumeContract {

    interface ResumeView {
        // whether all required basic and contact fields are filled in
        void showCompleteness(boolean complete);

        void showPhoto(String photo);

        void showBasicInfo(CvBasic basic, CvContact contact);

        void showEducation(List<CvEducation> educationList);

        void showWork(List<CvWork> workList);

        void showProjects(List<CvProject> projectList);

        void showJobExpect(CvExpect expect, CvBasic basic);

        void showSkills(List<String> skills);

        void showSelfRemark(String selfRemark);
    }

    interface ResumePresenter extends Refreshable {
        /**
         * refreshView redraws from the resume already held, while reloadResume rereads the stored
         * resume before redrawing.
         */
        void refreshView();

        void readIntentExtras();

        String getBackToStr();

        CvBasic getBasic();

        CvContact getContact();

        List<CvSkill> getSkills();

        void reloadResume();
    }
}
