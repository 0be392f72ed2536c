/*
 * Declares the two-step password change contract: the step-one model and presenter check the old
 * password, and the step-two model and presenter submit the new one.
 */
package com.ralberia.mvp.changepassword.contract;

import java.util.HashMap;

public interface ChangePwContract {
    interface IChangePw1Model {
        void requestOldPw(String url, HashMap<String, String> inputParams);
    }

    interface IChangePw2Model {
        void requestChangePw(String url, HashMap<String, String> inputParams);
    }

    interface IChangePw1Presenter {
        void inquireOldPw(String oldPw);
    }

    interface IChangePw2Presenter {
        void changePw(String password);
    }
}
