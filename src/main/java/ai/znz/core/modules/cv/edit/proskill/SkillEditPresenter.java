/*
 * Edits the shared resume's skill list as a set of names and tracks the pending changes for one
 * batch save. cloneResumeData makes a shallow copy of the list as draftSkills and starts empty
 * lists of added names and removed server ids. addSkill and removeSkill change the draft and those
 * lists, and checkDirty enables saving while either list is non-empty. onEditReady sends both
 * lists as comma-joined strings through SkillSaver. onSkillsSaved copies the draft back into the
 * resume's list, broadcasts the change and closes the screen.
 */
package ai.znz.core.modules.cv.edit.proskill;

import ai.znz.core.api.cv.SkillSaver;
import ai.znz.core.base.BaseActivity;
import ai.znz.core.bean.cv.CvResume;
import ai.znz.core.bean.cv.CvSkill;
import ai.znz.core.modules.resume.CvResumeHolder;
import ai.znz.core.navigation.Navigator;

import android.support.annotation.NonNull;

import com.obrodor.lib.util.CommonUtils;

import java.util.ArrayList;

public class SkillEditPresenter implements SkillSaver.SkillListener, SkillContract.Presenter {
    private SkillContract.SkillView view;
    private BaseActivity activity;
    private ArrayList<CvSkill> resumeSkills;
    private ArrayList<CvSkill> draftSkills;
    private ArrayList<String> addedNames;
    private ArrayList<String> removedIds;
    private SkillSaver skillHelper;

    public SkillEditPresenter(@NonNull SkillContract.SkillView view, BaseActivity activity) {
        this.view = CommonUtils.requireNonNull(view);
        this.activity = activity;
        skillHelper = new SkillSaver(this.activity, this);
        cloneResumeData();
    }

    /**
     * clone the global resume data
     */
    @Override
    public void cloneResumeData() {
        CvResume resume = CvResumeHolder.getInstance().getResume();
        if (resume.skill == null) {
            resume.skill = new ArrayList<>();
        }
        resumeSkills = (ArrayList<CvSkill>) resume.skill;
        addedNames = new ArrayList<>();
        removedIds = new ArrayList<>();
        // ArrayList.clone copies only the list, so draftSkills and the resume hold the same
        // CvSkill objects; adds and removes here leave the resume's list unchanged until
        // saveResume.
        draftSkills = (ArrayList<CvSkill>) resumeSkills.clone();
    }

    @Override
    public void saveResume() {
        // Clearing and refilling keeps the same list instance, so anything holding resume.skill
        // sees the new contents.
        resumeSkills.clear();
        resumeSkills.addAll(draftSkills);
    }

    @Override
    public void populateViews() {
        if (draftSkills != null && draftSkills.size() > 0) {
            for (int i = 0; i < draftSkills.size(); i++) {
                if (draftSkills.get(i) != null) {
                    view.showSkill(draftSkills.get(i).name);
                }
            }
        }
    }

    @Override
    public void checkDirty() {
        boolean dirty = (addedNames != null && addedNames.size() > 0)
                || (removedIds != null && removedIds.size() > 0);
        view.setSaveEnabled(dirty);
    }

    @Override
    public boolean addSkill(String name) {
        CvSkill skill = new CvSkill();
        if (draftSkills != null && draftSkills.size() > 0) {
            for (int i = 0; i < draftSkills.size(); i++) {
                CvSkill s = draftSkills.get(i);
                // Names are matched exactly, so adding "Java" twice returns false the second time
                // and changes nothing.
                if (s != null && name.equals(s.name)) {
                    return false;
                }
            }
        }
        skill.name = name;
        draftSkills.add(skill);
        trackName(skill.name);
        checkDirty();
        return true;
    }

    @Override
    public void removeSkill(String name) {
        if (draftSkills != null && draftSkills.size() > 0) {
            for (int i = 0; i < draftSkills.size(); i++) {
                CvSkill s = draftSkills.get(i);
                if (s != null && name.equals(s.name)) {
                    draftSkills.remove(i);
                    // A skill with an id already exists on the server and must be deleted there by
                    // id. A skill without an id was only added in this session, so dropping its
                    // pending name cancels the addition. For example, adding and then removing
                    // "Java" leaves both lists empty and saving disabled.
                    if (!CommonUtils.isEmptyOrNull(s.id)) {
                        trackRemovedId(s.id);
                    } else {
                        untrackName(s.name);
                    }
                    break;
                }
            }
        }
        checkDirty();
    }

    @Override
    public void onEditReady() {
        if (skillHelper != null) {
            skillHelper.saveSkills(joinedNames(), joinedRemovedIds());
        }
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
    public void onSkillsSaved() {
        saveResume();
        view.hideProgress();
        Navigator.sendBroadcastAction(activity, "ai.znz.ACTION_RESUME_MODIFY");
        activity.finish();
    }

    private void trackName(String name) {
        // Keeps addedNames free of duplicates, so a name is sent at most once.
        boolean tracked = false;
        for (String n : addedNames) {
            if (name.equals(n)) {
                tracked = true;
                break;
            }
        }
        if (!tracked) {
            addedNames.add(name);
        }
    }

    private void untrackName(String name) {
        for (int i = 0; i < addedNames.size(); i++) {
            if (name.equals(addedNames.get(i))) {
                addedNames.remove(i);
            }
        }
    }

    private void trackRemovedId(String id) {
        removedIds.add(id);
    }

    private String joinedNames() {
        return joinList(addedNames);
    }

    private String joinedRemovedIds() {
        return joinList(removedIds);
    }

    /**
     * Joins with commas and no trailing separator: ["a","b","c"] gives "a,b,c", and an empty list
     * gives an empty string.
     */
    private String joinList(ArrayList<String> list) {
        StringBuilder sb = new StringBuilder();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                sb.append(list.get(i));
                if (i != list.size() - 1) {
                    sb.append(",");
                }
            }
        }
        return sb.toString();
    }
}
