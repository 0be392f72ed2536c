package com.ralberia.mvp.userinfo;

import com.ralberia.common.manager.MyFragmentManager;
import com.ralberia.mvp.base.BaseActivity;

/**
 * Hosts one UserInfoFragment in the frame supplied by BaseActivity; the other lifecycle hooks are
 * left empty.
 */
public class UserInfoActivity extends BaseActivity {

    private UserInfoFragment fragmentUserInfo;

    @Override
    protected void isFinishCurrentActivity() {

    }

    @Override
    protected void initSubData() {

    }

    @Override
    protected void initFragment() {
        fragmentUserInfo = new UserInfoFragment();
        MyFragmentManager.addFragmentNoBack(this, getBaseFrameLayoutId(), fragmentUserInfo);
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
