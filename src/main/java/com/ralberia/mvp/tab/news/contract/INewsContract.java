/*
 * Groups the model, view and presenter interfaces for the news tab: model methods take a ready
 * params map and URL, while presenter methods take nothing or plain filter values, and the view
 * receives an address string.
 */
package com.ralberia.mvp.tab.news.contract;

import java.util.HashMap;

public interface INewsContract {
    interface INewsModel{

        void requestInfoType(HashMap<String, String> params, String url);

        void requestInfoList(HashMap<String, String> params, String url);

        void requestDeleteInfo(HashMap<String, String> params, String url);

        void requestDeleteCount(HashMap<String, String> params, String url);

        void requestAddress(HashMap<String, String> params, String url);
    }

    interface INewsView {

        void getAddressData(String address);
    }

    interface INewsPresenter {

        void requestInfoType();

        /**
         * Filter values for one list request.
         */
        void requestInfoList(String key, String name, String orderBy, String keyword_name, String start_time, String end_time);

        void requestDeleteInfo();

        void requestDeleteCount(int position);

        void requestAddress();

    }
}
