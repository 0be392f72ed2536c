/*
 * BaseActivity's onCreate calls initFragment after isFinishCurrentActivity, so a new
 * ChangeNameFragment is added to the generated frame each time onCreate runs, including when the
 * system recreates the activity from saved state, because handleActivityKilledException does
 * nothing here.
 */
package com.ralberia.mvp.changename;

import com.ralberia.common.manager.MyFragmentManager;
import com.ralberia.mvp.base.BaseActivity;

/**
 * Hosts one ChangeNameFragment in the frame supplied by BaseActivity; the other lifecycle hooks are
 * left empty.
 */
public class ChangeNameActivity extends BaseActivity {

    private ChangeNameFragment fragmentChangeName;

    @Override
    protected void isFinishCurrentActivity() {

    }

    @Override
    protected void initSubData() {

    }

    @Override
    protected void initFragment() {
        fragmentChangeName = new ChangeNameFragment();
        MyFragmentManager.addFragmentNoBack(this, getBaseFrameLayoutId(), fragmentChangeName);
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
