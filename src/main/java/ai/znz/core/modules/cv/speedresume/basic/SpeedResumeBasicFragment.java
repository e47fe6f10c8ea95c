/*
 * Basic-info step of the quick resume. The fragment binds its widgets and forwards every edit
 * (name text, gender radio, date and status picks) to the presenter. It then applies what the
 * presenter sends back: field values on load and whether Next is enabled. Date and status are
 * chosen in picker dialogs whose references are kept, so the back key can close them first.
 * Tapping Next hands control to the host through NextStepListener.
 */
package ai.znz.core.modules.cv.speedresume.basic;

import ai.znz.core.R;
import ai.znz.core.dialog.DialogHelper;
import ai.znz.core.modules.cv.speedresume.widget.BackHandledFragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obrodor.lib.util.CommonUtils;
import com.obrodor.lib.widget.pickerview.OptionPicker;
import com.obrodor.lib.widget.pickerview.listener.PickerListener;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;

@NBSInstrumented
public class SpeedResumeBasicFragment extends BackHandledFragment implements SpeedResumeBasicContract.SpeedResumeBasicView, View.OnClickListener {

    private SpeedResumeBasicPresenterImpl presenter;

    /**
     * UI references.
     */
    private Context context;
    /**
     * Host activity cast in onAttach. It is null if the host does not implement the interface, and
     * then Next does nothing.
     */
    private NextStepListener nextStepListener;

    /**
     * Picker dialogs currently created. Each onDismiss callback clears its field to null, and a
     * non-null field is what handleBackPressed tries to close.
     */
    private OptionPicker birthPicker, statePicker;

    private TextView nextButton, birthView, currentStateView;
    private EditText nameEdit;
    private RadioGroup genderGroup;

    @Override
    public boolean handleBackPressed() {
        // Consumes the back press when a picker gets dismissed. Because of ||, the state picker is
        // tried only if the birth picker was not dismissed.
        return DialogHelper.dismissPicker(birthPicker)
                || DialogHelper.dismissPicker(statePicker);
    }

    /**
     * Callback invoked when the user moves on to the next step.
     */
    public interface NextStepListener {
        /**
         * Called with next step
         */
        void onNextStep();
    }


    // ==========================================View开始=============================================

    @Override
    public void setName(String name) {
        // Setters check for null because the widgets exist only after bindViews has run in
        // onCreateView.
        if (nameEdit != null) {
            // setText fires the TextWatcher, so loading a saved name also runs saveName and
            // refreshState.
            nameEdit.setText(name);
        }
    }

    @Override
    public void checkGender(int genderResId) {
        if (genderGroup != null) {
            // check() fires the OnCheckedChangeListener, which saves the gender again through the
            // presenter.
            genderGroup.check(genderResId);
        }
    }

    @Override
    public void setBirth(String birth) {
        if (birthView != null) {
            birthView.setText(birth);
        }
    }

    @Override
    public void setCurrentState(String currentState) {
        if (currentStateView != null) {
            currentStateView.setText(currentState);
        }
    }

    public void showBirthPicker(String birth) {
        // The chosen date updates the label and the resume at once; dismissing the dialog clears
        // birthPicker.
        birthPicker = DialogHelper.showDatePicker(context, birth, new DialogHelper.DateSelectListener() {
            @Override
            public void onDateSelected(String dateText) {
                birthView.setText(dateText);
                presenter.saveBirth(dateText);
            }
        }, new PickerListener() {
            @Override
            public void onDismiss(Object o) {
                birthPicker = null;
            }
        });
        // Closes the soft keyboard, which the name field may have opened, before the picker
        // appears.
        CommonUtils.hideKeyboard(birthView);
        birthPicker.show();
    }

    @Override
    public void showStatePicker(final ArrayList<String> stateList, int selectPosition) {
        statePicker = DialogHelper.showListPicker(context, stateList, selectPosition, new OptionPicker.OnSelectListener() {
            @Override
            public void onSelect(int options1, int option2, int options3) {
                // options1 indexes the same list the presenter built from the status map values;
                // the presenter converts the chosen text back to its key.
                String selectState = stateList.get(options1);
                currentStateView.setText(selectState);
                presenter.saveCurrentState(selectState);
            }
        }, new PickerListener() {
            @Override
            public void onDismiss(Object o) {
                statePicker = null;
            }
        });
        CommonUtils.hideKeyboard(currentStateView);
        statePicker.show();
    }

    @Override
    public void setNextEnabled(boolean state) {
        if (nextButton != null) {
            nextButton.setEnabled(state);
        }
    }

    // ==========================================View结束=============================================


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        try {
            // The cast throws if the host does not implement NextStepListener; the exception is
            // swallowed and the listener stays null.
            nextStepListener = (NextStepListener) context;
        } catch (Exception e) {
        }
        // The presenter is created here, before onCreateView, and takes hold of the shared resume
        // right away.
        presenter = new SpeedResumeBasicPresenterImpl(this);
    }

    public static SpeedResumeBasicFragment newInstance() {
        return new SpeedResumeBasicFragment();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_speed_resume_basic, container, false);
        // bindViews must run before loadFields, or the view setters would find null widgets and
        // the fields would stay empty.
        bindViews(rootView);
        presenter.loadFields();
        return rootView;
    }

    /**
     * UI references.
     */
    private void bindViews(View rootView) {
        // Find Views.
        nextButton = (TextView) rootView.findViewById(R.id.tv_next);
        birthView = (TextView) rootView.findViewById(R.id.sr_basic_birth);
        currentStateView = (TextView) rootView.findViewById(R.id.sr_basic_curr_state);
        nameEdit = (EditText) rootView.findViewById(R.id.sr_basic_name);
        genderGroup = (RadioGroup) rootView.findViewById(R.id.sr_rg_gender);

        // Attach listener codes.
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change is saved, so the resume and the Next button follow each keystroke.
                String name = s.toString();
                presenter.saveName(name);
            }
        });

        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The label of the checked button is sent, and the presenter turns that text into
                // a gender code.
                RadioButton selectedButton = (RadioButton) group.findViewById(checkedId);
                String genderText = selectedButton.getText().toString();
                presenter.saveGender(genderText, context);
            }
        });

        // Set attributes.
        nextButton.setEnabled(false);

        // Attach setOnClickListener codes.
        nextButton.setOnClickListener(this);
        rootView.findViewById(R.id.rl_basic_birth).setOnClickListener(this);
        rootView.findViewById(R.id.rl_basic_curr_state).setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        // The enter and exit calls bracket the handler for the NBS instrumentation.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // handle codes according to the view's id
        int id = v.getId();
        if (id == R.id.tv_next) {
            if (nextStepListener != null) {
                nextStepListener.onNextStep();
            }

        } else if (id == R.id.rl_basic_birth) {
            // The current label is passed so the picker opens on the date already shown.
            String birth = birthView.getText().toString();
            showBirthPicker(birth);

        } else if (id == R.id.rl_basic_curr_state) {
            // The current text lets the presenter find the matching position in the status list.
            String currentState = currentStateView.getText().toString();
            presenter.openStatePicker(currentState);

        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
