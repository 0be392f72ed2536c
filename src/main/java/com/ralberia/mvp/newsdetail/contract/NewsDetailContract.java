/*
 * Declares the news detail contracts: a presenter that queries and deletes entries, a view that
 * switches between edit and browse layouts, and a model that posts query and delete requests.
 */
package com.ralberia.mvp.newsdetail.contract;

import java.util.HashMap;

public interface NewsDetailContract {

    interface NewsDetailPresenter {
        void inquireNews(String id, String type);

        void delNews(String ids);

    }

    interface NewsDetailView {
        /**
         * 设置删除页面样式：编辑页面
         */
        void setEditView();

        /**
         * 设置删除页面样式：浏览页面
         */
        void setNormalView();

        void setData();

    }

    interface NewsDetailModel {
        void requestNews(String URL, HashMap<String, String> map);

        void modifyDelNews(String URL, HashMap<String, String> map);

    }
}
