/*
 * Hosts a single SetFragment: when the base activity calls initFragment, the fragment is created
 * and handed to MyFragmentManager with the base frame layout ID, and every other base-class hook
 * is left empty.
 */
package com.ralberia.mvp.set;

import com.ralberia.common.manager.MyFragmentManager;
import com.ralberia.mvp.base.BaseActivity;

public class SetActivity extends BaseActivity {

    private SetFragment fragmentSet;

    @Override
    protected void isFinishCurrentActivity() {

    }

    @Override
    protected void initSubData() {

    }

    @Override
    protected void initFragment() {
        fragmentSet = new SetFragment();
        MyFragmentManager.addFragmentNoBack(this, getBaseFrameLayoutId(), fragmentSet);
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
