/*
 * Hosts the job expectation step as a screen with an expected-city row and editable position and
 * salary fields. Typed text reaches the presenter through text watchers. The city row opens a
 * location picker, and the presenter turns its result into ids and names. The presenter enables
 * the Done button through setSaveEnabled once all three values are set, and Done and back go to
 * the hosting activity through JobExpectStepCallback.
 */
package ai.znz.core.modules.cv.speedresume.jobexpect;

import ai.znz.core.R;
import ai.znz.core.SpeedResumeKeys;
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
import android.widget.EditText;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class SpeedResumeJobExpectFragment extends BackHandledFragment implements SpeedResumeJobExpectContract.JobExpectView, View.OnClickListener {

    /**
     * Implemented by the hosting activity to move between steps, and obtained by casting the
     * context in onAttach.
     */
    public interface JobExpectStepCallback {
        void onPreviousStep();

        void onNextStep();
    }

    private SpeedResumeJobExpectPresenter presenter;

    private TextView nextView;

    private JobExpectStepCallback callback;

    private TextView addressView;

    /**
     * Always consumes the back press and steps back when a callback exists; returning true stops
     * the default back handling.
     */
    @Override
    public boolean handleBackPressed() {
        if (callback != null) {
            callback.onPreviousStep();
        }
        return true;
    }

    /**
     * Called by the presenter after each change; the button enabled or disabled here is Done.
     */
    @Override
    public void setSaveEnabled(boolean enabled) {
        if (nextView != null) {
            nextView.setEnabled(enabled);
        }
    }

    @Override
    public void showAddress(String address) {
        if (addressView != null) {
            addressView.setText(address);
        }
    }

    private EditText positionEdit;
    @Override
    public void showPosition(String position) {
        if (positionEdit != null) {
            positionEdit.setText(position);
        }
    }

    private EditText salaryEdit;
    @Override
    public void showSalary(String salary) {
        if (salaryEdit != null) {
            salaryEdit.setText(salary);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement JobExpectStepCallback, the cast fails, the exception is
        // swallowed and callback stays null, so Done and the back arrow do nothing.
        try {
            callback = (JobExpectStepCallback) context;
        } catch (Exception e) {
        }
        // Created here, before onCreateView, so that loadFields can run once views exist. The
        // constructor fetches or creates the resume's expectation record.
        presenter = new SpeedResumeJobExpectPresenter(this);
    }

    public static SpeedResumeJobExpectFragment newInstance() {
        return new SpeedResumeJobExpectFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_speed_resume_job_expect, container, false);
        // Binding first lets loadFields reach non-null views. Restored position and salary text
        // also runs the watchers, which call refreshState and set Done to match the stored data.
        bindViews(view);
        presenter.loadFields();
        return view;
    }

    private void bindViews(View view) {
        nextView = (TextView) view.findViewById(R.id.tv_done);
        addressView = (TextView) view.findViewById(R.id.sr_job_address_expect);
        positionEdit = (EditText) view.findViewById(R.id.sr_job_expect);
        salaryEdit = (EditText) view.findViewById(R.id.sr_job_salary_expect);

        // Runs for typing and for setText during restore, storing the position on every change.
        positionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String position = s.toString();
                presenter.setPosition(position);
            }
        });

        // Each salary change also makes the presenter set the salary month count.
        salaryEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String salary = s.toString();
                presenter.setSalary(salary);
            }
        });


        // Starts disabled until the presenter reports all three fields filled.
        nextView.setEnabled(false);
        nextView.setOnClickListener(this);
        view.findViewById(R.id.tv_forward).setOnClickListener(this);
        view.findViewById(R.id.rl_job_address_expect).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.tv_done) {
            if (callback != null) {
                callback.onNextStep();
            }

        } else if (id == R.id.tv_forward) {
            if (callback != null) {
                callback.onPreviousStep();
            }

        } else if (id == R.id.rl_job_address_expect) {
            // Passes the currently stored city ids so the location screen can preselect them. Its
            // result returns through onActivityResult with this request code.
            Navigator.openLocationExpect(this, presenter.getCityIds(), SpeedResumeKeys.REQUEST_CODE_EXPECT_CITY);

        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Forwards every result; the presenter acts only on an OK result carrying the expected-city
     * request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        presenter.handleActivityResult(requestCode, resultCode, data);
    }
}
