/*
 * Runs search-as-you-type requests on its own single-thread Volley queue: search drops empty or
 * repeated queries, cancels earlier pending requests and queues the one a subclass builds in
 * createRequest. Subclasses deliver results through the ListResultCallback given to the
 * constructor, and cancelRequests ends the queue when the host is done.
 */
package ai.znz.core.modules.account;

import ai.znz.core.base.BaseActivity;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.obrodor.lib.net.ApiRequest;

import java.io.File;
import java.util.List;

/**
 * 通过volley完成的请求控制器
 */

public abstract class RequestController implements RequestQueue.RequestFilter {
    private RequestQueue requestQueue;

    private BaseActivity activity;

    private ListResultCallback callback;

    public interface ListResultCallback{
        void onResults(List<String> results);
    }

    public RequestController(@NonNull BaseActivity activity, @NonNull ListResultCallback callback) {
        this.activity = activity;
        this.callback = callback;

        requestQueue = new RequestQueue(new DiskBasedCache(new File(
                activity.getCacheDir(), "volley")),
                new BasicNetwork(new HurlStack()), 1);//线程池只用一个线程
        requestQueue.start();
    }

    private String lastQuery;

    /**
     * Example: typing a, ab, ab sends a and ab only; before ab is queued, cancelAll(this) drops
     * the still-pending a request.
     */
    public void search(String query) {
        if(TextUtils.isEmpty(query)) {
            return;
        }

        if(query.equals(lastQuery)) {
            return;
        }

        lastQuery = query;

        requestQueue.cancelAll(this);

        ApiRequest request = createRequest(query);

        requestQueue.add(request);
    }

    protected BaseActivity getActivity() {
        return activity;
    }

    protected ListResultCallback getCallback() {
        return callback;
    }

    protected abstract ApiRequest createRequest(String query);

    /**
     * Filter used by cancelAll(this): it matches every ApiRequest not marked persistent, so
     * persistent ones survive a new search.
     */
    @Override
    public boolean apply(Request<?> request) {
        return request instanceof ApiRequest && !((ApiRequest)request).isPersistent();
    }

    /**
     * Unlike search, this cancels every request regardless of persistence, then stops the queue's
     * threads.
     */
    public void cancelRequests() {
        requestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
        requestQueue.stop();
    }

}
