/*
 * Saves a whole CvResume in one request and reports success through the optional ResumeListener,
 * wrapping the request in the view's loading state.
 */
package ai.znz.core.api.cv;

import ai.znz.core.api.ResumeApi;
import ai.znz.core.request.BaseResponseListener;
import ai.znz.core.request.LoadingListener;
import ai.znz.core.base.BaseActivity;
import ai.znz.core.bean.cv.CvResume;

import android.support.annotation.NonNull;

import com.obrodor.lib.network.BaseResponse;
import com.obrodor.lib.util.CommonUtils;

public class ResumeSaver {
	private BaseActivity activity;
	private ResumeListener view;
	
	/**
	 * Private, so no instance exists without an activity.
	 */
	private ResumeSaver(){}
	
	public ResumeSaver(@NonNull BaseActivity activity, ResumeListener view) {
		this.activity = CommonUtils.requireNonNull(activity);
		this.view = view;
	}

	
	/**
	 * showLoading runs before the request is built and executed. hideLoading runs from the
	 * listener's onFinish rather than onSuccess, so it is not tied to a successful save. The
	 * response body is ignored.
	 */
	public void saveResume(CvResume resume) {
		if (view != null) {
			view.showLoading();
		}
        BaseResponseListener<BaseResponse> listener =
                new BaseResponseListener<BaseResponse>(activity) {
                    @Override
                    public void onSuccess(BaseResponse result) {
                        if (view != null) {
                            view.onResumeSaved();
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (view != null) {
                            view.hideLoading();
                        }
                    }
                };
        activity.execute(ResumeApi.saveResume(
                resume, listener, listener));
	}
	
	public interface ResumeListener extends LoadingListener {
		
		/**
		 * 简历保存成功
		 */
		void onResumeSaved();
	}
}
