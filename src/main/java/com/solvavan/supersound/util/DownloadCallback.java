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
        // An error status is posted as a failure with its code, any other answer as a success
        // with the body text.
        if (!call.isCanceled()) {
            if (!response.isSuccessful()) {
                response.close();
                owner.postFailure(requestId, String.valueOf(response.code()));
                return;
            }
            String respStr = response.body().string();
            owner.postSuccess(requestId, respStr);
        }
    }
}
