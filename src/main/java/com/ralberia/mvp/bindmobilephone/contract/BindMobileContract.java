/*
 * Groups the presenter and model interfaces for four numbered pages of the binding flow. Pages 1
 * and 3 only request a code. Pages 2 and 4 also submit a code, so only they have a model
 * interface, and its request method takes an endpoint URL and a parameter map.
 */
package com.ralberia.mvp.bindmobilephone.contract;

import java.util.HashMap;

public interface BindMobileContract
{
    // bindMobile1Page
    interface IBindMobilePresenter1 // BindMobileFragment1 presenter
    {
        void bindMobile1SendMobile(); // send message to mobilePhone
    }

    // bindMobile2Page
    interface IBindMobilePresenter2 // BindMobileFragment2 presenter
    {
        void bindMobile2SendMobile(); // if again,this method
        void inquireVerificateCodeEffective(String authCode, String mobilePhone, String userId);
    }

    interface IBindMobileModel2
    {
        /**
         * The method returns void because the shown implementation reports its result later
         * through the callback it was built with.
         */
        void requestVerificateCodeEffective(String url, HashMap<String, String> requestParams);
    }

    // bindMobile3Page
    interface IBindMobilePresenter3{
        void sendMobile(String mobile);
    }

    // bindMobile4Page
    interface IBindMobilePresenter4{
        void sendMobile(String mobileString);
        void changeBindMobileNum(String authCode, String mobilePhone);
    }

    interface IBindMobileModel4
    {
        void requestChangeBindMobileNum(String url, HashMap<String, String> requestParams);
    }
}
