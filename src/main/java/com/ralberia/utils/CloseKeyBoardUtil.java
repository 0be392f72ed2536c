/*
 * Hides the soft keyboard, either for whichever view has focus in an activity or for a given
 * EditText.
 */
package com.ralberia.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

public class CloseKeyBoardUtil {

    public static void hideInputMethod(FragmentActivity activity) {

        if (activity == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
        // Skips the call when no view holds focus or that view has no window token, since there is
        // then no window to hide the keyboard from.
        if (imm.isActive() && activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    public static void closeKeybord(EditText mEditText) {
        // Takes the input service from the context UIUtil supplies, not from the EditText, and
        // hides with flags 0.
        InputMethodManager imm = (InputMethodManager) UIUtil.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }
}
