/*
 * Declares the three roles of the login screen: the view supplies the user name, password and
 * verification code and is told of success; the presenter builds and judges the request; the model
 * sends it.
 */
package com.ralberia.mvp.login.contract;

import android.widget.ImageView;

import com.ralberia.enity.net.login.LoginBean;

import java.util.HashMap;

/**
 * 打包用户的契约
 */

public interface LoginContract {
    interface ILoginView {

        String getUserName();

        String getPassword();

        String getVerificationCode();

        /**
         * 登录成功后对外的接口
         */
        void loginInto();
    }

    interface ILoginPresenter {
        void presenterLogin();

        void checkLoginResult(Object o);

        void saveUserInfo(LoginBean bean, String safeCertification);

        void getVerificationCode(ImageView imageView);
    }

    interface ILoginModel {
        void requestLogin(String url, HashMap<String, String> map);
    }
}
