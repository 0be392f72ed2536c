package com.ralberia.common.ui.dialog.fragmentdialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.ralberia.common.manager.AppManager;

/**
 * Base of the app's fragment dialogs. onCreateView builds the content with subCreateView, then
 * runs subInitView and subInitData; showFragmentDialog shows the dialog over the current activity.
 */
public abstract class BaseFragmentDialog extends DialogFragment {

    /** The content view made by subCreateView. */
    protected View mView;
    private FragmentActivity mActivity;

    public abstract View subCreateView();

    /** Looks up the views in mView and sets their listeners. */
    public abstract void subInitView();

    public abstract void subInitData();

    /** The activity the dialog was shown on. */
    public FragmentActivity getmActivity() {
        return mActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        mView = subCreateView();
        subInitView();
        subInitData();
        return mView;
    }

    /** Shows this dialog over AppManager's current activity. */
    public void showFragmentDialog() {
        mActivity = (FragmentActivity) AppManager.getAppManager().currentActivity();
        show(mActivity.getSupportFragmentManager(), getClass().getSimpleName());
    }

    public void closeFragmentDialog() {
        dismiss();
    }
}
