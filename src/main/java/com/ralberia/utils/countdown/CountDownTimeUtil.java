package com.ralberia.utils.countdown;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * des:安全工具类，主要用于验证码倒计时，采用CountDownTimer方式
 */
public class CountDownTimeUtil {

    private CountDownTimer countDownTimer;
    private TextView mTvShow;

    /**
     * 开始计时
     *
     * @param tv
     * @param millisInFuture 总倒计时时间
     */
    public void startTime(final TextView tv, final long millisInFuture) {

        // A timer from an earlier call is cancelled first, so only one timer updates the view.
        endCountDownTime();
        countDownTimer = new CountDownTimer(millisInFuture, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59500 ms remaining shows as "59s".
                tv.setText(millisUntilFinished / 1000 + "s");
                tv.setClickable(false);
            }

            @Override
            public void onFinish() {
                tv.setClickable(true);
                tv.setText("重新获取");
            }
        };
        //开始倒计时
        countDownTimer.start();

    }

    /**
     * 结束计时，防止内存泄漏
     */
    public void endCountDownTime() {
        // Does nothing if startTime was never called.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


}
