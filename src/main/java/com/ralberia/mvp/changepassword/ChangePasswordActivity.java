package com.ralberia.mvp.changepassword;

import com.ralberia.common.manager.MyFragmentManager;
import com.ralberia.mvp.base.BaseActivity;

/**
 * Hosts the two-step password change, starting with ChangePwFragment1; step 2 is added by step 1.
 * ChangePwFragment1 reads changePwSuccess in onPause to skip its page-end statistics.
 */
public class ChangePasswordActivity extends BaseActivity {

    private ChangePwFragment1 fragmentChangePw1;
    //记录是否成功修改密码
    private boolean changePwSuccess = false;

    public boolean isChangePwSuccess() {
        return changePwSuccess;
    }

    public void setChangePwSuccess(boolean changePwSuccess) {
        this.changePwSuccess = changePwSuccess;
    }

    @Override
    protected void isFinishCurrentActivity() {

    }

    @Override
    protected void initSubData() {

    }

    @Override
    protected void initFragment() {
        fragmentChangePw1 = new ChangePwFragment1();
        MyFragmentManager.addFragmentNoBack(this, getBaseFrameLayoutId(), fragmentChangePw1);
    }

    @Override
    protected void clearData() {

    }

    @Override
    protected void handleActivityKilledException() {

    }

    @Override
    protected void haveNetrefreshData() {

    }
}
