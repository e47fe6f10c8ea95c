/*
 * Saves a resume's basic information and contact details in one request, with the view's loading
 * indicator shown around it. The caller invokes saveBasicContact and the activity executes the
 * request. The anonymous listener then reports success and hides the loading state through the
 * optional SaveCallback.
 */
package ai.znz.core.api.cv;

import ai.znz.core.api.ResumeApi;
import ai.znz.core.request.BaseResponseListener;
import ai.znz.core.request.LoadingListener;
import ai.znz.core.base.BaseActivity;
import ai.znz.core.bean.cv.CvBasic;
import ai.znz.core.bean.cv.CvContact;

import android.support.annotation.NonNull;

import com.obrodor.lib.network.BaseResponse;
import com.obrodor.lib.util.CommonUtils;

public class BasicContactSaver {
	private BaseActivity activity;
	private SaveCallback view;
	
	/**
	 * Private, so no instance can be made without an activity.
	 */
	private BasicContactSaver(){}
	
	/**
	 * activity is annotated non-null and passed through CommonUtils.requireNonNull before being
	 * stored. view may be null, which is why every callback below tests it first.
	 */
	public BasicContactSaver(@NonNull BaseActivity activity, SaveCallback view) {
		this.activity = CommonUtils.requireNonNull(activity);
		this.view = view;
	}
	
	/**
	 * 保存基本信息和联系方式
	 */
	public void saveBasicContact(CvBasic basic, CvContact contact) {
		if (view != null) {
			view.showLoading();
		}
        // One object fills both listener parameters of saveBasic. The response body is not read,
        // so onBasicContactSaved carries no data.
        BaseResponseListener<BaseResponse> listener =
                new BaseResponseListener<BaseResponse>(activity) {
                    @Override
                    public void onSuccess(BaseResponse result) {
                        if (view != null) {
                            view.onBasicContactSaved();
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (view != null) {
                            view.hideLoading();
                        }
                    }
                };
        activity.execute(ResumeApi.saveBasic(
                basic, contact, listener, listener));
	}
	
	/**
	 * 基本信息保存接口回调
	 */
	public interface SaveCallback extends LoadingListener {
		
		// 基本信息保存成功
		void onBasicContactSaved();
	}
}
