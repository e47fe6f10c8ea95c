/*
 * Fetches the user's resume and delivers the resulting CvBean to an optional CvCallback. Loading
 * is shown before the request and hidden from the listener's onFinish hook.
 */
package ai.znz.core.api.cv;

import ai.znz.core.api.ResumeApi;
import ai.znz.core.request.BaseResponseListener;
import ai.znz.core.request.LoadingListener;
import ai.znz.core.base.BaseActivity;
import ai.znz.core.bean.cv.CvBean;

import android.support.annotation.NonNull;

import com.obrodor.lib.util.CommonUtils;

/**
 * 简历接口
 */
public class CvLoader {
	private BaseActivity activity;
	private CvCallback view;
	
	private CvLoader(){}
	
	public CvLoader(@NonNull BaseActivity activity, CvCallback view) {
		this.activity = CommonUtils.requireNonNull(activity);
		this.view = view;
	}
	
	/**
	 * 获取简历
	 */
	public void loadCv() {
		if (view != null) {
			view.showLoading();
		}
		// The same object fills both listener parameters of getResumes. hideLoading sits in
		// onFinish rather than onSuccess, so undoing the loading state is not tied to a successful
		// result.
		BaseResponseListener<CvBean> listener = 
				new BaseResponseListener<CvBean>(activity) {
					@Override
					public void onSuccess(CvBean result) {
						if (view != null) {
							view.onCvLoaded(result);
						}
					}
					
					@Override
					public void onFinish() {
						if (view != null) {
							view.hideLoading();
						}
					}
		};
		activity.execute(ResumeApi.getResumes(listener, listener));
	}
	
	/**
	 * 简历接口回调
	 */
	public interface CvCallback extends LoadingListener {
		
		/**
		 * 简历获取成功
		 */
		void onCvLoaded(CvBean results);
	}
}
