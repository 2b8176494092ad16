/*
 * Posts messages to a main-thread handler or to one shared background thread, remembering the
 * callback for each message in a queue. Each send appends the callback first and then posts the
 * message, so callbacks sit in the same order as the messages posted to that handler. Handlers and
 * the background thread are created lazily on first use.
 */
package com.solvavan.supersound.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.Vector;

public class MessageDispatcher {
    private static HandlerThread backgroundThread;
    private static Looper backgroundLooper;
    private static Handler backgroundHandler;
    private static Handler mainHandler;
    /**
     * Vector is synchronized, so senders on different threads can append to these queues; each is
     * created on its first send.
     */
    static Vector<MessageCallback> mainQueue, backgroundQueue;

    public interface MessageCallback {
        void onMessage(int event, int request, int status, Object result);
    }

    public static void sendMain(MessageCallback callback, int what) {
        if (mainQueue == null) {
            mainQueue = new Vector<>();
        }
        mainQueue.add(callback);
        getMainHandler().sendEmptyMessage(what);
    }

    public static void sendMain(MessageCallback callback, int what, int arg1) {
        if (mainQueue == null) {
            mainQueue = new Vector<>();
        }
        mainQueue.add(callback);
        Message msg = Message.obtain(getMainHandler(), what, arg1, 0);
        msg.sendToTarget();
    }

    /**
     * what, arg1, arg2 and arg3 become the Message's what, arg1, arg2 and obj fields, targeted at
     * the main handler.
     */
    public static void sendMain(MessageCallback callback, int what, int arg1, int arg2, Object arg3) {
        if (mainQueue == null) {
            mainQueue = new Vector<>();
        }
        mainQueue.add(callback);
        Message msg = Message.obtain(getMainHandler(), what, arg1, arg2, arg3);
        msg.sendToTarget();
    }

    public static void sendBackground(MessageCallback callback, int what) {
        if (backgroundQueue == null) {
            backgroundQueue = new Vector<>();
        }
        backgroundQueue.add(callback);
        getBackgroundHandler().sendEmptyMessage(what);
    }

    public static final Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new MainHandler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static final Handler getBackgroundHandler() {
        // The first call starts a HandlerThread and builds the handler on its looper; getLooper
        // waits until that looper is ready, so the handler is never built on a null looper.
        if (backgroundHandler == null) {
            backgroundThread = new HandlerThread("yiGlobalThreadHandler");
            backgroundThread.start();
            backgroundLooper = backgroundThread.getLooper();
            backgroundHandler = new BackgroundHandler(backgroundLooper);
        }
        return backgroundHandler;
    }
}
