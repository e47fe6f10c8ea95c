/*
 * Loads one page of recommended positions and passes the whole SpeedResumeRecommendBean to the
 * optional RecommendCallback. The loading state is shown before the request and hidden in the
 * listener's onFinish.
 */
package ai.znz.core.api.cv;

import ai.znz.core.api.ResumeApi;
import ai.znz.core.request.BaseResponseListener;
import ai.znz.core.request.LoadingListener;
import ai.znz.core.base.BaseActivity;
import ai.znz.core.bean.SpeedResumeRecommendBean;

import android.support.annotation.NonNull;

import com.obrodor.lib.util.CommonUtils;

public class SpeedResumeLoader {
	private BaseActivity activity;
	private RecommendCallback view;
	
	/**
	 * Private, so no instance exists without an activity.
	 */
	private SpeedResumeLoader(){}
	
	public SpeedResumeLoader(@NonNull BaseActivity activity, RecommendCallback view) {
		this.activity = CommonUtils.requireNonNull(activity);
		this.view = view;
	}

	/**
	 * 获取推荐职位
	 */
	public void loadSpeedResumeRecommend(int page) {
		if (view != null) {
			view.showLoading();
		}
        BaseResponseListener<SpeedResumeRecommendBean> listener =
                new BaseResponseListener<SpeedResumeRecommendBean>(activity) {
                    @Override
                    public void onSuccess(SpeedResumeRecommendBean result) {
                        if (view != null) {
                            view.onRecommendLoaded(result);
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (view != null) {
                            view.hideLoading();
                        }
                    }
                };
        // The page number comes from the caller, while the second argument is fixed at 3 for every
        // call. The result is passed to onRecommendLoaded as received, with no checks on its
        // content.
        activity.execute(ResumeApi.getRecommendPositions(page, 3, listener, listener));
	}
	
	/**
	 * 推荐职位接口回调
	 */
	public interface RecommendCallback extends LoadingListener {
		
		/**
		 * 推荐职位列表获取成功
		 */
		void onRecommendLoaded(SpeedResumeRecommendBean results);
	}
}
