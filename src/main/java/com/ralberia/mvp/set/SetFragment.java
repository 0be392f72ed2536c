/*
 * Builds the settings screen inside a CommonPage and wires the cache, version, logout and privacy
 * rows to one click handler. The cache size is measured from the activity cache directory into a
 * shared field that both the row label and the confirm dialog read. The fragment itself is the
 * dialog's ICleanCache, so confirming runs cleanCache here. Version and logout work goes to
 * SetPresenter, which is created in bindPresent and first used in initSubData to check the
 * version.
 */
package com.ralberia.mvp.set;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralberia.R;
import com.ralberia.common.api.ApiUrl;
import com.ralberia.common.ui.CommonPage;
import com.ralberia.data.reactData.BundleInfoSp;
import com.ralberia.mvp.base.BaseFragment;
import com.ralberia.mvp.firm.FirmNewActivity;
import com.ralberia.mvp.set.presenter.SetPresenter;
import com.ralberia.utils.CleanMessageUtil;
import com.ralberia.utils.DataCleanManager;
import com.ralberia.utils.ToastUtil;
import com.ralberia.utils.UIUtil;
import com.ralberia.utils.VersionCodeUtil;

public class SetFragment extends BaseFragment implements View.OnClickListener, ICleanCache {
    private RelativeLayout rl_clear_cache;
    private RelativeLayout rl_check_version;
    private TextView tv_cache;
    private TextView tv_version;
    private ImageView img_red_dot;
    private String cacheSize;
    private TextView btn_login_out;
    private TextView tv_private;
    private SetPresenter setPresenter;
    private CommonPage commonPage;
    private CleanCacheDialog cleanCacheDialog;
    private View mView;

    public ImageView getImgRedDot() {
        return img_red_dot;
    }

    public CommonPage getCommonPage() {
        return commonPage;
    }

    @Override
    protected void bindPresent() {
        setPresenter = new SetPresenter(this);
    }

    @Override
    protected View onSubView() {
        // The success view inflated here is kept in mView, which initSubView relies on, so that
        // method can only find its children after onCreateSuccessedView has run.
        commonPage = new CommonPage(getActivity()) {
            @Override
            protected View onCreateSuccessedView() {
                SetFragment.this.mView = UIUtil.inflate(R.layout.fragment_set);
                return SetFragment.this.mView;
            }

            @Override
            protected void setTitle() {
                getTitleTv().setText("设置");
            }

            @Override
            protected void leftToBack() {
                // Back closes the whole host activity, not just this fragment.
                SetFragment.this.getActivity().finish();
            }

            @Override
            protected void noNetLoadAgain() {

            }

            @Override
            protected void showTypeOfTitle() {

            }

            @Override
            protected View onCreateEmptyView() {
                return UIUtil.inflate(R.layout.common_empty_view);
            }

        };
        commonPage.showSuccessedView();
        return commonPage;
    }

    @Override
    protected void initSubView() {
        rl_clear_cache = mView.findViewById(R.id.fragment_set_clear_cache);
        rl_check_version = mView.findViewById(R.id.fragment_set_check_version);
        tv_version = mView.findViewById(R.id.fragment_set_tv_version);
        tv_cache = mView.findViewById(R.id.fragment_set_tv_cache);
        img_red_dot = mView.findViewById(R.id.fragment_set_img_red_dot);
        btn_login_out = mView.findViewById(R.id.fragment_set_btn_login_out);
        tv_private = mView.findViewById(R.id.fragment_set_tv_private);

        rl_clear_cache.setOnClickListener(this);
        rl_check_version.setOnClickListener(this);
        btn_login_out.setOnClickListener(this);
        tv_private.setOnClickListener(this);
        // Measures the cache before filling the label, so tv_cache shows the size as of when the
        // view was set up.
        getCacheSize();
        tv_cache.setText(cacheSize);
        tv_version.setText("V" + VersionCodeUtil.getVersionName() + "_" + BundleInfoSp.getBundleValue("bundleCode"));
    }

    /**
     * Stores a readable size string in cacheSize. Any exception falls back to 0B, the value that
     * the dialog and cleanCache treat as empty.
     */
    private void getCacheSize() {
        try {
            cacheSize = DataCleanManager.getCacheSize(getActivity().getCacheDir());
        } catch (Exception e1) {
            e1.printStackTrace();
            cacheSize = "0B";
        }
    }

    @Override
    protected void initSubData() {
        // One dialog instance is reused for every clear-cache tap, with this fragment as its
        // confirm callback.
        cleanCacheDialog = new CleanCacheDialog();
        cleanCacheDialog.setICleanCache(this);
        setPresenter.checkVersion();
    }

    @Override
    protected void clearData() {
    }

    @Override
    protected void unBindPresent() {
    }

    @Override
    protected void setCurrentFragmentNmae() {
        currentNmae = "设置页";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_set_tv_private:
                Intent intentPrivate = new Intent(getActivity(), FirmNewActivity.class);
                intentPrivate.putExtra("url", ApiUrl.USER_PROTOCAL);
                intentPrivate.putExtra("title", "隐私政策");
                startActivity(intentPrivate);
                break;
            case R.id.fragment_set_clear_cache:
                // The size is measured again on every tap, so the dialog text reflects the cache
                // at that moment, not when the screen opened.
                getCacheSize();
                cleanCacheDialog.setCacheSize(cacheSize);
                cleanCacheDialog.showFragmentDialog();
                break;
            case R.id.fragment_set_btn_login_out:
                setPresenter.loginOut();
                break;

            case R.id.fragment_set_check_version:
                setPresenter.showUpdateDialog();
                break;
        }
    }

    @Override
    public void cleanCache() {
        // Called by the dialog after confirm, with the progress indicator shown around the
        // clearing. The toast is skipped when the last measured size was 0B, and the label is
        // reset to 0B afterwards.
        commonPage.showProgerss();
        CleanMessageUtil.clearAllCache(getActivity());
        if (!"0B".equals(cacheSize)) {
            ToastUtil.toastDes("清除完成");
        }
        tv_cache.setText("0B");
        commonPage.hideProgerss();
    }
}
