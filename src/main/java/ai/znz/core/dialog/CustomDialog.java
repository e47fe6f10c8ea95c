/*
 * Builds a styled dialog in three layouts: title, message and buttons by default; an input field;
 * or a caller-supplied view. DialogBuilder setters only record values in one DialogParams.
 * create() then constructs a CustomDialog, whose constructor inflates the layout and caches its
 * views in DialogViews. params.apply then shows, hides, fills and wires those views according to
 * the type. Button clicks call the caller's listener with 0 for the left button or 1 for the right
 * button, and most handlers then dismiss the dialog.
 */
package ai.znz.core.dialog;

import ai.znz.core.R;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class CustomDialog extends Dialog{
    private static final int DEFAULT_LINE_LIMIT = 10;
    /**
     * Field initialisers run after the Dialog super constructor returns, so the window already
     * exists here and is set before the constructor body uses it.
     */
    private final Window window = getWindow();

    /**
     * Created in the constructor, so the builder can fill these views immediately after
     * construction.
     */
    public DialogViews views;

    /**
     * Every setter changes the same DialogParams and returns the builder for chaining; nothing
     * touches views until create().
     */
    public static class DialogBuilder {
        private Context context;
        private DialogParams params = null;
        public DialogBuilder(Context context) {
            this.context = context;
            params = new DialogParams(context);
        }

        public DialogBuilder setType(int type){
            params.type = type;
            return this;
        }

        /**
         * Builds the dialog without showing it.
         */
        public CustomDialog create() {
            // Views exist as soon as the constructor returns, so apply can configure them before
            // the dialog is shown.
            CustomDialog dialog = new CustomDialog(params.context);
            params.apply(dialog.views);
            return dialog;
        }

        public CustomDialog show(){
            CustomDialog dialog = create();
            dialog.show();
            return dialog;
        }

        public DialogBuilder setTitle(CharSequence title){
            params.title = title;
            return this;
        }

        public DialogBuilder setTitleRes(int rid){
            params.titleRes = rid;
            return this;
        }

        public DialogBuilder setRightButtonRes(int rid, DialogInterface.OnClickListener listener){
            params.rightButtonRes = rid;
            params.rightListener = listener;
            return this;
        }

        public DialogBuilder setLeftButtonRes(int rid, DialogInterface.OnClickListener listener){
            params.leftButtonRes = rid;
            params.leftListener = listener;
            return this;
        }

        /**
         * Negative maps to the left button and positive maps to the right button.
         */
        public DialogBuilder setNegativeButton(int btnRes, DialogInterface.OnClickListener listener) {
            setLeftButtonRes(btnRes, listener);
            return this;
        }

        public DialogBuilder setPositiveButton(int btnRes, DialogInterface.OnClickListener listener) {
            setRightButtonRes(btnRes, listener);
            return this;
        }

        /**
         * Text set here takes priority in apply over a resource id set by setLeftButtonRes.
         */
        public DialogBuilder setLeftButton(CharSequence btn, DialogInterface.OnClickListener listener) {
            params.leftButtonText = btn;
            params.leftListener = listener;
            return this;
        }

        public DialogBuilder setRightButton(CharSequence btn, DialogInterface.OnClickListener listener) {
            params.rightButtonText = btn;
            params.rightListener = listener;
            return this;
        }

        public DialogBuilder setMessageRes(int resId) {
            params.messageRes = resId;
            return this;
        }

        /**
         * Same effect as setMessageRes.
         */
        public DialogBuilder setMessageResource(int resId) {
            params.messageRes = resId;
            return this;
        }

        public DialogBuilder setMessage(CharSequence message) {
            params.message = message;
            return this;
        }

        /**
         * A non-null view makes apply switch the type to TYPE_CUSTOM, whatever setType was given.
         */
        public DialogBuilder setCustomView(View view) {
            params.customView = view;
            return this;
        }
    }
    public static class DialogParams {
        public final Context context;
        public final LayoutInflater inflater;
        public int type = TYPE_DEFAULT;
        public int titleRes = 0;
        public int messageRes;
        public CharSequence title;
        public CharSequence message;
        public CharSequence leftButtonText;
        public CharSequence rightButtonText;
        public int rightButtonRes;
        public int leftButtonRes;
        public DialogInterface.OnClickListener leftListener;
        public DialogInterface.OnClickListener rightListener;
        public View customView;
        /**
         * default dialog , support title + message + two buttons
         */
        public static final int TYPE_DEFAULT = 0x01;

        public static final int TYPE_EDIT = 0x04;
        public static final int TYPE_CUSTOM = 0x05;

        public DialogParams(Context context) {
            this.context = context;
            this.inflater =  (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Must run after the DialogViews are created; the click handlers reach the dialog through
         * views.dialog.
         */
        public void apply(final DialogViews views) {
            if(customView != null)
                type = TYPE_CUSTOM;

            // The custom type goes through the same title, message and button set-up as the
            // default type; the block at the end then swaps the message for the custom view.
            if(type == TYPE_DEFAULT || type == TYPE_CUSTOM){
                views.buttonArea.setVisibility(View.VISIBLE);
                views.topTextArea.setVisibility(View.VISIBLE);
                views.editTextArea.setVisibility(View.GONE);
                // Title precedence: explicit text, then a positive resource id; with neither, the
                // whole title area is hidden.
                if (title == null) {
                    if(titleRes > 0)
                        views.titleText.setText(titleRes);
                    else{
                        views.titleText.setVisibility(View.GONE);
                        views.titleArea.setVisibility(View.GONE);
                    }
                } else {
                    views.titleText.setText(title);
                }

                // Message text wins over a resource id, and messages of 10 characters or fewer are
                // centred: an 8-character message is centred, while a 25-character one keeps the
                // layout's gravity.
                if(message == null && messageRes > 0){
                    if(context.getString(messageRes).length() <= DEFAULT_LINE_LIMIT)
                        views.textAreaContent.setGravity(Gravity.CENTER);
                    views.textAreaContent.setText(messageRes);
                }
                else if(message != null){
                    if(message.length() <= DEFAULT_LINE_LIMIT)
                        views.textAreaContent.setGravity(Gravity.CENTER);
                    views.textAreaContent.setText(message);
                }

                // When no left resource is given, this branch passes leftButtonText even if it is
                // null, which leaves the button blank.
                if(leftButtonText == null && leftButtonRes > 0){
                    views.leftButtonText.setText(leftButtonRes);
                    views.singleButtonText.setText(leftButtonRes);
                }
                else{
                    views.leftButtonText.setText(leftButtonText);
                    views.singleButtonText.setText(leftButtonText);
                }

                if(rightButtonText == null && rightButtonRes > 0){
                    views.rightButtonText.setText(rightButtonRes);
                    // The single button receives the left label first and is overwritten here when
                    // a right label exists; it is shown only when exactly one side is set.
                    views.singleButtonText.setText(rightButtonRes);
                }
                else if(rightButtonText != null){
                    views.rightButtonText.setText(rightButtonText);
                    views.singleButtonText.setText(rightButtonText);
                }

                // Only a left button is configured, so the pair is hidden and the single button
                // reports which = 0 to the left listener.
                if(rightButtonText == null && rightButtonRes == 0 && (leftButtonText != null || leftButtonRes > 0)){//如果右边按钮为empty，left！=empty，显示single按钮
                    views.leftButtonText.setVisibility(View.GONE);
                    views.rightButtonText.setVisibility(View.GONE);
                    views.twoButtonArea.setVisibility(View.GONE);
                    views.singleButtonText.setVisibility(View.VISIBLE);
                    views.singleButtonText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            if (leftListener != null) {
                                leftListener.onClick(views.dialog, 0);
                            }
                            views.dialog.dismiss();
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                }else if(leftButtonText == null && leftButtonRes == 0 && (rightButtonText != null || rightButtonRes > 0) ){
                    views.leftButtonText.setVisibility(View.GONE);
                    views.rightButtonText.setVisibility(View.GONE);
                    views.twoButtonArea.setVisibility(View.GONE);
                    views.singleButtonText.setVisibility(View.VISIBLE);
                    views.singleButtonText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            if (rightListener != null) {
                                rightListener.onClick(views.dialog, 1);
                            }
                            views.dialog.dismiss();
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                }

                // The two-button handlers are attached in every case, including when those buttons
                // are hidden in single-button mode.
                views.leftButtonText.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        if (leftListener != null) {
                            leftListener.onClick(views.dialog, 0);
                        }
                        views.dialog.dismiss();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                views.rightButtonText.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        if (rightListener != null) {
                            rightListener.onClick(views.dialog, 1);
                        }
                        views.dialog.dismiss();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }else if( type == TYPE_EDIT){
                views.buttonArea.setVisibility(View.VISIBLE);
                views.topTextArea.setVisibility(View.GONE);
                views.editTextArea.setVisibility(View.VISIBLE);
                views.editTextTitle.setText(title);
                views.editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                views.leftButtonText.setText(leftButtonText);
                views.leftButtonText.setTextColor(context.getResources().getColor(R.color.text_color_dark_black));
                views.leftButtonText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        if (leftListener != null) {
                            leftListener.onClick(views.dialog, 0);
                        }
                        views.dialog.dismiss();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                views.rightButtonText.setText(rightButtonText);
                views.rightButtonText.setTextColor(context.getResources().getColor(R.color.text_color_dark_black));
                // Unlike the left handler, this one does not dismiss, so the dialog stays open
                // unless the listener closes it.
                views.rightButtonText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        if (rightListener != null) {
                            rightListener.onClick(views.dialog, 1);
                        }
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }
            // Runs after the shared default set-up. It hides the message text and its wrapper and
            // adds the custom view so that it fills the custom area. The title and buttons stay as
            // configured above.
            if (type == TYPE_CUSTOM) {
                views.buttonArea.setVisibility(View.VISIBLE);
                views.topTextArea.setVisibility(View.VISIBLE);
                views.textAreaContent.setVisibility(View.GONE);
                views.textAreaWrapper.setVisibility(View.GONE);
                views.editTextArea.setVisibility(View.GONE);
                views.customArea.setVisibility(View.VISIBLE);
                ((FrameLayout) views.customArea).addView(customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }

    public CustomDialog(Context ctx) {
        super(ctx, R.style.dialog);
        // Dims content behind the dialog to half opacity; FLAG_DIM_BEHIND is what makes dimAmount
        // take effect.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.5f;
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // DialogViews requests the no-title feature and sets the content view here, before
        // anything else adds content to the window.
        views = new DialogViews(ctx, this, window);
    }

    /**
     * An inner class that caches the views of the inflated znz_dialog layout so apply and the
     * click handlers can reach them.
     */
    public class DialogViews {
        public final Dialog dialog;
        public final Context context;
        public View titleArea, twoButtonArea, buttonArea, topTextArea, customArea, textAreaWrapper, editTextArea;
        public TextView titleText, textAreaContent, leftButtonText, rightButtonText, singleButtonText,editTextTitle;

        public EditText editText;
        public DialogViews(Context context, Dialog dialog, Window window) {
            this.context = context;
            this.dialog = dialog;

            // Android requires requestFeature to be called before setContentView; calling it
            // afterwards throws.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setContentView(R.layout.znz_dialog);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            topTextArea = window.findViewById(R.id.top_text_area);
            titleArea = window.findViewById(R.id.title_area);
            buttonArea = window.findViewById(R.id.btn_area);
            twoButtonArea = window.findViewById(R.id.two_btn_area);
            editTextArea = window.findViewById(R.id.edit_text_area);
            customArea = window.findViewById(R.id.custom);
            textAreaWrapper = window.findViewById(R.id.text_area_wrapper);

            titleText = (TextView) window.findViewById(R.id.title);
            textAreaContent = (TextView) window.findViewById(R.id.text_area_content);

            leftButtonText = (TextView) window.findViewById(R.id.left_btn_text);
            rightButtonText = (TextView) window.findViewById(R.id.right_btn_text);
            singleButtonText = (TextView) window.findViewById(R.id.single_btn_text);
            editText = (EditText)window.findViewById(R.id.edit_text_content);
            editTextTitle = (TextView) window.findViewById(R.id.edit_text_title);
        }
    }

    /**
     * Only meaningful for TYPE_EDIT, where the input area is visible; callers read the typed text
     * from it.
     */
    public EditText getEditText(){
        return views.editText;
    }

    /**
     * Requests the no-title feature only if it is not already set, then inflates the layout again
     * into the window.
     */
    public void initContentView(){
        if (!window.hasFeature(Window.FEATURE_NO_TITLE))
            window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setContentView(R.layout.znz_dialog);
    }
}
