/*
 * Volley request that decodes the response body into a JSONObject and hands it to the caller's
 * listener. The GET constructor sends no body or custom headers. The POST constructor keeps a
 * parameter map and a header map, which Volley reads back through getParams and getHeaders when it
 * builds the request. Both constructors install the same retry policy. A body that cannot be
 * decoded or parsed becomes a ParseError routed to the error listener. appendParameter is a
 * standalone helper for building query strings.
 */
package com.mitaro.huibenbox.volly;

import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * volly请求，返回JSONObject，POST时使用map参数对象
 */
public class NormalRequest extends Request<JSONObject> {
    private Response.Listener<JSONObject> mListener;
    /**用于Post的参数    */
    private Map<String, String> mMap = null;
    /**
     * Initial timeout used by the retry policy in both constructors: 60 000 ms.
     */
    private int initialTimeoutMs = 60*1000;
    private Map<String, String> headerMap = null;

    /**
     * get请求
     * @param url
     * @param listener
     * @param errorListener
     */
    public NormalRequest(String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {

        super(Method.GET, url, errorListener);
        mListener = listener;
        // One retry with backoff multiplier 1.0. The first attempt waits 60 000 ms, and Volley
        // grows the retry's timeout by timeout × multiplier, to 120 000 ms.
        setRetryPolicy(new DefaultRetryPolicy(initialTimeoutMs, 1,1.0f));
    }

    /**
     * 添加参数成请求组合的URL，返回其中的查询串
     *
     * @param url
     * @param params
     * @return
     */
    public static String appendParameter(String url, Map<String, String> params) {
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().getQuery();
    }

    /**
     * post请求
     * @param listener 请求返回监听
     * @param errorListener 错误监听
     */
    public NormalRequest(String url, Map<String, String> header, Map<String, String> map, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        mListener = listener;
        mMap = map;
        headerMap = header;
        setRetryPolicy(new DefaultRetryPolicy(initialTimeoutMs, 1,1.0f));
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley form-encodes this map into the POST body. With no map the superclass default is
        // used, which gives no body.
        if (mMap == null) {
            return super.getParams();
        }
        return mMap;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        if (headerMap == null) {
            return super.getHeaders();
        }
        return headerMap;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the response's Content-Type header. A body that is not a JSON
            // object throws JSONException and is delivered as a ParseError.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        // Volley calls this on the main thread with the object built in parseNetworkResponse.
        mListener.onResponse(response);
    }
}
