package cn.syrivo.tickets.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import cn.syrivo.tickets.AppApplication;
import cn.syrivo.tickets.BuildConfig;
import cn.syrivo.tickets.callback.BaseCallBack;
import cn.syrivo.tickets.utils.ConstansUtil;
import cn.syrivo.tickets.utils.SharePrefUtil;

/**
 * The app's one HTTP client, on one Volley RequestQueue. Every reply is read as a JSON object and
 * handed to the callback's onSuccess; anything else (no connection, timeout, an HTTP error status,
 * a reply that is no JSON object) ends in onFail(HttpCode.INTERNET_ERROR, message). Both run on
 * the main thread.
 *
 * <p>Every request carries, as HTTP headers, what the screens leave out of their own parameters:
 * the stored login ("token" and "userId", as ConstansUtil.saveUserLogin stored them, only
 * while logged in), the pay channel id once the server has given one
 * ("channelId", TXPCConfigs.getChannelId()), and the app's identity ("appType" android,
 * "versionno", "appname", "askfrom").
 *
 * <p>Server setting: when the Java system property {@code tickets.server} is set (for example
 * {@code http://127.0.0.1:8089}), the scheme, host and port of every URL are replaced by it;
 * path and query stay. Nothing else changes URLs.
 */
public class VolleyManager {

    private static final String TAG = "VolleyManager";

    /** System property naming the server that replaces every URL's scheme, host and port. */
    public static final String SERVER_PROPERTY = "tickets.server";

    private static final int TIMEOUT_MS = 15000;

    /** REQUEST_FAIL_MSG */
    private static final String REQUEST_FAIL_MSG = "网络出现故障了";

    private static VolleyManager instance;

    private final RequestQueue mQueue;

    private VolleyManager(Context context) {
        // The application context keeps the queue from holding an activity. The given context is
        // used only when it has none.
        mQueue = Volley.newRequestQueue(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    /**
     * Synchronized so two threads never build two queues. On first call
     * AppApplication.getInstance() must return a context, since a null one throws in the
     * constructor.
     */
    public static synchronized VolleyManager getInstance() {
        if (instance == null) {
            instance = new VolleyManager(AppApplication.getInstance());
        }
        return instance;
    }

    /** POST with the JSON object as body (application/json). */
    public void request(String url, JSONObject body, BaseCallBack callBack) {
        // A null body is sent as "{}".
        byte[] bytes = (body == null ? new JSONObject() : body).toString().getBytes(Charset.forName("UTF-8"));
        add(new JsonReplyRequest(Request.Method.POST, serverUrl(url), bytes,
                "application/json; charset=utf-8", callBack));
    }

    /** POST with the parameters as a form (application/x-www-form-urlencoded); null values are left out. */
    public void request(String url, Map<String, String> params, BaseCallBack callBack) {
        // Example: {a=1, b=null, c="x y"} gives "a=1&c=x+y". The pair order follows the map's
        // iteration, which a HashMap does not fix.
        byte[] bytes = encode(params).getBytes(Charset.forName("UTF-8"));
        add(new JsonReplyRequest(Request.Method.POST, serverUrl(url), bytes,
                "application/x-www-form-urlencoded; charset=utf-8", callBack));
    }

    /** GET with the parameters appended to the URL's query; null values are left out. */
    public void requestForGet(String url, Map<String, String> params, BaseCallBack callBack) {
        String target = serverUrl(url);
        String query = encode(params);
        if (!query.isEmpty()) {
            // Example: ".../s/ad?x=1" with query "y=2" gives ".../s/ad?x=1&y=2". An empty query
            // adds nothing, not even a bare "?".
            target = target + (target.contains("?") ? "&" : "?") + query;
        }
        // A GET has no body; a null content type falls back to Volley's default.
        add(new JsonReplyRequest(Request.Method.GET, target, null, null, callBack));
    }

    private void add(JsonReplyRequest request) {
        // Caching is off, so every reply comes from the network.
        request.setShouldCache(false);
        // no silent retries: a repeated POST could place an order twice
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 1f));
        // Every request carries the same tag, this manager.
        request.setTag(this);
        mQueue.add(request);
    }

    /**
     * The URL with scheme, host and port replaced by the {@code tickets.server} property when it
     * is set; otherwise the URL unchanged.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        // An unset or empty property, or a null URL, leaves the URL unchanged.
        if (TextUtils.isEmpty(server) || url == null) {
            return url;
        }
        server = server.trim();
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        int schemeEnd = url.indexOf("://");
        // A URL without "://" is returned unchanged.
        if (schemeEnd < 0) {
            return url;
        }
        int pathStart = url.length();
        // The host part ends at the first '/', '?' or '#' after "://". When none is found, the
        // result is the server alone.
        for (char c : new char[]{'/', '?', '#'}) {
            int i = url.indexOf(c, schemeEnd + 3);
            if (i >= 0 && i < pathStart) {
                pathStart = i;
            }
        }
        return server + url.substring(pathStart);
    }

    private static String encode(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Null keys and values are skipped; empty strings are kept as "key=".
                if (entry.getKey() == null || entry.getValue() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this is not expected to run.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    /** The headers every request carries (see the class comment). */
    private static Map<String, String> commonHeaders() {
        Map<String, String> headers = new HashMap<>();
        Context context = AppApplication.getInstance();
        if (context != null) {
            // Login headers are sent only when ISLOGIN is true and the token is non-empty. userId
            // is sent only together with a token.
            boolean isLogin = SharePrefUtil.getBoolean(ConstansUtil.FILE_NAME, ConstansUtil.ISLOGIN, false, context);
            String token = SharePrefUtil.getString(ConstansUtil.FILE_NAME, ConstansUtil.TOKEN, "", context);
            String user = SharePrefUtil.getString(ConstansUtil.FILE_NAME, ConstansUtil.USER, "", context);
            if (isLogin && !TextUtils.isEmpty(token)) {
                headers.put("token", token);
                if (!TextUtils.isEmpty(user)) {
                    headers.put("userId", user);
                }
            }
        }
        // An empty channel id sends no header.
        if (!TextUtils.isEmpty(TXPCConfigs.getChannelId())) {
            headers.put("channelId", TXPCConfigs.getChannelId());
        }
        headers.put(ConstansUtil.APP_TYPE, ConstansUtil.PHONE_TYPE);
        headers.put(ConstansUtil.VERSION_NO, BuildConfig.VERSION_NAME);
        headers.put(ConstansUtil.APP_NAME_KEY, ConstansUtil.APP_NAME);
        headers.put(ConstansUtil.FROM, ConstansUtil.SOURCE);
        return headers;
    }

    /** A request whose reply is a JSON object, read as UTF-8 unless the reply names a charset. */
    private static class JsonReplyRequest extends Request<JSONObject> {

        private final byte[] mBody;
        private final String mContentType;
        private final Map<String, String> mHeaders;
        private BaseCallBack mCallBack;

        JsonReplyRequest(int method, String url, byte[] body, String contentType, final BaseCallBack callBack) {
            super(method, url, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The error is logged before the callback runs.
                    Log.w(TAG, "request failed: " + error);
                    if (callBack != null) {
                        callBack.onFail(HttpCode.INTERNET_ERROR, failMessage(error));
                    }
                }
            });
            this.mBody = body;
            this.mContentType = contentType;
            this.mCallBack = callBack;
            // Headers are taken once, when the request is built. A login or channel id stored
            // later does not reach a request already queued.
            this.mHeaders = commonHeaders();
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            return mHeaders;
        }

        @Override
        public String getBodyContentType() {
            return mContentType != null ? mContentType : super.getBodyContentType();
        }

        @Override
        public byte[] getBody() throws AuthFailureError {
            return mBody;
        }

        @Override
        protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
            try {
                // The charset comes from the reply's Content-Type and defaults to UTF-8. An
                // unknown charset name ends in onFail.
                String charset = HttpHeaderParser.parseCharset(response.headers, "UTF-8");
                String text = new String(response.data, charset);
                // The cache entry is null because caching is off. A reply that is a JSON array or
                // plain text throws here and ends in onFail.
                return Response.success(new JSONObject(text), null);
            } catch (UnsupportedEncodingException | JSONException e) {
                // A ParseError carries no HTTP response, so its message has no status code.
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(JSONObject response) {
            if (mCallBack != null) {
                // mCallBack is null after cancel, so a late reply reaches no screen.
                mCallBack.onSuccess(response);
            }
        }

        @Override
        public void cancel() {
            super.cancel();
            // Dropping the callback releases the screen it holds.
            mCallBack = null;
        }
    }

    private static String failMessage(VolleyError error) {
        if (error != null && error.networkResponse != null) {
            // Example: an HTTP 500 gives "网络出现故障了(500)".
            return REQUEST_FAIL_MSG + "(" + error.networkResponse.statusCode + ")";
        }
        return REQUEST_FAIL_MSG;
    }
}
