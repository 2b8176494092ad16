package com.solvavan.supersound.util;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class DownloadCallback implements Callback {
    final HttpRequester owner;
    final int requestId;

    DownloadCallback(HttpRequester owner, int requestId) {
        this.owner = owner;
        this.requestId = requestId;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // A null exception posts a null error text instead of throwing.
        owner.postFailure(requestId, e == null ? null : e.getMessage());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The HTTP status is not checked. Any response that passes this test is posted as a
        // success with the body text.
        if (!call.isCanceled()) {
            String respStr = response.body().string();
            owner.postSuccess(requestId, respStr);
        }
    }
}
