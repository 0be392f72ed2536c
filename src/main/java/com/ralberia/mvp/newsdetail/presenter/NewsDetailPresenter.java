/*
 * Drives the news detail screen. The model is built with a callback that sends tag "0" replies to
 * presenterInquire and tag "1" replies to presenterDel, while view requests become parameter maps
 * that carry the user token. A query either refills the existing adapter, when isRefresh was set
 * first, or hands the data to the view's initList, and isRefresh returns to false after each
 * parsed reply. Deletion uses listDelete, which the view fills through getListDelete before it
 * calls delNews; on success those positions are removed from the adapter and the list is cleared.
 */
package com.ralberia.mvp.newsdetail.presenter;

import com.ralberia.common.api.ApiUrl;
import com.ralberia.common.net.network.ISecondaryCallBackData;
import com.ralberia.data.userData.UserSp;
import com.ralberia.enity.net.common.CommonBean;
import com.ralberia.enity.net.newdetail.NewsDetailBean;
import com.ralberia.mvp.base.BasePresenter;
import com.ralberia.mvp.newsdetail.NewsDetailFragment;
import com.ralberia.mvp.newsdetail.contract.NewsDetailContract;
import com.ralberia.mvp.newsdetail.model.NewsDetailModel;
import com.ralberia.utils.LogUtil;
import com.ralberia.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewsDetailPresenter extends BasePresenter<NewsDetailFragment> implements NewsDetailContract.NewsDetailPresenter {

    private NewsDetailModel mNewsDetailModel;
    /**
     * Set before a pull-to-refresh query so the reply refills the current adapter instead of
     * building a new list.
     */
    private boolean isRefresh = false;

    /**
     * 待删除条目的位置
     */
    private List<Integer> listDelete = new ArrayList<>();


    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }

    public NewsDetailPresenter(NewsDetailFragment mvpView) {
        super(mvpView);

    }

    @Override
    protected void createModel() {
        mNewsDetailModel = new NewsDetailModel(new ISecondaryCallBackData() {
            @Override
            public void OnSuccess(String tag, Object data) {
                switch (tag) {
                    case "0":
                        presenterInquire((NewsDetailBean) data);
                        break;
                    case "1":
                        presenterDel((CommonBean) data);
                        break;
                }
            }

            @Override
            public void OnError(String tag, String error) {
                LogUtil.logMsg("消息详情页面请求错误++++++++++++++++++++tag是：" + tag + "+++++++error是：" + error);
                // On failure the refresh spinner and progress are stopped, and the no-network page
                // appears only when no entries are on screen, so a failed refresh keeps the list
                // that is already shown.
                mvpView.getSwiprefreshView().setRefreshing(false);
                mvpView.getCommonPage().hideProgerss();
                if (mvpView.getNewContentAdapter() == null
                        || mvpView.getNewContentAdapter().getNewsDetailBean() == null
                        || mvpView.getNewContentAdapter().getNewsDetailBean().getObj().getBody() == null
                        || mvpView.getNewContentAdapter().getNewsDetailBean().getObj().getBody().size() == 0) {
                    mvpView.getCommonPage().showNoNetView();
                }
            }
        });
    }

    @Override
    public void inquireNews(String id, String messageType) {
        HashMap<String, String> params = getHashMap();
        // "01" fetches one message by its id; "02" and "03" use id as a school id and pass the
        // type as informationTypeId; any other type sends no request.
        if ("01".equals(messageType)) {//单条
            params.put("token", UserSp.getToken());
            params.put("id", id);
            mNewsDetailModel.requestNews(ApiUrl.INQUIRE_NEWS_DETAIL_ID, params);
        } else if ("02".equals(messageType) || "03".equals(messageType)) {
            params.put("token", UserSp.getToken());
            params.put("schoolId", id);
            params.put("informationTypeId", messageType);
            mNewsDetailModel.requestNews(ApiUrl.INQUIRE_NEWS_DETAIL, params);
        }


    }

    @Override
    public void delNews(String ids) {
        mvpView.getCommonPage().showProgerss();
        HashMap<String, String> params = getHashMap();
        params.put("token", UserSp.getToken());
        // ids goes out as one string under the list key, in whatever form the caller built it.
        params.put("list", ids);
        mNewsDetailModel.modifyDelNews(ApiUrl.DEL_NEWS_DETAIL, params);
    }


    private void presenterInquire(NewsDetailBean data) {
        mvpView.getCommonPage().hideProgerss();
        // Any parsed reply, whatever its code, ends a pull-to-refresh.
        mvpView.getSwiprefreshView().setRefreshing(false);

        String code = data.getMsgCode();
        if ("0".equals(code)) {
            if (isRefresh) {
                if (mvpView.getNewContentAdapter() != null) {
                    mvpView.getNewContentAdapter().addItem(data);
                }
            } else {
                mvpView.initList(data);
            }
        } else if ("1".equals(code)) {
            // On code "1" the server's title is shown as a toast and the list is left unchanged.
            ToastUtil.toastDes(data.getObj().getTitle());
        }
        isRefresh = false;
    }

    private void presenterDel(CommonBean data) {
        mvpView.getCommonPage().hideProgerss();

        String code = data.getMsgCode();
        mvpView.getNewContentAdapter().getNewsDetailBean();
        if ("0".equals(code)) {
            // Walks listDelete backwards; when positions are stored in ascending order, such as
            // [1, 3], position 3 is removed before 1, so no removal shifts a position still
            // waiting.
            for (int i = listDelete.size() - 1; i >= 0; i--) {
                mvpView.getNewContentAdapter().removeItem(listDelete.get(i));
            }
            listDelete.clear();
            // Map keys do not follow removals, so every flag is reset for the shorter list before
            // the view returns to browse mode.
            mvpView.getNewContentAdapter().initMap();
            mvpView.setDeleteNormal();
        } else if ("1".equals(code)) {
            ToastUtil.toastDes(data.getObj().getTitle());
        }

    }

    public List<Integer> getListDelete() {
        return listDelete;
    }
}
