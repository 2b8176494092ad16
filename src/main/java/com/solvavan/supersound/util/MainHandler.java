package com.solvavan.supersound.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs MessageDispatcher.sendMain messages. Each send queues its callback just before its message,
 * and messages arrive in the order they were sent, so the oldest queued callback is this message's.
 */
class MainHandler extends Handler {

    MainHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageDispatcher.MessageCallback callback = MessageDispatcher.mainQueue.remove(0);
        callback.onMessage(msg.what, msg.arg1, msg.arg2, msg.obj);
    }
}
