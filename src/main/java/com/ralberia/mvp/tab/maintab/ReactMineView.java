/*
 * Builds the native account page that a React Native screen embeds, registered under the name
 * returned by getName. createViewInstance creates a CommonPage and forces its success view so the
 * fragment_my layout is inflated into mView. It then wires the rows in initView and requests the
 * user info from the server. A successful user-info reply is saved through UserSp and then read
 * back from UserSp to fill the header, so what is shown is the stored copy rather than the reply
 * itself. Row taps either start native activities or call RNBridgeModule methods found through
 * CreateReactViewManager. All view fields are overwritten by each createViewInstance call, so they
 * refer to the most recently created page.
 */
package com.ralberia.mvp.tab.maintab;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.google.gson.Gson;
import com.ralberia.R;
import com.ralberia.common.Constants.Constant;
import com.ralberia.common.api.ApiUrl;
import com.ralberia.common.net.network.HttpMethod;
import com.ralberia.common.ui.CommonPage;
import com.ralberia.data.userData.UserSp;
import com.ralberia.enity.net.mine.MineBean;
import com.ralberia.enity.net.mine.ServicePhone;
import com.ralberia.mvp.firm.FirmNewActivity;
import com.ralberia.mvp.set.SetActivity;
import com.ralberia.mvp.tab.mine.DialogServicePhone;
import com.ralberia.mvp.tab.mine.contract.MineContract;
import com.ralberia.mvp.userinfo.UserInfoActivity;
import com.ralberia.react.MyMainReactPackage;
import com.ralberia.react.RNBridgeModule;
import com.ralberia.react.loadreact.CreateReactViewManager;
import com.ralberia.utils.LogUtil;
import com.ralberia.utils.MultipleClicks;
import com.ralberia.utils.ToastUtil;
import com.ralberia.utils.UIUtil;
import com.ralberia.widget.CircularImage;

import java.util.HashMap;

public class ReactMineView extends SimpleViewManager<View> implements View.OnClickListener, MineContract.IMineView {
    /**
     * One Gson instance is shared by both request callbacks to turn JSON replies into MineBean and
     * ServicePhone objects.
     */
    Gson gson = new Gson();

    public CommonPage getCommonPage() {
        return commonPage;
    }

    /**
     * Stays null until createViewInstance runs, which is why showProgress and hideProgress check
     * it first.
     */
    private CommonPage commonPage;
    private Context context;

    /**
     * getName returns this value, and it is the name by which React Native finds this native
     * component.
     */
    public final static String REACT_CLASS = "RCTMineView"; // 此变量用于指定原生UI组件名

    private View mView;
    private CircularImage img_head;
    private TextView tv_user_name;
    private TextView tv_user_info;
    private LinearLayout ll_file;
    private LinearLayout ll_noteInfo;
    private LinearLayout ll_mft_info;
    private LinearLayout ll_edit_info;
    private LinearLayout ll_change_password;
    private LinearLayout ll_service_phone;
    private LinearLayout ll_print;
    private View print_line;

    /**
     * The visibility setters do nothing until initView has found the rows, because the row fields
     * are null before then.
     */
    public void setNoteHide() {
        if (ll_noteInfo != null)
            ll_noteInfo.setVisibility(View.GONE);
    }

    public void setNoteShow() {
        if (ll_noteInfo != null)
            ll_noteInfo.setVisibility(View.VISIBLE);
    }

    public void setPrintHide() {
        if (ll_print != null)
            ll_print.setVisibility(View.GONE);

    }

    public void setPrintShow() {
        if (ll_print != null)
            ll_print.setVisibility(View.VISIBLE);
    }

    private LinearLayout ll_parent;
    DialogServicePhone dialogServicePhone;

    /**
     * Only the most recent dialog is tracked, because each successful service-phone reply creates
     * a new one. It is closed only if it exists and is currently visible.
     */
    public void hidePhoneDialog() {
        if (dialogServicePhone != null && dialogServicePhone.isVisible())
            dialogServicePhone.closeFragmentDialog();
    }

    @Override
    protected View createViewInstance(ThemedReactContext themedReactContext) { // 创建每个ReactNative UI组件的实例
        // Kept for starting activities, building the dialog and loading the head image with Glide.
        // updateHead returns early while it is still null.
        context = themedReactContext;

        commonPage = new CommonPage(themedReactContext) {
            @Override
            protected View onCreateEmptyView() {
                return UIUtil.inflate(R.layout.common_empty_view);
            }

            @Override
            protected View onCreateSuccessedView() {
                // The initView(mView) call below needs this assignment to have happened inside
                // showSuccessedView. Otherwise mView would still be null when initView looks up
                // the rows.
                mView = UIUtil.inflate(R.layout.fragment_my);
                return mView;
            }

            // Left empty because showTypeOfTitle shows the title bar without a back button.
            @Override
            protected void leftToBack() {

            }

            @Override
            protected void setTitle() {
                this.getTitleTv().setText("我的");
            }

            @Override
            protected void showTypeOfTitle() {
                this.showNoBackTitle();
                RelativeLayout rightLayout = this.getRightRL();
                rightLayout.setVisibility(View.VISIBLE);
                this.getRightImage().setVisibility(View.VISIBLE);

                // The right-hand title area opens the settings screen using the stored context.
                rightLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, SetActivity.class);
                        context.startActivity(intent);
                    }
                });
            }

            @Override
            protected void noNetLoadAgain() {
                // Retrying from the no-network view sends the user-info request again.
                inquireUserInfo();
            }

        };
        // Showing the success view first is what inflates fragment_my into mView before initView
        // reads it.
        commonPage.showSuccessedView();

        initView(mView);

        // Each new page instance starts a user-info request at once, with the progress indicator
        // showing until a reply arrives.
        inquireUserInfo();

        return commonPage;
    }

    /**
     * Looks up the header views and the rows, and registers this object as the click listener for
     * every row, so onClick tells them apart by view id. It then decides whether the print row is
     * visible from the stored flags.
     */
    private void initView(View view) {
        img_head = view.findViewById(R.id.fragment_my_head_portrait_circle);
        tv_user_name = view.findViewById(R.id.fragment_my_user_name);
        tv_user_info = view.findViewById(R.id.fragment_my_user_info);
        ll_mft_info = view.findViewById(R.id.fragment_my_ll_mft);
        ll_edit_info = view.findViewById(R.id.fragment_my_ll_edit_info);
        ll_change_password = view.findViewById(R.id.fragment_my_ll_change_password);
        ll_service_phone = view.findViewById(R.id.fragment_my_ll_service_phone);
        ll_print = view.findViewById(R.id.fragment_my_ll_change_print);
        ll_file = view.findViewById(R.id.fragment_my_ll_file_manager);
        ll_noteInfo = view.findViewById(R.id.fragment_my_ll_note_info);

        ll_file.setOnClickListener(this);
        ll_noteInfo.setOnClickListener(this);
        ll_mft_info.setOnClickListener(this);
        ll_change_password.setOnClickListener(this);
        ll_edit_info.setOnClickListener(this);
        ll_service_phone.setOnClickListener(this);
        ll_print.setOnClickListener(this);
        ll_parent = view.findViewById(R.id.ll_parent);
        // When Constant.isMask is 2, the item-scan flag decides; any other value uses the general
        // scan flag. Only the exact string "1" shows the print row. Any other value, including
        // null, hides it.
        if (Constant.isMask == 2) {
            if ("1".equals(UserSp.getItemScanButton())) {
                //显示
                ll_print.setVisibility(View.VISIBLE);
            } else {//隐藏
                ll_print.setVisibility(View.GONE);
            }
        } else {
            if ("1".equals(UserSp.getScanButton())) {
                //显示
                ll_print.setVisibility(View.VISIBLE);
            } else {//隐藏
                ll_print.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each case handles one row, matched by the ids wired up in initView; taps on other views
        // fall through to the default case.
        switch (v.getId()) {
            case R.id.fragment_my_ll_file_manager:
                // The bridge cases all follow the same pattern. If the React package or its bridge
                // module is null, the tap does nothing, and any exception is printed rather than
                // passed on.
                try {
                    MyMainReactPackage reactPackage = CreateReactViewManager.getMyMainReactPackage();
                    if (reactPackage != null) {
                        RNBridgeModule bridgeModule = reactPackage.getRnBridgeModule();
                        if (bridgeModule != null)
                            bridgeModule.toFileManager();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.fragment_my_ll_mft:
                // Opens the manufacturer details page, passing the supplier-detail URL and the
                // page title as the "url" and "title" extras.
                Intent mftIntent = new Intent(context, FirmNewActivity.class);
                mftIntent.putExtra("url", ApiUrl.SUPPLIER_DETAIL);
                mftIntent.putExtra("title", "厂商资料");
                context.startActivity(mftIntent);
                break;
            case R.id.fragment_my_ll_change_password:
                try {
                    MyMainReactPackage reactPackage = CreateReactViewManager.getMyMainReactPackage();
                    if (reactPackage != null) {
                        RNBridgeModule bridgeModule = reactPackage.getRnBridgeModule();
                        if (bridgeModule != null)
                            bridgeModule.toChangePwd();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.fragment_my_ll_edit_info:
                // Opens the native user-info screen, with no extras.
                Intent intentEdit = new Intent(context, UserInfoActivity.class);
                context.startActivity(intentEdit);
                break;
            case R.id.fragment_my_ll_note_info:
                try {
                    MyMainReactPackage reactPackage = CreateReactViewManager.getMyMainReactPackage();
                    if (reactPackage != null) {
                        RNBridgeModule bridgeModule = reactPackage.getRnBridgeModule();
                        if (bridgeModule != null)
                            bridgeModule.toNoteInfo();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.fragment_my_ll_service_phone:
                // The request is sent only when MultipleClicks.isClickAllowed() returns true, so
                // repeated taps do not all open a dialog.
                if (MultipleClicks.isClickAllowed())
                    inquireServicePhone();
                break;
            case R.id.fragment_my_ll_change_print:
                try {
                    MyMainReactPackage reactPackage = CreateReactViewManager.getMyMainReactPackage();
                    if (reactPackage != null) {
                        RNBridgeModule bridgeModule = reactPackage.getRnBridgeModule();
                        if (bridgeModule != null)
                            bridgeModule.jumpToPrintSet("打印机设置");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Used by both network requests to show the page's progress indicator, and does nothing before
     * a page exists.
     */
    @Override
    public void showProgress() {
        if (commonPage != null)
            commonPage.showProgerss();
    }

    @Override
    public void hideProgress() {
        if (commonPage != null)
            commonPage.hideProgerss();
    }

    /**
     * These getters satisfy MineContract.IMineView and return the views found in initView, or null
     * before initView has run.
     */
    @Override
    public CircularImage getCircularImage() {
        return img_head;
    }

    @Override
    public TextView getUserNameTv() {
        return tv_user_name;
    }

    @Override
    public TextView getSupplierPlaceTv() {
        return tv_user_info;
    }

    /**
     * Called when a user-info reply arrives, so the content area is shown again after an earlier
     * network error hid it.
     */
    public void showView() {
        if (ll_parent != null)
            ll_parent.setVisibility(View.VISIBLE);
    }

    /**
     * Called on a network error so that only the no-network view remains visible.
     */
    public void hideView() {
        if (ll_parent != null)
            ll_parent.setVisibility(View.GONE);
    }

    /**
     * Posts the stored token. On any reply, the content is shown and the progress hidden before
     * msgCode is checked, so even an error code reveals the layout. Code "0" saves five profile
     * fields and refreshes the header. Code "1" shows the server's title as a toast. Other codes
     * change nothing more. The parsing step sits outside the try block, so only errors raised
     * while reading the parsed bean are caught.
     */
    public void inquireUserInfo() {
        showProgress();
        HashMap<String, String> map = new HashMap<>();
        map.put("token", UserSp.getToken());
        HttpMethod.OkHttpPost(ApiUrl.GET_USERINFO, map, new HttpMethod.OnDataFinish() {

            @Override
            public void OnSuccess(String data) {
                LogUtil.logMsg("我的页面查询信息：" + data);
                MineBean mineBean = gson.fromJson(data, MineBean.class);
                showView();
                hideProgress();
                try {
                    String msgCode = mineBean.getMsgCode();
                    if ("0".equals(msgCode)) {
                        String headPortrait = mineBean.getObj().getBody().getHeadPortrait();
                        String userName = mineBean.getObj().getBody().getUserName();//用户名
                        String supplierName = mineBean.getObj().getBody().getSupplierName();//公司场所
                        String userRealName = mineBean.getObj().getBody().getUserRealName();//真实姓名
                        String mobilePhone = mineBean.getObj().getBody().getMobilePhone();//手机号
                        //保存用户信息
                        HashMap<String, String> map = new HashMap<>();
                        map.put(UserSp.getSaveUserInfoMapKey("userName"), userName);
                        map.put(UserSp.getSaveUserInfoMapKey("userRealName"), userRealName);
                        map.put(UserSp.getSaveUserInfoMapKey("headPortrait"), headPortrait);
                        map.put(UserSp.getSaveUserInfoMapKey("mobilePhone"), mobilePhone);
                        map.put(UserSp.getSaveUserInfoMapKey("supplierName"), supplierName);
                        UserSp.saveUserInfo(map);
                        setMineData();
                    } else if ("1".equals(msgCode)) {
                        ToastUtil.toastDes(mineBean.getObj().getTitle());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void OnError(String error) {
                // Switches to the no-network view, whose retry calls inquireUserInfo again.
                getCommonPage().showNoNetView();
                hideView();
            }
        });
    }


    /**
     * Reads from UserSp rather than from a reply, so it shows whatever was last saved.
     */
    private void setMineData() {
        updateHead();//头像
        getUserNameTv().setText(UserSp.getUserName());
        getSupplierPlaceTv().setText(UserSp.getSupplierName());
    }

    /**
     * 查询客服电话
     */
    public void inquireServicePhone() {
        // Shows progress and posts the token. Reply code "0" builds a new dialog from the
        // extension field and the phone number, then shows it. Code "1" shows the title as a
        // toast. On a network error only the progress indicator is hidden.
        showProgress();
        HashMap<String, String> map = new HashMap<>();
        map.put("token", UserSp.getToken());
        HttpMethod.OkHttpPost(ApiUrl.MY_SERVICE_PHONE, map, new HttpMethod.OnDataFinish() {

            @Override
            public void OnSuccess(String data) {
                LogUtil.logMsg("客服电话：" + data);
                ServicePhone servicePhone = gson.fromJson(data, ServicePhone.class);
                hideProgress();
                if ("0".equals(servicePhone.getMsgCode())) {
                    dialogServicePhone = new DialogServicePhone();
                    dialogServicePhone.setPhone(context, servicePhone.getObj().getBody().getExtensionField(), servicePhone.getObj().getBody().getPhoneNumber());
                    dialogServicePhone.showFragmentDialog();
                } else if ("1".equals(servicePhone.getMsgCode())) {
                    ToastUtil.toastDes(servicePhone.getObj().getTitle());
                }
            }

            @Override
            public void OnError(String error) {
                getCommonPage().hideProgerss();
            }
        });
    }

    /**
     * Does nothing before any page has been created. The same drawable serves as both placeholder
     * and error image. Disk caching is turned off, so a portrait changed at the same URL is not
     * served from a stale disk copy.
     */
    public void updateHead() {
        if (context == null)
            return;
        String headImageUrl = UserSp.getHeadPortrait();
        LogUtil.logMsg(headImageUrl);
        Glide.with(context).load(headImageUrl).placeholder(R.drawable.fragment_my_head_img).error(R.drawable.fragment_my_head_img).diskCacheStrategy(DiskCacheStrategy.NONE).into(getCircularImage());
    }

    /**
     * Must match the component name that the JavaScript side asks for.
     */
    @Override
    public String getName() {
        return REACT_CLASS;
    }
}
