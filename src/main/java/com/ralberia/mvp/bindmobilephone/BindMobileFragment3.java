/*
 * Second-to-last step of changing the bound phone number: it takes the new number, checks it, and
 * hands it to BindMobilePresenter3. onSubView builds a CommonPage whose success view inflates the
 * layout into mView, and initSubView then finds the input and the next button in it. The button
 * stays disabled until the input has content. A click checks the number's format and rejects the
 * number already stored in UserSp; only then does it go to the presenter. nextFragment opens
 * BindMobileFragment4 with the number and a countdown flag. Umeng page timing follows resume,
 * pause and hide changes, but the page end is skipped once the activity reports a successful
 * change.
 */
package com.ralberia.mvp.bindmobilephone;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ralberia.R;
import com.ralberia.common.manager.MyFragmentManager;
import com.ralberia.common.ui.CommonPage;
import com.ralberia.data.userData.UserSp;
import com.ralberia.mvp.base.BaseFragment;
import com.ralberia.mvp.bindmobilephone.presenter.BindMobilePresenter3;
import com.ralberia.mvp.forgetpassword.IFragmentRecycleListener;
import com.ralberia.mvp.forgetpassword.presenter.ForgetPwPresenter1;
import com.ralberia.utils.CloseKeyBoardUtil;
import com.ralberia.utils.LogUtil;
import com.ralberia.utils.MobileNumRuleUtil;
import com.ralberia.utils.ToastUtil;
import com.ralberia.utils.UIUtil;
import com.ralberia.utils.edittext.IsInputContentEditTextUtil;
import com.ralberia.utils.edittext.NegativePwEditTextUtil;
import com.ralberia.widget.CommunityEditText;
import com.umeng.analytics.MobclickAgent;

/**
 * 输入新手机号（绑定新手机3）
 *
 */
public class BindMobileFragment3 extends BaseFragment implements View.OnClickListener {
    /**
     * Assigned only inside onCreateSuccessedView, and initSubView reads it, so the success view
     * must be created before initSubView runs.
     */
    private View mView;
    private Button nextBt;
    private CommonPage commonPage;
    private CommunityEditText mobileEt;//输入的手机号
    private IFragmentRecycleListener fragmentRecycleListener;
    private ForgetPwPresenter1 forgetPwPresenter1;
    private BindMobilePresenter3 bindMobilePresenter3;


    @Override
    protected void clearData() {
    }
    @Override
    protected void bindPresent() {
        bindMobilePresenter3=new BindMobilePresenter3(this);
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
                mView = UIUtil.inflate(R.layout.fragment_change_bind_mobile3);
                return mView;
            }

            @Override
            protected void setTitle() {
                getTitleTv().setText("输入新手机号");
            }

            @Override
            protected void leftToBack() {
                CloseKeyBoardUtil.closeKeybord(mobileEt);
                // The keyboard is closed first so it does not stay open over the previous step,
                // then this fragment is popped off the back stack at once.
                getFragmentManager().popBackStackImmediate();
            }

            @Override
            protected void showTypeOfTitle() {
                //只显示文字一个样式
            }

            @Override
            protected void noNetLoadAgain() {
                // This page makes no network request, so a retry just shows the form again.
                commonPage.showSuccessedView();
            }
        };
        commonPage.showSuccessedView();

        return commonPage;
    }

    @Override
    protected void initSubView() {
        mobileEt = mView.findViewById(R.id.bind_mobile3_et);
        nextBt = mView.findViewById(R.id.next_bt);

        nextBt.setOnClickListener(this);

        // This must come after setOnClickListener, which makes the view clickable again; in the
        // other order the button would start enabled.
        nextBt.setClickable(false);
        nextBt.setBackgroundResource(R.drawable.shape_changname_btn);

        // The watcher switches the button between enabled and disabled as the field gains or loses
        // content; it checks only that text is present, and the number's format is checked on
        // click.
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
        }.monitorEditTextIsInputContent(mobileEt);
    }

    @Override
    protected void initSubData() {
        isStatisticsDefault=false;
    }

    @Override
    protected void setCurrentFragmentNmae() {
        currentNmae = "绑定手机号3页";
    }


    @Override
    public void onClick(View v) {
        LogUtil.logMsg("绑定手机号3页点击事件");
        int id = v.getId();
        if (id == R.id.next_bt) {
            checkMobileNum();

        }
    }


    private void checkMobileNum() {
        NegativePwEditTextUtil.setEditTextRule(mobileEt);
        boolean isValidMobile = MobileNumRuleUtil.checkMobileNumRule(getInputMobile());
        if (!isValidMobile) {
            ToastUtil.toastDes( "手机号码输入错误，请重新输入");
            return;
        }
        String mobilePhone = UserSp.getMobilePhone();
        // A number equal to the one already bound is rejected, so the flow cannot change the
        // binding to the same phone.
        if (getInputMobile().equals(mobilePhone)){
            ToastUtil.toastDes( "手机号码与绑定手机号码重复，请重新输入");
            return;
        }
        // Only a number that passes both checks reaches the presenter.
        bindMobilePresenter3.sendMobile(getInputMobile());
    }

    /**
     * Step 4 gets the number under "mobilePhone" and isTimeComplete under "isStartCountDown". It
     * starts a fresh 60-second countdown when that flag is true and otherwise resumes the running
     * one. The cast requires the host to be BindMobileActivity.
     */
    public void nextFragment(String mobile, boolean isTimeComplete) {
        CloseKeyBoardUtil.closeKeybord(mobileEt);
        BindMobileFragment4 bindMobileFragment4 = new BindMobileFragment4();
        Bundle bundle=new Bundle();
        bundle.putString("mobilePhone",mobile);
        bundle.putBoolean("isStartCountDown",isTimeComplete);
        bindMobileFragment4.setArguments(bundle);
        MyFragmentManager.addFragmentForBackHideCurrent(getActivity(),((BindMobileActivity) this.getActivity())
                .getBaseFrameLayoutId(),bindMobileFragment4,this);

    }



    public void setIFragmentRecycleListener(IFragmentRecycleListener fragmentRecycleListener) {
        this.fragmentRecycleListener=fragmentRecycleListener;
    }

    private String getInputMobile() {
        return mobileEt.getText().toString();
    }

    @Override
    protected void unBindPresent() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Step 2 sets the listener; a step 3 that the system recreated has none.
        if (fragmentRecycleListener != null) {
            fragmentRecycleListener.previousFragmentRecycle();
        }
    }

    public CommonPage getCommonPage() {
        return commonPage;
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
        // Step 4 sets the activity's success flag just before finishing it; once that flag is set,
        // the Umeng pause and page end are skipped here.
        if (!((BindMobileActivity)getActivity()).isChangeBindMobileSuccess()){
            MobclickAgent.onPause(getActivity());
            MobclickAgent.onPageEnd(currentNmae);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            onPause();
        } else {
            onResume();
        }
    }
}
