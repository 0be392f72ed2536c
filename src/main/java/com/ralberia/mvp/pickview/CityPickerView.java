/*
 * Builds a three-level province, city and district picker from a server response whose body is
 * gzip-compressed JSON. The constructor parses on a new thread: initJsonData2 unwraps the
 * response, and parseDate2 builds a bean tree with a "全部" entry at the front of each level, saves
 * a default choice and posts message 0 to handler. On the handler's thread the tree is flattened
 * into name lists, the picker is set up, and the AddressCallBack runs. A selection reports names
 * to OnCitySelectListener and ids to OnProvinceSelectedIdListener, and saves the chosen indices.
 */
package com.ralberia.mvp.pickview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ralberia.data.address.DefaultAddressSp;
import com.ralberia.enity.net.address.CityeBean;
import com.ralberia.enity.net.address.DistrictBean;
import com.ralberia.enity.net.address.ProvinceBean;
import com.ralberia.mvp.pickview.listener.OnCitySelectListener;
import com.ralberia.mvp.tab.news.AddressCallBack;
import com.ralberia.utils.GZIPUtils;
import com.ralberia.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 带有省市联动的选择器
 */
public class CityPickerView extends OptionsPickerView {
    private JSONObject mJsonObj;
    /**
     * Bean tree built by parseDate2 on the parse thread; index 0 is the "全部" province from
     * addFirstData. getProvinceId reads ids from it using the picker's indices, which works
     * because initJsonDatas2 keeps the same order.
     */
    private List<ProvinceBean> mListProvince;
    /**
     * Scratch lists reused while building the tree; each is replaced with a new list before being
     * filled, so beans already attached keep their own lists.
     */
    private List<CityeBean> mListCity;
    private List<DistrictBean> mListArea;
    public OnCitySelectListener mOnCitySelectListener;
    private OnProvinceSelectedIdListener mOnProvinceSelectedIdListener;
    private final Context mContext;

    //解析完成态的数据
    private ArrayList<String> mListProvince2 = new ArrayList<>();
    /**
     * Name lists parallel to the bean tree, filled by initJsonDatas2: mListCity2.get(i) holds the
     * city names of province i, and mListArea2.get(i).get(j) holds the district names of city j.
     */
    private ArrayList<ArrayList<String>> mListCity2 = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> mListArea2 = new ArrayList<>();
    /**
     * Must be set before the parse thread finishes, since handleMessage calls it with no null
     * check.
     */
    private AddressCallBack addressCallBack;

    public CityPickerView(Context context, final String jsonData) {
        super(context);
        this.mContext = context;
        // Parsing and gzip decompression run off the calling thread, and results come back through
        // handler, which field initialization has already created by the time this thread starts.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //将json数据构建数据
                initJsonData2(jsonData);
            }
        }).start();
    }

    public void setAddressCallBack(AddressCallBack addressCallBack) {
        this.addressCallBack = addressCallBack;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this view, so
     * handleMessage runs there and not on the parse thread. parseDate2 sends message 0 once, at
     * its end.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // Order matters: the flat name lists must exist before setPicker reads them, and
                // the callback comes last so the picker is ready when it runs.
                initJsonDatas2();
                initCitySelect2();
                addressCallBack.addressCallBack();
            }
        }
    };

    /**
     * Gives the picker the three parallel name lists with linkage on, so the city and district
     * columns follow the chosen province and city.
     */
    private void initCitySelect2() {
        //省市区三级联动
        setPicker(mListProvince2, mListCity2, mListArea2, true);
        Boolean cyclic = false;
        setCyclic(cyclic, cyclic, cyclic);
        // Start at the "全部" entry, index 0, in every column.
        setSelectOptions(0, 0, 0);
        setOnOptionsSelectListener(new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // These checks stop a read past a shorter list, for example option2 = 1 when that
                // province has only its "全部" city; if any check fails, nothing is reported or
                // saved.
                if (mOnCitySelectListener != null && mListCity2.size() > options1
                        && mListCity2.get(options1).size() > option2 && mListArea2.size() > options1
                        && mListArea2.get(options1).size() > option2 && mListArea2.get(options1).get(option2).size() > options3) {
                    // The one-argument callback gets the three names joined with no separator, so
                    // (0, 0, 0) gives 全部全部全部.
                    String tx = mListProvince2.get(options1).concat(mListCity2.get(options1).get(option2));
                    mOnCitySelectListener.onCitySelect(tx.concat(mListArea2.get(options1).get(option2).get(options3)));
                    mOnCitySelectListener.onCitySelect(mListProvince2.get(options1), mListCity2.get(options1).get(option2), mListArea2.get(options1).get(option2).get(options3));
                    LogUtil.logMsg("省" + options1 + "市" + option2 + "区" + options3);

                    getProvinceId(options1, option2, options3);

                }
            }
        });
    }

    /**
     * Looks up ids in the bean tree at the picker's indices, relying on the flat lists sharing the
     * tree's order. Ids "全部" and "-" become empty strings, so choosing (0, 0, 0) reports three
     * empty ids.
     */
    private void getProvinceId(int options1, int option2, int options3) {

        // The indices are saved even when no id listener is set.
        DefaultAddressSp.saveDefaultSelectedNum(options1, option2, options3);

        if (mListProvince != null && mOnProvinceSelectedIdListener != null) {
            String provinceId = mListProvince.get(options1).getId();
            String cityId = mListProvince.get(options1).getChildren().get(option2).getId();
            String areaId = mListProvince.get(options1).getChildren().get(option2).getChildren().get(options3).getId();

            if ("全部".equals(provinceId) || "-".equals(provinceId)) {
                provinceId = "";
            }
            if ("全部".equals(cityId) || "-".equals(cityId)) {
                cityId = "";
            }
            if ("全部".equals(areaId) || "-".equals(areaId)) {
                areaId = "";
            }

            mOnProvinceSelectedIdListener.provinceSelectedId(provinceId, cityId, areaId);
        }

    }

    /**
     * Expects an object with msgCode "0" and an "obj" string that itself holds JSON with a "body".
     * An empty input, any other msgCode or an exception stops here, so parseDate2 never runs and
     * the handler message is never sent.
     */
    private void initJsonData2(String jsonData) {//解析数据
        try {
            if ("".equals(jsonData)) return;
            LogUtil.logMsg("-------省市区：" + jsonData);
            JSONObject jsonObject = new JSONObject(jsonData);
            String msgCode = jsonObject.optString("msgCode");
            if ("0".equals(msgCode)) {
                String obj = jsonObject.getString("obj");
                JSONObject jsonObject1 = new JSONObject(obj);
                String cityData = jsonObject1.getString("body");
                // The body's characters become bytes in the platform default charset before
                // decompressing; a null result skips parsing.
                String uncompressToString = GZIPUtils.uncompressToString(cityData.getBytes());
                if (uncompressToString != null) {
                    parseDate2(uncompressToString);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the leading "全部" province with one "全部" city holding one "全部" district. It adds to
     * mListProvince, so parseDate2 must create that list first.
     */
    private void addFirstData() {
        //第一个区域信息
        mListArea = new ArrayList<>();
        DistrictBean areaBean = new DistrictBean();
        areaBean.setText("全部");
        areaBean.setId("全部");
        mListArea.add(areaBean);
        //第一个市信息
        CityeBean cityBean = new CityeBean();
        mListCity = new ArrayList<>();
        cityBean.setText("全部");
        cityBean.setId("全部");
        cityBean.setChildren(mListArea);
        mListCity.add(cityBean);
        //第一个省信息
        ProvinceBean provinceBean = new ProvinceBean();
        provinceBean.setText("全部");
        provinceBean.setId("全部");
        provinceBean.setChildren(mListCity);
        mListProvince.add(provinceBean);
    }

    /**
     * Each province with a children array gets a "全部" city first and then one city per entry; each
     * city with children gets a "全部" district first and then one per district. A province whose
     * array is empty gets one "全部" city with one "全部" district. Entries with no children key get
     * no list set.
     */
    private void parseDate2(String data) {//解析数据
        try {
            mListProvince = new ArrayList<>();
            addFirstData();
            JSONArray provinces = new JSONArray(data);
            for (int i = 0; i < provinces.length(); i++) {
                JSONObject provinceJsonObj = provinces.getJSONObject(i);
                ProvinceBean provinceBean = new ProvinceBean();
                provinceBean.setId(provinceJsonObj.optString("reserve1"));
                provinceBean.setText(provinceJsonObj.optString("text"));

                if (provinceJsonObj.has("children")) {//判断是含有城市信息
                    JSONArray citys = provinceJsonObj.getJSONArray("children");
                    mListCity = new ArrayList<>();
                    // With n cities the loop runs n + 1 times: j = 0 is the "全部" city, and each
                    // later j reads city entry j - 1.
                    int cityNum;
                    if (citys.length() == 0) {
                        cityNum = 0;
                    } else {
                        cityNum = citys.length() + 1;
                    }
                    String cityBo = "0";
                    for (int j = 0; j < cityNum; j++) {
                        JSONObject cityJsJsonObject;
                        CityeBean cityBean = new CityeBean();
                        // cityBo becomes "-1" after the first pass, so only j = 0 takes this
                        // branch. The "全部" city uses the first city's object only to decide
                        // whether a district list is built.
                        if ("0".equals(cityBo) && citys.length() != 0) {
                            cityJsJsonObject = citys.getJSONObject(j);
                            cityBean.setId("全部");
                            cityBean.setText("全部");
                            cityBean.setParentId("全部");
                            cityBo = "-1";
                        } else {
                            if (citys.length() == 0) {
                                cityJsJsonObject = citys.getJSONObject(j);
                            } else {
                                cityJsJsonObject = citys.getJSONObject(j - 1);
                            }
                            cityBean.setId(cityJsJsonObject.optString("reserve1"));
                            cityBean.setText(cityJsJsonObject.optString("text"));
                            cityBean.setParentId(cityJsJsonObject.optString("parentId"));
                        }

                        if (cityJsJsonObject.has("children")) {
                            JSONArray districts = cityJsJsonObject.getJSONArray("children");//判断是含有区域信息
                            mListArea = new ArrayList<>();

                            // areaNum plays the same part as cityBo: only k = 0 adds the "全部"
                            // district.
                            String areaNum = "0";
                            for (int k = 0; k < districts.length() + 1; k++) {
                                DistrictBean districtBean = new DistrictBean();
                                if ("0".equals(areaNum)) {
                                    districtBean.setId("全部");
                                    districtBean.setParentId("全部");
                                    districtBean.setText("全部");
                                    districtBean.setReservel("全部");
                                    // For the "全部" city, moving k past the bound ends the loop
                                    // after that one entry. Example: a city with 3 districts gets
                                    // 4 entries, while the "全部" city gets 1.
                                    if (j == 0) {
                                        k = districts.length() + 1;
                                    }
                                    areaNum = "-1";

                                } else {
                                    JSONObject districtJsonObj = districts.getJSONObject(k - 1);
                                    districtBean.setId(districtJsonObj.optString("reserve1"));
                                    districtBean.setParentId(districtJsonObj.optString("parentId"));
                                    districtBean.setText(districtJsonObj.optString("text"));
                                    districtBean.setReservel(districtJsonObj.optString("reserve1"));
                                }
                                mListArea.add(districtBean);
                            }
                            cityBean.setChildren(mListArea);
                        }
                        //添加城市
                        mListCity.add(cityBean);
                    }
                    if (citys.length() == 0) {
                        CityeBean cityBean = new CityeBean();
                        cityBean.setText("全部");
                        cityBean.setId("全部");
                        cityBean.setParentId("全部");
                        DistrictBean areaBean = new DistrictBean();
                        areaBean.setId("全部");
                        areaBean.setParentId("全部");
                        areaBean.setText("全部");
                        areaBean.setReservel("全部");
                        mListArea = new ArrayList<>();
                        mListArea.add(areaBean);
                        cityBean.setChildren(mListArea);
                        mListCity.add(cityBean);

                        provinceBean.setChildren(mListCity);
                    } else {
                        provinceBean.setChildren(mListCity);
                    }
                }

                //添加省份
                mListProvince.add(provinceBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs even if parsing threw partway, using whatever provinces were already added; this
        // and the message below run on the parse thread.
        getDefaultProAndCityAndAreaInfo();

        handler.sendEmptyMessage(0);
    }

    /**
     * Walks the bean tree in order and appends names to the three flat lists, so indices i, j and
     * k match the tree. It appends without clearing and calls getChildren() at each level, so
     * every province and city needs a children list here.
     */
    private void initJsonDatas2() {//添加数据
        for (int i = 0; i < mListProvince.size(); i++) {//遍历省份
            String provinceName = mListProvince.get(i).getText();//该省的名称
            ArrayList<String> cityList = new ArrayList<>();//该省的城市列表
            ArrayList<ArrayList<String>> districtList = new ArrayList<>();
            for (int j = 0; j < mListProvince.get(i).getChildren().size(); j++) {//遍历该省份的所有城市
                String cityName = mListProvince.get(i).getChildren().get(j).getText();//该城市的名称
                cityList.add(cityName);//added city into cityList
                ArrayList<String> cityAreaList = new ArrayList<>();//该城市的所有地区列表
                for (int k = 0; k < mListProvince.get(i).getChildren().get(j).getChildren().size(); k++) {
                    String areaName = mListProvince.get(i).getChildren().get(j).getChildren().get(k).getText();
                    cityAreaList.add(areaName);
                }
                districtList.add(cityAreaList);
            }
            mListProvince2.add(provinceName);
            mListCity2.add(cityList);
            mListArea2.add(districtList);
        }
    }

    /**
     * 设置监听
     */
    public void setOnCitySelectListener(OnCitySelectListener onCitySelectListener) {
        this.mOnCitySelectListener = onCitySelectListener;
    }

    /**
     * 设置省市区id监听
     */
    public void setOnProvinceIdListener(OnProvinceSelectedIdListener onProvinceSelectedIdListener) {
        this.mOnProvinceSelectedIdListener = onProvinceSelectedIdListener;
    }


    /**
     * Index 0 at each level is the added "全部" entry, so index 1 is the first real one. A size
     * other than 2 means none or more than one real choice. The default narrows only while a level
     * has a single real choice. For example, one province with one city and three districts gives
     * province and city at index 1 and area "全部", saved as indices (1, 1, 0). Levels left at "全部"
     * keep an empty id.
     */
    public void getDefaultProAndCityAndAreaInfo() {


        // Null when no province list has been built, in which case nothing is saved.
        if (mListProvince != null) {

            String provice = "";
            String provinceId = "";
            String city = "";
            String cityId = "";
            String area = "";
            String areaId = "";

            int provinceSelectedNum = 0;
            int citySelectedNum = 0;
            int areaSelectedNum = 0;


            if (mListProvince.size() != 2) {
                provice = "全部";
                city = "全部";
                area = "全部";
            } else if (mListProvince.get(1).getChildren().size() != 2) {
                provice = mListProvince.get(1).getText();
                provinceId = mListProvince.get(1).getId();
                city = "全部";
                area = "全部";
                provinceSelectedNum = 1;
            } else if (mListProvince.get(1).getChildren().get(1).getChildren().size() != 2) {
                provice = mListProvince.get(1).getText();
                provinceId = mListProvince.get(1).getId();
                city = mListProvince.get(1).getChildren().get(1).getText();
                cityId = mListProvince.get(1).getChildren().get(1).getId();
                area = "全部";
                provinceSelectedNum = 1;
                citySelectedNum = 1;
            } else {

                provice = mListProvince.get(1).getText();
                provinceId = mListProvince.get(1).getId();
                city = mListProvince.get(1).getChildren().get(1).getText();
                cityId = mListProvince.get(1).getChildren().get(1).getId();
                area = mListProvince.get(1).getChildren().get(1).getChildren().get(1).getText();
                areaId = mListProvince.get(1).getChildren().get(1).getChildren().get(1).getId();
                provinceSelectedNum = 1;
                citySelectedNum = 1;
                areaSelectedNum = 1;
            }
            // Saves the default labels and ids, then the matching picker indices, which
            // getProvinceId later overwrites with the user's choice.
            DefaultAddressSp.saveDefaultAddress(provinceId, provice, cityId, city, areaId, area);

            DefaultAddressSp.saveDefaultSelectedNum(provinceSelectedNum, citySelectedNum, areaSelectedNum);
        }
    }


}
