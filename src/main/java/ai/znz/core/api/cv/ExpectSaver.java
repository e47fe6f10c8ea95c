/*
 * Saves the job-expectation section of a resume, sending the expectation together with basic info
 * and settings in one ResumeApi.saveSalary call. The view's loading state is shown before the
 * request and hidden in the listener's onFinish. Success is reported through the optional
 * JobExpectApiCallback.
 */
package ai.znz.core.api.cv;

import ai.znz.core.api.ResumeApi;
import ai.znz.core.request.BaseResponseListener;
import ai.znz.core.request.LoadingListener;
import ai.znz.core.base.BaseActivity;
import ai.znz.core.bean.cv.CvBasic;
import ai.znz.core.bean.cv.CvExpect;
import ai.znz.core.bean.cv.CvSetting;

import android.support.annotation.NonNull;

import com.obrodor.lib.network.BaseResponse;
import com.obrodor.lib.util.CommonUtils;

public class ExpectSaver {
	private BaseActivity activity;
	private JobExpectApiCallback view;
	
	/**
	 * Private, so every instance is built with an activity; only view may be null.
	 */
	private ExpectSaver(){}
	
	public ExpectSaver(@NonNull BaseActivity activity, JobExpectApiCallback view) {
		this.activity = CommonUtils.requireNonNull(activity);
		this.view = view;
	}
	
	/**
	 * 保存求职期望
     */
	public void saveExpect(CvExpect expect, CvBasic basic, CvSetting setting) {
		if (view != null) {
			view.showLoading();
		}
		BaseResponseListener<BaseResponse> listener = 
				new BaseResponseListener<BaseResponse>(activity) {
					@Override
					public void onSuccess(BaseResponse result) {
						if (view != null) {
							view.onExpectSaved();
						}
					}
					
					@Override
					public void onFinish() {
						if (view != null) {
							view.hideLoading();
						}
					}
		};
		// The same listener fills both listener parameters, and the response body is not read, so
		// success is reported without data.
		activity.execute(ResumeApi.saveSalary(
				expect, basic, setting, listener, listener));
	}
	
	/**
	 * 期望职位保存接口回调
	 */
	public interface JobExpectApiCallback extends LoadingListener {
		
		/**
		 * 期望职位保存成功
		 */
		void onExpectSaved();
	}
}
