/*
 * Saves and deletes work-experience entries of a resume. Each call shows the view's loading state,
 * executes a ResumeApi request through the activity and reports back through the optional
 * WorkListener. Saving hands on the string from SaveExpSucBean.results, while removal reports only
 * completion.
 */
package ai.znz.core.api.cv;

import ai.znz.core.api.ResumeApi;
import ai.znz.core.request.BaseResponseListener;
import ai.znz.core.request.LoadingListener;
import ai.znz.core.base.BaseActivity;
import ai.znz.core.bean.SaveExpSucBean;
import ai.znz.core.bean.cv.CvWork;

import android.support.annotation.NonNull;

import com.obrodor.lib.network.BaseResponse;
import com.obrodor.lib.util.CommonUtils;

public class WorkSaver {
	private BaseActivity activity;
	private WorkListener view;
	
	/**
	 * Private, so every instance is built with an activity; only view may be null.
	 */
	private WorkSaver(){}
	
	public WorkSaver(@NonNull BaseActivity activity, WorkListener view) {
		this.activity = CommonUtils.requireNonNull(activity);
		this.view = view;
	}
	
	/**
	 * 保存工作经历
	 */
	public void saveWork(boolean isNew, CvWork work) {
		if (view != null) {
			view.showLoading();
		}
		// isNew and work are forwarded unchanged to ResumeApi.saveExperience. On success the
		// String in result.results goes to onWorkSaved, and hideLoading is left to onFinish.
		BaseResponseListener<SaveExpSucBean> listener = 
				new BaseResponseListener<SaveExpSucBean>(activity) {
					@Override
					public void onSuccess(SaveExpSucBean result) {
						if (view != null) {
							view.onWorkSaved(result.results);
						}
					}
					
					@Override
					public void onFinish() {
						if (view != null) {
							view.hideLoading();
						}
					}
		};
		activity.execute(ResumeApi.saveExperience(
                isNew, work, listener, listener));
	}
	
	/**
	 * 删除工作经历
	 */
	public void removeWork(String id) {
		if (view != null) {
			view.showLoading();
		}
        // Deletes by the given id. The same object fills both listener parameters, and the
        // response body is not read, so onWorkRemoved carries no data.
        BaseResponseListener<BaseResponse> listener =
                new BaseResponseListener<BaseResponse>(activity) {
                    @Override
                    public void onSuccess(BaseResponse result) {
                        if (view != null) {
                            view.onWorkRemoved();
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (view != null) {
                            view.hideLoading();
                        }
                    }
                };
        activity.execute(ResumeApi.deleteExperience(id, listener, listener));
	}
	
	/**
	 * 工作经历接口回调
	 */
	public interface WorkListener extends LoadingListener {
		
		/**
		 * 工作经历保存成功
		 */
		void onWorkSaved(String id);
		
		/**
		 * 工作经历删除成功
		 */
		void onWorkRemoved();
	}
}
