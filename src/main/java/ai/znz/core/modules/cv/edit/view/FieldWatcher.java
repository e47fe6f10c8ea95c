/*
 * Wraps TextWatcher for callers that only need the final text: the before and during callbacks are
 * ignored, and after each change the whole text is passed to onFieldChanged.
 */
package ai.znz.core.modules.cv.edit.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入框内容变化时交出新的文字
 */
public abstract class FieldWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        onFieldChanged(s.toString());
    }

    protected abstract void onFieldChanged(String text);
}
