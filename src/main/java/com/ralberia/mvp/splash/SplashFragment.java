/*
 * Builds the launch screen inside a CommonPage whose content view holds a progress bar and a text
 * view, exposed through getters for SplashPresenter. initData, called by SplashActivity, extracts
 * the bundled package again when it has never been extracted or the stored version name differs
 * from the installed one. It then asks the presenter to check for server and apk updates, or shows
 * the no-network view. After permission is granted, the presenter's apkCode chooses between the
 * forced and the normal update dialog. intoApp opens the tab activity, fixes the push tag and
 * finishes the host activity.
 */
package com.ralberia.mvp.splash;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralberia.R;
import com.ralberia.common.net.checknet.CheckNet;
import com.ralberia.common.ui.CommonPage;
import com.ralberia.data.apkinfo.ApkInfoSp;
import com.ralberia.data.jpush.JPushSp;
import com.ralberia.data.reactData.BundleArchiveSp;
import com.ralberia.data.userData.UserSp;
import com.ralberia.jpush.JPushSet;
import com.ralberia.mvp.base.BaseFragment;
import com.ralberia.mvp.splash.presenter.SplashPresenter;
import com.ralberia.mvp.tab.maintab.SupplierTabActivity;
import com.ralberia.utils.LogUtil;
import com.ralberia.utils.UIUtil;
import com.ralberia.utils.VersionCodeUtil;
import com.ralberia.utils.decompressionbundle.DecompressionInitBundleZipUtil;

import java.util.List;

public class SplashFragment extends BaseFragment {
    public final int REQUEST_CODE_PERMISSION_CAMERA = 1001;
    public static final int REQUEST_CODE_SETTING = 1003;

    private CommonPage commonPage;
    private ProgressBar progressBar;//下载进度条
    private TextView desTv;//文本显示
    private View splashView;
    private SplashPresenter splashPresenter;

    public TextView getDesTv() {
        return desTv;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public SplashPresenter getSplashPresenter() {
        return splashPresenter;
    }

    public CommonPage getCommonPage() {
        return commonPage;
    }

    @Override
    protected void clearData() {

    }

    @Override
    protected void bindPresent() {
        splashPresenter = new SplashPresenter(this);
    }

    @Override
    protected void initSubData() {

    }

    @Override
    protected void unBindPresent() {

    }

    @Override
    protected View onSubView() {
        // The anonymous CommonPage supplies each view state; the content view inflated here is
        // kept in splashView.
        commonPage = new CommonPage(getActivity()) {
            @Override
            protected View onCreateEmptyView() {
                return UIUtil.inflate(R.layout.common_empty_view);
            }

            @Override
            protected View onCreateSuccessedView() {
                splashView = UIUtil.inflate(R.layout.fragment_splash);
                return splashView;
            }

            @Override
            protected void showTypeOfTitle() {
                showNoTitlFullScreenView();
            }

            @Override
            protected void noNetLoadAgain() {
                // A retry from the no-network view passes true, while the first check from
                // initData passes false.
                splashPresenter.checkServerAndApkUpdate(true);
            }

            @Override
            protected void setTitle() {

            }

            @Override
            protected void leftToBack() {

            }
        };
        commonPage.showSuccessedView();
        return commonPage;
    }


    @Override
    protected void initSubView() {
        // splashView is set only in onCreateSuccessedView, so the content view must have been
        // created before this runs.
        progressBar = splashView.findViewById(R.id.splash_pb);
        desTv = splashView.findViewById(R.id.splash_tv);
    }

    @Override
    protected void setCurrentFragmentNmae() {
        currentNmae = "启动页";
    }

    public void initData() {
        String currentApkVersion = VersionCodeUtil.getVersionName();
        String currentApkVersionCode = ApkInfoSp.getCurrentApkVersionCode();
        // Example: with stored version 1.2.0 and installed version 1.3.0, the bundle is extracted
        // again and 1.3.0 is saved.
        boolean isSameVersion = currentApkVersionCode.equals(currentApkVersion);
        // 首次启动或版本变化时重新解压内置的bundle包
        if (!BundleArchiveSp.isArchiveBundleZip() || !isSameVersion) {
            DecompressionInitBundleZipUtil.decompressionInitBundleZip();
            // Both flags are saved only after extraction returns, so if extraction throws they
            // stay unchanged and the next start tries again.
            BundleArchiveSp.saveIsArchiveBundleZip(true);
            ApkInfoSp.saveCurrentApkVersionCode(VersionCodeUtil.getVersionName());
        }
        // Without a network, the no-network view's retry later calls the presenter directly.
        if (CheckNet.isHaveNetWork()) {
            splashPresenter.checkServerAndApkUpdate(false);
        } else {
            getCommonPage().showNoNetView();
        }
    }

    /**
     * apkCode is a presenter field: 4 leads to the forced update, 5 to the normal dialog, and any
     * other value does nothing here.
     */
    public void onStoragePermissionGranted(List<String> perms) {
        //根据不同的策略执行不同的操作
        if (splashPresenter.apkCode == 4) {
            splashPresenter.showForcedUpdateApk();
        } else if (splashPresenter.apkCode == 5) {
            splashPresenter.nomalDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    public void intoApp() {
        // Does nothing when the fragment is detached. Otherwise it starts the tab screen, sets the
        // push tag, then finishes the splash activity.
        if(getActivity() !=null){
            Intent intent = new Intent(getActivity(), SupplierTabActivity.class);
            startActivity(intent);
            checkJpush();
            getActivity().finish();
        }
    }

    private void checkJpush() {
        String jushTag = JPushSp.getJushTag();
        // A stored tag equal to the user id only resumes push. A null, empty or different tag is
        // logged and replaced; for example, stored "" with user id "42" sets the tag to "42".
        if (jushTag == null || "".equals(jushTag) || !UserSp.getUserId().equals(jushTag)) {
            LogUtil.logMsg("存储的tag值不正确：" + jushTag);
        } else {
            JPushSet.resumePush();
            return;
        }
        JPushSet.setMesTag(UserSp.getUserId());
    }
}
