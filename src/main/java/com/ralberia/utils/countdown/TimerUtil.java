/*
 * Counts down a shared remaining time held in static fields by reposting a Runnable on a Handler
 * every second, and getCountDownTime reads it. startCountDown creates the Handler on first use, so
 * the first call must run on a thread with a Looper. endCurrentCountDown stops the chain and
 * zeroes the time.
 */
package com.ralberia.utils.countdown;

import android.os.Handler;

/**
 * des:使用handler实现的倒计时
 */
public class TimerUtil {

    private static Handler handler;

    private static long countDownTime;

    private static Runnable runnable;

    private static boolean isEnd;

    public static long getCountDownTime() {
        return countDownTime;
    }

    /**
     * 开始倒计时，通过传入的参数初始化还剩余的时间
     *
     * @param countDownTime 剩余的时间
     */
    public static void startCountDown(long countDownTime) {
        if (handler == null) {
            handler = new Handler();
        }
        // Ends a chain an earlier call left posted, so only one chain counts the time down.
        handler.removeCallbacksAndMessages(null);
        TimerUtil.countDownTime = countDownTime;
        isEnd = false;
        showTime();
        handler.postDelayed(runnable, 1000);
    }

    /**
     * des:处理倒计时时间，并创建每秒执行的runnable
     */
    private static void showTime() {
        // Only a positive time is reduced: 3000 becomes 2000 at once, then 1000 and 0 on later
        // ticks, and the tick after that sets isEnd. A value like 1500 steps to 500, then -500,
        // before ending.
        if (!isEnd && countDownTime != 0 && countDownTime >= 0) {
            countDownTime = countDownTime - 1000;
        } else {
            isEnd = true;
        }
        runnable = new Runnable() {
            @Override
            public void run() {
                showTime();
                if (!isEnd) {
                    handler.postDelayed(this, 1000);
                }
            }
        };
    }

    public static void endCurrentCountDown() {
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
            handler.removeCallbacksAndMessages(null);
        }
        isEnd = true;
        countDownTime = 0;
    }

}
