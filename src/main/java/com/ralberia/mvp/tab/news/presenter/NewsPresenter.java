/*
 * Drives the news tab: it fetches message types, then the province/city/district data that builds
 * the city picker, and pages through the message list filtered by region, school or title. Every
 * server reply comes back through the one callback made in createModel, dispatched by tag, and
 * refreshType chooses which view calls receive a list page. Region ids, type, school name and the
 * selected row are shared state, so picker callbacks, reloads and deletes reuse them. Deleting a
 * message row takes two steps: fetch the delete count, then confirm in a dialog that sends the
 * delete.
 */
package com.ralberia.mvp.tab.news.presenter;

import com.ralberia.common.api.ApiUrl;
import com.ralberia.common.net.network.ISecondaryCallBackData;
import com.ralberia.data.address.AddressDialogSp;
import com.ralberia.data.address.DefaultAddressSp;
import com.ralberia.data.userData.UserSp;
import com.ralberia.enity.net.common.CommonBean;
import com.ralberia.enity.net.news.DeleteCount;
import com.ralberia.enity.net.news.NewsList;
import com.ralberia.enity.net.news.TypeList;
import com.ralberia.mvp.address.IAddressListener;
import com.ralberia.mvp.address.ProvinceModel;
import com.ralberia.mvp.base.BasePresenter;
import com.ralberia.mvp.pickview.CityPickerView;
import com.ralberia.mvp.pickview.OnProvinceSelectedIdListener;
import com.ralberia.mvp.pickview.OptionsPickerView;
import com.ralberia.mvp.pickview.listener.OnSimpleCitySelectListener;
import com.ralberia.mvp.tab.news.AddressCallBack;
import com.ralberia.mvp.tab.news.NewsFragment;
import com.ralberia.mvp.tab.news.contract.INewsContract;
import com.ralberia.mvp.tab.news.dialog.DelFragmentDialog;
import com.ralberia.mvp.tab.news.dialog.IDelListener;
import com.ralberia.mvp.tab.news.model.NewsModel;
import com.ralberia.utils.LogUtil;
import com.ralberia.utils.ToastUtil;

import java.util.HashMap;

public class NewsPresenter extends BasePresenter<NewsFragment> implements INewsContract.INewsPresenter, OnProvinceSelectedIdListener, OptionsPickerView.OnCancelSelecteListener, AddressCallBack {
    /**
     * Set to null by releaseData; the request methods check it before sending.
     */
    private NewsModel newsModel;   //模型
    /**
     * Built only when the address request succeeds; showAddressView and clearAddress use it
     * without a null check, so that request must have finished first.
     */
    private CityPickerView mCityPickerView;  //地址选择器（总）
    /**
     * Holds the last list reply, assigned before its msgCode is checked.
     */
    private NewsList newsList;    //消息列表
    //刷新的状态 0不执行结原来的数据，1刷新，2加载（不刷新）
    public int refreshType = 0;

    private String provinceRegionId;
    private String cityRegionId;
    private String districtRegionId;
    /**
     * Sent as typeNo, where "01" switches requestInfoList to searching by title.
     */
    private String typeId = "";
    private String schoolName;
    /**
     * msgNum and msgNotice are filled by the DeleteCount reply and passed to the dialog by
     * showDelDialog.
     */
    private int msgNum;
    private String msgNotice;
    /**
     * Row index that the DeleteCount and CommonBean reply branches act on.
     */
    private int currentPosition;

    public CityPickerView getmCityPickerView() {
        return mCityPickerView;
    }

    public NewsPresenter(NewsFragment mvpView) {
        super(mvpView);
    }

    public String getProvinceRegionId() {
        return provinceRegionId;
    }

    public void setProvinceRegionId(String provinceRegionId) {
        this.provinceRegionId = provinceRegionId;
    }

    public String getCityRegionId() {
        return cityRegionId;
    }

    public void setCityRegionId(String cityRegionId) {
        this.cityRegionId = cityRegionId;
    }

    public String getDistrictRegionId() {
        return districtRegionId;
    }

    public void setDistrictRegionId(String districtRegionId) {
        this.districtRegionId = districtRegionId;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public NewsList getNewsList() {
        return newsList;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    @Override
    protected void createModel() {
        newsModel = new NewsModel(new ISecondaryCallBackData() {
            @Override
            public void OnSuccess(String tag, Object data) {
                // The tag says which request a reply answers; each branch casts data to its own
                // response type, and a msgCode of "0" means success.
                switch (tag) {
                    case "0":
                        TypeList typeList = (TypeList) data;
                        if ("0".equals(typeList.getMsgCode())) {
                            if (mvpView == null) {
                                return;
                            }
                            // The address data is requested only after the types arrive, so the
                            // picker is built after the type list is shown.
                            mvpView.initTypeList(typeList);
                            requestAddress();
                        } else {
                            ToastUtil.toastDes(typeList.getObj().getTitle().toString());
                        }
                        break;
                    case "1":
                        newsList = (NewsList) data;
                        if ("0".equals(newsList.getMsgCode())) {
                            // Case 0 hands the page to initList; case 1 stops the swipe refresh,
                            // passes the page to addItem and updates the empty state; case 2
                            // passes it to addMoreItem.
                            switch (refreshType) {
                                case 0:
                                    mvpView.initList(newsList);
                                    mvpView.getCommonPage().hideProgerss();
                                    break;
                                case 1:
                                    mvpView.getSwipeRefreshView().setRefreshing(false);
                                    mvpView.getCommonPage().hideProgerss();
                                    mvpView.getNewsListAdapter().addItem(newsList);
                                    newsListState();
                                    break;
                                case 2:
                                    mvpView.getNewsListAdapter().setHideFoot(false);
                                    mvpView.getNewsListAdapter().addMoreItem(newsList);
                                    break;
                            }
                        } else {
                            // A refused page ends the refresh and progress as a failure does.
                            mvpView.getSwipeRefreshView().setRefreshing(false);
                            mvpView.getCommonPage().hideProgerss();
                            ToastUtil.toastDes(newsList.getObj().getTitle());
                        }
                        break;
                    case "2":
                        mvpView.getCommonPage().hideProgerss();
                        DeleteCount deleteCount = (DeleteCount) data;
                        if ("0".equals(deleteCount.getMsgCode())) {
                            msgNum = deleteCount.getObj().getBody();
                            // The notice text and the schoolId and typeNo sent on confirm all come
                            // from the adapter row at currentPosition, so that row must be the one
                            // the count was asked for.
                            msgNotice = mvpView.getNewsListAdapter().getNewsList().getObj().getBody().get(getCurrentPosition()).getSchoolName();
                            showDelDialog(mvpView.getNewsListAdapter().getNewsList().getObj().getBody().get(getCurrentPosition()).getSchoolId(),
                                    mvpView.getNewsListAdapter().getNewsList().getObj().getBody().get(getCurrentPosition()).getTypeNo());
                        } else {
                            ToastUtil.toastDes(deleteCount.getObj().getTitle());
                        }
                        break;
                    case "3":
                        mvpView.getCommonPage().hideProgerss();
                        CommonBean bean = (CommonBean) data;
                        if ("0".equals(bean.getMsgCode())) {
                            // On success the row at currentPosition leaves the adapter; in both
                            // outcomes the empty or non-empty view is then chosen again.
                            mvpView.getNewsListAdapter().removeItem(getCurrentPosition());

                        } else {
                            ToastUtil.toastDes("删除失败");
                        }
                        newsListState();
                        break;
                }
            }

            @Override
            public void OnError(String tag, String msg) {
                // Any failure ends progress and the swipe refresh; refreshType 2 means a load-more
                // was pending, so its footer is hidden.
                mvpView.getCommonPage().hideProgerss();
                mvpView.getSwipeRefreshView().setRefreshing(false);
                if (refreshType == 2) {
                    mvpView.hideFootView();
                }
                // Before any list has loaded, the no-network page offers to load again (initData).
                if (mvpView.getNewsListAdapter() == null) {
                    mvpView.getCommonPage().showNoNetView();
                }
            }
        });
    }

    /**
     * A row count of 0 shows the no-data part view; any other count shows the list part view.
     */
    private void newsListState() {
        if (mvpView.getNewsListAdapter().getItemCount() == 0) {
            mvpView.showPartNoDataView();
        } else {
            mvpView.showPartHaveDateView();
        }
    }

    /**
     * 请求消息类型
     */
    public void requestInfoType() {
        // Sends nothing while the view intercepts; the newsModel check keeps calls after
        // releaseData from sending.
        if (mvpView != null && mvpView.isIntercept()) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("token", UserSp.getToken());
        if (newsModel != null) {
            newsModel.requestInfoType(map, ApiUrl.NEWS_INFO_TYPE);
        }
    }

    /**
     * 请求消息列表
     *
     * @param provinceRegionId
     * @param cityRegionId     市id
     * @param districtRegionId
     * @param schoolName
     * @param typeNo
     * @param pageNo
     */
    public void requestInfoList(String provinceRegionId, String cityRegionId, String districtRegionId, String schoolName, String typeNo, String pageNo) {
        if (mvpView != null && mvpView.isIntercept()) {
            return;
        }
        // Null filters become empty strings so every key is sent with a value; a null or empty
        // pageNo becomes "1".
        if (provinceRegionId == null) {
            provinceRegionId = "";
        }
        if (cityRegionId == null) {
            cityRegionId = "";
        }
        if (districtRegionId == null) {
            districtRegionId = "";
        }
        if (schoolName == null) {
            schoolName = "";
        }
        if (typeNo == null) {
            typeNo = "";
        }
        if (pageNo == null || "".equals(pageNo)) {
            pageNo = "1";
        }
        HashMap<String, String> map = new HashMap<>();
        // For typeNo "01" schoolName is sent as title, the region ids are left out and another URL
        // is used; every other type filters by region and school. Both ask for 10 rows a page.
        if ("01".equals(typeNo)) { //按标题查询
            map.put("token", UserSp.getToken());
            map.put("title", schoolName);
            map.put("typeNo", typeNo);
            map.put("pageSize", "10");
            map.put("pageNo", pageNo);
            if (newsModel != null) {
                newsModel.requestInfoList(map, ApiUrl.NEWS_INFO_LIST_Title);
            }
        } else {  //按地区和学校查询
            map.put("token", UserSp.getToken());
            map.put("provinceRegionId", provinceRegionId);
            map.put("cityRegionId", cityRegionId);
            map.put("districtRegionId", districtRegionId);
            map.put("schoolName", schoolName);
            map.put("typeNo", typeNo);
            map.put("pageSize", "10");
            map.put("pageNo", pageNo);
            if (newsModel != null) {
                newsModel.requestInfoList(map, ApiUrl.NEWS_INFO_LIST);
            }
        }


    }

    /**
     * 请求删除条数
     *
     * @param position
     */
    public void requestDeleteCount(int position) {
        // Reads schoolId and typeNo of the row at position; the DeleteCount branch in createModel
        // then works on currentPosition, not this argument, so the two must agree.
        HashMap<String, String> map = getHashMap();
        map.put("token", UserSp.getToken());
        map.put("schoolId", mvpView.getNewsListAdapter().getNewsList().getObj().getBody().get(position).getSchoolId());
        map.put("typeNo", mvpView.getNewsListAdapter().getNewsList().getObj().getBody().get(position).getTypeNo());
        if (newsModel != null) {
            newsModel.requestDeleteCount(map, ApiUrl.NEWS_INFO_DELETE_COUNT);
        }
    }

    @Override
    public void requestDeleteInfo() {

    }

    /**
     * Goes straight to the confirm dialog; no count is fetched for this kind of delete.
     */
    public void requestDeleteProduct(String id, String title) {
        showDelProductDialog(id, title);
    }

    /**
     * 请求地址信息
     */
    public void requestAddress() {
        // Progress stays visible after the address data arrives; the list reply or an error hides
        // it.
        mvpView.getCommonPage().showProgerss();
        ProvinceModel provinceModel = new ProvinceModel();
        LogUtil.logMsg("开始请求省市区-------------");
        provinceModel.requestAddress(new IAddressListener() {
            @Override
            public void getAddressOnSuccess(String json) {
                // Each success builds a new picker from the JSON and registers this presenter, so
                // cancel and address-done events arrive in cancelSelected and addressCallBack.
                mCityPickerView = new CityPickerView(mvpView.getActivity(), json);
                mCityPickerView.setOnCancelSelecteListener(NewsPresenter.this);
                mCityPickerView.setAddressCallBack(NewsPresenter.this);
            }

            @Override
            public void getAddressOnError() {
                mvpView.getCommonPage().showNoNetView();
            }
        });
    }

    /**
     * 显示地址选择弹框
     */
    public void showAddressView() {
        // Records that the picker dialog has been raised before its options are set.
        AddressDialogSp.saveAddressDialogIsBounceUp(true);  //更改地址选择状态
        mCityPickerView.setCancelable(false);
        mCityPickerView.setTextSize(14);
        int deafultPlace = DefaultAddressSp.getDeafuleAddressInfoInt("defaultProvinceNum");   //默认选中的省
        int deafultCity = DefaultAddressSp.getDeafuleAddressInfoInt("defaultCityNum");     //默认选中的市
        int deafultArea = DefaultAddressSp.getDeafuleAddressInfoInt("defaultAreaNum");    //默认选中的区
        // The saved indexes are applied only when none of the three is -1; otherwise the picker
        // keeps its own selection.
        if (deafultPlace != -1 && deafultCity != -1 && deafultArea != -1) {
            mCityPickerView.setSelectOptions(deafultPlace, deafultCity, deafultArea);
        }
        // Selected ids come back through provinceSelectedId, which reloads the list; selected
        // names only update the title through setAddressRule.
        mCityPickerView.setOnProvinceIdListener(this);
        mCityPickerView.setOnCitySelectListener(new OnSimpleCitySelectListener() {
            @Override
            public void onCitySelect(String province, String city, String district) {
                setAddressRule(province, city, district);
            }

            @Override
            public void onCitySelect(String str) {

            }
        });
        mCityPickerView.show();
    }

    private void showDelDialog(String schoolId, String typeNo) {
        // The count is passed as text, so 5 becomes "5"; confirming sends the row's schoolId and
        // typeNo to the delete URL.
        DelFragmentDialog.newInstance(msgNum + "", msgNotice, new IDelListener() {
            @Override
            public void confirmDelItem() {
                HashMap<String, String> map =  getHashMap();
                map.put("token", UserSp.getToken());
                map.put("schoolId", schoolId);
                map.put("typeNo", typeNo);
                newsModel.requestDeleteInfo(map, ApiUrl.DEL_MSG_ITEM);

            }

            @Override
            public void cancelDelItem() {

            }
        }).showFragmentDialog();

    }

    private void showDelProductDialog(final String id, String title) {
        // "-1" is passed where the count would go, and the id is wrapped as a one-element list, so
        // id "42" is sent as "[42]".
        DelFragmentDialog.newInstance("-1", title, new IDelListener() {
            @Override
            public void confirmDelItem() {
                HashMap<String, String> map = getHashMap();
                map.put("token", UserSp.getToken());
                map.put("list", "[" + id + "]");
                newsModel.requestDeleteInfo(map, ApiUrl.DEL_NEWS_DETAIL);

            }

            @Override
            public void cancelDelItem() {

            }
        }).showFragmentDialog();

    }

    /**
     * 选择的id
     *
     * @param provinceId
     * @param cityId
     * @param districtId
     */
    @Override
    public void provinceSelectedId(String provinceId, String cityId, String districtId) {
        // Stores the chosen ids so later reloads reuse them, then asks for page 1 with refreshType
        // 1 so the reply takes the refresh branch.
        setProvinceRegionId(provinceId);
        setCityRegionId(cityId);
        setDistrictRegionId(districtId);
        LogUtil.logMsg("消息列表得到的省" + provinceId + " 市" + cityId + "区" + districtId);
        mvpView.getCommonPage().showProgerss();
        refreshType = 1;
        mvpView.pageCount = 1;
        requestInfoList(getProvinceRegionId(), getCityRegionId(), getDistrictRegionId(), getSchoolName(), getTypeId(), mvpView.pageCount + "");
    }

    public void setDefaultPlace() {   //显示默认地址后清空保存的地址
        // These keys hold place names for the title, while addressCallBack reads the ids under
        // other keys.
        setAddressRule(DefaultAddressSp.getDeafuleAddressInfo("provincePlace"), DefaultAddressSp.getDeafuleAddressInfo("cityPlace"), DefaultAddressSp.getDeafuleAddressInfo("areaPlace"));
        DefaultAddressSp.clearAddress();
    }

    /**
     * 隐藏弹框
     */
    public void dismissCityPickView() {
        // Does nothing before the address data has built the picker; otherwise it also tells the
        // view through setAddressDown.
        if (mCityPickerView != null) {
            mCityPickerView.dismiss();
            mvpView.setAddressDown();
        }
    }

    /**
     * Picks the title text from the selected names. For the four municipalities the district is
     * shown unless it is "全部", which keeps the municipality name. Otherwise "全部" as province gives
     * "所辖区域", as city keeps the province, as district shows the city, and a full pick shows the
     * district; for example P, C, "全部" gives C.
     */
    private void setAddressRule(String province, String city, String district) {
        if ("北京".equals(province) || "天津".equals(province) || "上海".equals(province) || "重庆".equals(province)) {    //标题栏显示
            if (!"全部".equals(district)) {
                province = district;
            }
        } else if ("全部".equals(province)) {
            province = "所辖区域";
        } else if ("全部".equals(city)) {
            province = province;
        } else if ("全部".equals(district)) {
            province = city;
        } else {
            province = district;
        }
        mvpView.getAddressData(province);
    }

    @Override
    public void cancelSelected() {
        // A cancel only resets the view's address state; the stored region ids stay as they were.
        mvpView.setAddressDown();
    }

    /**
     * 释放数据
     */
    public void releaseData() {
        // Drops the list, picker and model; later requestInfoType, requestInfoList and
        // requestDeleteCount calls then send nothing because of their null checks.
        if (newsList != null) {
            newsList = null;
        }
        if (mCityPickerView != null) {
            mCityPickerView = null;
        }
        if (newsModel != null) {
            newsModel = null;
        }
    }

    /**
     * 地址完成回调
     */
    @Override
    public void addressCallBack() {
        // The ids are read from storage before setDefaultPlace calls clearAddress, and the list
        // request goes out before the title is rebuilt.
        setProvinceRegionId(DefaultAddressSp.getDeafuleAddressInfo("proinceId"));
        setCityRegionId(DefaultAddressSp.getDeafuleAddressInfo("cityId"));
        setDistrictRegionId(DefaultAddressSp.getDeafuleAddressInfo("areaId"));
        // Page 1 of the region builds the list anew, whatever page was loaded last.
        refreshType = 0;
        mvpView.pageCount = 1;
        requestInfoList(provinceRegionId, cityRegionId, districtRegionId, getSchoolName(), getTypeId(), "1");
        LogUtil.logMsg("完成请求省市区-------------");
        setDefaultPlace();
        // Empties the school search box; the schoolName field keeps its value.
        mvpView.getSearchSchooEt().setText("");
    }

    public void clearAddress() {
        // Asks the picker for its default province, city and area info before the saved names are
        // shown and cleared, so the picker must already exist.
        mCityPickerView.getDefaultProAndCityAndAreaInfo();
        setDefaultPlace();
    }

}
