/*
 * Holds a full resume as nested sections and lists. basic, contact, expect, work and education are
 * annotated with CheckField using flags 1, while the other sections are not. clone deep-copies
 * only part of the structure.
 */
package ai.znz.core.bean.cv;

import com.obrodor.lib.check.CheckField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CvResume implements Serializable, Cloneable {
    public String _id;
    public String user_id;
    // CvBasic
    @CheckField(flags = 1)
    public CvBasic basic;
    // CvContact
    @CheckField(flags = 1)
    public CvContact contact;
    // CvExpect
    @CheckField(flags = 1)
    public CvExpect expect;
    @CheckField(flags = 1)
    public ArrayList<CvWork> work;
    public ArrayList<CvProject> project;
    @CheckField(flags = 1)
    public ArrayList<CvEducation> education;
    public List<CvTraining> training;
    public List<CvLanguage> language;
    public List<CvSkill> skill;
    public List<CvCertificate> certificate;
    public List<String> user_tag;
    public CvSetting setting;
    public String updated_at;

    /**
     * Requires basic, contact, expect, work and education to be non-null. The three section
     * objects are cloned, but ArrayList.clone copies only the list, so the CvWork and CvEducation
     * elements are shared with the original. project, training, language, skill, certificate,
     * user_tag and setting remain shared references.
     */
    @Override
    public CvResume clone() throws CloneNotSupportedException {
        CvResume clone = (CvResume) super.clone();
        clone.basic = basic.clone();
        clone.contact = contact.clone();
        clone.expect = expect.clone();
        clone.work = (ArrayList<CvWork>) work.clone();
        clone.education = (ArrayList<CvEducation>) education.clone();
        return clone;
    }
}
