package com.welnemex.sdk.frame.util;

import com.black.tools.log.BlackLog;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Sends the SDK's requests to its servers.
 */
public class NetUtil {

    private static final String TAG = "NetUtil";
    private static final OkHttpClient client = new OkHttpClient();

    private NetUtil() {
    }

    /**
     * A form POST to one url. A field may be given more than once; a null value is sent empty.
     */
    public static class Request {

        private final String url;
        private final FormBody.Builder form = new FormBody.Builder();

        public Request(String url) {
            this.url = url;
        }

        public Request put(String name, String value) {
            form.add(name, value == null ? "" : value);
            return this;
        }
    }

    /**
     * Posts the request on the calling thread. Returns the answer's body, or null when the call
     * fails or the server answers with an error status.
     */
    public static String SynAccess(Request request) {
        okhttp3.Request post = new okhttp3.Request.Builder().url(request.url).post(request.form.build()).build();
        try (Response response = client.newCall(post).execute()) {
            if (!response.isSuccessful()) {
                BlackLog.showLogE(TAG, "SynAccess " + request.url + " -> HTTP " + response.code());
                return null;
            }
            return response.body().string();
        } catch (Exception e) {
            BlackLog.showLogE(TAG, "SynAccess " + request.url + " -> " + e);
            return null;
        }
    }
}
