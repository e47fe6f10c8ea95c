/*
 * Shared base for the resume edit screens. A subclass must call setEditContent before anything
 * else: it sets the layout, wires the top bar to this activity and starts with save disabled.
 * field() labels input views and turns picker fields into clickable ones. showDelete reveals the
 * delete button. onClick routes back, save and delete, and subclasses can use pickTime for their
 * start and end date fields.
 */
package ai.znz.core.modules.cv.edit.view;

import ai.znz.core.R;
import ai.znz.core.base.BaseActivity;
import ai.znz.core.dialog.DialogHelper;
import ai.znz.core.modules.cv.widget.EditTextNormalView;
import ai.znz.core.modules.cv.widget.TopBarNormalView;

import android.view.View;

/**
 * 简历编辑页：顶栏返回关闭、保存提交，修改已有记录时可以删除
 */
public abstract class EditActivity extends BaseActivity implements EditStateView, View.OnClickListener {

    private TopBarNormalView topBar;

    protected void setEditContent(int layoutId, int titleId) {
        setContentView(layoutId);
        topBar = (TopBarNormalView) findViewById(R.id.edit_top_bar);
        // This activity is passed as both click listeners, so the top bar's back and action clicks
        // arrive in onClick.
        topBar.setTopBar(0, titleId, 0, R.string.edit_save, this, this);
        // Save starts disabled until the subclass calls setSaveEnabled(true); that call needs
        // topBar, so it only works after setEditContent.
        setSaveEnabled(false);
    }

    protected EditTextNormalView field(int id, int label, boolean picker) {
        EditTextNormalView view = (EditTextNormalView) findViewById(id);
        view.setLabelText(label);
        // Picker fields are set to intercept touches and report clicks to this activity, so a
        // subclass's onClick can open a chooser for them.
        if (picker) {
            view.setIsInterceptTouch(true);
            view.setOnClickListener(this);
        }
        return view;
    }

    // 开始、结束时间：结束时间可选“至今”，从开始时间往后；不是这两项时返回 false
    protected boolean pickTime(int id, EditTextNormalView startView, EditTextNormalView endView) {
        // The end-date picker gets the start field's current text and true for the so-far option;
        // the start picker gets false and an empty string.
        if (id == R.id.edit_start_time) {
            pickDate(startView, false, "");
        } else if (id == R.id.edit_end_time) {
            pickDate(endView, true, startView.getEtText());
        } else {
            return false;
        }
        return true;
    }

    private void pickDate(final EditTextNormalView view, boolean soFar, String start) {
        // The field's current text is passed in as the picker's initial value, and the chosen date
        // string replaces it.
        DialogHelper.createDatePicker(this, soFar, start, view.getEtText(), new DialogHelper.DateSelectListener() {
            @Override
            public void onDateSelected(String date) {
                view.setEtText(date);
            }
        }, null).show();
    }

    protected abstract void save();

    /**
     * Does nothing by default; only screens that call showDelete need to override it.
     */
    protected void delete() {
    }

    // 显示删除按钮
    protected void showDelete() {
        View deleteView = findViewById(R.id.edit_delete);
        deleteView.setVisibility(View.VISIBLE);
        deleteView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_bar_back) {
            finish();
        } else if (id == R.id.top_bar_action) {
            save();
        } else if (id == R.id.edit_delete) {
            delete();
        }
    }

    @Override
    public void hideProgress() {
        dismissProgress();
    }

    @Override
    public void setSaveEnabled(boolean enabled) {
        topBar.setTopBarActionEnable(enabled);
    }
}
