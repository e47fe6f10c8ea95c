/*
 * Saves and deletes education entries of a resume. Each call shows the view's loading state,
 * executes a ResumeApi request through the activity and reports back through the optional
 * EducationApiCallback. Saving reports the string from SaveExpSucBean.results, while removing
 * reports only that the call succeeded.
 */
package ai.znz.core.api.cv;

import ai.znz.core.api.ResumeApi;
import ai.znz.core.request.BaseResponseListener;
import ai.znz.core.request.LoadingListener;
import ai.znz.core.base.BaseActivity;
import ai.znz.core.bean.SaveExpSucBean;
import ai.znz.core.bean.cv.CvEducation;

import android.support.annotation.NonNull;

import com.obrodor.lib.network.BaseResponse;
import com.obrodor.lib.util.CommonUtils;

public class EducationSaver {
	private BaseActivity activity;
	private EducationApiCallback view;
	
	private EducationSaver(){}
	
	public EducationSaver(@NonNull BaseActivity activity, EducationApiCallback view) {
		this.activity = CommonUtils.requireNonNull(activity);
		this.view = view;
	}
	
	/**
	 * isNew is forwarded unchanged to ResumeApi.saveEducation. On success the String in
	 * result.results goes to onEducationSaved, and hideLoading is left to onFinish.
	 */
	public void saveEducation(boolean isNew, CvEducation exp) {
		if (view != null) {
			view.showLoading();
		}
		BaseResponseListener<SaveExpSucBean> listener = 
				new BaseResponseListener<SaveExpSucBean>(activity) {
					@Override
					public void onSuccess(SaveExpSucBean result) {
						if (view != null) {
							view.onEducationSaved(result.results);
						}
					}
					
					@Override
					public void onFinish() {
						if (view != null) {
							view.hideLoading();
						}
					}
		};
		activity.execute(ResumeApi.saveEducation(
				isNew, exp, listener, listener));
	}
	
	/**
	 * Deletes by the given id. The response body is not read, so onEducationRemoved carries no
	 * data.
	 */
	public void removeEducation(String id) {
		if (view != null) {
			view.showLoading();
		}
        BaseResponseListener<BaseResponse> listener =
                new BaseResponseListener<BaseResponse>(activity) {
                    @Override
                    public void onSuccess(BaseResponse result) {
                        if (view != null) {
                            view.onEducationRemoved();
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (view != null) {
                            view.hideLoading();
                        }
                    }
                };
        activity.execute(ResumeApi.deleteEducation(id, listener, listener));
	}
	
	/**
	 * Extends LoadingListener, so an implementer also supplies the showLoading and hideLoading
	 * used around both requests.
	 */
	public interface EducationApiCallback extends LoadingListener {
		
		void onEducationSaved(String id);

        void onEducationRemoved();
	}
}
