package com.ralberia.mvp.pickview.listener;

/**
 * Listener when PickerView dismiss.
 */
public interface OnDismissListener {

  /**
   * Called after the picker view is dismissed, with an object chosen by the caller.
   */
  void onDismiss(Object o);
}
