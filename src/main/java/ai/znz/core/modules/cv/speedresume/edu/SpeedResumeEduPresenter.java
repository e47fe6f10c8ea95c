/*
 * Keeps the education step's form in sync with the first education entry of the resume held by
 * CvResumeHolder. The constructor fetches or creates that entry. Each setter writes one field
 * straight into it and then calls refreshState, which recomputes completeness for the Next button
 * and saves the whole resume. loadFields works the other way, pushing stored values to the view,
 * mapping degree keys to display names and the so_far flag to its label.
 */
package ai.znz.core.modules.cv.speedresume.edu;

import ai.znz.core.R;
import ai.znz.core.SpeedResumeKeys;
import ai.znz.core.api.cv.AutoCompletePresenter;
import ai.znz.core.bean.cv.CvEducation;
import ai.znz.core.bean.cv.CvResume;
import ai.znz.core.modules.resume.CvResumeHolder;
import ai.znz.core.modules.cv.speedresume.widget.DegreeDictionary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.obrodor.lib.dialog.ChoiceDialogUtils;
import com.obrodor.lib.util.CommonUtils;
import com.obrodor.lib.util.FormatUtils;

import java.util.ArrayList;
import java.util.Map;

public class SpeedResumeEduPresenter implements SpeedResumeEduContract.Presenter {

    private SpeedResumeEduContract.EduView view;

    private CvEducation education;

    private Context context;

    public SpeedResumeEduPresenter(@NonNull SpeedResumeEduContract.EduView view, Context context) {
        this.view = CommonUtils.requireNonNull(view);
        this.context = context;
        loadEducation();
    }

    private void loadEducation() {
        //edu 可能有多个，当前只取第一个
        CvResume cvResume = CvResumeHolder.getInstance().getResume();
        // A resume with no education list, or an empty one, gets a new list holding one blank
        // entry, so education is never null after construction.
        if (cvResume.education == null || cvResume.education.size() <= 0) {
            cvResume.education = new ArrayList<>();
            CvEducation cvEducation = new CvEducation();
            cvResume.education.add(cvEducation);
        }
        // This is the holder's own object, so setters change the shared resume directly and
        // saveResume persists them.
        education = cvResume.education.get(0);
    }

    @Override
    public void setSchool(String school) {
        education.school_name = school;
        refreshState();
    }

    @Override
    public void setSpecialField(String specialField) {
        education.discipline_name = specialField;
        refreshState();
    }

    @Override
    public void setDegree(String degree) {
        // The view deals in display names, but the stored degree is the matching key from the
        // degree dictionary, found by reverse lookup.
        String degreeKey = FormatUtils.findKeyByValue(degree, DegreeDictionary.getInstance().getDegreeMap());
        education.degree = degreeKey;
        refreshState();
    }

    @Override
    public void setStartTime(String startTime) {
        education.start_time = startTime;
        refreshState();
    }

    @Override
    public void setEndTime(String endTime) {
        // The raw text is stored first and overwritten when it equals the so-far label. For
        // example, picking that label leaves so_far Y and end_time empty, while a real date leaves
        // so_far N with the date kept.
        education.end_time = endTime;
        //so_far=Y 至今
        if (context.getString(R.string.so_far).equals(endTime)) {
            education.so_far = "Y";
            education.end_time = "";
        } else {
            education.so_far = "N";
        }
        refreshState();
    }

    @Override
    public void pickDegree(String degree) {
        Map<String, String> degreeMap = DegreeDictionary.getInstance().getDegreeMap();
        // The picker lists the dictionary's values in map iteration order, and the index of the
        // current display name in that list selects the preselected row.
        ArrayList<String> degrees = new ArrayList<>(degreeMap.values());
        int position = ChoiceDialogUtils.indexOf(degree, degrees);
        view.showDegreePicker(degrees, position);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for the autocomplete request with non-empty content is used; the type
        // extra routes it to school or major.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SpeedResumeKeys.REQUEST_CODE_ASSOCIATE) {
                if (data != null) {
                    String content = data.getStringExtra("get_list_by_key_result");
                    String type = data.getStringExtra("get_list_by_key_type");
                    if (!CommonUtils.isEmptyOrNull(content)) {
                        if (AutoCompletePresenter.TYPE_SCHOOL.equals(type)) {
                            // Only the view is updated here. Its text watcher then calls setSchool
                            // or setSpecialField, which stores the value.
                            view.showSchool(content);
                        } else if (AutoCompletePresenter.TYPE_MAJOR.equals(type)) {
                            view.showSpecialField(content);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void refreshState() {
        if (isComplete()) {
            view.setNextEnabled(true);
        } else {
            view.setNextEnabled(false);
        }
        // Runs on every field change, so typing in a text field saves the resume once per edit.
        CvResumeHolder.getInstance().saveResume();
    }

    @Override
    public boolean isComplete() {
        // Requires school, degree, major and start time, plus either an end time or an empty end
        // time with so_far Y. For example, an ongoing study saved by setEndTime with the so-far
        // label counts as complete.
        return !CommonUtils.isEmptyOrNull(education.school_name) &&
                !CommonUtils.isEmptyOrNull(education.degree) &&
                !CommonUtils.isEmptyOrNull(education.discipline_name) &&
                ((!CommonUtils.isEmptyOrNull(education.end_time)
                        || CommonUtils.isEmptyOrNull(education.end_time) && "Y".equals(education.so_far))
                && !CommonUtils.isEmptyOrNull(education.start_time));
    }

    @Override
    public void loadFields() {
        if (!CommonUtils.isEmptyOrNull(education.school_name)) {
            view.showSchool(education.school_name);
        }
        if (!CommonUtils.isEmptyOrNull(education.degree)) {
            Map<String, String> map = DegreeDictionary.getInstance().getDegreeMap();
            // A stored key missing from the dictionary yields no display name, and the degree row
            // is then left blank.
            String value = map.get(education.degree);
            if (!CommonUtils.isEmptyOrNull(value)) {
                view.showDegree(value);
            }
        }
        if (!CommonUtils.isEmptyOrNull(education.discipline_name)) {
            view.showSpecialField(education.discipline_name);
        }
        if (!CommonUtils.isEmptyOrNull(education.start_time)) {
            view.showStartTime(education.start_time);
        }
        // so_far Y takes precedence over any end time and is shown as the so-far label, which
        // setEndTime maps back the same way.
        if ("Y".equals(education.so_far)) {
            view.showGraduateTime(context.getString(R.string.so_far));
        } else if (!CommonUtils.isEmptyOrNull(education.end_time)) {
            view.showGraduateTime(education.end_time);
        }
    }
}
