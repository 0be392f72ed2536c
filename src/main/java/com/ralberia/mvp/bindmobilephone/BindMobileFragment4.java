/*
 * Last step of changing the bound phone number: it shows which number a code was sent to, runs the
 * resend countdown, and submits the code. It reads "mobilePhone" and "isStartCountDown" from its
 * arguments and masks the number into an HTML notice loaded into a WebView. It then either starts
 * a new 60-second countdown or resumes the one held by BindMobile4TimeToolUtil. The resend link
 * and the finish button both go through BindMobilePresenter4. completeBindMobile stores the
 * number, sets the activity's success flag and closes the activity, and clearData releases the
 * WebView.
 */
package com.ralberia.mvp.bindmobilephone;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralberia.R;
import com.ralberia.common.ui.CommonPage;
import com.ralberia.data.userData.UserSp;
import com.ralberia.mvp.base.BaseFragment;
import com.ralberia.mvp.bindmobilephone.presenter.BindMobilePresenter4;
import com.ralberia.mvp.forgetpassword.IFragmentRecycleListener;
import com.ralberia.mvp.forgetpassword.presenter.ForgetPwPresenter1;
import com.ralberia.utils.CloseKeyBoardUtil;
import com.ralberia.utils.LogUtil;
import com.ralberia.utils.UIUtil;
import com.ralberia.utils.countdown.bindmobile.BindMobile4CountDownUtil;
import com.ralberia.utils.countdown.bindmobile.BindMobile4TimeToolUtil;
import com.ralberia.utils.edittext.IsInputContentEditTextUtil;
import com.ralberia.utils.edittext.NegativePwEditTextUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 绑定手机号4（验证码）
 *
 */
public class BindMobileFragment4 extends BaseFragment implements View.OnClickListener {
    private View mView;
    private Button nextBt;
    private CommonPage commonPage;
    private EditText verificationCodeEt;//输入的验证码
    private IFragmentRecycleListener fragmentRecycleListener;
    private ForgetPwPresenter1 forgetPwPresenter1;
    private TextView sendVerificationCodeTv;//发送验证码
    /**
     * Drives the countdown shown on the resend link; it is created once in initSubData and kept if
     * that method runs again.
     */
    private BindMobile4CountDownUtil bindMobile4CountDownUtil;
    private TextView bindMobile4Tv;//验证的手机号
    /**
     * The new number passed from step 3; it is used for the notice, for resends and for the final
     * change, and is written to UserSp on success.
     */
    private String mobile;

    private BindMobilePresenter4 bindMobilePresenter4;
    private WebView webView ;//富文本

    @Override
    protected void clearData() {
        // Releases the WebView's history, cache and timers and drops the reference; the null check
        // makes a second call do nothing.
        if (webView!=null){
            webView.clearHistory();
            webView.clearCache(true);
            webView.freeMemory();
            webView.pauseTimers();
            webView=null;
        }
    }

    @Override
    protected void bindPresent() {
        bindMobilePresenter4 = new BindMobilePresenter4(this);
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
                mView = UIUtil.inflate(R.layout.fragment_change_bind_mobile4);
                return mView;
            }

            @Override
            protected void setTitle() {
                getTitleTv().setText("绑定新手机号");
            }

            @Override
            protected void leftToBack() {
                CloseKeyBoardUtil.closeKeybord(verificationCodeEt);
                getFragmentManager().popBackStackImmediate();
            }

            @Override
            protected void showTypeOfTitle() {
                //只显示文字一个样式
            }

            @Override
            protected void noNetLoadAgain() {
                commonPage.showSuccessedView();
            }
        };
        commonPage.showSuccessedView();

        return commonPage;
    }

    @Override
    protected void initSubView() {
        verificationCodeEt = mView.findViewById(R.id.bind_mobile4_et);
        sendVerificationCodeTv = mView.findViewById(R.id.send_verfication_code);
        nextBt = mView.findViewById(R.id.next_bt);

        nextBt.setOnClickListener(this);

        sendVerificationCodeTv.setOnClickListener(this);
        webView = mView.findViewById(R.id.fragment_mobile4_mv);

        // This comes after setOnClickListener, which would otherwise leave the button clickable
        // before any code is typed.
        nextBt.setClickable(false);
        nextBt.setBackgroundResource(R.drawable.shape_changname_btn);

        new IsInputContentEditTextUtil() {
            @Override
            public void canClickButton() {
                nextBt.setClickable(true);
                nextBt.setBackgroundResource(R.drawable.login_btn_select);
            }

            @Override
            public void canNotClickButton() {
                nextBt.setClickable(false);
                nextBt.setBackgroundResource(R.drawable.shape_changname_btn);
            }
        }.monitorEditTextIsInputContent(verificationCodeEt);
    }

    @Override
    protected void initSubData() {
        isStatisticsDefault=false;
        nextBt.setText("完成");
        // Both values come from step 3's nextFragment; this reads them from the fragment's
        // arguments.
        boolean isStartCountDown = getArguments().getBoolean("isStartCountDown");
        mobile = getArguments().getString("mobilePhone");
        // The middle digits are masked: 13812345678 gives 138 + **** + 5678 = 138****5678. The
        // number needs at least four characters, or substring throws
        // StringIndexOutOfBoundsException.
        String start=mobile.substring(0,3);
        String end=mobile.substring(mobile.length()-4, mobile.length());
        String result=start+"****"+end;
        String resultHtml="<font color='#F65E5D'>"+result+"</font>";
        LogUtil.logMsg(resultHtml);
        webView.getSettings().setDefaultTextEncodingName("UTF -8");
        // The masked number sits in a span that may break anywhere, so it wraps inside the padded
        // block instead of overflowing.
        String intro = "<div style = \"padding-left: 20px;padding-right:20px;\">我们已经给您需绑定的新手机号" +
                "<span  style=\"word-wrap:break-word;word-break:break-all;color:red;\">"+resultHtml+"</span>" +
                "发送了一条验证短信</div>";
        // Given as is in UTF-8, not as a data: URL, where the '#' of the colour would end the content.
        webView.loadDataWithBaseURL(null, intro, "text/html", "UTF-8", null);

        // Kept across repeated initSubData calls so a second pass does not create a second
        // countdown driver.
        if (bindMobile4CountDownUtil == null) {
            bindMobile4CountDownUtil = new BindMobile4CountDownUtil();
        }
        // True starts a fresh count. False shows the time left on the timer
        // BindMobile4TimeToolUtil keeps, so coming back to this step does not restart the wait.
        if (isStartCountDown) {
            startTime();
        } else {
            bindMobile4CountDownUtil.startTime(sendVerificationCodeTv, BindMobile4TimeToolUtil.getShowTime());
        }
    }

    @Override
    protected void setCurrentFragmentNmae() {
        currentNmae = "绑定手机号4页";
    }


    @Override
    public void onClick(View v) {
        LogUtil.logMsg("绑定手机号4页点击事件");
        int id = v.getId();
        if (id == R.id.next_bt) {
            checkVerificationCodeNum();

        }else if (id == R.id.send_verfication_code) {
            // Resends the code to the number from step 3; the typed code plays no part.
            bindMobilePresenter4.sendMobile(mobile);

        }
    }


    private void checkVerificationCodeNum() {
        NegativePwEditTextUtil.setEditTextRule(verificationCodeEt);

        // The code is sent as typed, with no format check here; the button only becomes clickable
        // once the field has content.
        bindMobilePresenter4.changeBindMobileNum(getInputVerificationCode(),mobile);
    }


    /**
     * The new number is saved to UserSp before the activity check, so the stored value is updated
     * even if the fragment is detached. The success flag is set before finish so that
     * BindMobileFragment3's onPause, which checks the flag, skips its page end.
     */
    public void completeBindMobile(){
        UserSp.changeUserInfo("mobilePhone", mobile);
        CloseKeyBoardUtil.closeKeybord(verificationCodeEt);
        if (getActivity()!=null){
            ((BindMobileActivity)getActivity()).setChangeBindMobileSuccess(true);
            getActivity().finish();
        }
    }

    public void setIFragmentRecycleListener(IFragmentRecycleListener fragmentRecycleListener) {
        this.fragmentRecycleListener = fragmentRecycleListener;
    }

    private String getInputVerificationCode() {
        return verificationCodeEt.getText().toString();
    }

    @Override
    protected void unBindPresent() {
    }

    public CommonPage getCommonPage() {
        return commonPage;
    }

    public void startTime() {
        // Any running shared count is stopped before a new 60 000 ms one starts, and the resend
        // link is given the same length, so the shared timer and the display start from the same
        // value.
        BindMobile4TimeToolUtil.stopCurrentCountDown();
        BindMobile4TimeToolUtil.startCount(60 * 1000L);
        bindMobile4CountDownUtil.startTime(sendVerificationCodeTv, 60 * 1000L);
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
        MobclickAgent.onPageStart(currentNmae);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unlike step 3, pausing here always ends the Umeng page.
        MobclickAgent.onPause(getActivity());
        MobclickAgent.onPageEnd(currentNmae);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hide and show do not trigger onPause or onResume, so they are forwarded to keep the page
        // start and end paired.
        super.onHiddenChanged(hidden);
        if (hidden) {
            onPause();
        } else {
            onResume();
        }
    }
}
