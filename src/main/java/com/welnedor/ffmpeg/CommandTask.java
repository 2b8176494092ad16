/*
 * Runs a single FFmpegCmd command string on its own thread with the same cycle as the other task
 * threads: claim helper.mCurrentEngine under helper.mCancelLock, run, then report whether run
 * returned 0.
 */
package com.welnedor.ffmpeg;

import java.io.File;

class CommandTask extends Thread {
    final FFmpegHelper helper;
    final String command;

    CommandTask(FFmpegHelper h, String command) {
        this.helper = h;
        this.command = command;
    }

    public void run() {
        FFmpegCmd cmd = new FFmpegCmd();
        
        synchronized (helper.mCancelLock) {
            if (helper.mCurrentEngine != null) {
                helper.postExecute(false);
                return;
            }
            helper.mCurrentEngine = cmd;
        }
        
        File cacheDir = helper.mContext.getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = helper.mContext.getCacheDir();
        }
        cmd.setTempFolder(cacheDir.getAbsolutePath());

        // The helper is registered before initialize so it receives the command's callbacks from
        // the start. It is removed only after the result is posted.
        cmd.addObserver(helper);
        cmd.initialize(FFmpegHelper.DEBUG, FFmpegHelper.LOG_FILE);

        cmd.setCommand(command);

        int flag = cmd.run();

        cmd.uninitialize();

        synchronized (helper.mCancelLock) {
            if (helper.mCurrentEngine == cmd) {
                helper.postExecute(flag == 0);
                helper.mCurrentEngine = null;
            }
        }
        
        cmd.deleteObserver(helper);
    }
}
