package com.ralberia.mvp.base;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.ralberia.common.manager.AppManager;
import com.ralberia.common.net.checknet.NetEvent;

import de.greenrobot.event.EventBus;

/**
 * Base of the native activities. Each one shows its pages in a single FrameLayout built here
 * (see getBaseFrameLayoutId). onCreate runs the hooks in this order: handleActivityKilledException
 * (only when the activity is recreated from saved state), isFinishCurrentActivity, initFragment,
 * initSubData. clearData runs in onDestroy, and haveNetrefreshData when a NetEvent reports that
 * the network is back.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private FrameLayout baseFrameLayout;

    /** The system recreated this activity after killing it; savedInstanceState is not null. */
    protected abstract void handleActivityKilledException();

    /** Lets a subclass finish itself before its pages are built. */
    protected abstract void isFinishCurrentActivity();

    /** Adds the first fragment to getBaseFrameLayoutId(). */
    protected abstract void initFragment();

    protected abstract void initSubData();

    protected abstract void clearData();

    /** The network has come back. */
    protected abstract void haveNetrefreshData();

    /** Id of the frame that holds this activity's fragments. */
    public int getBaseFrameLayoutId() {
        return baseFrameLayout.getId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseFrameLayout = new FrameLayout(this);
        baseFrameLayout.setId(View.generateViewId());
        setContentView(baseFrameLayout);
        AppManager.getAppManager().addActivity(this);
        EventBus.getDefault().register(this);
        if (savedInstanceState != null) {
            handleActivityKilledException();
        }
        isFinishCurrentActivity();
        initFragment();
        initSubData();
    }

    /** Called by EventBus on the main thread. */
    public void onEventMainThread(NetEvent netEvent) {
        if (netEvent.getMsg()) {
            haveNetrefreshData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        AppManager.getAppManager().removeActivity(this);
        clearData();
    }
}
