/*
 * Declares the three roles of the user-info screen: a model that posts a request, a presenter that
 * starts it, and a view exposing progress control and result widgets.
 */
package com.ralberia.mvp.tab.mine.contract;

import android.widget.TextView;

import com.ralberia.widget.CircularImage;

import java.util.HashMap;

public interface MineContract {
    interface IMineModel {
        void requestUserInfo(String url, HashMap<String, String> map);
    }

    interface IMinePresenter {
        void inquireUserInfo();
    }

    interface IMineView {
        void showProgress();
        void hideProgress();
        TextView getUserNameTv();
        TextView getSupplierPlaceTv();
        CircularImage getCircularImage();
    }
}
