/*
 * Forwards any Volley error to the hosting BaseActivity, reporting it first and then dismissing
 * loading.
 */
package ai.znz.core.api;

import ai.znz.core.base.BaseActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ErrorListener implements Response.ErrorListener {

    private BaseActivity activity;

    public ErrorListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.onRequestError(error);
        activity.dismissLoading();
    }
}
