package com.garnetia.imsdk.service;

import com.alibaba.fastjson.JSONObject;

import okhttp3.Call;

/**
 * Answer of a backend call, delivered on the main thread.
 */
public interface JSONObjectListener {
    void onResponse(JSONObject object);

    void onError(Call call, Exception e);
}
