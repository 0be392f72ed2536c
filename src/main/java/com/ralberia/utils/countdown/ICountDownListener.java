/*
 * Contract with one callback, countDownEnd, for a local countdown finishing.
 */
package com.ralberia.utils.countdown;

public interface ICountDownListener {


    /**
     * 本地的计时倒计时完结
     */
    void countDownEnd();
}
