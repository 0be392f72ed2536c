/*
 * First page of rebinding the phone. It shows the current number masked, and the next button asks
 * BindMobilePresenter1 to send a code. bindPresent creates two presenters; CommonInfoPresenter
 * queries user info, and its setData callback fills the masked number from UserSp. nextFragment
 * opens the second page, tells it whether to start a new countdown, and registers this page as its
 * return listener. Umeng page tracking is done by hand in onResume and onPause, and hiding or
 * showing the fragment replays them.
 */
package com.ralberia.mvp.bindmobilephone;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralberia.R;
import com.ralberia.common.manager.MyFragmentManager;
import com.ralberia.common.ui.CommonPage;
import com.ralberia.data.userData.UserSp;
import com.ralberia.mvp.base.BaseFragment;
import com.ralberia.mvp.bindmobilephone.presenter.BindMobilePresenter1;
import com.ralberia.mvp.bindmobilephone.presenter.IFragmentReturnListener;
import com.ralberia.mvp.common.CommonInfoPresenter;
import com.ralberia.utils.ColorTextUtil;
import com.ralberia.utils.UIUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 改绑手机号的第一个页面
 * 1.获取当前的手机号
 * 2.对显示的手机号进行格式化
 **/


public class BindMobileFragment1 extends BaseFragment implements View.OnClickListener,IFragmentReturnListener {

  private Button nextBt;
  private BindMobilePresenter1 bindMobilePresenter1;
  private View mView;
  private CommonInfoPresenter commonInfoPresenter;
  private TextView bindMobileTv;
  /**
   * Page wrapper with progress, empty and no-network states, driven by the info presenter's
   * callbacks.
   */
  private CommonPage commonPage;

  public CommonPage getCommonPage() {
    return commonPage;
  }

  @Override protected void clearData() {

  }

  /**
   * Only the info presenter reference is dropped; bindMobilePresenter1 is replaced on the next
   * bindPresent.
   */
  @Override protected void unBindPresent() {
    commonInfoPresenter = null;
  }

  @Override protected void bindPresent() {
    bindMobilePresenter1 = new BindMobilePresenter1(this);
    // The anonymous subclass maps the presenter's progress and no-network hooks onto commonPage,
    // which onSubView has already created.
    commonInfoPresenter = new CommonInfoPresenter(this) {
      @Override public void subShowProgress() {
        commonPage.showProgerss();
      }

      @Override public void subHideProgress() {
        commonPage.hideProgerss();
      }

      @Override public void subShowNoNetView() {
        commonPage.showNoNetView();
      }

      @Override public void setData() {
        //设置当前的手机号
        String currentBindMobile = UserSp.getMobilePhone();
        // The mask keeps the first 3 and last 4 characters, so 12345678901 becomes 123****8901. It
        // needs at least 7 characters, or substring throws.
        if (currentBindMobile != null && !"".equals(currentBindMobile)) {
          String firstSegment = currentBindMobile.substring(0, 3);
          String lastSegment =
              currentBindMobile.substring(currentBindMobile.length() - 4, currentBindMobile.length());
          String mobile = firstSegment + "****" + lastSegment;
          //把手机号设置成红色的
          String mobileRed = "<font color='" + "#F65E5D" + "'>" + mobile + "</font>";
          ColorTextUtil.setTextColor("绑定的手机号：" + mobileRed, bindMobileTv);
          // The button text changes only when a number is on record.
          nextBt.setText("绑定新手机号");
        }
      }
    };
  }

  @Override protected View onSubView() {
    commonPage = new CommonPage(getActivity()) {
      @Override protected View onCreateEmptyView() {
        return UIUtil.inflate(R.layout.common_empty_view);
      }

      @Override protected View onCreateSuccessedView() {
        // mView is assigned here and must be set before initSubView reads child views from it.
        mView = UIUtil.inflate(R.layout.fragment_change_bind_mobile1);
        return mView;
      }

      @Override protected void setTitle() {
        getTitleTv().setText("绑定手机号");
      }

      @Override protected void showTypeOfTitle() {

      }

      @Override protected void leftToBack() {
        if (getActivity() != null) {
          getActivity().finish();
        }
      }

      // Retries by re-running initSubData, which queries user info again.
      @Override protected void noNetLoadAgain() {
        initSubData();
      }
    };
    commonPage.showSuccessedView();
    return commonPage;
  }

  @Override protected void initSubView() {
    nextBt = mView.findViewById(R.id.next_bt);
    bindMobileTv = mView.findViewById(R.id.bind_mobile1_tv);
    nextBt.setOnClickListener(this);
  }

  @Override protected void initSubData() {
    //关闭fragment生命周期自动统计
    isStatisticsDefault = false;
    commonInfoPresenter.inquireUserInfo();
  }

  @Override protected void setCurrentFragmentNmae() {
    currentNmae = "绑定手机号1页";
  }

  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.next_bt:
        bindMobilePresenter1.bindMobile1SendMobile();
        break;
      default:
        break;
    }
  }

  //跳转到第二层,并设置返回监听
  public void nextFragment(boolean isStartCountDown) {
    BindMobileFragment2 bindMobileFragment2 = new BindMobileFragment2();
    Bundle data = new Bundle();
    // Tells the second page whether to restart a full countdown or to resume the remaining shared
    // time.
    data.putBoolean("isStartCountDown",isStartCountDown);
    bindMobileFragment2.setArguments(data);
    bindMobileFragment2.setiFragmentReturnListener(this);
    // This fragment is passed as the one to hide. The cast requires the host to be
    // BindMobileActivity.
    MyFragmentManager.addFragmentForBackHideCurrent(getActivity(),
        ((BindMobileActivity) getActivity()).getBaseFrameLayoutId(), bindMobileFragment2, this);
  }
  @Override
  public void previousFragmentRecycle() {
    // Called from BindMobileFragment2.onDestroy when the second page goes away.
    nextBt.setClickable(true);
  }

  @Override public void onResume() {
    super.onResume();
    // Reports activity and page start on every resume, including when onHiddenChanged shows the
    // fragment again.
    MobclickAgent.onResume(getActivity());
    MobclickAgent.onPageStart(currentNmae);
  }

  /**
   * 在改变绑定的手机号成功时,不进行友盟统计
   */
  @Override
  public void onPause() {
    super.onPause();
    // Once the host flag says the rebind succeeded, pause and page end are no longer reported.
    if(!((BindMobileActivity)getActivity()).isChangeBindMobileSuccess()){
      MobclickAgent.onPause(getActivity());
      MobclickAgent.onPageEnd(currentNmae);
    }
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // Hiding or showing a fragment does not trigger its pause or resume callbacks, so they are
    // called directly to keep page start and end paired.
    if(hidden){
      onPause();
    }else{
      onResume();
    }
  }
}
