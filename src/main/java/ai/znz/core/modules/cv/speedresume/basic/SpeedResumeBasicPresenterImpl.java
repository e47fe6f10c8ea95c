/*
 * Basic-info presenter for the quick resume. It edits the basic object of the shared resume in
 * place and fills the view from it. After each save it checks whether name, gender, birth and
 * status are all set, enables or disables Next to match, then saves the holder. Gender and status
 * are kept as codes and keys while the view works in display text, with the status dictionary
 * converting both ways.
 */
package ai.znz.core.modules.cv.speedresume.basic;

import ai.znz.core.R;
import ai.znz.core.bean.cv.CvBasic;
import ai.znz.core.bean.cv.CvResume;
import ai.znz.core.modules.resume.CvResumeHolder;
import ai.znz.core.modules.cv.speedresume.widget.StatusDictionary;

import android.content.Context;
import android.support.annotation.NonNull;

import com.obrodor.lib.dialog.ChoiceDialogUtils;
import com.obrodor.lib.util.CommonUtils;
import com.obrodor.lib.util.FormatUtils;

import java.util.ArrayList;
import java.util.Map;

public class SpeedResumeBasicPresenterImpl implements SpeedResumeBasicContract.SpeedResumeBasicPresenter {

    /**
     * Same object as the holder's resume.basic, so every save here changes the shared resume
     * directly.
     */
    private CvBasic basicInfo;

    @NonNull
    private SpeedResumeBasicContract.SpeedResumeBasicView view;

    public SpeedResumeBasicPresenterImpl(@NonNull SpeedResumeBasicContract.SpeedResumeBasicView view) {
        this.view = CommonUtils.requireNonNull(view);
        loadBasicInfo();
    }

    private void loadBasicInfo() {
        CvResume resume = CvResumeHolder.getInstance().getResume();
        // Creates an empty basic block on first use, so later saves always have an object to write
        // into; the holder's resume itself must already exist.
        if (resume.basic == null) {
            resume.basic = new CvBasic();
        }
        basicInfo = resume.basic;
    }

    @Override
    public void loadFields() {
        // 姓名
        if (!CommonUtils.isEmptyOrNull(basicInfo.name)) {
            view.setName(basicInfo.name);
        }
        // 性别
        if (!CommonUtils.isEmptyOrNull(basicInfo.gender)) {
            int checkId = 0;
            // Only the codes F and M select a radio button; any other code leaves both unchecked.
            if ("F".equals(basicInfo.gender)) { // 女
                checkId = R.id.sr_rb_women;
            } else if ("M".equals(basicInfo.gender)) { // 男
                checkId = R.id.sr_rb_man;
            }
            if (checkId != 0) {
                view.checkGender(checkId);
            }
        }
        // 出生年月
        if (!CommonUtils.isEmptyOrNull(basicInfo.birth)) {
            view.setBirth(basicInfo.birth);
        }
        // 当前状态
        if (!CommonUtils.isEmptyOrNull(basicInfo.current_status)) {
            // current_status is stored as a dictionary key. The view shows the matching value, and
            // an unknown key shows nothing.
            String selectedStatus = StatusDictionary.getInstance().getStatusMap().get(basicInfo.current_status);
            if (!CommonUtils.isEmptyOrNull(selectedStatus)) {
                view.setCurrentState(selectedStatus);
            }
        }
    }

    @Override
    public void openStatePicker(String currentState) {
        Map statusMap = StatusDictionary.getInstance().getStatusMap();
        // Option order follows the map's values() iteration, and saveCurrentState maps the picked
        // text back to its key.
        ArrayList<String> statusList = new ArrayList<>(statusMap.values());
        int selectPosition = ChoiceDialogUtils.indexOf(currentState, statusList);
        view.showStatePicker(statusList, selectPosition);
    }

    @Override
    public void saveName(String name) {
        basicInfo.name = name;
        refreshState();
    }

    @Override
    public void saveGender(String genderText, Context context) {
        // The radio label is converted to a stored code through FormatUtils, which needs the
        // context.
        String gender = FormatUtils.textToGenderCode(context, genderText);
        basicInfo.gender = gender;
        refreshState();
    }

    @Override
    public void saveBirth(String birth) {
        basicInfo.birth = birth;
        refreshState();
    }

    @Override
    public void saveCurrentState(String selectState) {
        String currentStatus = FormatUtils.findKeyByValue(selectState, StatusDictionary.getInstance().getStatusMap());
        basicInfo.current_status = currentStatus;
        refreshState();
    }

    @Override
    public void refreshState() {
        // Runs after every field save, so the Next button always reflects the current data.
        if (isComplete()) {
            view.setNextEnabled(true);
        } else {
            view.setNextEnabled(false);
        }
        // 数据有改变,更新全局对象
        CvResumeHolder.getInstance().saveResume();
    }

    @Override
    public boolean isComplete() {
        // The step is complete only when all four fields are non-empty. For example, a name with
        // no birth date keeps Next disabled.
        return !(CommonUtils.isEmptyOrNull(basicInfo.name)
                || CommonUtils.isEmptyOrNull(basicInfo.gender)
                || CommonUtils.isEmptyOrNull(basicInfo.birth)
                || CommonUtils.isEmptyOrNull(basicInfo.current_status));

    }
}
