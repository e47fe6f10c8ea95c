/*
 * Builds a dimmed dialog with no title bar from one shared layout, showing or hiding parts of it
 * for each mode: a message with one or two buttons, a text-entry form, or a view the caller
 * supplies. Builder gathers settings into a Params object. build creates the dialog, whose
 * constructor installs the layout through ViewHolder, and then Params.apply fills and wires the
 * views it holds. Each button click calls its listener and then dismisses the dialog, except the
 * right button in edit mode.
 */
package com.obrodor.lib.dialog;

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

import com.obrodor.lib.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class MessageDialog extends Dialog {

    /**
     * Field initialisers run after the Dialog constructor returns, so getWindow already returns
     * the dialog's window here and the constructor body below can use this field.
     */
    private final Window window = getWindow();
    public ViewHolder viewHolder;

    private static final int DEFAULT_PADDING = 10;

    /**
     * Sets a half-strength dim (0.5 on the 0 to 1 scale) behind the dialog, then builds the
     * ViewHolder, which installs the layout; no text or listener is set until Params.apply runs.
     */
    public MessageDialog(Context context) {
        super(context, R.style.dialog);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.dimAmount = 0.5f;
        window.setAttributes(attributes);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        viewHolder = new ViewHolder(context, this, window);
    }

    /**
     * Fluent setters over a single Params instance; calling a setter twice keeps only the last
     * value, and every build reads the same Params.
     */
    public static class Builder {

        private Params params = null;
        private Context context;

        public Builder(Context context) {
            this.context = context;
            params = new Params(context);
        }

        public Builder setType(int type) {
            params.type = type;
            return this;
        }

        /**
         * Creates a new dialog and applies the collected settings to its views. With a custom view
         * set, a second build would add that same view to a second container, which
         * ViewGroup.addView rejects because the view already has a parent.
         */
        public MessageDialog build() {
            MessageDialog dialog = new MessageDialog(params.context);
            params.apply(dialog.viewHolder);
            return dialog;
        }

        public MessageDialog createAndShow() {
            MessageDialog dialog = build();
            dialog.show();
            return dialog;
        }

        public Builder setTitle(CharSequence title) {
            params.title = title;
            return this;
        }

        public Builder setTitleRes(int titleRes) {
            params.titleRes = titleRes;
            return this;
        }

        /**
         * Resource text for the right button. A text set with setRightButtonText takes priority
         * over it in apply, and the listener receives which = 1.
         */
        public Builder setRightButton(int textResId, final DialogInterface.OnClickListener listener) {
            params.rightButtonRes = textResId;
            params.rightListener = listener;
            return this;
        }

        /**
         * Left counterpart of setRightButton; its listener receives which = 0.
         */
        public Builder setLeftButton(int textResId, final DialogInterface.OnClickListener listener) {
            params.leftButtonRes = textResId;
            params.leftListener = listener;
            return this;
        }

        public Builder setLeftButtonAlias(int textResId, final DialogInterface.OnClickListener listener) {
            setLeftButton(textResId, listener);
            return this;
        }

        public Builder setRightButtonAlias(int textResId, final DialogInterface.OnClickListener listener) {
            setRightButton(textResId, listener);
            return this;
        }

        /**
         * Plain-text label. In edit mode only these text setters reach the buttons, and resource
         * ids are ignored there.
         */
        public Builder setLeftButtonText(CharSequence text, final DialogInterface.OnClickListener listener) {
            params.leftButtonText = text;
            params.leftListener = listener;
            return this;
        }

        public Builder setRightButtonText(CharSequence text, final DialogInterface.OnClickListener listener) {
            params.rightButtonText = text;
            params.rightListener = listener;
            return this;
        }

        /**
         * A message set with setMessage takes priority over this resource when both are given.
         */
        public Builder setMessageRes(int messageRes) {
            params.messageRes = messageRes;
            return this;
        }

        public Builder setMessageResAlias(int messageRes) {
            params.messageRes = messageRes;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            params.message = message;
            return this;
        }

        /**
         * Any non-null view switches apply to custom mode whatever setType chose, so the view must
         * not already belong to another parent.
         */
        public Builder setCustomView(View customView) {
            params.customView = customView;
            return this;
        }
    }

    /**
     * Settings read by apply; a zero resource id or a null text means not set.
     */
    public static class Params {

        public static final int TYPE_DEFAULT = 1;

        public CharSequence title;
        public int leftButtonRes;
        public int rightButtonRes;
        public CharSequence leftButtonText;
        public CharSequence rightButtonText;
        public int messageRes;
        public CharSequence message;
        /**
         * Chooses the branch in apply. TYPE_DEFAULT and TYPE_CUSTOM share the message-and-buttons
         * path, TYPE_EDIT shows the input form, and any other value leaves every view as inflated.
         */
        public int type = TYPE_DEFAULT;
        public final Context context;
        public android.content.DialogInterface.OnClickListener leftListener;
        public android.content.DialogInterface.OnClickListener rightListener;
        public final LayoutInflater inflater;
        public View customView;
        public int titleRes = 0;
        public static final int TYPE_EDIT = 4;
        public static final int TYPE_CUSTOM = 5;

        public Params(Context context) {
            this.context = context;

            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Fills the held views for the chosen mode. Custom mode first runs the whole default path,
         * so the title and buttons are set as usual; the block at the end then hides the message
         * area and inserts the custom view.
         */
        public void apply(final ViewHolder viewHolder) {
            if (customView != null)
                type = TYPE_CUSTOM;
            if (type == TYPE_DEFAULT || type == TYPE_CUSTOM) {
                viewHolder.btnArea.setVisibility(View.VISIBLE);
                viewHolder.topTextArea.setVisibility(View.VISIBLE);
                viewHolder.editTextArea.setVisibility(View.GONE);
                // Title text wins over titleRes. With neither set, both the title view and its
                // area are removed from the layout, so no empty header remains.
                if (title == null) {
                    if (titleRes > 0) {
                        viewHolder.titleView.setText(titleRes);
                    } else {
                        viewHolder.titleView.setVisibility(View.GONE);
                        viewHolder.titleArea.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.titleView.setText(title);
                }
                // Messages shorter than 11 characters are centred: a 5-character message gets
                // Gravity.CENTER, while an 11-character one keeps the layout's gravity. The
                // resource branch loads the string first only to measure its length.
                if (message == null && messageRes > 0) {
                    if (context.getString(messageRes).length() < 11)
                        viewHolder.textAreaContent.setGravity(Gravity.CENTER);
                    viewHolder.textAreaContent.setText(messageRes);
                } else if (message != null) {
                    if (message.length() < 11)
                        viewHolder.textAreaContent.setGravity(Gravity.CENTER);
                    viewHolder.textAreaContent.setText(message);
                }

                // With neither a left text nor a resource, setText(null) leaves the label empty.
                // singleBtnText is filled here as well and may be overwritten by the right button
                // below; it is shown only when exactly one side is set.
                if (leftButtonText == null && leftButtonRes > 0) {
                    viewHolder.leftBtnText.setText(leftButtonRes);
                    viewHolder.singleBtnText.setText(leftButtonRes);
                } else {
                    viewHolder.leftBtnText.setText(leftButtonText);
                    viewHolder.singleBtnText.setText(leftButtonText);
                }
                if (rightButtonText == null && rightButtonRes > 0) {
                    viewHolder.rightBtnText.setText(rightButtonRes);
                    viewHolder.singleBtnText.setText(rightButtonRes);
                } else if (rightButtonText != null) {
                    viewHolder.rightBtnText.setText(rightButtonText);
                    viewHolder.singleBtnText.setText(rightButtonText);
                }

                // 当只有一个按钮的时候
                if (rightButtonText == null && rightButtonRes == 0 && (leftButtonText != null || leftButtonRes > 0)) {
                    // Only a left button is set, so the two-button row is hidden and the single
                    // button takes its place, passing clicks to leftListener with which = 0.
                    viewHolder.leftBtnText.setVisibility(View.GONE);
                    viewHolder.rightBtnText.setVisibility(View.GONE);
                    viewHolder.twoBtnArea.setVisibility(View.GONE);
                    viewHolder.singleBtnText.setVisibility(View.VISIBLE);
                    viewHolder.singleBtnText.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);

                            // The listener runs before dismiss, so it can still read the dialog's
                            // views while the dialog is showing.
                            if (leftListener != null)
                                leftListener.onClick(viewHolder.dialog, 0);

                            viewHolder.dialog.dismiss();
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                } else if (leftButtonText == null && leftButtonRes == 0 && (rightButtonText != null || rightButtonRes > 0)) {
                    // The mirror case, where only a right button is set; clicks go to
                    // rightListener with which = 1. With neither button set, both branches are
                    // skipped and the two-button row stays as inflated.
                    viewHolder.leftBtnText.setVisibility(View.GONE);
                    viewHolder.rightBtnText.setVisibility(View.GONE);
                    viewHolder.twoBtnArea.setVisibility(View.GONE);
                    viewHolder.singleBtnText.setVisibility(View.VISIBLE);
                    viewHolder.singleBtnText.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);

                            if (rightListener != null)
                                rightListener.onClick(viewHolder.dialog, 1);

                            viewHolder.dialog.dismiss();
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                }
                // Both side handlers are attached in every default-path case, even when the single
                // button has replaced them; views set to GONE get no clicks.
                viewHolder.leftBtnText.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        if (leftListener != null)
                            leftListener.onClick(viewHolder.dialog, 0);
                        viewHolder.dialog.dismiss();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                viewHolder.rightBtnText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        if (rightListener != null)
                            rightListener.onClick(viewHolder.dialog, 1);
                        viewHolder.dialog.dismiss();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            } else if (type == TYPE_EDIT) {
                // Edit mode shows only the input form and the button row. The title goes to the
                // form's own title view, and the button labels come only from the text setters.
                viewHolder.btnArea.setVisibility(View.VISIBLE);
                viewHolder.topTextArea.setVisibility(View.GONE);
                viewHolder.editTextArea.setVisibility(View.VISIBLE);
                viewHolder.editTextTitle.setText(title);
                viewHolder.editTextContent.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
                viewHolder.leftBtnText.setText(leftButtonText);
                // Both buttons take their text colour from a colour resource in this mode,
                // overriding the colour the layout gives them.
                viewHolder.leftBtnText.setTextColor(context.getResources().getColor(R.color.text_color_dark_black));
                viewHolder.leftBtnText.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        if (leftListener != null)
                            leftListener.onClick(viewHolder.dialog, 0);
                        viewHolder.dialog.dismiss();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                viewHolder.rightBtnText.setText(rightButtonText);
                viewHolder.rightBtnText.setTextColor(context.getResources().getColor(R.color.text_color_dark_black));
                // Unlike the left button, this handler does not dismiss, so the dialog stays open
                // unless rightListener closes it; this lets the listener read getEditText first.
                viewHolder.rightBtnText.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        if (rightListener != null)
                            rightListener.onClick(viewHolder.dialog, 1);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }
            // Runs after the default path when in custom mode. It hides the message text and its
            // wrapper, and shows the container that receives the custom view.
            if (type == TYPE_CUSTOM) {
                viewHolder.btnArea.setVisibility(View.VISIBLE);
                viewHolder.topTextArea.setVisibility(View.VISIBLE);
                viewHolder.textAreaContent.setVisibility(View.GONE);
                viewHolder.textAreaWrapper.setVisibility(View.GONE);
                viewHolder.editTextArea.setVisibility(View.GONE);
                // The cast requires the R.id.custom view to be a FrameLayout; the custom view
                // fills it in both directions.
                viewHolder.customContainer.setVisibility(View.VISIBLE);
                ((FrameLayout) viewHolder.customContainer).addView(customView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }

    /**
     * An inner class, so each instance belongs to one dialog. It installs the shared layout and
     * caches every part that apply shows, hides or fills, so apply never looks views up again.
     */
    public class ViewHolder {

        public View topTextArea;
        public View titleArea;
        public View btnArea;
        public View twoBtnArea;
        public View editTextArea;
        public TextView titleView;
        public View customContainer;
        public View textAreaWrapper;
        public TextView textAreaContent;
        public TextView leftBtnText;
        public TextView rightBtnText;
        public TextView singleBtnText;
        public EditText editTextContent;
        public TextView editTextTitle;
        public final Dialog dialog;
        public final Context context;

        public ViewHolder(Context context, Dialog dialog, Window window) {

            this.context = context;
            this.dialog = dialog;

            // The no-title feature must be requested before setContentView; the platform throws if
            // the two are reversed.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setContentView(R.layout.dialog);
            // A transparent window background leaves only the layout's own drawing visible.
            window.setBackgroundDrawableResource(android.R.color.transparent);

            topTextArea = window.findViewById(R.id.top_text_area);
            titleArea = window.findViewById(R.id.title_area);
            btnArea = window.findViewById(R.id.btn_area);
            twoBtnArea = window.findViewById(R.id.two_btn_area);
            editTextArea = window.findViewById(R.id.edit_text_area);
            customContainer = window.findViewById(R.id.custom);
            textAreaWrapper = window.findViewById(R.id.text_area_wrapper);
            titleView = (TextView) window.findViewById(R.id.title);
            textAreaContent = (TextView) window.findViewById(R.id.text_area_content);
            leftBtnText = (TextView) window.findViewById(R.id.left_btn_text);
            rightBtnText = (TextView) window.findViewById(R.id.right_btn_text);
            singleBtnText = (TextView) window.findViewById(R.id.single_btn_text);
            editTextContent = (EditText) window.findViewById(R.id.edit_text_content);
            editTextTitle = (TextView) window.findViewById(R.id.edit_text_title);
        }
    }

    /**
     * Gives callers the input field used in edit mode, for example to read it inside
     * rightListener, which does not close the dialog in that mode.
     */
    public EditText getEditText() {
        return viewHolder.editTextContent;
    }

    /**
     * Installs the bare layout again; the hasFeature check avoids requesting the feature twice.
     * After this call the views held by viewHolder are no longer the ones on screen, so apply
     * would not change the new content.
     */
    public void initWindow() {
        if (!window.hasFeature(Window.FEATURE_NO_TITLE))
            window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setContentView(R.layout.dialog);
    }
}
