/*
 * Shows one resume section (education, work or project) as a vertical stack of ExpItemView rows
 * under an add entry. Every setItems overload ends in the five-argument version. That version sets
 * up the add text for the section and mode, then rebuilds the rows from the list. In EDIT mode the
 * add text is shown with the caller's click listener, and each row reports its index to the
 * EditCallback. In PREVIEW mode the add text is hidden and rows have no edit icon.
 */
package ai.znz.core.modules.cv.myresume.widget;

import ai.znz.core.R;
import ai.znz.core.SpeedResumeKeys.ResumeSection;
import ai.znz.core.SpeedResumeKeys.ViewMode;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

public class AddExpView extends RelativeLayout {
    private LinearLayout container;
    private TextView addText;

    public AddExpView(Context context) {
        this(context, null);
    }

    public AddExpView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddExpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflated without attaching, bound, then added as the child, so container and addText
        // come from this layout.
        View root = LayoutInflater.from(context).inflate(R.layout.layout_add_exp, this, false);
        bindViews(root);
        addView(root);
    }

    private void bindViews(View root) {
        container = (LinearLayout) root.findViewById(R.id.ll_add_exp);
        addText = (TextView) root.findViewById(R.id.tv_add_exp);
    }

    public <T> void setItems(ResumeSection section, @NonNull List<T> list) {
        setItems(section, list, null);
    }

    public <T> void setItems(ResumeSection section, @NonNull List<T> list,
                             EditCallback callback) {
        setItems(section, list, callback, null);
    }

    public <T> void setItems(ResumeSection section, @NonNull List<T> list,
                             EditCallback callback, OnClickListener listener) {
        // Overloads without a mode default to EDIT.
        setItems(section, list, callback, listener, ViewMode.EDIT);
    }

    public <T> void setPreviewItems(ResumeSection section, @NonNull List<T> list) {
        setItems(section, list, null, null, ViewMode.PREVIEW);
    }

    public <T> void setItems(ResumeSection section, @NonNull List<T> list,
                             EditCallback callback,
                             OnClickListener listener,
                             ViewMode mode) {
        if(addText != null){
            if(ViewMode.EDIT == mode){
                addText.setVisibility(VISIBLE);
                // The listener passed in, possibly null, becomes the add text's click handler only
                // in EDIT mode.
                addText.setOnClickListener(listener);
            }else{
                addText.setVisibility(GONE);
            }
        }

        setTvAddText(section);

        // An empty list returns before the container is cleared or the view is made visible, so
        // rows from an earlier call stay and visibility is unchanged.
        if (list == null || list.size() <= 0) {
            return;
        }

        setVisibility(VISIBLE);

        if (container != null && container.getChildCount() > 0) {
            // Clearing first keeps repeated calls from stacking duplicate rows.
            container.removeAllViews();
        }

        for (int i = 0; i < list.size(); i++) {
            ExpItemView expItemView;

            // EDIT rows get their index i and the callback, so an edit tap reports which entry it
            // was. PREVIEW rows get neither.
            if(ViewMode.EDIT == mode){
                expItemView = new ExpItemView(getContext(), container, section, list.get(i), i, callback);
            }else{
                expItemView = new ExpItemView(getContext(), container, section, list.get(i), mode);
            }

            // Every row but the last shows a divider: with three items, rows 0 and 1 get one, and
            // row 2 keeps the layout default.
            if (i != list.size() - 1) {
                expItemView.setDividerVisible(true);
            }
            container.addView(expItemView.getView());
        }
    }

    private void setTvAddText(ResumeSection section) {
        // Sections other than EDU, WORK and PROJECT leave resId at 0, so the add text keeps its
        // current string.
        int resId = 0;
        switch (section) {
            case EDU:
                resId = R.string.add_new_edu_exp;
                break;
            case WORK:
                resId = R.string.add_new_work_exp;
                break;
            case PROJECT:
                resId = R.string.add_new_project_exp;
                break;
        }

        if (resId != 0) {
            addText.setText(resId);
        }
    }
}
