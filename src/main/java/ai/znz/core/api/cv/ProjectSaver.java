/*
 * Saves and deletes project entries of a resume. Each call shows the view's loading state,
 * executes a ResumeApi request through the activity and reports back through the optional
 * ProjectListener. Saving passes on the string from SaveExpSucBean.results, while removal reports
 * only completion.
 */
package ai.znz.core.api.cv;

import ai.znz.core.api.ResumeApi;
import ai.znz.core.request.BaseResponseListener;
import ai.znz.core.request.LoadingListener;
import ai.znz.core.base.BaseActivity;
import ai.znz.core.bean.SaveExpSucBean;
import ai.znz.core.bean.cv.CvProject;

import android.support.annotation.NonNull;

import com.obrodor.lib.network.BaseResponse;
import com.obrodor.lib.util.CommonUtils;

public class ProjectSaver {
	private BaseActivity activity;
	private ProjectListener view;
	
	private ProjectSaver(){}
	
	public ProjectSaver(@NonNull BaseActivity activity, ProjectListener view) {
		this.activity = CommonUtils.requireNonNull(activity);
		this.view = view;
	}
	
	/**
	 * isNew and project are forwarded unchanged to ResumeApi.saveProject. On success the String in
	 * result.results is handed to onProjectSaved, and the loading state is cleared from onFinish.
	 */
	public void saveProject(boolean isNew, CvProject project) {
		if (view != null) {
			view.showLoading();
		}
		BaseResponseListener<SaveExpSucBean> listener = 
				new BaseResponseListener<SaveExpSucBean>(activity) {
					@Override
					public void onSuccess(SaveExpSucBean result) {
						if (view != null) {
							view.onProjectSaved(result.results);
						}
					}
					
					@Override
					public void onFinish() {
						if (view != null) {
							view.hideLoading();
						}
					}
		};
		activity.execute(ResumeApi.saveProject(
                isNew, project, listener, listener));
	}
	
	/**
	 * Deletes by the given id. The response body is not read, so onProjectRemoved carries nothing.
	 */
	public void removeProject(String id) {
		if (view != null) {
			view.showLoading();
		}
        BaseResponseListener<BaseResponse> listener =
                new BaseResponseListener<BaseResponse>(activity) {
                    @Override
                    public void onSuccess(BaseResponse result) {
                        if (view != null) {
                            view.onProjectRemoved();
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (view != null) {
                            view.hideLoading();
                        }
                    }
                };
        activity.execute(ResumeApi.deleteProject(id, listener, listener));
	}
	
	/**
	 * Extends LoadingListener, so an implementer also supplies showLoading and hideLoading for
	 * both requests.
	 */
	public interface ProjectListener extends LoadingListener {
		
		void onProjectSaved(String id);

        void onProjectRemoved();
	}
}
