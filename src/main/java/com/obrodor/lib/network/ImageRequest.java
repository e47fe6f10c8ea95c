/*
 * A Volley request that turns a response body into a Bitmap for a listener. Volley calls
 * parseNetworkResponse on its worker thread, where the bytes are decoded and cache headers
 * attached. It later calls deliverResponse on the main thread, which hands the bitmap on through
 * deliverBitmap.
 */
package com.obrodor.lib.network;

import android.graphics.Bitmap;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obrodor.lib.util.BitmapUtils;

import java.util.Map;

public class ImageRequest extends Request<Bitmap> {
    /**
     * Listener for receiving the UI bitmap.
     */
    private final Response.Listener<Bitmap> listener;
    private Map<String, String> headers;

    @Override
    protected void deliverResponse(Bitmap response) {
        deliverBitmap(response);
    }

    public ImageRequest(int method, String url, Response.Listener<Bitmap> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    public ImageRequest(int method, String url, Map<String, String> headers, Response.Listener<Bitmap> listener,
                        Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        this.headers = headers;
    }

    /**
     * Convenience form that issues a GET without extra headers.
     */
    public ImageRequest(String url, Response.Listener<Bitmap> listener, Response.ErrorListener errorListener) {
        this(Method.GET, url, listener, errorListener);
    }

    /**
     * Overridable step between Volley's delivery and the listener.
     */
    protected void deliverBitmap(Bitmap response) {
        listener.onResponse(response);
    }

    @Override
    protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
        return Response.success(BitmapUtils.decode(response.data), HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A supplied header map replaces Volley's default headers entirely instead of adding to
        // them.
        return headers != null ? headers : super.getHeaders();
    }
}
