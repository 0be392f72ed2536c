/*
 * Hosts a four-tab bottom bar whose tabs hold the home, data, message and mine fragments, while a
 * React Native manager created in onCreate drives the screen and hears every tab change through
 * the bridge module's switchTab. Network state reaches the activity two ways: a NetEvent posted on
 * EventBus toggles the no-network banner, and onResume checks connectivity directly. onResume also
 * consumes JPush flags kept in JPushSp, switching to tab index 2 and asking React to open the
 * pushed message read from ACache. Back presses go to the React instance manager unless
 * EntityBackSp asks for a two-press exit. onDestroy unregisters from EventBus and records the
 * destruction in JPushSp.
 */
package com.ralberia.mvp.tab.maintab;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.facebook.react.ReactFragmentActivity;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.ralberia.R;
import com.ralberia.common.Constants.Constant;
import com.ralberia.common.manager.AppManager;
import com.ralberia.common.net.checknet.CheckNet;
import com.ralberia.common.net.checknet.NetEvent;
import com.ralberia.data.ACache;
import com.ralberia.data.address.AddressDialogSp;
import com.ralberia.data.entityback.EntityBackSp;
import com.ralberia.data.jpush.JPushSp;
import com.ralberia.mvp.tab.data.DataFragment;
import com.ralberia.mvp.tab.home.HomeFragment;
import com.ralberia.mvp.tab.mine.MineFragment;
import com.ralberia.mvp.tab.newMessage.MessageFragment;
import com.ralberia.mvp.tab.news.NewsFragment;
import com.ralberia.react.MyMainReactPackage;
import com.ralberia.react.loadreact.CreateReactViewManager;
import com.ralberia.utils.LogUtil;
import com.ralberia.utils.ToastUtil;
import com.ralberia.widget.FragmentTabHost;
import com.umeng.analytics.MobclickAgent;
import com.zhy.autolayout.AutoLinearLayout;

import de.greenrobot.event.EventBus;

public class SupplierActivity extends ReactFragmentActivity implements DefaultHardwareBackBtnHandler {
    private FragmentTabHost mTabHost;

    /**
     * fragmentArray, mImageViewArray and mTextviewArray are parallel: index i gives the fragment
     * class, icon selector and tag of tab i, so all three must keep the same length and order;
     * initView takes its loop count from mImageViewArray.
     */
    private Class fragmentArray[] = {HomeFragment.class, DataFragment.class, MessageFragment.class, MineFragment.class};

    private int mImageViewArray[] = {R.drawable.selector_home, R.drawable.selector_data, R.drawable.selector_news,
            R.drawable.selector_mine};

    /**
     * Each string is both the indicator label and the tab tag; the fragment getters look fragments
     * up by these tags and onTabChanged sends them to React, so the message tab at index 2 has tag
     * "3".
     */
    private String mTextviewArray[] = {"1", "2", "3", "4"};

    private RelativeLayout noNetTitleView;

    /**
     * Time in milliseconds of the last back press that showed the exit toast; it starts at zero,
     * so the first such press always shows the toast.
     */
    protected long exitTime;

    private static SupplierTabActivity supplierTabActivity;

    private LinearLayout ll_tabhost;

    private FrameLayout supplierTabcontent;

    private Handler postHandlerTab = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    public FragmentTabHost getmTabHost(){
        return mTabHost;
    }

    public static SupplierTabActivity getSupplierTabActivity() {
        return supplierTabActivity;
    }

    public LinearLayout getLl_tabhost() {
        return ll_tabhost;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab);
        // The React manager is created before the views, and hideTabHost runs last because it
        // needs mTabHost and supplierTabcontent found in initView; the bar therefore starts hidden
        // until showTabHost is called.
        initReact();
        initView();
        AppManager.getAppManager().addActivity(this);
        hideTabHost();
    }

    private void initReact() {
        CreateReactViewManager.creatReactManager(this);
    }

    private void initView() {
        noNetTitleView = findViewById(R.id.no_net_tab_title_view);
        ll_tabhost = findViewById(R.id.ll_tabhost);
        mTabHost = findViewById(android.R.id.tabhost);
        supplierTabcontent = findViewById(android.R.id.tabcontent);
        int count = mImageViewArray.length;
        for (int i = 0; i < count; i++) {
            // The tab is registered under its tag from mTextviewArray, the same tag the fragment
            // getters below search for.
            TabHost.TabSpec spec = mTabHost.newTabSpec(mTextviewArray[i]).setIndicator(getTabItemView(i));
            mTabHost.addTab(spec, fragmentArray[i], null);
        }
        mTabHost.getTabWidget().setDividerDrawable(android.R.color.transparent);
        // Registration here pairs with unregister in onDestroy, so NetEvents reach
        // onEventMainThread for the activity's whole life.
        registCheckNet();
        initListener();
    }

    private void initListener() {
        // tabId is the tab tag, for example "3" for the message tab; it is dropped when the React
        // package or its bridge module is not yet available.
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                LogUtil.logMsg("-----切换tabId-------------" + tabId);
                MyMainReactPackage mrp = CreateReactViewManager.getMyMainReactPackage();
                if (mrp != null && mrp.getRnBridgeModule() != null) {
                    mrp.getRnBridgeModule().switchTab(tabId);
                }
            }
        });
    }

    /**
     * 生成底部Tab的圖標，包含圖片和文字
     * @param index
     */
    private View getTabItemView(int index) {
        View view = View.inflate(this, R.layout.tab_item_view, null);
        ImageView imageView = view.findViewById(R.id.imageview);
        imageView.setImageResource(mImageViewArray[index]);
        TextView textView = view.findViewById(R.id.textview);
        textView.setText(mTextviewArray[index]);
        return view;
    }

    public void registCheckNet() {
        // 主动监听是否有网络
        EventBus.getDefault().register(this);
    }

    /**
     * EventBus finds this handler by its name and runs it on the main thread; getMsg true means a
     * network is present, which hides the banner.
     */
    public void onEventMainThread(NetEvent netEvent) {
        // 处理是否有网络
        boolean isNet = netEvent.getMsg();
        if (isNet) {
            noNetTitleView.setVisibility(View.GONE);
            checkRefreshData();
        } else {
            noNetTitleView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The banner is re-synced from the current connectivity each time the activity comes back,
        // not only when a NetEvent arrives.
        if (CheckNet.isHaveNetWork()) {
            noNetTitleView.setVisibility(View.GONE);
        } else {
            noNetTitleView.setVisibility(View.VISIBLE);
        }

        // When JPushSp reports a return from a notification's detail page, tab 2 is selected and
        // the flag cleared right away, so the switch happens only once.
        if (JPushSp.getJushClickAndBackToTab()) {
            LogUtil.logMsg("应用没在后台运行，点击通知进入详情页后，返回主页面，切刀消息");
            mTabHost.setCurrentTab(2);
            JPushSp.saveJushClickAndBackToTab(false);
        }

        // 点击极光推送的状态栏
        if (JPushSp.getJushClickStatusBar()) {
            LogUtil.logMsg("点击了极光推送的状态栏--------------------");
            jumpNewsDetailPage();
            JPushSp.saveJushClickStatusBar(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregister();
        LogUtil.logMsg("主tab的onDestory");
        supplierTabActivity  = null;
        // A second destroy in a row, with SupplierTabDestory already true, marks the app as
        // killed; the destroy flag itself is set true every time.
        if (JPushSp.getSupplierTabDestory()) {
            JPushSp.saveAppIsKilled(true);
        }
        JPushSp.saveSupplierTabDestory(true);

    }

    public void unregister(){
        EventBus.getDefault().unregister(this);
    }

    public void hideTabHost() {
        mTabHost.setVisibility(View.GONE);
        supplierTabcontent.setVisibility(View.GONE);
        // The cast requires the tab host to sit in an AutoLinearLayout; setting height to 0 as
        // well as GONE leaves the bar taking no room.
        AutoLinearLayout.LayoutParams layoutParams = (AutoLinearLayout.LayoutParams) mTabHost.getLayoutParams();
        layoutParams.height  = 0;
        mTabHost.setLayoutParams(layoutParams);
    }

    public void showTabHost() {
        mTabHost.setVisibility(View.VISIBLE);
        supplierTabcontent.setVisibility(View.VISIBLE);
        AutoLinearLayout.LayoutParams layoutParams = (AutoLinearLayout.LayoutParams) mTabHost.getLayoutParams();
        // Restores the bar to a fixed height of 120 and makes the tab content visible again.
        layoutParams.height  = 120;
        mTabHost.setLayoutParams(layoutParams);
    }

    @Override
    public void invokeDefaultOnBackPressed() {

    }

    /**
     * 获取当前页面的id
     *
     * @return
     */
    public int getTabId() {
        return mTabHost.getCurrentTab();
    }

    public HomeFragment getHomeFragment() {
        // Tag "1" belongs to the home tab; the result is null until that tab's fragment has been
        // added.
        return (HomeFragment) getSupportFragmentManager().findFragmentByTag(mTextviewArray[0]);
    }

    /** Null while the message tab's tag holds a MessageFragment, as fragmentArray puts it. */
    public NewsFragment getNewsFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(mTextviewArray[2]);
        return fragment instanceof NewsFragment ? (NewsFragment) fragment : null;
    }

    public MessageFragment getMessageFragment() {
        return (MessageFragment) getSupportFragmentManager().findFragmentByTag(mTextviewArray[2]);
    }

    public MineFragment getMineFragment() {
        return (MineFragment) getSupportFragmentManager().findFragmentByTag(mTextviewArray[3]);
    }
    @Override
    public void onBackPressed() {
        // Back is ignored while the address dialog is flagged as up; with EntityBackSp monitoring
        // on, two presses within 2000 ms finish, e.g. a press at 10000 shows the toast, one at
        // 11500 (gap 1500) finishes, one at 12500 (gap 2500) shows the toast again.
        if (!AddressDialogSp.getAddressDialogIsBounceUp()) {
            if (!EntityBackSp.getMonitorEntityBack()) {
                if (CreateReactViewManager.mReactInstanceManager != null) {
                    CreateReactViewManager.mReactInstanceManager.onBackPressed();
                }
            } else {// 监听物理返回键
                if (System.currentTimeMillis() - exitTime > 2000) {
                    ToastUtil.toastDes("再按一次退出应用");
                    exitTime = System.currentTimeMillis();
                } else {
                    finish();
                }
            }
        }
    }

    private void checkRefreshData() {
        if (mTabHost == null) {
            return;
        }
        mTabHost.getCurrentTab();
    }

    private void jumpNewsDetailPage() {
        // isJpush stays true if jumpToNews cannot reach the React bridge, because only the
        // branches that send the detail clear it.
        Constant.isJpush =  true;
        jumpToNews();

    }

    /**
     * 极光推送--跳转到消息--》所推送消息的详情
     */
    public void jumpToNews() {
        if (mTabHost != null) {
            LogUtil.logMsg("跳到消息页");
            // Three cases: already on tab 2, the detail is sent at once; message fragment exists,
            // the tab switches and the detail is sent; otherwise the tab only switches and no
            // detail is sent.
            if (mTabHost.getCurrentTab()== 2) {// 已经在消息页
                if (CreateReactViewManager.getMyMainReactPackage() != null && CreateReactViewManager.getMyMainReactPackage().getRnBridgeModule() != null) {
                    Constant.isJpush =  false;
                    CreateReactViewManager.getMyMainReactPackage().getRnBridgeModule().jumpToNewsDetail
                            (getJpushMessage());
                }
            } else {
                if (getMessageFragment() !=  null) {// 跳到消息
                    if (CreateReactViewManager.getMyMainReactPackage() != null && CreateReactViewManager.getMyMainReactPackage().getRnBridgeModule() != null) {
                        mTabHost.setCurrentTab(2);
                        Constant.isJpush =  false;
                        CreateReactViewManager.getMyMainReactPackage().getRnBridgeModule().jumpToNewsDetail
                                (getJpushMessage());
                    }
                } else {

                    mTabHost.setCurrentTab(2);
                }
            }

        }
    }

    /**
     * 按推送消息id从缓存中获取推送消息
     * @return
     */
    public String getJpushMessage() {
        // The cache key is the notice id saved in JPushSp, and the cached string is what
        // jumpToNews hands to React.
        return ACache.get(this).getAsString(JPushSp.getJpushNoticeId());
    }
    public void hideSoftInput() {
        // Asks the window to keep the soft keyboard hidden, via SOFT_INPUT_STATE_HIDDEN.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }
}
