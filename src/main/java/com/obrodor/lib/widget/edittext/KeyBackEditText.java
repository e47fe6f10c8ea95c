/*
 * An AppCompatEditText that passes the back key to an optional listener before the input method
 * handles it.
 */
package com.obrodor.lib.widget.edittext;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.obrodor.lib.LogUtils;

public class KeyBackEditText extends AppCompatEditText {

    public KeyBackEditText(Context context) {
        super(context);
    }

    public KeyBackEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public KeyBackEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private OnKeyBackListener keyBackListener;

    /**
     * 点击返回键监听
     */
    public void setOnKeyBackListener(OnKeyBackListener listener) {
        keyBackListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        LogUtils.debug("back onkeypreime keycode" + keyCode);
        // Only the back key is routed here. The listener's result is returned unchanged: true
        // consumes the key, false lets it continue. With no listener, the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyBackListener != null) {
            return keyBackListener.onKeyBack();
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public interface OnKeyBackListener {
        boolean onKeyBack();
    }

}
