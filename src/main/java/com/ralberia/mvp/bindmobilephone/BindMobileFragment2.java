/*
 * Second page of rebinding. It tells the user a code was sent to the masked current number, counts
 * down before a resend, and submits the entered code. The next button is active only while the
 * code field has content. Clicking it rejects an empty code, then asks BindMobilePresenter2 to
 * verify the code, number and user id. nextFragment stops the countdown label and opens
 * BindMobileFragment3 with this page as its recycle listener. Remaining time lives in
 * BindMobile2TimeToolUtil, so the label can resume from it.
 */
package com.ralberia.mvp.bindmobilephone;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralberia.R;
import com.ralberia.common.manager.MyFragmentManager;
import com.ralberia.common.ui.CommonPage;
import com.ralberia.data.userData.UserSp;
import com.ralberia.mvp.base.BaseFragment;
import com.ralberia.mvp.bindmobilephone.presenter.BindMobilePresenter2;
import com.ralberia.mvp.bindmobilephone.presenter.IFragmentReturnListener;
import com.ralberia.mvp.forgetpassword.IFragmentRecycleListener;
import com.ralberia.utils.CloseKeyBoardUtil;
import com.ralberia.utils.LogUtil;
import com.ralberia.utils.ToastUtil;
import com.ralberia.utils.UIUtil;
import com.ralberia.utils.countdown.bindmobile.BindMobile2CountDownUtil;
import com.ralberia.utils.countdown.bindmobile.BindMobile2TimeToolUtil;
import com.ralberia.utils.edittext.IsInputContentEditTextUtil;
import com.ralberia.utils.edittext.NegativePwEditTextUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 1.提交手机验证码
 **/
public class BindMobileFragment2 extends BaseFragment implements View.OnClickListener,IFragmentRecycleListener{
  private EditText verificationCodeEt;
  private TextView sendVerificationCodeTv;
  private Button nextTv;
  private BindMobilePresenter2 bindMobilePresenter2;
  private View mView;
  /**
   * Drives the resend label. It is created once per instance and survives view rebuilds.
   */
  private BindMobile2CountDownUtil bindMobileCountDownUtil;
  /**
   * Page 1, called back from onDestroy so it can make its button clickable again.
   */
  private IFragmentReturnListener iFragmentReturnListener;
  private TextView bindMobile2Tv;
  /**
   * Shows the notice text, and is released in clearData.
   */
  private WebView webView;
  /**
   * Current number from UserSp, set in initSubData and sent along with the code for verification.
   */
  private String mobile;
  private CommonPage commonPage;

  public CommonPage getCommonPage() {
    return commonPage;
  }

  @Override protected void clearData() {
    // Clears history and cache and pauses timers before dropping the reference. pauseTimers
    // applies to every WebView in the process.
    if (webView != null) {
      webView.clearHistory();
      webView.clearCache(true);
      webView.freeMemory();
      webView.pauseTimers();
      webView = null;
    }
  }

  @Override protected void unBindPresent() {

  }

  @Override protected void bindPresent() {
    bindMobilePresenter2 = new BindMobilePresenter2(this);
  }

  @Override protected View onSubView() {
    commonPage = new CommonPage(getActivity()) {
      @Override protected View onCreateEmptyView() {
        return UIUtil.inflate(R.layout.common_empty_view);
      }

      @Override protected View onCreateSuccessedView() {
        mView = UIUtil.inflate(R.layout.fragment_change_bind_mobile2);
        return mView;
      }

      @Override protected void setTitle() {
        getTitleTv().setText("解绑当前手机号");
      }

      @Override protected void showTypeOfTitle() {

      }

      @Override protected void leftToBack() {
        // The keyboard is closed before popping so it does not remain over the previous page.
        CloseKeyBoardUtil.closeKeybord(verificationCodeEt);
        getFragmentManager().popBackStackImmediate();
      }

      @Override protected void noNetLoadAgain() {
        //无网络只进行了页面渲染,数据什么的就没在进行刷新,直接显示成功的页面
        commonPage.showSuccessedView();
      }
    };
    commonPage.showSuccessedView();
    return commonPage;
  }

  @Override protected void initSubView() {
    verificationCodeEt =
        mView.findViewById(R.id.bind_mobile2_verification_code_et);
    sendVerificationCodeTv =
        mView.findViewById(R.id.bind_mobile2_send_verfication_code);
    webView = mView.findViewById(R.id.fragment_mobile2_mv);
    nextTv = mView.findViewById(R.id.next_bt);
    sendVerificationCodeTv.setOnClickListener(this);
    nextTv.setOnClickListener(this);
    // Starts disabled with the inactive background; the watcher below always switches clickability
    // and background together.
    nextTv.setClickable(false);
    nextTv.setBackgroundResource(R.drawable.shape_changname_btn);
    new IsInputContentEditTextUtil() {
      @Override public void canClickButton() {
        nextTv.setClickable(true);
        nextTv.setBackgroundResource(R.drawable.login_btn_select);
      }

      @Override public void canNotClickButton() {
        nextTv.setClickable(false);
        nextTv.setBackgroundResource(R.drawable.shape_changname_btn);
      }
    }.monitorEditTextIsInputContent(verificationCodeEt);
  }

  @Override protected void initSubData() {
    //关闭fragment生命周期自动统计
    isStatisticsDefault = false;
    // Set by BindMobileFragment1.nextFragment. getArguments() holds it only when the page is
    // created that way.
    boolean isStartCountDown = getArguments().getBoolean("isStartCountDown");
    //设置手机号的格式
    mobile = UserSp.getMobilePhone();
    // Same masking as page 1 (first 3, ****, last 4). It requires a stored number of at least 7
    // characters.
    String firstSegment = mobile.substring(0, 3);
    String lastSegment = mobile.substring(mobile.length() - 4, mobile.length());
    String mobilePhone = firstSegment + "****" + lastSegment;
    //把手机号设置成红色的
    String mobileRed = "<font color='" + "#F65E5D" + "'>" + mobilePhone + "</font>";
    webView.getSettings().setDefaultTextEncodingName("UTF -8");
    String data ="<div style = \"padding-left: 20px;padding-right:20px;\">更换手机号，需先解绑当前手机号。我们已经给您当前绑定的手机号<span  style=\"word-wrap:break-word;word-break:break-all;color:red;\">"+mobileRed+"</span>发送了一条验证短信</div>";
    // The message is rendered as HTML so the red number can break anywhere through word-break.
    // Given as is, not as a data: URL, where the '#' of the colour would end the content.
    webView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
    if (bindMobileCountDownUtil == null) {
      bindMobileCountDownUtil = new BindMobile2CountDownUtil();
    }
    // True restarts the full 60 s. False only attaches the label to the remaining time that
    // BindMobile2TimeToolUtil reports.
    if(isStartCountDown){
      startTime();
    }else{
      bindMobileCountDownUtil.startTime(sendVerificationCodeTv,
          BindMobile2TimeToolUtil.getShowTime());
    }
  }

  @Override protected void setCurrentFragmentNmae() {
    currentNmae = "绑定手机号2页";
  }

  public void startTime() {
    // Stops any running shared countdown before starting a new 60000 ms (60 s) one. The label then
    // counts the same 60000 ms, so both stay in step.
    BindMobile2TimeToolUtil.stopCurrentCountDown();
    BindMobile2TimeToolUtil.startCount(60000L);
    bindMobileCountDownUtil.startTime(sendVerificationCodeTv,
        60000L);
  }

  @Override public void onClick(View view) {
    LogUtil.logMsg("绑定手机号2页点击事件");
    switch(view.getId()){
      case R.id.next_bt:
        checkVificationCode();
        break;
      case R.id.bind_mobile2_send_verfication_code:
        bindMobilePresenter2.bindMobile2SendMobile();
        break;
      default:
        break;
    }
  }

  /**
   * Reads the field after applying the edit-text rule. An empty code shows a toast and returns, so
   * no request is made.
   */
  private void checkVificationCode() {
    NegativePwEditTextUtil.setEditTextRule(verificationCodeEt);
    if (TextUtils.isEmpty(getVerificationCode())) {
      ToastUtil.toastDes(R.string.hint_input_phone_verification_cod);
      return;
    }
    // Sends the typed code with the number loaded in initSubData and the stored user id.
    bindMobilePresenter2.inquireVerificateCodeEffective(getVerificationCode(),
        mobile,UserSp.getUserId());
  }
  @Override
  public void onDestroy() {
    super.onDestroy();
    //通知上一个fragment
    if(iFragmentReturnListener != null){
      iFragmentReturnListener.previousFragmentRecycle();
    }
  }

  //跳转到对应的页面
  public void nextFragment() {
    CloseKeyBoardUtil.closeKeybord(verificationCodeEt);
    //验证成功之后,手动停止页面倒计时
    bindMobileCountDownUtil.endCountDownTime();
    BindMobileFragment3 bindMobileFragment3 = new BindMobileFragment3();
    // Registered so page 3 can call previousFragmentRecycle here.
    bindMobileFragment3.setIFragmentRecycleListener(this);
    MyFragmentManager.addFragmentForBackHideCurrent(getActivity(),
        ((BindMobileActivity) getActivity()).getBaseFrameLayoutId(), bindMobileFragment3, this);
  }

  public void setiFragmentReturnListener(IFragmentReturnListener iFragmentReturnListener) {
    this.iFragmentReturnListener = iFragmentReturnListener;
  }

  @Override
  public void previousFragmentRecycle() {
    // Resumes the label from the shared remaining time, because nextFragment ended the label's
    // countdown before page 3 opened.
    bindMobileCountDownUtil.startTime(sendVerificationCodeTv,
        BindMobile2TimeToolUtil.getShowTime());
  }
  private String getVerificationCode() {
    return verificationCodeEt.getText().toString();
  }

  /**
   * Progress and hiding both delegate to commonPage.
   */
  public void showProgress() {
    commonPage.showProgerss();
  }

  public void hideProgrss() {
    commonPage.hideProgerss();
  }

  /**
   * Same manual Umeng tracking as page 1: every resume reports activity and page start.
   */
  @Override public void onResume() {
    super.onResume();
    MobclickAgent.onResume(getActivity());
    MobclickAgent.onPageStart(currentNmae);
  }

  /**
   * 在改变绑定的手机号成功时,不进行友盟统计
   */
  @Override
  public void onPause() {
    super.onPause();
    // Skips the pause and page-end report once the host records a successful rebind.
    if(!((BindMobileActivity)getActivity()).isChangeBindMobileSuccess()){
      MobclickAgent.onPause(getActivity());
      MobclickAgent.onPageEnd(currentNmae);
    }
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // Replays pause and resume when this page is hidden under page 3 or shown again, since hiding
    // alone sends no lifecycle callback.
    if(hidden){
      onPause();
    }else{
      onResume();
    }
  }

}
