/*
 * A labelled input row inflated from one layout, whose edit_text_style attribute picks one of
 * three setups: an action area with a disabled text field, a suffix label beside an editable
 * field, or a plain editable field. Setters then fill in the label, hint, icon, suffix and
 * listeners, and each skips a resource id of 0 so callers can leave that part unchanged. With
 * setIsInterceptTouch the row can also take touches away from its children.
 */
package ai.znz.core.modules.cv.widget;

import ai.znz.core.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 带标签的输入框，样式由 edit_text_style 属性决定
 */
public class EditTextNormalView extends RelativeLayout {
    private TextView labelView;
    private EditText editText;
    private RelativeLayout actionLayout;
    private ImageView actionImage;
    private TextView suffixView;
    /**
     * Field initializers run after the RelativeLayout constructor and before the constructor body,
     * so the two-part style is the default whenever the XML gives no edit_text_style.
     */
    private String styleText = getResources().getString(R.string.edit_text_style_2_part);
    private boolean interceptTouch = false;

    public EditTextNormalView(Context context) {
        this(context, null);
    }

    public EditTextNormalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditTextNormalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray types = context.obtainStyledAttributes(attrs, R.styleable.EditTextNormalView);
        if (types.hasValue(R.styleable.EditTextNormalView_edit_text_style)) {
            styleText = types.getString(R.styleable.EditTextNormalView_edit_text_style);
        }
        types.recycle();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without attaching so the child gets layout params from this view, then added
        // once at the end of the constructor after its parts are set up.
        View view = inflater.inflate(R.layout.layout_edit_text_all_part, this, false);
        labelView = (TextView) view.findViewById(R.id.tv_label);
        editText = (EditText) view.findViewById(R.id.et);
        actionLayout = (RelativeLayout) view.findViewById(R.id.rl_action);
        actionImage = (ImageView) view.findViewById(R.id.iv_action);
        suffixView = (TextView) view.findViewById(R.id.tv_suffix);

        // Styles are matched by comparing against string resources. Any value other than the
        // three-part or suffix string falls through to the plain setup.
        if (getResources().getString(R.string.edit_text_style_3_part).equals(styleText)) {
            actionLayout.setVisibility(VISIBLE);
            // In the three-part style the text field is disabled, which leaves the action area as
            // the part the user taps.
            editText.setEnabled(false);
            suffixView.setVisibility(GONE);
        } else if(getResources().getString(R.string.edit_text_style_suffix).equals(styleText)){
            actionLayout.setVisibility(GONE);
            suffixView.setVisibility(VISIBLE);
            editText.setEnabled(true);
        }else {
            suffixView.setVisibility(GONE);
            actionLayout.setVisibility(GONE);
            editText.setEnabled(true);
        }
        addView(view);
    }

    public void setLabelText(int labelText) {
        if (null == labelView) {
            return;
        }
        // Zero is not a valid resource id, so it means keep the current label.
        if (0 == labelText) {
            return;
        }
        labelView.setText(labelText);
    }

    public void setEditTextHint(int hintId) {
        if (null == editText) {
            return;
        }

        if (0 == hintId) {
            return;
        }
        editText.setHint(hintId);
    }

    public void setEtText(String value) {
        if (null == editText) {
            return;
        }

        editText.setText(value);
    }

    public String getEtText() {
        if (null == editText) {
            return "";
        }
        // Returns the empty string when the field is missing, so callers never get null here.
        return editText.getText().toString();
    }

    public void setActionDrawable(int iconId) {
        if (null == actionImage) {
            return;
        }

        if (0 == iconId) {
            return;
        }
        actionImage.setImageResource(iconId);
    }

    public void setActionClickListener(OnClickListener actionClickListener) {
        if (null == actionLayout) {
            return;
        }
        actionLayout.setOnClickListener(actionClickListener);
    }

    public void setSuffixText(int id) {
        if (null == suffixView) {
            return;
        }
        if(0 == id){
            return;
        }
        suffixView.setText(id);
    }

    /**
     * Each zero id is skipped by its own setter, but the listener is always passed on, so null
     * replaces any earlier action listener.
     */
    public void setEditText(int labelText, int hintId, int iconId, OnClickListener actionClickListener) {
        setLabelText(labelText);
        setEditTextHint(hintId);
        setActionDrawable(iconId);
        setActionClickListener(actionClickListener);
    }

    public void setEtTextWatcher(TextWatcher textWatcher) {
        if (null == editText) {
            return;
        }
        // Watchers accumulate, so calling this twice registers both.
        editText.addTextChangedListener(textWatcher);
    }

    public void setEtInputType(int inputType) {
        if (null == editText) {
            return;
        }
        editText.setInputType(inputType);
    }


    public void setEtMaxLength(int maxLength) {
        if (null != editText) {
            // setFilters replaces every filter the field had, including any length limit from the
            // layout, with this single length limit.
            editText.setFilters(
                    new InputFilter.LengthFilter[]{
                            new InputFilter.LengthFilter(maxLength)
                    }
            );
        }
    }

    public void setEtEnable(boolean isEnable) {
        if (null == editText) {
            return;
        }

        editText.setEnabled(isEnable);
    }

    /**
     * 是否拦截touch事件
     */
    public void setIsInterceptTouch(boolean interceptTouch) {
        this.interceptTouch = interceptTouch;
    }

    @Override//拦截touch事件
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When true, touches are taken before the label, field or action area see them and go to
        // this view's own onTouchEvent. Otherwise RelativeLayout's default applies.
        return interceptTouch ? true : super.onInterceptTouchEvent(ev);
    }
}
