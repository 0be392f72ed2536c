/*
 * Shows a three-choice dialog (camera, photo, cancel) from an inflated layout. Each choice first
 * closes the dialog and then calls the matching IHeadUpdate method on the listener passed to
 * setiHeadUpdate. That listener must be set before any option is tapped, because the click
 * handlers call it directly.
 */
package com.ralberia.mvp.userinfo;

import android.view.View;
import android.widget.TextView;

import com.ralberia.R;
import com.ralberia.common.ui.dialog.fragmentdialog.BaseFragmentDialog;
import com.ralberia.utils.UIUtil;

public class HeadUpdateDialog extends BaseFragmentDialog {

    /**
     * Looked up from mView in subInitView, so they are only usable after that has run.
     */
    private TextView tv_camera, tv_photo, tv_cancel;

    private IHeadUpdate iHeadUpdate;


    @Override
    public View subCreateView() {
        return UIUtil.inflate(R.layout.dialog_ui_change_head);
    }

    @Override
    public void subInitView() {

        tv_camera = mView.findViewById(R.id.dialog_ui_ch_camera);
        tv_photo = mView.findViewById(R.id.dialog_ui_ch_photo);
        tv_cancel = mView.findViewById(R.id.dialog_ui_ch_cancel);

        tv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing comes first, so the dialog is already dismissed when the listener opens
                // the camera or the album.
                closeFragmentDialog();
                iHeadUpdate.camera();
            }
        });
        tv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFragmentDialog();
                iHeadUpdate.photo();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFragmentDialog();
                iHeadUpdate.closeDialog();
            }
        });
    }

    @Override
    public void subInitData() {

    }

    /**
     * Must be called before the dialog is shown.
     */
    public void setiHeadUpdate(IHeadUpdate iHeadUpdate) {
        this.iHeadUpdate = iHeadUpdate;
    }
}
