/*
 * Hosts a remote supplier web page in a WebView inside a CommonPage frame. initSubView configures
 * the WebView through init, then loads a page path taken from the hosting Activity's "url" Intent
 * extra with the user token appended as a query parameter. The title also comes from the Intent.
 * Page scripts can reach this fragment through the "nativeCall" JavaScript object, and both that
 * bridge and link navigation route the login path to AppManager's exitLogin. unBindPresent
 * destroys the WebView, so nothing may use webView after it.
 */
package com.ralberia.mvp.firm;

import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralberia.R;
import com.ralberia.common.api.ApiUrl;
import com.ralberia.common.manager.AppManager;
import com.ralberia.common.ui.CommonPage;
import com.ralberia.data.userData.UserSp;
import com.ralberia.jpush.JPushSet;
import com.ralberia.mvp.base.BaseFragment;
import com.ralberia.utils.UIUtil;

public class FirmNewFragment extends BaseFragment{

    private View mView;
    private WebView webView;
    private CommonPage commonPage;
    @Override
    protected void bindPresent() {

    }

    @Override
    protected void unBindPresent() {
        // Destroying releases the WebView; the field is then nulled, so any later access throws
        // NullPointerException.
        webView.destroy();
        webView = null;
    }

    @Override
    protected View onSubView() {
        commonPage = new CommonPage(getActivity()) {
            @Override
            protected void showTypeOfTitle() {

            }

            @Override
            protected View onCreateEmptyView() {
                return UIUtil.inflate(R.layout.common_empty_view);
            }

            @Override
            protected View onCreateSuccessedView() {
                mView = UIUtil.inflate(R.layout.activity_firm_new);
                return mView;
            }

            @Override
            protected void setTitle() {
                getTitleTv().setText(getActivity().getIntent().getStringExtra("title"));
            }

            @Override
            protected void leftToBack() {
                getActivity().finish();
            }

            @Override
            protected void noNetLoadAgain() {
                initSubData();
            }
        };

        commonPage.showSuccessedView();

        return commonPage;
    }

    @Override
    protected void initSubView() {

        webView = mView.findViewById(R.id.firm_webview);
        // init must run before loadUrl so that JavaScript, the bridge and both clients are in
        // place for the first page.
        init();

        StringBuilder stringBuilder = new StringBuilder();
        // The Intent's "url" extra goes between the fixed base address and the token query
        // parameter.
        stringBuilder.append("https://supplier.example:8081/supplier-app/"+getActivity().getIntent().getStringExtra("url")+"?token="+UserSp.getToken());
        webView.loadUrl(stringBuilder.toString());
    }

    @Override
    protected void initSubData() {

    }

    @Override
    protected void setCurrentFragmentNmae() {

        currentNmae = getActivity().getIntent().getStringExtra("title");
    }

    @Override
    protected void clearData() {

    }

    private void init(){
        // Exposes this fragment's @JavascriptInterface methods, getClient and toLogin, to page
        // scripts as window.nativeCall.
        webView.addJavascriptInterface(this, "nativeCall");//客户端对象为nativeCall
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes every load go to the network instead of using cached copies.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(true);//设置支持缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);//隐藏缩放按钮
        // setMixedContentMode exists from API 21, the first level above KITKAT_WATCH. There it
        // forbids loading insecure resources into a secure page.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }

    private WebViewClient webViewClient = new WebViewClient(){
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only an exact match with ApiUrl.BASE_URL plus the login path is intercepted.
            // Returning true stops the WebView from navigating there, and the app's own logout
            // runs instead.
            if(url.equals(ApiUrl.BASE_URL+"login/toLogin.shtml")){
                JPushSet.setMesTag("**");
               AppManager.getAppManager().exitLogin(AppManager.getAppManager().currentActivity());
                return true;
            }
            // All other links get the default WebViewClient handling.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

        }

        @Override
        public void onPageFinished(WebView view, String url) {

        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient(){
        @Override
        public void onProgressChanged(WebView view, int newProgress) {

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Alerts are confirmed at once and true is returned, so no dialog appears and the
            // page's alert call returns immediately.
            result.confirm();
            return true;
        }


    };

    /**
     * h5调用客户端
     * */
    @JavascriptInterface
    public void getClient(String str){
        // Only logs the string passed from the page.
        Log.i("ansen","html调用客户端:"+str);
    }

    @JavascriptInterface
    public void toLogin(String url) {
        // The argument must equal the relative login path exactly; any other value is ignored.
        if("login/toLogin.shtml".equals(url)) {

            JPushSet.setMesTag("**");//设置默认标签
            AppManager.getAppManager().exitLogin(AppManager.getAppManager().currentActivity());//结束所有界面，跳到登陆界面
        }
    }
}
