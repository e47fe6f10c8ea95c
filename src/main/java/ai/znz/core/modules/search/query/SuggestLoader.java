/*
 * Builds the keyword-suggestion request for RequestController, which supplies the activity and the
 * callback. A successful response is flattened into one list of strings and passed to the
 * callback.
 */
package ai.znz.core.modules.search.query;

import ai.znz.core.api.BaseResponseListener;
import ai.znz.core.api.ErrorListener;
import ai.znz.core.api.ServerApi;
import ai.znz.core.base.BaseActivity;
import ai.znz.core.bean.SearchSugggestBean;
import ai.znz.core.bean.SuggestKeywordType;
import ai.znz.core.modules.account.RequestController;

import com.obrodor.lib.collection.ListFactory;
import com.obrodor.lib.net.ApiRequest;

import java.util.List;

public class SuggestLoader extends RequestController {

    public SuggestLoader(BaseActivity context, ListResultCallback callback) {
        super(context, callback);
    }

    /**
     * Only builds and returns the request; queuing it is left to the caller.
     */
    @Override
    protected ApiRequest createRequest(String keyword) {
        return ServerApi.getSearchTips(keyword, new BaseResponseListener<SearchSugggestBean>(getActivity()) {
            @Override
            public void onSuccess(SearchSugggestBean data) {
                if (data.results != null) {
                    // Typed keyword words come first, followed by the plain suggestion list, each
                    // in server order. If results is null, the callback is not called at all.
                    List<String> result = ListFactory.newArrayList();
                    if (data.results.keyword_types != null) {
                        for (SuggestKeywordType type : data.results.keyword_types) {
                            result.add(type.word);
                        }
                    }
                    if (data.results.list != null) {
                        result.addAll(data.results.list);
                    }
                    getCallback().onResults(result);
                }
            }
        }, new ErrorListener(getActivity()));
    }
}
