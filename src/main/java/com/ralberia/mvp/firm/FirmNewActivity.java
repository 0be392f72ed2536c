package com.ralberia.mvp.firm;

import com.ralberia.common.manager.MyFragmentManager;
import com.ralberia.mvp.base.BaseActivity;

/**
 * Hosts one FirmNewFragment, which reads the "url" and "title" extras straight from this activity's
 * intent; the other lifecycle hooks are left empty.
 */
public class FirmNewActivity extends BaseActivity {

    private FirmNewFragment fragmentFirmNew;

    @Override
    protected void isFinishCurrentActivity() {

    }

    @Override
    protected void initSubData() {

    }

    @Override
    protected void initFragment() {
        fragmentFirmNew = new FirmNewFragment();
        MyFragmentManager.addFragmentNoBack(this, getBaseFrameLayoutId(), fragmentFirmNew);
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
