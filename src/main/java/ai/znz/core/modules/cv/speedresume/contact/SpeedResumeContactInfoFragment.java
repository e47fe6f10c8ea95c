/*
 * Shows the speed-resume contact step and hands all state to a SpeedResumeContactPresenter.
 * onAttach takes the host as the step callback and builds the presenter; onCreateView binds the
 * views, wires watchers and clicks, then asks the presenter to fill the fields. Phone and email
 * edits go through text watchers into the presenter, which saves and answers with setNextEnabled.
 * The address row opens a location picker whose result comes back through onActivityResult. Next,
 * the back arrow and the system back key all go to the host callback.
 */
package ai.znz.core.modules.cv.speedresume.contact;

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
public class SpeedResumeContactInfoFragment extends BackHandledFragment implements SpeedResumeContactContract.ContactView, View.OnClickListener {

    /**
     * Implemented by the host activity to move between resume steps; the fragment only calls it.
     */
    public interface ContactStepCallback {
        void onPreviousStep();

        void onNextStep();
    }

    private SpeedResumeContactPresenter presenter;

    private ContactStepCallback callback;

    private TextView nextView, addressView;

    private EditText phoneEdit, emailEdit;

    /**
     * Returns true in every case, so the press counts as handled here, and steps back through the
     * host only when a callback exists.
     */
    @Override
    public boolean handleBackPressed() {
        if (callback != null) {
            callback.onPreviousStep();
        }
        return true;
    }

    /**
     * Each show and set method skips its work while the views are still unbound, that is, before
     * onCreateView has run.
     */
    @Override
    public void showPhone(String phone) {
        if (phoneEdit != null) {
            phoneEdit.setText(phone);
        }
    }

    @Override
    public void showEmail(String email) {
        if (emailEdit != null) {
            emailEdit.setText(email);
        }
    }

    @Override
    public void showAddress(String address) {
        if (addressView != null) {
            addressView.setText(address);
        }
    }

    @Override
    public void setNextEnabled(boolean enabled) {
        if (nextView != null) {
            nextView.setEnabled(enabled);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement ContactStepCallback, the cast throws and callback stays
        // null, and the navigation calls below then do nothing.
        try {
            callback = (ContactStepCallback) context;
        } catch (Exception e) {
        }
        // Built here, before onCreateView, so the presenter exists when the watchers and
        // loadFields use it; its constructor also loads the shared resume.
        presenter = new SpeedResumeContactPresenter(this);
    }

    public static SpeedResumeContactInfoFragment newInstance() {
        return new SpeedResumeContactInfoFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_speed_resume_contact_info, container, false);
        // Views must be bound before loadFields, which pushes saved values into them. The watchers
        // are attached during binding, so restored text also runs through setPhone and setEmail
        // and saves the resume again.
        bindViews(view);
        presenter.loadFields();
        return view;
    }

    private void bindViews(View view) {
        nextView = (TextView) view.findViewById(R.id.tv_next);
        phoneEdit = (EditText) view.findViewById(R.id.sr_contact_phone);
        emailEdit = (EditText) view.findViewById(R.id.sr_contact_email);
        addressView = (TextView) view.findViewById(R.id.sr_contact_address);

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                presenter.setPhone(s.toString());
            }
        });

        emailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                presenter.setEmail(s.toString());
            }
        });

        // Starts disabled; loadFields enables it only when the saved data is already complete.
        nextView.setEnabled(false);
        nextView.setOnClickListener(this);
        view.findViewById(R.id.tv_forward).setOnClickListener(this);
        view.findViewById(R.id.rl_contact_address).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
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

        } else if (id == R.id.rl_contact_address) {
            // Passes the stored address id as the current choice; the picked city comes back
            // through onActivityResult under REQUEST_CODE_BASIC.
            Navigator.openLocationPick(this, presenter.getAddress(), SpeedResumeKeys.REQUEST_CODE_BASIC);

        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes every result on; the presenter itself filters by request code and result code.
        presenter.handleActivityResult(requestCode, resultCode, data);
    }
}
