/*
 * Runs asynchronous HTTP GET requests on one shared OkHttp client and reports each result to a
 * listener on the main thread. get stores the call and listener under a new integer id and
 * enqueues a DownloadCallback; that callback calls postSuccess or postFailure, which route the id
 * and payload through MessageDispatcher.sendMain back to onMessage, where the listener is invoked
 * and both entries are removed.
 */
package com.solvavan.supersound.util;

import android.util.SparseArray;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class HttpRequester implements MessageDispatcher.MessageCallback {
    private static volatile HttpRequester instance;
    private SparseArray<Call> calls;
    private SparseArray<Listener> listeners;
    private OkHttpClient client;
    private int requestCounter;
    private final int connectCode = 1;
    private final int successCode = 2;

    public interface Listener {
        void onSuccess(int reqId, String response);

        void onFailure(int reqId, String errorCode);
    }

    private HttpRequester() {
        requestCounter = 0;
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // Connect and read each give up after 6 seconds; the resulting IOException reaches the
        // listener as a failure through DownloadCallback.
        clientBuilder.connectTimeout(6000L, TimeUnit.MILLISECONDS);
        clientBuilder.readTimeout(6000L, TimeUnit.MILLISECONDS);
        client = clientBuilder.build();
        calls = new SparseArray<>();
        listeners = new SparseArray<>();
    }

    public static HttpRequester getInstance() {
        if (instance == null) {
            synchronized (HttpRequester.class) {
                if (instance == null) {
                    instance = new HttpRequester();
                }
            }
        }
        return instance;
    }

    private void removeRequest(int reqId) {
        calls.remove(reqId);
        listeners.remove(reqId);
    }

    /**
     * Event 2 is read as failure in onMessage and event 1 as success, so these posts and the
     * switch there must stay in step.
     */
    void postFailure(int reqId, String error) {
        MessageDispatcher.sendMain(this, 2, reqId, 0, error);
    }

    final void postSuccess(int reqId, String response) {
        MessageDispatcher.sendMain(this, 1, reqId, 0, response);
    }

    public int get(String url, Listener callback) {
        // Ids wrap around: once the counter reaches Integer.MAX_VALUE it restarts at 0, so the
        // next request gets id 0 instead of overflowing to a negative number.
        if (requestCounter == Integer.MAX_VALUE) {
            requestCounter = 0;
        }
        int reqId = requestCounter++;
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.get();
        Request request = builder.build();
        Call call = client.newCall(request);
        // Both maps are filled before enqueue, so the id is registered before any response can
        // come back.
        calls.put(reqId, call);
        listeners.put(reqId, callback);
        call.enqueue(new DownloadCallback(this, reqId));
        return reqId;
    }

    public int get(String url, Map<String, String> paramMap, Listener callback) {
        if (paramMap == null || paramMap.isEmpty()) return get(url, callback);

        StringBuilder sb = new StringBuilder();
        // Each pair is prefixed with '&' and the first '&' is dropped afterwards: {a=1, b=2} gives
        // url?a=1&b=2, in the map's key order. Keys and values are appended as they are.
        for (String key : paramMap.keySet()) {
            sb.append("&").append(key).append("=").append(paramMap.get(key));
        }

        return get(url + "?" + sb.deleteCharAt(0).toString(), callback);
    }

    @Override
    public void onMessage(int event, int reqId, int state, Object data) {
        switch (event) {
            case 1:
                Listener listener = listeners.get(reqId);
                if (listener != null) {
                    listener.onSuccess(reqId, (String) data);
                }
                break;
            case 2:
                Listener listener2 = listeners.get(reqId);
                if (listener2 != null) {
                    listener2.onFailure(reqId, (String) data);
                }
                break;
            default:
                return;
        }
        // Reached only for events 1 and 2; an unknown event returns early and keeps the stored
        // call and listener.
        removeRequest(reqId);
    }
}
