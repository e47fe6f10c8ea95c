/*
 * Base for the app's screens. Each instance sits in the shared ActivityStack from creation to
 * destruction. Its network requests go through the application's request queue. It offers two
 * waiting indicators: a lazily created modal ProgressDialog, and a white full-page loading view
 * laid over the content area. It has two error paths: a request failure shows a generic
 * network-error toast, and a server result error either opens login when the session is invalid or
 * shows the server's message.
 */
package ai.znz.core.base;

import ai.znz.core.AppZnz;
import ai.znz.core.R;
import ai.znz.core.api.ErrorCodes;
import ai.znz.core.navigation.ActivityStack;
import ai.znz.core.navigation.Navigator;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.obrodor.lib.dialog.ProgressDialog;
import com.obrodor.lib.network.BaseResponse;
import com.obrodor.lib.util.ToastUtils;

public class BaseActivity extends AppCompatActivity {

    private ProgressDialog progressDialog;
    private View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pushed after super.onCreate, so the stack only holds created activities; onDestroy
        // removes the entry again.
        ActivityStack.getInstance().push(this);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity goes away so a showing dialog is not left on
        // a finished window.
        dismissProgress();
        ActivityStack.getInstance().remove(this);
        super.onDestroy();
    }

    /**
     * The application object is cast to AppZnz, so every screen depends on that application class
     * being in use.
     */
    public void addRequest(Request<?> request) {
        ((AppZnz) getApplication()).addToRequestQueue(request);
    }

    public void execute(Request<?> request) {
        addRequest(request);
    }

    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showLoading() {
        showProgress();
    }

    public void dismissLoading() {
        dismissProgress();
        // Ends both indicators in one call, whichever of showProgress or showLoadingView was used.
        hideLoadingView();
    }

    /**
     * 整页的加载状态，盖住内容
     */
    public void showLoadingView() {
        // Built once and kept; later calls only make it visible again. Being clickable, it
        // swallows touches so the covered content cannot be used while loading.
        if (loadingView == null) {
            FrameLayout layout = new FrameLayout(this);
            layout.setBackgroundColor(Color.WHITE);
            layout.setClickable(true);
            layout.addView(new ProgressBar(this), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            ((ViewGroup) findViewById(android.R.id.content)).addView(layout);
            loadingView = layout;
        }
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoadingView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    public void onRequestError(VolleyError error) {
        ToastUtils.makeShortToast(R.string.network_error);
    }

    public void handleNetworkError(VolleyError error) {
        onRequestError(error);
    }

    public void onResultError(BaseResponse result) {
        handleResultError(result);
    }

    public void handleResultError(BaseResponse result) {
        // The session check comes first: an invalid-session code opens login and shows no toast,
        // even when err_msg is set. A null result or an empty message falls back to the generic
        // network-error text.
        if (result != null && result.err_no == ErrorCodes.CODE_SESSION_INVALID) {
            Navigator.openLogin(this);
        } else if (result == null || TextUtils.isEmpty(result.err_msg)) {
            ToastUtils.makeShortToast(R.string.network_error);
        } else {
            ToastUtils.makeShortToast(result.err_msg);
        }
    }
}
