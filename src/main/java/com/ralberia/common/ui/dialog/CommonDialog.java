package com.ralberia.common.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

/**
 * Shows a title-less dialog whose whole content is a given view.
 */
public class CommonDialog {

    /** Shows view in a new dialog on activity and returns the shown dialog. */
    public Dialog Show(Activity activity, View view) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }
}
