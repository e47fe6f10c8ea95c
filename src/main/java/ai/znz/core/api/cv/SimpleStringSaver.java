/*
 * Submits a single text value through ResumeApi.saveDescribe and tells the optional RemarkListener
 * when it succeeded, showing and hiding the loading state around the request.
 */
package ai.znz.core.api.cv;

import ai.znz.core.api.ResumeApi;
import ai.znz.core.request.BaseResponseListener;
import ai.znz.core.request.LoadingListener;
import ai.znz.core.base.BaseActivity;

import android.support.annotation.NonNull;

import com.obrodor.lib.network.BaseResponse;
import com.obrodor.lib.util.CommonUtils;

public class SimpleStringSaver {
    private BaseActivity activity;
    private RemarkListener view;

    private SimpleStringSaver() {
    }

    /**
     * activity is annotated non-null and checked before being stored. view may be null and is
     * tested before each call.
     */
    public SimpleStringSaver(@NonNull BaseActivity activity, RemarkListener view) {
        this.activity = CommonUtils.requireNonNull(activity);
        this.view = view;
    }

    /**
     * des is forwarded unchanged to ResumeApi.saveDescribe. onRequestDone carries no data because
     * the response body is not read.
     */
    public void submitRequest(String des) {
        if (view != null) {
            view.showLoading();
        }
        BaseResponseListener<BaseResponse> listener =
                new BaseResponseListener<BaseResponse>(activity) {
                    @Override
                    public void onSuccess(BaseResponse result) {
                        if (view != null) {
                            view.onRequestDone();
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (view != null) {
                            view.hideLoading();
                        }
                    }
                };
        activity.execute(ResumeApi.saveDescribe(des, listener, listener));
    }

    public interface RemarkListener extends LoadingListener {

        void onRequestDone();
    }
}
