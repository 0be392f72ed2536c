/*
 * Hosts the three forgot-password steps in one frame layout: it starts with
 * ForgetPasswordFragment1, and each step adds the next fragment into the same container.
 */
package com.ralberia.mvp.forgetpassword;

import com.ralberia.common.manager.MyFragmentManager;
import com.ralberia.data.forgetpassword.ForgetPwSp;
import com.ralberia.mvp.base.BaseActivity;

public class ForgetPasswordActivity extends BaseActivity {
    /**
     * ForgetPasswordFragment3 sets this to true just before finishing the activity, and the first
     * two steps read it in onPause to skip their analytics pause calls during that teardown.
     */
    private boolean setNewPwSuccess = false;

    public boolean isSetNewPwSuccess() {
        return setNewPwSuccess;
    }

    public void setSetNewPwSuccess(boolean setNewPwSuccess) {
        this.setNewPwSuccess = setNewPwSuccess;
    }

    @Override
    protected void clearData() {

    }

    @Override
    protected void initFragment() {
        ForgetPwSp.savePreviousInputName("");
        ForgetPasswordFragment1 forgetPasswordFragment1 = new ForgetPasswordFragment1();
        MyFragmentManager.addFragmentNoBack(this, getBaseFrameLayoutId(), forgetPasswordFragment1);
    }

    @Override
    protected void handleActivityKilledException() {

    }

    @Override
    protected void haveNetrefreshData() {

    }

    @Override
    protected void initSubData() {

    }

    @Override
    protected void isFinishCurrentActivity() {

    }
}
