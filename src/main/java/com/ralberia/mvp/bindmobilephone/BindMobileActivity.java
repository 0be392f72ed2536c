/*
 * Hosts the phone-rebinding flow. initFragment puts BindMobileFragment1 into the base frame layout
 * with no back entry. Later pages are added by the fragments themselves. The one flag kept here is
 * read by the pages' onPause.
 */
package com.ralberia.mvp.bindmobilephone;

import com.ralberia.common.manager.MyFragmentManager;
import com.ralberia.mvp.base.BaseActivity;

/**
 * 绑定手机号
 */

public class BindMobileActivity extends BaseActivity {

  //记录是否成功更改绑定的手机号
  private boolean changeBindMobileSuccess = false;

  public boolean isChangeBindMobileSuccess() {
    return changeBindMobileSuccess;
  }

  /**
   * While true, BindMobileFragment1 and BindMobileFragment2 skip their Umeng pause and page-end
   * calls.
   */
  public void setChangeBindMobileSuccess(boolean changeBindMobileSuccess) {
    this.changeBindMobileSuccess = changeBindMobileSuccess;
  }

  @Override protected void initFragment() {
    BindMobileFragment1 bindMobileFragment1 = new BindMobileFragment1();
    MyFragmentManager.addFragmentNoBack(this,
        getBaseFrameLayoutId(),bindMobileFragment1);
  }

  @Override protected void initSubData() {

  }

  @Override protected void haveNetrefreshData() {

  }

  @Override protected void isFinishCurrentActivity() {

  }

  @Override protected void clearData() {

  }

  @Override protected void onDestroy() {
    super.onDestroy();
  }

  @Override protected void handleActivityKilledException() {

  }

}
