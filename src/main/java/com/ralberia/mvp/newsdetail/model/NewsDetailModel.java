/*
 * Posts news detail queries and deletions through HttpMethod.OkHttpPost and parses each reply with
 * the inherited gson, as a NewsDetailBean for a query and a CommonBean for a deletion. Results and
 * errors both go to the one ISecondaryCallBackData given at construction. Each is tagged "0" for a
 * query or "1" for a deletion, so the receiver can tell which request answered.
 */
package com.ralberia.mvp.newsdetail.model;

import com.ralberia.common.net.network.HttpMethod;
import com.ralberia.common.net.network.ISecondaryCallBackData;
import com.ralberia.enity.net.common.CommonBean;
import com.ralberia.enity.net.newdetail.NewsDetailBean;
import com.ralberia.mvp.base.BaseModel;
import com.ralberia.mvp.newsdetail.contract.NewsDetailContract;
import com.ralberia.utils.LogUtil;

import java.util.HashMap;

public class NewsDetailModel extends BaseModel implements NewsDetailContract.NewsDetailModel {
    public NewsDetailModel(ISecondaryCallBackData iSecondaryCallBackData) {
        super(iSecondaryCallBackData);
    }

    @Override
    public void requestNews(String URL, HashMap<String, String> map) {
        HttpMethod.OkHttpPost(URL, map, new HttpMethod.OnDataFinish() {
            @Override
            public void OnSuccess(String response) {
                LogUtil.logMsg("查询消息详情列表数据：" + response);
                NewsDetailBean newsDetailBean = gson.fromJson(response, NewsDetailBean.class);
                // The presenter switches on tag "0" to send this bean to its query handler, so the
                // two tags must stay in step.
                iSecondaryCallBackData.OnSuccess("0", newsDetailBean);
            }

            @Override
            public void OnError(String error) {
                // Errors carry the same tag as successes, so a single error handler can tell the
                // two requests apart.
                iSecondaryCallBackData.OnError("0", error);

            }
        });

    }

    @Override
    public void modifyDelNews(String URL, HashMap<String, String> map) {
        HttpMethod.OkHttpPost(URL, map, new HttpMethod.OnDataFinish() {
            @Override
            public void OnSuccess(String response) {
                LogUtil.logMsg("删除消息列表获取数据：" + response);
                CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                // Tag "1" sends the reply to the deletion handler.
                iSecondaryCallBackData.OnSuccess("1", commonBean);
            }

            @Override
            public void OnError(String error) {
                iSecondaryCallBackData.OnError("1", error);

            }
        });
    }
}
