/*
 * Declares the model, view and presenter roles for loading supplier details; the view role
 * declares no methods.
 */
package com.ralberia.mvp.firm.contract;

import java.util.HashMap;

/**
 * 厂商详情
 */

public interface FirmInfoContract {


    interface IFirmInfoModel {

        public void getFirmInfo(String url, HashMap<String, String> map);
    }

    interface IFirmInfoView {

    }

    interface IFirmInfoPresenter {

        public void requestFirmInfo();
    }
}
