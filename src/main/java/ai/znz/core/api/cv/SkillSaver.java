/*
 * Sends skill changes for a resume as one request, with names to add and ids to remove each given
 * as a single string. Success is reported through the optional SkillListener.
 */
package ai.znz.core.api.cv;

import ai.znz.core.api.ResumeApi;
import ai.znz.core.request.BaseResponseListener;
import ai.znz.core.request.LoadingListener;
import ai.znz.core.base.BaseActivity;

import android.support.annotation.NonNull;

import com.obrodor.lib.network.BaseResponse;
import com.obrodor.lib.util.CommonUtils;

public class SkillSaver {
	private BaseActivity activity;
	private SkillListener view;
	
	private SkillSaver(){}
	
	public SkillSaver(@NonNull BaseActivity activity, SkillSaver.SkillListener view) {
		this.activity = CommonUtils.requireNonNull(activity);
		this.view = view;
	}

	/**
	 * Both arguments go to ResumeApi.saveSkills exactly as given; this method does no joining or
	 * splitting of several names or ids. Loading is shown here and hidden in the listener's
	 * onFinish.
	 */
	public void saveSkills(String addedNames, String removedIds) {
		if (view != null) {
			view.showLoading();
		}
        BaseResponseListener<BaseResponse> listener =
                new BaseResponseListener<BaseResponse>(activity) {
                    @Override
                    public void onSuccess(BaseResponse result) {
                        if (view != null) {
                            view.onSkillsSaved();
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (view != null) {
                            view.hideLoading();
                        }
                    }
                };
        activity.execute(ResumeApi.saveSkills(
                addedNames, removedIds, listener, listener));
	}
	
	/**
	 * Also a LoadingListener, so an implementer supplies showLoading and hideLoading. Success
	 * carries no data because the response body is not read.
	 */
	public interface SkillListener extends LoadingListener {
		/**
		 * 技能保存成功
		 */
		void onSkillsSaved();
	}
}
