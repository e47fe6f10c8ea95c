/*
 * Wraps a Volley request that posts form fields, sends a GET without parameters, or posts a
 * ready-made byte body, depending on which static factory builds it. While sending, Volley calls
 * getHeaders, getBodyContentType and getBody. When the answer arrives, parseNetworkResponse stores
 * a session cookie through SessionStore, decodes the body and hands the JSON object to Parser,
 * which fills a new instance of clazz. The result reaches listener through deliverResponse.
 * Decoding or JSON failures reach the error listener as a ParseError.
 */
package com.obrodor.lib.net;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obrodor.lib.network.SessionStore;
import com.obrodor.lib.serializable.Parser;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 接口请求：表单 POST、无参 GET 或原始 POST，响应 JSON 解析为 Class&lt;T&gt;，并保存会话 cookie
 */
public class ApiRequest<T> extends Request<T> {

    private final Response.Listener<T> listener;
    private final Map<String, String> params;
    private final byte[] body;
    private final Map<String, String> headers;
    private final Class<T> clazz;
    private boolean persistent;

    private ApiRequest(int method, String url, Map<String, String> params, byte[] body,
                       Response.Listener<T> listener, Response.ErrorListener errorListener,
                       Map<String, String> headers, Class<T> clazz) {
        super(method, url, errorListener);
        this.listener = listener;
        this.params = params;
        this.body = body;
        this.headers = headers;
        this.clazz = clazz;
    }

    public static <T> ApiRequest<T> create(String url, Map<String, String> params, Response.Listener<T> listener,
                                           Response.ErrorListener errorListener, Map<String, String> headers,
                                           Class<T> clazz) {
        // Leaves body null, so getBody falls back to Volley, which form-encodes the map returned
        // by getParams.
        return new ApiRequest<T>(Method.POST, url, params, null, listener, errorListener, headers, clazz);
    }

    public static <T> ApiRequest<T> createWithoutParams(String url, Response.Listener<T> listener,
                                                        Response.ErrorListener errorListener,
                                                        Map<String, String> headers, Class<T> clazz) {
        return new ApiRequest<T>(Method.GET, url, null, null, listener, errorListener, headers, clazz);
    }

    public static <T> ApiRequest<T> createWithBody(String url, byte[] body, Response.Listener<T> listener,
                                                   Response.ErrorListener errorListener,
                                                   Map<String, String> headers, Class<T> clazz) {
        // params stays null, so these bytes are sent unchanged, labelled by the Content-Type entry
        // in headers when there is one.
        return new ApiRequest<T>(Method.POST, url, null, body, listener, errorListener, headers, clazz);
    }

    /**
     * 标记为常驻请求（不随页面取消）
     */
    public ApiRequest<T> markPersistent() {
        persistent = true;
        return this;
    }

    public boolean isPersistent() {
        return persistent;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    @Override
    public String getBodyContentType() {
        // A Content-Type entry in headers replaces Volley's form-encoded default, so headers must
        // be non-null here.
        String contentType = headers.get("Content-Type");
        return contentType != null ? contentType : super.getBodyContentType();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        return body != null ? body : super.getBody();
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        // Only a Set-Cookie whose value starts with the session key and "=" is kept, and its whole
        // value is passed on, attributes included. This runs on Volley's network thread, before
        // delivery.
        String cookie = response.headers.get("Set-Cookie");
        if (cookie != null && cookie.startsWith(SessionStore.sidKey + "=")) {
            SessionStore.saveSessionId(cookie);
        }
        try {
            // parseCharset takes the charset from Content-Type and, as Volley does, falls back to
            // ISO-8859-1 when none is named.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // Parser returns Object, and cast checks it against clazz. Parser also throws
            // JSONException when clazz cannot be instantiated, so that case ends as a ParseError
            // as well.
            T result = clazz.cast(Parser.parse(new JSONObject(json), clazz));
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        // Volley calls this on its delivery thread, the main looper, only after a successful
        // parse.
        listener.onResponse(response);
    }
}
