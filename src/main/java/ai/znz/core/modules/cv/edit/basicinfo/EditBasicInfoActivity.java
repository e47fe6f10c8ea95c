/*
 * Edits the resume's basic information and contact fields, with a presenter that holds the values
 * and does the work. onCreate binds the fields and lets the presenter fill them through the show
 * and select callbacks. Only after that does it attach the listeners, so later typing and picker
 * choices flow back through the presenter's setters. Birth date and status are picked in dialogs
 * and written into their fields, while the location comes back from another screen through
 * onActivityResult to the presenter. Saving calls presenter.submit, and bad phone or email input
 * is reported back as short toasts.
 */
package ai.znz.core.modules.cv.edit.basicinfo;

import ai.znz.core.R;
import ai.znz.core.SpeedResumeKeys;
import ai.znz.core.dialog.DialogHelper;
import ai.znz.core.modules.cv.edit.view.EditActivity;
import ai.znz.core.modules.cv.edit.view.FieldWatcher;
import ai.znz.core.modules.cv.widget.EditTextNormalView;
import ai.znz.core.navigation.Navigator;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.RadioGroup;

import com.obrodor.lib.util.CommonUtils;
import com.obrodor.lib.util.ToastUtils;
import com.obrodor.lib.widget.pickerview.OptionPicker;

import java.util.ArrayList;

/**
 * 编辑基本信息和联系方式
 */
public class EditBasicInfoActivity extends EditActivity implements BasicInfoContracts.BasicInfoView {

    private BasicInfoPresenterImpl presenter;
    private EditTextNormalView nameView, birthView, locationView, phoneView, emailView, statusView;
    private RadioGroup genderGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setEditContent(R.layout.activity_edit_basic_info, R.string.my_resume_sub_basic_info);
        // The last argument is true for birth, location and status, the three fields this activity
        // opens a picker for in onClick, and false for the typed fields.
        nameView = field(R.id.edit_name, R.string.edit_label_name, false);
        birthView = field(R.id.edit_birth, R.string.edit_label_birth, true);
        locationView = field(R.id.edit_location, R.string.edit_label_location, true);
        phoneView = field(R.id.edit_phone, R.string.edit_label_phone, false);
        emailView = field(R.id.edit_email, R.string.edit_label_email, false);
        statusView = field(R.id.edit_status, R.string.edit_label_status, true);
        genderGroup = (RadioGroup) findViewById(R.id.edit_gender);
        phoneView.setEtInputType(InputType.TYPE_CLASS_PHONE);

        presenter = new BasicInfoPresenterImpl(this, this);
        // The fields are filled before any watcher or checked listener is attached, so putting the
        // stored values on screen does not call the presenter's setters back.
        presenter.populateViews();

        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the male button, including -1 when the group has no
                // selection, is sent as "F".
                presenter.setGender(checkedId == R.id.edit_male ? "M" : "F");
            }
        });
        // The location field gets no watcher, because its value reaches the presenter through
        // onLocationResult rather than through typing.
        nameView.setEtTextWatcher(new FieldWatcher() {
            @Override
            protected void onFieldChanged(String text) {
                presenter.setName(text);
            }
        });
        birthView.setEtTextWatcher(new FieldWatcher() {
            @Override
            protected void onFieldChanged(String text) {
                presenter.setBirth(text);
            }
        });
        phoneView.setEtTextWatcher(new FieldWatcher() {
            @Override
            protected void onFieldChanged(String text) {
                presenter.setPhone(text);
            }
        });
        emailView.setEtTextWatcher(new FieldWatcher() {
            @Override
            protected void onFieldChanged(String text) {
                presenter.setEmail(text);
            }
        });
        statusView.setEtTextWatcher(new FieldWatcher() {
            @Override
            protected void onFieldChanged(String text) {
                presenter.setCurrentStatus(text);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        CommonUtils.hideKeyboard(v);
        if (id == R.id.edit_birth) {
            // The picker opens on the field's current text, and the chosen date is written into
            // the field, where the watcher registered in onCreate passes it on to
            // presenter.setBirth.
            DialogHelper.showDatePicker(this, birthView.getEtText(), new DialogHelper.DateSelectListener() {
                @Override
                public void onDateSelected(String date) {
                    birthView.setEtText(date);
                }
            }, null).show();
        } else if (id == R.id.edit_location) {
            // The current address seeds the location screen, and REQUEST_CODE_BASIC is the code
            // its result carries when it returns to onActivityResult.
            Navigator.openLocationPick(this, presenter.getAddress(), SpeedResumeKeys.REQUEST_CODE_BASIC);
        } else if (id == R.id.edit_status) {
            // Building the choice list is left to the presenter, which receives the field's
            // current text; showStatusPicker below is the view callback that displays it.
            presenter.openStatusPicker(statusView.getEtText());
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void save() {
        presenter.submit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is handed on with its request code after the base class has seen it.
        presenter.onLocationResult(requestCode, resultCode, data);
    }

    @Override
    public void showName(String name) {
        nameView.setEtText(name);
    }

    @Override
    public void selectMale() {
        genderGroup.check(R.id.edit_male);
    }

    @Override
    public void selectFemale() {
        genderGroup.check(R.id.edit_female);
    }

    @Override
    public void showBirth(String birth) {
        birthView.setEtText(birth);
    }

    @Override
    public void showLocation(String address) {
        locationView.setEtText(address);
    }

    @Override
    public void showPhone(String phone) {
        phoneView.setEtText(phone);
    }

    @Override
    public void showEmail(String email) {
        emailView.setEtText(email);
    }

    /**
     * showAddress and showLocation both write into the same location field.
     */
    @Override
    public void showAddress(String addressText) {
        locationView.setEtText(addressText);
    }

    @Override
    public void showCurrentStatus(String status) {
        statusView.setEtText(status);
    }

    @Override
    public void showStatusHint(String oldStatus) {
    }

    @Override
    public void showPhoneError() {
        ToastUtils.makeShortToast(R.string.edit_phone_error);
    }

    @Override
    public void showEmailError() {
        ToastUtils.makeShortToast(R.string.edit_email_error);
    }

    @Override
    public void showStatusPicker(final ArrayList<String> statusList, int currentIndex) {
        DialogHelper.showListPicker(this, statusList, currentIndex, new OptionPicker.OnSelectListener() {
            @Override
            public void onSelect(int option1, int option2, int option3) {
                // Only the first column index is used, to pick the entry from statusList, and the
                // text set here reaches presenter.setCurrentStatus through the status watcher.
                statusView.setEtText(statusList.get(option1));
            }
        }, null);
    }
}
