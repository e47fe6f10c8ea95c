package ai.znz.core.modules.cv.edit.education;

import ai.znz.core.R;
import ai.znz.core.SpeedResumeKeys;
import ai.znz.core.api.cv.AutoCompletePresenter;
import ai.znz.core.api.cv.EducationSaver;
import ai.znz.core.base.BaseActivity;
import ai.znz.core.bean.cv.CvEducation;
import ai.znz.core.bean.cv.CvResume;
import ai.znz.core.modules.resume.CvResumeHolder;
import ai.znz.core.modules.cv.cityformat.CityFormatter;
import ai.znz.core.modules.cv.speedresume.widget.DegreeDictionary;
import ai.znz.core.navigation.Navigator;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.obrodor.lib.dialog.ChoiceDialogUtils;
import com.obrodor.lib.util.CommonUtils;
import com.obrodor.lib.util.FormatUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * Implementation of {@link EducationContract.EducationPresenter}
 * Provide all business logic for {@link EducationContract.EducationView}
 *
 */

public class EducationEditPresenter implements EducationSaver.EducationApiCallback, EducationContract.EducationPresenter {

    // the base activity that holds this presenter
    private BaseActivity activity;

    // view of MVP, be responsible for all view concerns
    private EducationContract.EducationView view;

    // handler of the save and remove requests
    private EducationSaver api;


    // the edit mode
    private SpeedResumeKeys.EditAction mode;

    // whether it's a new education record
    private boolean isNew;

    // index of the education record being edited
    private int index;

    // the original education record before modifying
    private CvEducation original;

    // the draft (copy for modifying) education record
    private CvEducation draft;

    // the education records of the global resume
    private ArrayList<CvEducation> educationList;



    /**
     * The global education list is bound before the saver is created, so save callbacks always
     * have a list to update.
     */
    public EducationEditPresenter(@NonNull EducationContract.EducationView view, @NonNull BaseActivity activity) {

        this.view = CommonUtils.requireNonNull(view);
        this.activity = CommonUtils.requireNonNull(activity);

        cloneResumeData();
        api = new EducationSaver(activity, this);
    }



    /**
     * Keeps the education records of the global resume, creating the list if missing.
     */
    @Override
    public void cloneResumeData() {
        CvResume resume = CvResumeHolder.getInstance().getResume();

        if (resume.education == null) {
            resume.education = new ArrayList<>();
        }
        // This is the resume's own list, not a copy, so saveResume changes the global resume in
        // place.
        educationList = resume.education;
    }


    /**
     * Applies the finished edit to the resume:
     *
     *  -add new education record
     *  -update existing education record
     *  -delete existing education record
     *
     */
    @Override
    public void saveResume() {
        // mode must already be set by populateViews or onEducationRemoved. Switching on a null
        // enum throws NullPointerException.
        switch (mode) {
            case ADD:
                educationList.add(draft);
                break;
            case MODIFY:
                // index must still point at the record opened for editing when the save returns.
                educationList.set(index, draft);
                break;
            case DEL:
                educationList.remove(index);
                break;

            default:
                break;
        }
    }


    /**
     * Populate views with stored data.
     */
    @Override
    public void populateViews() {

        // An index of -1 is the default when the intent carries no index, so that case is also
        // treated as a new record.
        if (isNew || index == -1) {

            // flag the mode of current editing
            mode = SpeedResumeKeys.EditAction.ADD;

            // if it's a new record, a new empty instance will be provided
            original = new CvEducation();

        } else {

            // flag current editing mode to be MODIFY
            mode = SpeedResumeKeys.EditAction.MODIFY;

            // Delete is offered only for existing records, since a new one has nothing to remove.
            view.showDeleteOption();

            // keep the original record
            original = educationList.get(index);
        }

        // make a draft for modification
        try {
            // Edits go to the clone so original stays intact for checkDirty. If cloning fails,
            // draft stays null and no fields are shown.
            draft = original.clone();
        } catch (CloneNotSupportedException ignore) {}


        if (draft != null) {

            if (!CommonUtils.isEmptyOrNull(draft.school_name)) {
                view.showSchoolName(draft.school_name);
            }

            if (!CommonUtils.isEmptyOrNull(draft.degree)) {
                // draft.degree holds a code. The dictionary maps it to a display name, and an
                // unknown code shows nothing.
                String degreeName = DegreeDictionary.getInstance().getDegreeMap().get(draft.degree);

                if (!CommonUtils.isEmptyOrNull(degreeName)) {
                    view.showDegree(degreeName);
                }
            }

            if (!CommonUtils.isEmptyOrNull(draft.discipline_name)) {
                view.showDiscipline(draft.discipline_name);
            }

            if (!CommonUtils.isEmptyOrNull(draft.start_time)) {
                view.showStartTime(draft.start_time);
            }

            // so_far "Y" marks an ongoing entry. The so-far label is shown instead of end_time.
            if ("Y".equals(draft.so_far)) {
                view.showEndTime(activity.getString(R.string.so_far));
            } else if (!CommonUtils.isEmptyOrNull(draft.end_time)){
                view.showEndTime(draft.end_time);
            }
        }
    }


    /**
     * Save button should be active if the draft is different to the original one.
     */
    @Override
    public void checkDirty() {
        boolean isDirty = false;

        if (draft != null) {
            // end_time counts only when so_far is "N". An end time left over under a "Y" or unset
            // so_far does not enable saving.
            isDirty = CityFormatter.isChanged(draft.school_name, original.school_name)
                    || CityFormatter.isChanged(draft.degree, original.degree)
                    || CityFormatter.isChanged(draft.discipline_name, original.discipline_name)
                    || CityFormatter.isChanged(draft.start_time, original.start_time)
                    || CityFormatter.isChanged(draft.so_far, original.so_far);

            if ("N".equals(draft.so_far)) {
                isDirty |= CityFormatter.isChanged(draft.end_time, original.end_time);
            }
        }

        // Always called, so saving stays disabled while draft is null.
        view.setSaveEnabled(isDirty);
    }


    @Override
    public void readIntentExtras() {
        if (activity.getIntent() != null) {
            // A missing extra defaults to true, that is, a new record. The index is read only for
            // existing records.
            isNew = activity.getIntent().getBooleanExtra("bundle_key_data_is_empty", true);

            if (!isNew) {
                index = activity.getIntent().getIntExtra("bundle_key_data_index", -1);
            }
        }
    }


    @Override
    public void showDegreePicker(String origin) {
        Map<String, String> degreeMap = DegreeDictionary.getInstance().getDegreeMap();
        // Picker rows follow the dictionary map's iteration order. setDegree maps the chosen name
        // back to its code.
        ArrayList<String> degreeArray = new ArrayList<>(degreeMap.values());

        int focusedIndex = ChoiceDialogUtils.indexOf(origin, degreeArray);

        view.showDegreeList(degreeArray, focusedIndex);
    }


    @Override
    public void setSchoolName(String name) {
        draft.school_name = name;
        checkDirty();
    }


    @Override
    public void setDiscipline(String discipline) {
        draft.discipline_name = discipline;
        checkDirty();
    }


    @Override
    public void setStartTime(String startTime) {
        draft.start_time = startTime;
        checkDirty();
    }


    @Override
    public void setEndTime(String endTime) {
        draft.end_time = endTime;

        // Picking the so-far label stores so_far "Y" and clears end_time. Any other value stores
        // "N" and keeps the text as end_time.
        if (activity.getString(R.string.so_far).equals(endTime)) {
            draft.so_far = "Y";
            draft.end_time = "";
        } else {
            draft.so_far = "N";
        }

        checkDirty();
    }


    @Override
    public void setDegree(String degreeName) {
        // The draft stores the degree code, never the display name, so populateViews can look it
        // up again.
        String degreeCode = FormatUtils.findKeyByValue(degreeName, DegreeDictionary.getInstance().getDegreeMap());
        draft.degree = degreeCode;

        checkDirty();
    }


    /**
     * Shows the value picked from a list, chosen by the type of that list.
     *
     */
    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {

        // Only results of the associate list are handled. The type extra tells whether the value
        // is a school or a major.
        if (resultCode == Activity.RESULT_OK && requestCode == SpeedResumeKeys.REQUEST_CODE_ASSOCIATE && data != null) {

            String value = data.getStringExtra("get_list_by_key_result");
            String key = data.getStringExtra("get_list_by_key_type");


            if (!CommonUtils.isEmptyOrNull(value)) {
                if (AutoCompletePresenter.TYPE_SCHOOL.equals(key)) {
                    view.showSchoolName(value);
                } else if (AutoCompletePresenter.TYPE_MAJOR.equals(key)) {
                    view.showDiscipline(value);
                }
            }
        }
    }


    @Override
    public void saveEducation() {
        if (api != null) {
            // isNew is passed so the saver can tell a new record from an existing one.
            api.saveEducation(isNew, draft);
        }
    }


    @Override
    public void deleteOnServer() {
        // Only records that already have a server id can be removed. A record that was never saved
        // has none.
        if (api != null && !CommonUtils.isEmptyOrNull(draft._id)) {
            api.removeEducation(draft._id);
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
    public void onEducationSaved(String educationId) {

        // A returned id is kept on the draft so the record stored in the list can later be
        // deleted. An empty id leaves the current _id as it is.
        if (!CommonUtils.isEmptyOrNull(educationId)) {
            draft._id = educationId;
        }

        finishEdit();
    }


    @Override
    public void onEducationRemoved() {

        // DEL is set just before finishEdit, so saveResume removes the record at index instead of
        // storing the draft.
        mode = SpeedResumeKeys.EditAction.DEL;

        finishEdit();
    }

    /**
     * The global list is updated before the broadcast so receivers read the new data, and only
     * then does the screen close.
     */
    private void finishEdit() {
        view.hideProgress();

        saveResume();

        Navigator.sendBroadcastAction(activity, "ai.znz.ACTION_RESUME_MODIFY");

        activity.finish();
    }
}
