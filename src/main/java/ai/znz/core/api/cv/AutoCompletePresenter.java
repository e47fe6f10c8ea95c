/*
 * Turns a typed keyword into an auto-complete request for the resume API and hands the matched
 * list to the callback inherited from RequestController. The optional category narrows which kind
 * of entry is looked up.
 */
package ai.znz.core.api.cv;

import ai.znz.core.api.ResumeApi;
import ai.znz.core.request.BaseResponseListener;
import ai.znz.core.base.BaseActivity;
import ai.znz.core.bean.AutoCompleteBean;
import ai.znz.core.modules.account.RequestController;

import com.obrodor.lib.net.ApiRequest;

public class AutoCompletePresenter extends RequestController {
    private String category;

    /**
     * Category values for the three-argument constructor. With the two-argument constructor,
     * category stays null and null is what gets sent.
     */
    public static final String TYPE_MAJOR = "10";
    public static final String TYPE_SCHOOL = "50";

    public AutoCompletePresenter(BaseActivity activity, ListResultCallback callback) {
        super(activity, callback);
    }

    public AutoCompletePresenter(BaseActivity activity, ListResultCallback callback, String category) {
        this(activity, callback);
        this.category = category;
    }

    /**
     * Only builds the request and returns it; nothing is executed here. The callback receives
     * results only when both the response and its results field are non-null, and otherwise it
     * hears nothing.
     */
    @Override
    protected ApiRequest createRequest(String keyword) {
        BaseResponseListener<AutoCompleteBean> listener = new BaseResponseListener<AutoCompleteBean>(getActivity()) {
            @Override
            public void onSuccess(AutoCompleteBean response) {
                if (response != null && response.results != null) {
                    getCallback().onResults(response.results.list);
                }
            }

            @Override
            public void onFinish() {
            }
        };
        return ResumeApi.getAutoComplete(keyword, category, listener, listener);
    }
}
