package com.solvavan.supersound.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs MessageDispatcher.sendBackground messages on its background thread, each with the oldest
 * queued callback, as MainHandler does for the main thread.
 */
class BackgroundHandler extends Handler {

    BackgroundHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageDispatcher.MessageCallback callback = MessageDispatcher.backgroundQueue.remove(0);
        callback.onMessage(msg.what, msg.arg1, msg.arg2, msg.obj);
    }
}
