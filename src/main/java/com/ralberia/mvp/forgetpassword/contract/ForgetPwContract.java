/*
 * Declares the model and presenter contracts for a three-page forgotten-password flow. Page one
 * looks up an account by user name, page two checks an SMS verification code, and page three sets
 * the new password. Each model posts a parameter map to a URL, and each presenter takes the page's
 * inputs and builds that map.
 */
package com.ralberia.mvp.forgetpassword.contract;

import java.util.HashMap;

public interface ForgetPwContract {
    //******************************第一页面********************************************
    interface IForgetPwModel1{
        void requestUserName(String url, HashMap<String,String> params);
    }
    interface IForgetPwPresenter1{
        void inquireUserName(String userName);
    }

    //******************************第二页面********************************************
    interface IForgetPwModel2{
        void requestVerificateCodeEffective(String url, HashMap<String,String> params);
    }

    interface IForgetPwPresenter2{
        void inquireVerificateCodeEffective(String randomNum,String mobile,String userId);
    }
    //******************************第三页面********************************************
    interface IForgetPwModel3{
        void requestModifyPassword(String url, HashMap<String,String> params);
    }

    interface IForgetPwPresenter3{
        void modifyPassword(String userId, String password, String token,String validateCode);
    }
}
