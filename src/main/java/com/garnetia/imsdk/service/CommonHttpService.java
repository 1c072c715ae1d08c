/*
 * Posts JSON requests to the backend through one shared OkHttpClient and hands every answer back
 * on the main thread. Callers such as OrganizationService pass a relative path and a parameter map
 * to post. OkHttp runs the call on its own thread, and the body is parsed into a fastjson
 * JSONObject there. A main-looper Handler then delivers either onResponse or onError to the
 * listener.
 */
package com.garnetia.imsdk.service;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garnetia.imsdk.app.IMApplication;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Calls to the SDK's HTTP backend, at the address the env config gives.
 */
public class CommonHttpService {
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static CommonHttpService instance = new CommonHttpService();
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static CommonHttpService getInstance() {
        return instance;
    }

    /**
     * 按 herenId 取用户信息
     */
    public void getUserInfo(Map<String, Object> params, JSONObjectListener listener) {
        post("user/getUserInfo", params, listener);
    }

    /**
     * Posts the params as JSON; the answer, parsed, or the failure goes to the listener on the
     * main thread.
     */
    void post(String path, Map<String, Object> params, final JSONObjectListener listener) {
        // The path is appended to the configured server URL with no separator, so that URL has to
        // end with a slash.
        String url = IMApplication.getInstance().getSdkConfig().getEnvConfig().getServerUrl() + path;
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON.toJSONString(params), JSON_TYPE)).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                postError(call, e, listener);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    // Any body that parses reaches onResponse, whatever the HTTP status. An
                    // exception while reading or parsing goes to onError instead.
                    final JSONObject object = JSON.parseObject(response.body().string());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResponse(object);
                        }
                    });
                } catch (Exception e) {
                    postError(call, e, listener);
                }
            }
        });
    }

    /**
     * Used for both transport failures and parse failures, so the listener sees every error on the
     * main thread.
     */
    private void postError(final Call call, final Exception e, final JSONObjectListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(call, e);
            }
        });
    }
}
