package com.ralberia.mvp.login;

import com.ralberia.common.manager.MyFragmentManager;
import com.ralberia.mvp.base.BaseActivity;

/**
 * Hosts one LoginFragment in the frame supplied by BaseActivity; the other hooks are left empty.
 */
public class LoginActivity extends BaseActivity {

    @Override
    protected void isFinishCurrentActivity() {

    }

    @Override
    protected void initSubData() {

    }

    @Override
    protected void initFragment() {
        MyFragmentManager.addFragmentNoBack(this, getBaseFrameLayoutId(), new LoginFragment());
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
