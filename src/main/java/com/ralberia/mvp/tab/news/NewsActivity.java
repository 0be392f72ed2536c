package com.ralberia.mvp.tab.news;

import com.ralberia.common.manager.MyFragmentManager;
import com.ralberia.mvp.base.BaseActivity;

/**
 * Hosts one NewsFragment in the frame supplied by BaseActivity; the other lifecycle hooks are left
 * empty.
 */
public class NewsActivity extends BaseActivity {

    @Override
    protected void isFinishCurrentActivity() {

    }

    @Override
    protected void initSubData() {

    }

    @Override
    protected void initFragment() {
        MyFragmentManager.addFragmentNoBack(this, getBaseFrameLayoutId(), new NewsFragment());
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
