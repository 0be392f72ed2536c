/*
 * Base for fragments that build their view through abstract hooks and report page views to Umeng
 * analytics. onCreateView calls onSubView, initSubView, bindPresent, initSubData and
 * setCurrentFragmentNmae in that order. So subclasses can look up child views after the layout
 * exists, and load data after presenters exist. onDestroyView undoes this with unBindPresent
 * followed by clearData. With isStatisticsDefault true, onResume and onPause send page start and
 * end for currentNmae.
 */
package com.ralberia.mvp.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ralberia.utils.CloseKeyBoardUtil;
import com.ralberia.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment {

  /**
   * Root view from onSubView, returned by onCreateView.
   */
  protected View subView;
  //umeng统计,Fragment的Name
  protected String currentNmae = "";
  //默认统计;
  protected boolean isStatisticsDefault = true;

  protected abstract void initSubView();

  protected abstract void setCurrentFragmentNmae();

  protected abstract void initSubData();

  protected abstract View onSubView();

  protected abstract void bindPresent();

  protected abstract void unBindPresent();

  protected abstract void clearData();

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    LogUtil.logMsg("onAttach" + getClass().getName());
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    LogUtil.logMsg("onCreate" + getClass().getName());
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    LogUtil.logMsg("onActivityCreated" + getClass().getName());
  }

  @Override public void onStart() {
    super.onStart();
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    LogUtil.logMsg("onDestoryView" + currentNmae);
    unBindPresent();
    clearData();
  }

  @Override public void onDetach() {
    super.onDetach();
    LogUtil.logMsg("onDetach" + currentNmae);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    LogUtil.logMsg("onCreateView" + getClass().getName());

    // onSubView must run first so that initSubView can find child views inside the layout it
    // builds.
    subView = onSubView();
    initSubView();
    bindPresent();
    initSubData();
    // The page name is set last, after initSubData, so currentNmae is still empty while
    // initSubData runs on first creation.
    setCurrentFragmentNmae();
    return subView;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Subclasses that report pages themselves set the flag false so start and end events are not
    // sent twice.
    if(isStatisticsDefault){
      MobclickAgent.onPageStart(currentNmae);
    }
  }
  @Override
  public void onPause() {
    super.onPause();
    if(isStatisticsDefault){
      MobclickAgent.onPageEnd(currentNmae);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    LogUtil.logMsg("onDestroy" + currentNmae);
    // Hides the soft keyboard only while still attached to an activity.
    if (getActivity() != null) {
      CloseKeyBoardUtil.hideInputMethod(getActivity());
    }
  }
}
