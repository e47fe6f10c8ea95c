/*
 * A Dialog that uses the library dialog style and sits at the bottom of the screen. Its
 * constructor registers a dismiss listener that forwards each dismissal, with the dialog itself,
 * to an optional PickerListener.
 */
package com.obrodor.lib.widget.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;

import com.obrodor.lib.R;
import com.obrodor.lib.widget.pickerview.listener.PickerListener;

/**
 * 底部弹出的选择器
 */
public class BasePicker extends Dialog {
    private PickerListener pickerListener;

    public BasePicker(Context context) {
        super(context, R.style.dialog);
        getWindow().setGravity(Gravity.BOTTOM);
        // Calling setOnDismissListener later would replace this forwarding, so callers should use
        // setPickerListener instead.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The field is read at dismissal time, so the listener can be set at any point or
                // left null.
                if (pickerListener != null) {
                    pickerListener.onDismiss(BasePicker.this);
                }
            }
        });
    }

    public void setPickerListener(PickerListener listener) {
        this.pickerListener = listener;
    }
}
