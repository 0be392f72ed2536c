package com.ralberia.mvp.changename.contract;

import java.util.HashMap;

/**
 * 1.IChangeNamePresenter：定义更改姓名逻辑层的方法
 * 2.IChangeNameModel：定义更改姓名存储层的方法
 */
public interface ChangeNameContract {
    //逻辑层
    interface IChangeNamePresenter {
        //更改姓名
        void requestChangeName(String name);
    }
    //存储层
    interface IChangeNameModel{
        //更改姓名
        public void changName(String url, HashMap<String, String> params);
    }

}
