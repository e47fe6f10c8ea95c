/*
 * Volley listener that routes each reply through a BaseActivity. A response whose err_no equals
 * ErrorCodes.CODE_OK goes to onSuccess. A null response or any other err_no goes to
 * handleResultError, and a network error goes to handleNetworkError; both error paths then call
 * onFinish. onFinish is not called after onSuccess, so subclasses must close their own success
 * path.
 */
package ai.znz.core.request;

import ai.znz.core.api.ErrorCodes;
import ai.znz.core.base.BaseActivity;

import android.support.annotation.NonNull;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.lib.network.BaseResponse;
import com.obrodor.lib.util.CommonUtils;

public abstract class BaseResponseListener<T> implements Response.ErrorListener, Response.Listener<T> {

    private BaseActivity activity;

    private BaseResponseListener() {
    }

    /**
     * The activity must be non-null; it is checked once here and then used for every error.
     */
    public BaseResponseListener(@NonNull BaseActivity activity) {
        this.activity = CommonUtils.requireNonNull(activity);
    }

    @Override
    public void onResponse(T response) {
        if (response != null && !(response instanceof BaseResponse)) {
            throw new ClassCastException("T must be BaseResultBean or extends BaseResultBean");
        }
        BaseResponse result = (BaseResponse) response;

        if (null == result || result.err_no != ErrorCodes.CODE_OK) {

            activity.handleResultError(result);
            onFinish();

        } else {
            onSuccess(response);
        }
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        activity.handleNetworkError(error);
        onFinish();
    }

    /**
     * 成功回调
     */
    public abstract void onSuccess(T response);

    /**
     * 请求失败时回调
     */
    public abstract void onFinish();
}
