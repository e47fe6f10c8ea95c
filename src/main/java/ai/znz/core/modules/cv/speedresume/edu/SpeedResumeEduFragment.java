/*
 * Hosts the education step of the quick resume flow as a screen with school, major, degree, start
 * and graduation fields. Text edits and picker choices go to the presenter, which writes them into
 * the shared resume, saves it and calls back to enable or disable Next. Degree and date choices
 * come from popup pickers held in two fields so that back navigation can close them. School and
 * major can also be filled from an autocomplete screen; the presenter returns that result through
 * showSchool or showSpecialField, which fires the same text watchers as typing. Step changes go to
 * the hosting activity through EduStepCallback.
 */
package ai.znz.core.modules.cv.speedresume.edu;

import ai.znz.core.R;
import ai.znz.core.api.cv.AutoCompletePresenter;
import ai.znz.core.dialog.DialogHelper;
import ai.znz.core.modules.cv.speedresume.widget.BackHandledFragment;
import ai.znz.core.navigation.Navigator;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrodor.lib.util.CommonUtils;
import com.obrodor.lib.widget.pickerview.OptionPicker;
import com.obrodor.lib.widget.pickerview.listener.PickerListener;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;

@NBSInstrumented
public class SpeedResumeEduFragment extends BackHandledFragment implements SpeedResumeEduContract.EduView, View.OnClickListener {

    /**
     * Implemented by the hosting activity. It is cast from the context in onAttach and used for
     * Next, the back arrow and the system back key.
     */
    public interface EduStepCallback {
        void onPreviousStep();

        void onNextStep();
    }

    private SpeedResumeEduPresenter presenter;

    private EduStepCallback callback;

    /**
     * Kept from onAttach for building pickers and opening the autocomplete screen.
     */
    private Context context;

    /**
     * Consumes every back press. It moves the flow to the previous step when a host callback
     * exists, closes any degree or date picker still held, and returns true so no default back
     * handling follows.
     */
    @Override
    public boolean handleBackPressed() {
        if (callback != null) {
            callback.onPreviousStep();
        }
        DialogHelper.dismissPicker(degreePicker);
        DialogHelper.dismissPicker(timePicker);
        return true;
    }

    private TextView nextView, schoolView, specialFieldView, degreeView, startTimeView, graduateTimeView;

    @Override
    public void showSchool(String school) {
        if (schoolView != null) {
            schoolView.setText(school);
        }
    }

    @Override
    public void showDegree(String degree) {
        if (degreeView != null) {
            degreeView.setText(degree);
        }
    }

    @Override
    public void showSpecialField(String specialField) {
        if (specialFieldView != null) {
            specialFieldView.setText(specialField);
        }
    }

    @Override
    public void showStartTime(String startTime) {
        if (startTimeView != null) {
            startTimeView.setText(startTime);
        }
    }

    @Override
    public void showGraduateTime(String endTime) {
        if (graduateTimeView != null) {
            graduateTimeView.setText(endTime);
        }
    }

    @Override
    public void setNextEnabled(boolean enabled) {
        if (nextView != null) {
            nextView.setEnabled(enabled);
        }
    }

    /**
     * Held so handleBackPressed can close it; its dismiss listener clears it back to null.
     */
    private OptionPicker degreePicker;

    @Override
    public void showDegreePicker(final ArrayList<String> degrees, int position) {
        degreePicker = DialogHelper.showListPicker(context,
                degrees, position,
                new OptionPicker.OnSelectListener() {
                    @Override
                    public void onSelect(int options1, int options2, int options3) {
                        // options1 indexes the degrees list passed in, so the chosen display name
                        // is shown at once and handed to the presenter, which stores the matching
                        // key.
                        String degree = degrees.get(options1);
                        degreeView.setText(degree);
                        presenter.setDegree(degree);
                    }
                }, new PickerListener() {
                    @Override
                    public void onDismiss(Object o) {
                        degreePicker = null;
                    }
                });
        // Hides the soft keyboard, using the degree row's view, before the picker is shown.
        CommonUtils.hideKeyboard(degreeView);
        degreePicker.show();
    }

    /**
     * Shared by the start and graduation pickers. Only the most recently opened one is kept, and
     * each picker's dismiss listener clears it.
     */
    private OptionPicker timePicker;

    /**
     * Opens a date picker seeded with the start time currently shown; the picked value is
     * displayed and stored as the start time.
     */
    private void showStartTimePicker(String time) {
        timePicker = DialogHelper.showDatePicker(context, time, new DialogHelper.DateSelectListener() {
            @Override
            public void onDateSelected(String time) {
                startTimeView.setText(time);
                presenter.setStartTime(time);
            }
        }, new PickerListener() {
            @Override
            public void onDismiss(Object o) {
                timePicker = null;
            }
        });
        CommonUtils.hideKeyboard(startTimeView);
        timePicker.show();
    }

    /**
     * Unlike the start picker, this one also receives the current start time. The picked text goes
     * to setEndTime, which treats the so-far label as ongoing study.
     */
    private void showGraduateTimePicker(String startTime, String graduateTime) {
        timePicker = DialogHelper.createDatePicker(context, true, startTime, graduateTime, new DialogHelper.DateSelectListener() {
            @Override
            public void onDateSelected(String time) {
                graduateTimeView.setText(time);
                presenter.setEndTime(time);
            }
        }, new PickerListener() {
            @Override
            public void onDismiss(Object o) {
                timePicker = null;
            }
        });
        CommonUtils.hideKeyboard(graduateTimeView);
        timePicker.show();
    }

    /**
     * Runs before onCreateView, so the presenter, which loads the first education entry in its
     * constructor, exists by the time loadFields is called.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // If the host does not implement EduStepCallback, the cast throws, the exception is
        // swallowed and callback stays null, so the step buttons then do nothing.
        try {
            callback = (EduStepCallback) context;
        } catch (Exception e) {
        }
        presenter = new SpeedResumeEduPresenter(this, context);
    }

    public static SpeedResumeEduFragment newInstance() {
        return new SpeedResumeEduFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_speed_resume_edu, container, false);
        // Views must be bound and watchers attached before loadFields, because its show calls are
        // dropped while the views are null. Restoring school and major text through the watchers
        // also runs refreshState, which sets Next to match the stored data.
        bindViews(view);
        presenter.loadFields();
        return view;
    }

    private void bindViews(View view) {
        nextView = (TextView) view.findViewById(R.id.tv_next);
        schoolView = (TextView) view.findViewById(R.id.sr_school);
        specialFieldView = (TextView) view.findViewById(R.id.sr_special_field);
        degreeView = (TextView) view.findViewById(R.id.sr_degree);
        startTimeView = (TextView) view.findViewById(R.id.sr_school_start_time);
        graduateTimeView = (TextView) view.findViewById(R.id.sr_school_graduate_time);

        // Fires on typing and on every setText, including autocomplete results and restored
        // values, so each change of school text updates the model and saves the resume.
        schoolView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String school = s.toString();
                presenter.setSchool(school);
            }
        });

        // Same flow for the major, which the presenter stores as discipline_name.
        specialFieldView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String speField = s.toString();
                presenter.setSpecialField(speField);
            }
        });

        // Starts disabled; refreshState re-enables it once the presenter finds every required
        // field filled.
        nextView.setEnabled(false);
        nextView.setOnClickListener(this);
        // Clicking the school or major field opens the autocomplete screen handled in onClick.
        schoolView.setOnClickListener(this);
        specialFieldView.setOnClickListener(this);
        view.findViewById(R.id.tv_forward).setOnClickListener(this);
        view.findViewById(R.id.rl_degree).setOnClickListener(this);
        view.findViewById(R.id.rl_school_start_time).setOnClickListener(this);
        view.findViewById(R.id.rl_school_graduate_time).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The NBS enter and exit calls bracket the handler for click tracing, and every branch
        // falls through to the exit call.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.tv_next) {
            if (callback != null) {
                callback.onNextStep();
            }

        } else if (id == R.id.tv_forward) {
            if (callback != null) {
                callback.onPreviousStep();
            }

        } else if (id == R.id.rl_degree) {
            // Passes the shown display name so the presenter can find its index in the degree list
            // and preselect it.
            String degree = degreeView.getText().toString();
            presenter.pickDegree(degree);

        } else if (id == R.id.rl_school_start_time) {
            showStartTimePicker(startTimeView.getText().toString());

        } else if (id == R.id.rl_school_graduate_time) {
            // Both current texts go along, so the graduation picker gets the chosen start time as
            // well as its own prior value.
            showGraduateTimePicker(startTimeView.getText().toString(), graduateTimeView.getText().toString());

        } else if (id == R.id.sr_school) {
            // The autocomplete result comes back through onActivityResult tagged with the type
            // passed here, and that type decides whether school or major receives it.
            Navigator.openAssociateFromFragment(context, this, AutoCompletePresenter.TYPE_SCHOOL);

        } else if (id == R.id.sr_special_field) {
            Navigator.openAssociateFromFragment(context, this, AutoCompletePresenter.TYPE_MAJOR);

        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Forwards all activity results; the presenter ignores any that are not an OK autocomplete
     * result with non-empty content.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        presenter.handleActivityResult(requestCode, resultCode, data);
    }
}
