/*
 * Screen step that collects one work entry (company, position, start month and end month) and
 * passes every edit to a WorkPresenterImpl. That presenter writes the entry into the shared resume
 * and decides whether the next button is enabled. onAttach must run before the view is created,
 * because it builds the presenter that onCreateView asks to fill the fields; after that, text
 * watchers and date pickers feed changes back. Navigation goes to the host through
 * WorkFragmentListener when the host implements it, and back presses also close any open picker.
 */
package ai.znz.core.modules.cv.speedresume.work;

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
import android.widget.TextView;

import com.obrodor.lib.util.CommonUtils;
import com.obrodor.lib.widget.pickerview.OptionPicker;
import com.obrodor.lib.widget.pickerview.listener.PickerListener;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class SpeedResumeWorkFragment extends BackHandledFragment implements WorkContract.WorkView, View.OnClickListener {
    /**
     * Null when the host context does not implement WorkFragmentListener; every use checks for
     * that.
     */
    private WorkFragmentListener listener;
    private WorkPresenterImpl presenter;
    private TextView nextButton;
    private EditText companyEdit;
    private EditText positionEdit;
    private TextView startTimeView;
    private TextView endTimeView;
    /**
     * Host context captured in onAttach and used to build the date pickers.
     */
    private Context context;
    /**
     * The picker currently shown, or null; each picker's dismiss listener clears it, and
     * handleBackPressed dismisses it.
     */
    private OptionPicker pickerDialog;

    @Override
    public boolean handleBackPressed() {
        if (this.listener != null) {
            this.listener.onBackClicked();
        }

        DialogHelper.dismissPicker(this.pickerDialog);
        return true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The presenter is told first, so on hide it can drop an empty entry and on show it can
        // reload the entry and the button state, before super registers this fragment for back
        // handling.
        this.presenter.onVisibilityChanged(hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void setSaveEnabled(boolean enabled) {
        // Null until initViews has run in onCreateView, and the call is ignored until then.
        if (this.nextButton != null) {
            this.nextButton.setEnabled(enabled);
        }

    }

    /**
     * Opens a month picker preset to the current label text. A selection updates both the label
     * and the presenter, and dismissal clears pickerDialog.
     */
    public void showStartTimePicker(String currentTime) {
        this.pickerDialog = DialogHelper.showDatePicker(this.context, currentTime, new DialogHelper.DateSelectListener() {
            @Override
            public void onDateSelected(String date) {
                SpeedResumeWorkFragment.this.startTimeView.setText(date);
                SpeedResumeWorkFragment.this.presenter.updateStartTime(date);
            }
        }, new PickerListener() {
            @Override
            public void onDismiss(Object o) {
                SpeedResumeWorkFragment.this.pickerDialog = null;
            }
        });
        CommonUtils.hideKeyboard(this.startTimeView);
        this.pickerDialog.show();
    }

    public void showEndTimePicker(String startTime, String endTime) {
        // Passes both the start text and the current end text to createDatePicker. The chosen
        // string, which WorkPresenterImpl compares with R.string.so_far, is shown as it is and
        // sent on to the presenter.
        this.pickerDialog = DialogHelper.createDatePicker(this.context, true, startTime, endTime, new DialogHelper.DateSelectListener() {
            @Override
            public void onDateSelected(String date) {
                SpeedResumeWorkFragment.this.endTimeView.setText(date);
                SpeedResumeWorkFragment.this.presenter.updateEndTime(date);
            }
        }, new PickerListener() {
            @Override
            public void onDismiss(Object o) {
                SpeedResumeWorkFragment.this.pickerDialog = null;
            }
        });
        CommonUtils.hideKeyboard(this.endTimeView);
        this.pickerDialog.show();
    }

    @Override
    public void setCompanyName(String companyName) {
        if (this.companyEdit != null) {
            // Setting the text fires the TextWatcher added in initViews, so the value is written
            // back through the presenter and refreshState runs again; the other setters are
            // likewise no-ops until their views exist.
            this.companyEdit.setText(companyName);
        }

    }

    @Override
    public void setPositionName(String positionName) {
        if (this.positionEdit != null) {
            this.positionEdit.setText(positionName);
        }

    }

    @Override
    public void setStartTime(String start) {
        if (this.startTimeView != null) {
            this.startTimeView.setText(start);
        }

    }

    @Override
    public void setEndTime(String end) {
        if (this.endTimeView != null) {
            this.endTimeView.setText(end);
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

        try {
            // A host that is not a WorkFragmentListener makes this cast throw, and the throw is
            // caught, leaving listener null.
            this.listener = (WorkFragmentListener)context;
        } catch (Exception e) {
            // the host does not have to listen for navigation
        }

        // A new presenter is made on every attach, and its constructor loads the first work entry
        // of the shared resume, or creates it.
        this.presenter = new WorkPresenterImpl(this, context);
    }

    public static SpeedResumeWorkFragment newInstance() {
        return new SpeedResumeWorkFragment();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_speed_resume_work, container, false);
        this.initViews(root);
        // Runs after initViews so the setters find their views; loadFields ends with refreshState,
        // which replaces the initial disabled state of the button.
        this.presenter.loadFields();
        return root;
    }

    private void initViews(View root) {
        this.nextButton = (TextView)root.findViewById(R.id.tv_next);
        this.companyEdit = (EditText)root.findViewById(R.id.sr_company_name);
        this.positionEdit = (EditText)root.findViewById(R.id.sr_position_name);
        this.startTimeView = (TextView)root.findViewById(R.id.sr_working_start_time);
        this.endTimeView = (TextView)root.findViewById(R.id.sr_working_end_time);
        // Each change writes the whole text into the work entry through the presenter, which
        // re-checks completeness and updates the button.
        this.companyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String name = s.toString();
                SpeedResumeWorkFragment.this.presenter.updateCompanyName(name);
            }
        });
        this.positionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String name = s.toString();
                SpeedResumeWorkFragment.this.presenter.updatePositionName(name);
            }
        });
        // Starts disabled, and the presenter decides the real state when loadFields runs right
        // after.
        this.nextButton.setEnabled(false);
        this.nextButton.setOnClickListener(this);
        root.findViewById(R.id.tv_forward).setOnClickListener(this);
        root.findViewById(R.id.rl_working_start_time).setOnClickListener(this);
        root.findViewById(R.id.rl_working_end_time).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every branch falls through to the exit call below, so the trace enter and exit stay
        // paired.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.tv_next) {
            if (this.listener != null) {
                this.listener.onNextClicked();
            }
        } else if (id == R.id.tv_forward) {
            // tv_forward leads to the same onBackClicked call that the back key makes.
            if (this.listener != null) {
                this.listener.onBackClicked();
            }
        } else if (id == R.id.rl_working_start_time) {
            // The current label text seeds the picker, so reopening it starts at the month already
            // chosen.
            this.showStartTimePicker(this.startTimeView.getText().toString());
        } else if (id == R.id.rl_working_end_time) {
            this.showEndTimePicker(this.startTimeView.getText().toString(), this.endTimeView.getText().toString());
        }

        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Optionally implemented by the host to move between steps.
     */
    public interface WorkFragmentListener {
        void onNextClicked();

        void onBackClicked();
    }
}
