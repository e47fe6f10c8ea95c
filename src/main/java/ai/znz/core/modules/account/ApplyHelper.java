/*
 * Runs the apply-to-job flow for one position: apply checks login, then whether a resume exists,
 * then whether it is complete, and either submits the application, opens the external posting, or
 * shows a dialog that sends the user to create or finish a resume. External postings open in a web
 * view at their source URL instead of going to the server. Internal submissions report back
 * through ApplyCallback.onApplied once the request succeeds, and the host activity supplies the
 * loading indicator and takes the request through addRequest.
 */
package ai.znz.core.modules.account;

import ai.znz.core.R;
import ai.znz.core.api.BaseResponseListener;
import ai.znz.core.api.ErrorListener;
import ai.znz.core.api.ServerApi;
import ai.znz.core.base.BaseActivity;
import ai.znz.core.bean.JdWrapper;
import ai.znz.core.dialog.CustomDialog;
import ai.znz.core.navigation.Navigator;

import android.content.DialogInterface;

import com.obrodor.lib.net.ApiRequest;
import com.obrodor.lib.network.BaseResponse;

public class ApplyHelper {

    private BaseActivity activity;
    private ApplyCallback callback;

    public ApplyHelper(BaseActivity activity, ApplyCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * A null data does nothing. Order of checks: signed out opens login; no resume shows the
     * create dialog; a resume that is not complete shows the complete dialog; only both flags true
     * lead to applyToPosition.
     */
    public void apply(JdWrapper data) {
        if(data != null) {
            if(!LoginManager.getInstance().isLoggedIn()) {
                Navigator.openLogin(activity);
            } else {
                if(data.hasResume) {
                    if(data.hasCompleteResume) {
                        applyToPosition(data);
                    } else {
                        showCompleteResumeDialog(data);
                    }
                } else {
                    showCreateResumeDialog(data);
                }
            }
        }
    }

    private void applyToPosition(JdWrapper data) {
        if(data.isExternal) {
            Navigator.openWebView(activity, data.sourceUrl);
        } else {
            // The success handler notifies the callback before hiding the loading indicator
            // started below; failures go to ErrorListener.
            ApiRequest<BaseResponse> request = ServerApi.deliverPosition(data.id, new BaseResponseListener<BaseResponse>(activity) {
                @Override
                public void onSuccess(BaseResponse response) {
                    callback.onApplied();
                    activity.dismissLoading();
                }
            }, new ErrorListener(activity));

            // The spinner is shown before the request is handed to the activity, so it is already
            // visible when the call starts.
            activity.showLoading();
            activity.addRequest(request);
        }
    }

    private void showCreateResumeDialog(JdWrapper data) {
        CustomDialog.DialogBuilder builder = new CustomDialog.DialogBuilder(activity);
        builder.setTitleRes(R.string.position_apply_dialog_title);
        // External postings get an extra continue button that opens the source page anyway, since
        // that application happens on the external page; internal postings get only the resume
        // button.
        if(data.isExternal) {
            builder.setMessageResource(R.string.position_apply_create_resume_external)
                    .setLeftButtonRes(R.string.position_apply_continue, new ExternalLinkListener(data));
        } else {
            builder.setMessageResource(R.string.position_apply_create_resume_internal);
        }
        builder.setRightButtonRes(R.string.position_create_resume, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Navigator.openSpeedResume(activity);
            }
        });
        builder.show();
    }

    private void showCompleteResumeDialog(JdWrapper data) {
        CustomDialog.DialogBuilder builder = new CustomDialog.DialogBuilder(activity);
        builder.setTitleRes(R.string.position_apply_dialog_title);
        if(data.isExternal) {
            builder.setMessageResource(R.string.position_apply_complete_resume_external)
                    .setLeftButtonRes(R.string.position_apply_continue, new ExternalLinkListener(data));
        } else {
            builder.setMessageResource(R.string.position_apply_complete_resume_internal);
        }
        builder.setRightButtonRes(R.string.position_complete_resume, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Navigator.openMyResume(activity);
            }
        });
        builder.show();
    }

    /**
     * Left-button handler shared by both dialogs; it keeps the posting so a click opens its
     * sourceUrl in a web view.
     */
    private class ExternalLinkListener implements DialogInterface.OnClickListener {
        JdWrapper data;

        ExternalLinkListener(JdWrapper data) {
            this.data = data;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            Navigator.openWebView(activity, data.sourceUrl);
        }
    }

    public interface ApplyCallback {
        void onApplied();
    }
}
