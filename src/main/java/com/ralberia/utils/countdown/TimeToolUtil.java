package com.ralberia.utils.countdown;

import android.os.CountDownTimer;

/**
 * des:定时器工具类，采用全局变量的方式
 */
public class TimeToolUtil {

    /**
     * Static, so the whole process shares one countdown, and stopCurrentCountDown acts only on the
     * most recently started timer.
     */
    private static CountDownTimer countDownTimer2;
    private static long showTime; //需要显示的剩余时间（毫秒）


    /**
     * Remaining milliseconds. It is 0 before any start, after the timer finishes, or after a stop.
     */
    public static long getShowTime() {
        return showTime;
    }


    /**
     * 开始计时
     *
     * @param totalTime 总倒计时时间
     */
    public static void startCount(final long totalTime) {
        // A countdown still running is stopped first, so its onFinish cannot end the new one.
        stopCurrentCountDown();
        countDownTimer2 = new CountDownTimer(totalTime, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                showTime = millisUntilFinished;
                System.out.println("剩余时间是："+showTime );
            }

            @Override
            public void onFinish() {
            showTime = 0;
            stopCurrentCountDown();
            }
        };
        //开始倒计时
        countDownTimer2.start();

    }

    /**
     * 停止当前的倒计时操作,标记定时器
     */
    public static void stopCurrentCountDown() {
        // The null check makes repeated stops harmless.
        if (countDownTimer2 != null) {
            countDownTimer2.cancel();
            countDownTimer2 = null;
            showTime = 0;
        }
    }
}
