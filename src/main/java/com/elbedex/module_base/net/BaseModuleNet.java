/*
 * Two server calls made through RetrofitRequest: an ad event report sent by POST and a task
 * completion sent by GET. Each call builds a fresh parameter map. Neither call uses the result.
 */
package com.elbedex.module_base.net;

import com.elbedex.module_base.retrofit.RetrofitRequest;
import com.elbedex.module_base.retrofit.Subscriber;

import java.util.HashMap;
import java.util.Map;

/**
 * Small server calls of the base module.
 */
public class BaseModuleNet {

    /**
     * 广告上报
     *
     * @param type 1 展示, 2 点击
     */
    public static void reportAdOperational(int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        // The empty onResult drops the reply. Failures reach Subscriber's default onFailure, which
        // only logs.
        RetrofitRequest.INSTANCE.sendPostRequest("/ad/reportAdOperational", params, new Subscriber<Object>() {
            @Override
            public void onResult(Object o) {
            }
        });
    }

    /**
     * 访问任务回调: 告诉服务器任务 mark 已完成
     *
     * @param subscriber null 时不关心结果
     */
    public static void getTaskReward(String mark, Subscriber<Object> subscriber) {
        Map<String, Object> params = new HashMap<>();
        // A null mark is sent as an empty string, so the key is always present.
        params.put("mark", mark == null ? "" : mark);
        // RetrofitRequest calls the subscriber directly, so null is replaced by a no-op one.
        if (subscriber == null) {
            subscriber = new Subscriber<Object>() {
                @Override
                public void onResult(Object o) {
                }
            };
        }
        RetrofitRequest.INSTANCE.sendGetRequest("/game/task/getTaskReward", params, subscriber);
    }
}
