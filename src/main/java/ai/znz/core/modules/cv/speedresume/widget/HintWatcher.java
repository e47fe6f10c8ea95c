/*
 * Shows a TextView's hint only while its text is empty. After every text change it either restores
 * the hint, from the string if one was given or otherwise from the resource id, or blanks the hint
 * once there is text.
 */
package ai.znz.core.modules.cv.speedresume.widget;

import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.obrodor.lib.util.CommonUtils;

public class HintWatcher implements TextWatcher {
    private int hintResId;
    private String hintText;
    private TextView textView;

    private HintWatcher() {
    }

    public HintWatcher(@NonNull TextView view, int hintResId) {
        this.textView = CommonUtils.requireNonNull(view);
        this.hintResId = hintResId;
    }

    public HintWatcher(@NonNull TextView view, String hintText) {
        this.textView = CommonUtils.requireNonNull(view);
        this.hintText = hintText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (CommonUtils.isEmptyOrNull(s.toString())) {
            // A null hintText selects the resource id, so the string constructor given null falls
            // back to hintResId, which has then kept its default of 0.
            if (this.hintText == null) {
                this.textView.setHint(this.hintResId);
            } else {
                this.textView.setHint(this.hintText);
            }
        } else {
            this.textView.setHint("");
        }

    }
}
