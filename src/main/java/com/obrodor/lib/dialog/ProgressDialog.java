/*
 * Shows a dimmed progress indicator with a message line that cannot be cancelled by default. In
 * rotate mode the layout's image spins with an animation that starts in onStart and is cleared in
 * onStop, so it runs only while the dialog is visible. In image mode the drawable the caller
 * passes is shown without motion. The static createDialog helpers build, fill and show a dialog in
 * one call.
 */
package com.obrodor.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrodor.lib.R;

public class ProgressDialog extends Dialog {

    public static final int TYPE_ROTATE = 1;
    public static final int TYPE_IMAGE = 2;
    private ImageView progressImage;
    private final Window window = getWindow();
    private Animation rotateAnimation;
    private int type = TYPE_ROTATE;
    private TextView messageView;

    /**
     * Uses rotate mode, so no image resource is needed.
     */
    public ProgressDialog(Context context) {
        super(context, R.style.dialog);
        init(context, 0);
    }

    /**
     * The type is stored before init runs, because init reads it to decide between loading the
     * animation and setting the image.
     */
    public ProgressDialog(Context context, int progressImageResId, int type) {
        super(context, R.style.dialog);
        this.type = type;
        init(context, progressImageResId);
    }

    public void init(Context context, int progressImageResId) {

        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.dimAmount = 0.5f;
        getWindow().setAttributes(attributes);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setContentView(R.layout.progress_dialog);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        progressImage = (ImageView) window.findViewById(R.id.progress_img);
        messageView = (TextView) window.findViewById(R.id.message_textview);
        // In rotate mode progressImageResId is ignored, which is why the one-argument constructor
        // can pass 0.
        if (type == TYPE_ROTATE)
            rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.dialog_progress_rotate);
        else
            progressImage.setImageResource(progressImageResId);
        // The back key and touches outside the dialog do nothing unless setCancelable(true) is
        // called later, as the second createDialog does when asked.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setIndeterminate(boolean indeterminate) {
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (type == TYPE_ROTATE)
            progressImage.startAnimation(rotateAnimation);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (type == TYPE_ROTATE)
            progressImage.clearAnimation();
    }

    public static ProgressDialog createDialog(Context context, CharSequence title,
                                              CharSequence message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.show();
        return dialog;
    }

    public static ProgressDialog createDialog(Context context, CharSequence title,
                                              CharSequence message, boolean indeterminate,
                                              boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        // cancelable replaces the false set in init, so cancelListener can fire only when it is
        // true.
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }

}
