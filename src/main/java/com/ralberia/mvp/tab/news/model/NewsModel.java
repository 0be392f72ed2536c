/*
 * Posts news-tab requests through HttpMethod.OkHttpPost, parses each JSON reply into a response
 * class with the base model's gson, and hands the result to the ISecondaryCallBackData passed at
 * construction. Each request uses its own string tag for both success and error, so one callback
 * can tell the calls apart: "0" filter types, "1" message list, "2" delete count, "3" item delete.
 * The params map and URL are passed through unchanged from the caller.
 */
package com.ralberia.mvp.tab.news.model;

import com.ralberia.common.net.network.HttpMethod;
import com.ralberia.common.net.network.ISecondaryCallBackData;
import com.ralberia.enity.net.common.CommonBean;
import com.ralberia.enity.net.news.DeleteCount;
import com.ralberia.enity.net.news.NewsList;
import com.ralberia.enity.net.news.TypeList;
import com.ralberia.mvp.base.BaseModel;
import com.ralberia.mvp.tab.news.contract.INewsContract;
import com.ralberia.utils.LogUtil;

import java.util.HashMap;

public class NewsModel extends BaseModel implements INewsContract.INewsModel {

    /**
     * BaseModel keeps this callback as iSecondaryCallBackData, which the requests below use.
     */
    public NewsModel(ISecondaryCallBackData iSecondaryCallBackData) {
        super(iSecondaryCallBackData);
    }

    @Override
    public void requestInfoType(HashMap<String, String> params, String url) {
        HttpMethod.OkHttpPost(url, params, new HttpMethod.OnDataFinish() {
            @Override
            public void OnSuccess(String result) {
                LogUtil.logMsg("-----获取筛选条件："+result);
                // If the reply does not parse as TypeList, Gson throws here and neither callback
                // method is called.
                TypeList typeResultBean = gson.fromJson(result, TypeList.class);
                iSecondaryCallBackData.OnSuccess("0", typeResultBean);
            }

            @Override
            public void OnError(String error) {
                // This uses the same tag as success, so the receiver routes the failure to the
                // filter-type request.
                iSecondaryCallBackData.OnError("0", error);
            }
        });
    }

    @Override
    public void requestInfoList(HashMap<String, String> params, String url) {
        HttpMethod.OkHttpPost(url, params, new HttpMethod.OnDataFinish() {

            @Override
            public void OnSuccess(String result) {
                LogUtil.logMsg("消息列表获取数据：" + result);
                // The whole reply becomes one NewsList; no status field is checked before it is
                // passed on.
                NewsList newsList = gson.fromJson(result, NewsList.class);
                iSecondaryCallBackData.OnSuccess("1", newsList);
            }

            @Override
            public void OnError(String error) {
                iSecondaryCallBackData.OnError("1", error);
            }
        });
    }

    @Override
    public void requestDeleteInfo(HashMap<String, String> params, String url) {
        HttpMethod.OkHttpPost(url, params, new HttpMethod.OnDataFinish() {
            @Override
            public void OnSuccess(String result) {
                LogUtil.logMsg("-----删除消息条目："+result);
                CommonBean commonBean = gson.fromJson(result, CommonBean.class);
                iSecondaryCallBackData.OnSuccess("3", commonBean);
            }

            @Override
            public void OnError(String error) {
                iSecondaryCallBackData.OnError("3", error);
            }
        });
    }

    @Override
    public void requestDeleteCount(HashMap<String, String> params, String url) {
        HttpMethod.OkHttpPost(url, params, new HttpMethod.OnDataFinish() {
            @Override
            public void OnSuccess(String result) {
                LogUtil.logMsg("删除消息数量：" + result);
                // Tag "2" marks the count request, kept apart from tag "3", which
                // requestDeleteInfo uses.
                DeleteCount deleteCount = gson.fromJson(result, DeleteCount.class);
                iSecondaryCallBackData.OnSuccess("2", deleteCount);
            }

            @Override
            public void OnError(String error) {
                iSecondaryCallBackData.OnError("2", error);
            }
        });
    }

    @Override
    public void requestAddress(HashMap<String, String> params, String url) {

    }
}
