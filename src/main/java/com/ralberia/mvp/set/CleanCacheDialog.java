/*
 * Asks the user to confirm clearing the cache, showing a size the caller passes in. Confirm closes
 * the dialog and then hands the work to the ICleanCache callback, while cancel only closes it.
 * Both setters belong before the dialog is shown, since the text and the confirm action read what
 * they store.
 */
package com.ralberia.mvp.set;

import android.view.View;
import android.widget.TextView;

import com.ralberia.R;
import com.ralberia.common.ui.dialog.fragmentdialog.BaseFragmentDialog;
import com.ralberia.utils.UIUtil;

public class CleanCacheDialog extends BaseFragmentDialog {
    private ICleanCache iCleanCache;
    private String cacheSize;
    private TextView tv_size;
    private TextView tv_cancel;
    private TextView tv_confirm;


    @Override
    public View subCreateView() {
        return UIUtil.inflate(R.layout.dialog_clean_cache);
    }

    @Override
    public void subInitData() {

    }

    @Override
    public void subInitView() {
        tv_size = mView.findViewById(R.id.dialog_cc_content_tv);
        tv_cancel = mView.findViewById(R.id.dialog_cc_cancel_tv);
        tv_confirm = mView.findViewById(R.id.dialog_cc_confirm_tv);
        // The string 0B means there is nothing to clear, so a no-cache message replaces the
        // confirm question.
        if ("0B".equals(cacheSize)) {
            tv_size.setText("当前无任何缓存内容");
        } else {
            tv_size.setText("当前的缓存大小" + cacheSize + ",确定要删除所有缓存吗？");
        }
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFragmentDialog();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setICleanCache must have been called before this tap, since the callback is used
                // directly.
                closeFragmentDialog();
                iCleanCache.cleanCache();
            }
        });

    }

    public void setICleanCache(ICleanCache iCleanCache) {
        this.iCleanCache = iCleanCache;
    }

    public void setCacheSize(String cacheSize) {
        this.cacheSize = cacheSize;
    }
}
