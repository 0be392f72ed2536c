/*
 * Runs a task in three stages: preTask on the caller's thread, doinBack on a new thread each time,
 * then postTask delivered through a Handler.
 */
package com.ralberia.utils;

import android.os.Handler;
import android.os.Message;

public abstract class AsycnTaksUtil {

    // 1：子线程处理任务之前的操作（在主线程中进行）
    public abstract void preTask();

    // 2：子线程处理任务操作
    public abstract void doinBack();

    // 3：主线程更新UI操作
    public abstract void postTask();

    /**
     * The no-argument Handler binds to the Looper of the thread that creates this object, so
     * postTask runs there; create it on the main thread for UI work.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            postTask();
        }
    };

    public void execute() {

        preTask();

        new Thread() {
            @Override
            public void run() {
                doinBack();
                handler.sendEmptyMessage(0);
            }
        }.start();

    }
}
