package com.ralberia.mvp.firm;

import com.ralberia.common.manager.MyFragmentManager;
import com.ralberia.mvp.base.BaseActivity;

/**
 * Hosts one FirmFragment (the supplier's details) in the frame supplied by BaseActivity; the other
 * lifecycle hooks are left empty.
 */
public class FirmActivity extends BaseActivity {

    @Override
    protected void isFinishCurrentActivity() {

    }

    @Override
    protected void initSubData() {

    }

    @Override
    protected void initFragment() {
        MyFragmentManager.addFragmentNoBack(this, getBaseFrameLayoutId(), new FirmFragment());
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
