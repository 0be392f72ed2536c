/*
 * Callback through which a caller asks the login screen to reveal its verification-code input.
 */
package com.ralberia.mvp.login;

/**
 * 用来对验证码错误次数的监听，达到错误次数则显示验证码布局
 */
public interface IRecodeErrorCountListenter {
    void showVerificateCodeView();
}
