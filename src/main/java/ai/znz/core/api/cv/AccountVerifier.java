package ai.znz.core.api.cv;

import ai.znz.core.api.ResumeApi;
import ai.znz.core.request.BaseResponseListener;
import ai.znz.core.request.LoadingListener;
import ai.znz.core.base.BaseActivity;

import android.support.annotation.NonNull;

import com.obrodor.lib.network.BaseResponse;
import com.obrodor.lib.util.CommonUtils;

public class AccountVerifier {
	private BaseActivity activity;
	private SkillListener view;
	
	private AccountVerifier(){}
	
	public AccountVerifier(@NonNull BaseActivity activity, AccountVerifier.SkillListener view) {
		this.activity = CommonUtils.requireNonNull(activity);
		this.view = view;
	}

	public void verifyAccount(String id, String verifications) {
		if (view != null) {
			view.showLoading();
		}
        BaseResponseListener<BaseResponse> listener =
                new BaseResponseListener<BaseResponse>(activity) {
                    @Override
                    public void onSuccess(BaseResponse result) {
                        if (view != null) {
                            view.onAccountVerified();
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
                id, verifications, listener, listener));
	}
	
	public interface SkillListener extends LoadingListener {
		/**
		 * 账号验证成功
		 */
		void onAccountVerified();
	}
}
