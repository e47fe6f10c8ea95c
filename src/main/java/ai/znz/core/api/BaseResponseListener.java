/*
 * Wraps a Volley success callback so that server-level failures reach the hosting BaseActivity
 * before subclass code sees them. A null response, or a BaseResponse whose err_no is not CODE_OK,
 * reports an error and dismisses loading. Any other value goes to onSuccess.
 */
package ai.znz.core.api;

import ai.znz.core.base.BaseActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.lib.network.BaseResponse;

public abstract class BaseResponseListener<T> implements Response.Listener<T> {

    private BaseActivity activity;

    public BaseResponseListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(final T response) {

        // Null takes this branch too, so it is reported as DEFAULT_SERVER_ERROR. Responses of
        // other types skip the err_no check entirely.
        if (response == null || response instanceof BaseResponse) {
            BaseResponse result = (BaseResponse) response;
            if (result == null) {
                activity.onRequestError(new VolleyError(ErrorCodes.DEFAULT_SERVER_ERROR));
                activity.dismissLoading();
            } else {
                if (result.err_no != ErrorCodes.CODE_OK) {
                    // Handle error cases
                    activity.dismissLoading();
                    activity.onResultError(result);
                } else {
                    this.onSuccess(response);
                }
            }
        } else {
            this.onSuccess(response);
        }
    }

    public abstract void onSuccess(T response);
}
