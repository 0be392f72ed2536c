/*
 * Shows supplier profile details in a fragment wrapped by a CommonPage that switches between
 * progress, no-network, empty and content views. initSubData checks connectivity, hides the
 * content container, shows progress and asks FirmInfoPresenter for data. The parsed FirmInfoBean
 * then arrives through setFirmInfo, which either fills the text fields and loads up to three
 * certificate images or falls back to the empty view. View references are resolved from mView in
 * initSubView, so the content layout must be inflated and bound before either data method runs.
 */
package com.ralberia.mvp.firm;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralberia.R;
import com.ralberia.common.net.checknet.CheckNet;
import com.ralberia.common.net.imagenetwork.LoadPicMethod;
import com.ralberia.common.ui.CommonPage;
import com.ralberia.enity.net.firminfo.FirmInfoBean;
import com.ralberia.mvp.base.BaseFragment;
import com.ralberia.mvp.firm.presenter.FirmInfoPresenter;
import com.ralberia.utils.LogUtil;
import com.ralberia.utils.NumFormat;
import com.ralberia.utils.ScreenDisplayUtil;
import com.ralberia.utils.StringUtil;
import com.ralberia.utils.UIUtil;

public class FirmFragment extends BaseFragment{

    /**
     * Root of the inflated content layout; it is assigned only inside onCreateSuccessedView and is
     * read by initSubView.
     */
    private View mView;
    private LinearLayout ll_parent;
    private TextView tv_title_name;
    private TextView tv_title_info;
    private TextView tv_time;
    private TextView tv_artificial_name;
    private TextView tv_login_money;
    private TextView tv_num_person;
    private TextView tv_equipment_info;
    private ListView myListView;
    private ImageView img_busi;
    private ImageView img_org;
    private ImageView img_tax;

    private FirmInfoPresenter firmInfoPresenter;

    /**
     * Page wrapper whose state calls (progress, empty, no-network, content) decide what the user
     * sees; getCommonPage exposes it to callers.
     */
    private CommonPage commonPage;

    public CommonPage getCommonPage() {
        return commonPage;
    }

    @Override
    protected void bindPresent() {
        // The presenter receives this fragment as its view.
        firmInfoPresenter = new FirmInfoPresenter(this);
    }

    @Override
    protected void unBindPresent() {

    }

    @Override
    protected View onSubView() {
        commonPage = new CommonPage(getActivity()) {
            @Override
            protected View onCreateEmptyView() {
                return UIUtil.inflate(R.layout.common_empty_view);
            }

            @Override
            protected View onCreateSuccessedView() {
                mView = UIUtil.inflate(R.layout.fragment_firm_info);
                return mView;
            }

            @Override
            protected void showTypeOfTitle() {

            }

            @Override
            protected void setTitle() {
                getTitleTv().setText("厂商资料");
            }

            @Override
            protected void leftToBack() {
               getActivity().finish();
            }

            @Override
            protected void noNetLoadAgain() {
                // Retrying from the no-network view reruns the connectivity check and request in
                // initSubData.
                initSubData();
            }

        };

        // The content view is selected up front; initSubData then switches to progress or to the
        // no-network view.
        commonPage.showSuccessedView();

        return commonPage;
    }

    @Override
    protected void initSubView() {

        // ll_parent wraps all the profile content, and initSubData and setFirmInfo toggle it
        // between GONE and VISIBLE.
        ll_parent = mView.findViewById(R.id.fragment_firm_info_parent);
        tv_title_name = mView.findViewById(R.id.activity_firm_title_name);
        tv_title_info = mView.findViewById(R.id.activity_firm_title_info);
        tv_time = mView.findViewById(R.id.activity_firm_found_time);
        tv_artificial_name = mView.findViewById(R.id.activity_firm_artificial_name);
        tv_login_money = mView.findViewById(R.id.activity_firm_login_money);
        tv_num_person = mView.findViewById(R.id.activity_firm_num_person);
        tv_equipment_info = mView.findViewById(R.id.activity_firm_equipment_info);
        img_busi = mView.findViewById(R.id.fragment_firm_info_img_busiLicense);
        img_org = mView.findViewById(R.id.fragment_firm_info_img_orgCode);
        img_tax = mView.findViewById(R.id.fragment_firm_info_img_taxCert);
    }

    @Override
    protected void initSubData() {

        if(CheckNet.isHaveNetWork()) {
            // Content is hidden while loading, so empty or old fields are not shown under the
            // progress indicator.
            ll_parent.setVisibility(View.GONE);
            commonPage.showProgerss();
            firmInfoPresenter.requestFirmInfo();
        }
        else
            commonPage.showNoNetView();
    }

    @Override
    protected void setCurrentFragmentNmae() {

        currentNmae = "厂商资料";
    }

    @Override
    protected void clearData() {

    }

    /**
     * Progress is hidden first in every case. A msgCode of exactly "0" fills the content, and any
     * other code, including null, hides the content and shows the empty view.
     */
    public  void setFirmInfo(FirmInfoBean firmInfoBean){

        commonPage.hideProgerss();

        if("0".equals(firmInfoBean.getMsgCode())){

            ll_parent.setVisibility(View.VISIBLE);
            // getObj().getBody() is read again for every field, so both must be non-null whenever
            // msgCode is "0".
            tv_title_name.setText(firmInfoBean.getObj().getBody().getSupplierName()+"简介：");
            tv_title_info.setText("　　"+firmInfoBean.getObj().getBody().getSupplierContent());
            tv_time.setText(firmInfoBean.getObj().getBody().getSupplierSetupDate());
            // Registered capital is formatted by NumFormat with a grouping pattern, and the "万"
            // unit is appended.
            tv_login_money.setText(NumFormat.parseMoney(",###,###",firmInfoBean.getObj().getBody().getRegCapital()) + "万");
            tv_artificial_name.setText(firmInfoBean.getObj().getBody().getLegalRepr());
            tv_equipment_info.setText("　　"+firmInfoBean.getObj().getBody().getEquipmentInfo());
            tv_num_person.setText(firmInfoBean.getObj().getBody().getEmployeeNum()+"人");

            // The image request width is the screen width less 80; for example, 1080 becomes 1000.
            // It is sent as the dw query parameter of each picture URL.
            int width = ScreenDisplayUtil.getScreenWidth(getActivity())-80;
            LogUtil.logMsg("-----屏幕width="+width);

            // Each certificate image loads only when its URL is non-empty, with the default
            // drawable passed to LoadPicMethod. Otherwise that ImageView is left untouched.
            if(!StringUtil.isEmpty(firmInfoBean.getObj().getBody().getBusiLicensePicUrl()))
                LoadPicMethod.loadWithNoCache(this,firmInfoBean.getObj().getBody().getBusiLicensePicUrl()+"?q=50&dw="+width, R.drawable.firm_img_default,img_busi);

            if(!StringUtil.isEmpty(firmInfoBean.getObj().getBody().getOrgCodePicUrl()))
                LoadPicMethod.loadWithNoCache(this,firmInfoBean.getObj().getBody().getOrgCodePicUrl()+"?q=50&dw="+width, R.drawable.firm_img_default,img_org);

            if(!StringUtil.isEmpty(firmInfoBean.getObj().getBody().getTaxCertPicUrl()))
                LoadPicMethod.loadWithNoCache(this,firmInfoBean.getObj().getBody().getTaxCertPicUrl()+"?q=50&dw="+width, R.drawable.firm_img_default,img_tax);
        }
        else {
            ll_parent.setVisibility(View.GONE);
            commonPage.showEmptyView();
        }
    }


    /**
     * 根据子项重新计算ListView高度
     * */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // A null list or a missing adapter leaves the layout unchanged.
        if (listView == null)
            return;
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        // Each row is built fresh through getView with no recycled view and measured with
        // unspecified specs (0, 0), so its natural height is what gets summed.
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, so there are count minus one of them. For example, three
        // 100 px rows with a 2 px divider give 300 + 2 × 2 = 304.
        params.height = totalHeight
                + (listView.getDividerHeight() * (adapter.getCount() - 1));
        listView.setLayoutParams(params);
    }


}
