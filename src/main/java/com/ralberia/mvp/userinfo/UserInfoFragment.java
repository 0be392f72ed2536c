/*
 * Shows the user's profile (avatar, name and masked phone number) and lets the user change each of
 * them. onSubView builds a CommonPage around the profile layout, initSubView binds its rows, and
 * initSubData asks the presenter for user info. The presenter's setData then fills the views from
 * UserSp and creates the avatar dialog and PhotoUtil, so both stay null until a load has finished.
 * Tapping the avatar row requests permissions and opens the dialog; the camera or album result is
 * cropped, saved, and uploaded by pushHead. isTakePhotoOrAlbum and the inherited
 * isStatisticsDefault decide which analytics page onResume and onPause report.
 */
package com.ralberia.mvp.userinfo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.ralberia.R;
import com.ralberia.common.api.ApiUrl;
import com.ralberia.common.net.imagenetwork.LoadPicMethod;
import com.ralberia.common.net.network.HttpImageUpdate;
import com.ralberia.common.net.network.HttpMethod;
import com.ralberia.common.ui.CommonPage;
import com.ralberia.data.GetSpInsance;
import com.ralberia.data.userData.UserSp;
import com.ralberia.enity.net.updatehead.UpdateHeadBean;
import com.ralberia.mvp.base.BaseFragment;
import com.ralberia.mvp.bindmobilephone.BindMobileActivity;
import com.ralberia.mvp.changename.ChangeNameActivity;
import com.ralberia.mvp.common.CommonInfoPresenter;
import com.ralberia.utils.ImageCompressUtils;
import com.ralberia.utils.InterceptionPhoneNumUtil;
import com.ralberia.utils.LogUtil;
import com.ralberia.utils.PermissionUtils;
import com.ralberia.utils.PhotoUtil;
import com.ralberia.utils.StringUtil;
import com.ralberia.utils.ToastUtil;
import com.ralberia.utils.UIUtil;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the click listener for the three rows and as the IHeadUpdate target for both the
 * dialog and PhotoUtil.
 */
public class UserInfoFragment extends BaseFragment implements View.OnClickListener, IHeadUpdate {

    private CommonPage commonPage;
    /**
     * Assigned inside onCreateSuccessedView; the view lookups in initSubView depend on it.
     */
    private View mView;

    private CommonInfoPresenter commonInfoPresenter;

    private ImageView img_head;
    private TextView tv_name;
    private TextView tv_phone;
    private RelativeLayout rl_head, rl_name, rl_phone;


    /**
     * Created in the presenter's setData together with dialogHeadUpdate, and null before that.
     */
    private PhotoUtil photoUtil;

    private HeadUpdateDialog dialogHeadUpdate;

    /**
     * True after the camera was chosen, false after the album; only onResume and onPause read it.
     * It starts as true, so camera is reported if no choice has been made yet.
     */
    private boolean isTakePhotoOrAlbum = true;


    @Override
    protected void unBindPresent() {
        commonInfoPresenter = null;
    }

    @Override
    protected void bindPresent() {

        // Sends the presenter's progress and no-network states to commonPage, and fills the screen
        // in setData once user info has arrived.
        commonInfoPresenter = new CommonInfoPresenter(this) {
            @Override
            public void subShowProgress() {
                commonPage.showProgerss();
            }

            @Override
            public void subHideProgress() {
                commonPage.hideProgerss();

            }

            @Override
            public void subShowNoNetView() {
                commonPage.showNoNetView();
            }

            @Override
            public void setData() {
                //设置用户头像
                LogUtil.logMsg("头像：" + ImageCompressUtils.imgUrlFormat(UserSp.getHeadPortrait(), 86, 86));
                // Loads the stored avatar URL, formatted for 86 by 86, into img_head, with the
                // drawable passed as the default image.
                LoadPicMethod.loadWithNoCache(UserInfoFragment.this, ImageCompressUtils.imgUrlFormat(UserSp
                        .getHeadPortrait(), 86, 86),
                        R.drawable.fragment_my_head_img, img_head);

                // Every successful load builds a new dialog and PhotoUtil with this fragment as
                // their listener, replacing the earlier ones; a retry from the no-network view is
                // one such load.
                dialogHeadUpdate = new HeadUpdateDialog();
                dialogHeadUpdate.setiHeadUpdate(UserInfoFragment.this);

                photoUtil = new PhotoUtil(UserInfoFragment.this.getActivity());
                photoUtil.setHeadUpdate(UserInfoFragment.this);

                // onStart sets name and phone again, so edits made in the name or phone screens
                // appear on return.
                tv_name.setText(UserSp.getRealName());

                tv_phone.setText(InterceptionPhoneNumUtil.hideMiddlePhoneNum());

            }
        };
    }

    @Override
    protected View onSubView() {
        // The back arrow finishes the hosting activity, and retrying on the no-network view runs
        // initSubData again.
        commonPage = new CommonPage(getActivity()) {
            @Override
            protected View onCreateEmptyView() {
                return UIUtil.inflate(R.layout.common_empty_view);
            }

            @Override
            protected View onCreateSuccessedView() {
                mView = UIUtil.inflate(R.layout.fragment_edit_user_info);
                return mView;
            }

            @Override
            protected void showTypeOfTitle() {

            }

            @Override
            protected void setTitle() {
                getTitleTv().setText("个人资料");
            }

            @Override
            protected void leftToBack() {
                UserInfoFragment.this.getActivity().finish();
            }

            @Override
            protected void noNetLoadAgain() {
                UserInfoFragment.this.initSubData();
            }
        };
        // Starts on the success view instead of waiting for data; the presenter switches to
        // progress or no-network while its request runs.
        commonPage.showSuccessedView();
        return commonPage;
    }

    @Override
    protected void initSubView() {
        img_head = mView.findViewById(R.id.fragment_ui_img_head);
        tv_name = mView.findViewById(R.id.fragment_ui_tv_name);
        tv_phone = mView.findViewById(R.id.fragment_ui_tv_phone);

        rl_head = mView.findViewById(R.id.fragment_ui_rl_head);
        rl_name = mView.findViewById(R.id.fragment_ui_rl_name);
        rl_phone = mView.findViewById(R.id.fragment_ui_rl_phone);

        // 监听
        rl_head.setOnClickListener(this);
        rl_name.setOnClickListener(this);
        rl_phone.setOnClickListener(this);
    }

    @Override
    protected void initSubData() {
        // The result arrives through the presenter's setData, which fills the views and creates
        // the avatar dialog.
        commonInfoPresenter.inquireUserInfo();
    }

    @Override
    protected void setCurrentFragmentNmae() {
        currentNmae = "个人资料页";
    }

    @Override
    protected void clearData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_ui_rl_head:
                //更换头像
                super.onPause();
                // Clearing the flag makes the following onPause and onResume report a camera or
                // album page instead of the default.
                isStatisticsDefault = false;
                // Asks at runtime for camera and storage write access and opens the choice dialog
                // through getCamera once they are granted. A denial only shows PermissionUtils'
                // dialog when never-ask-again was ticked; otherwise nothing happens.
                AndPermission.with(this).
                        // 申请多个权限。
                                runtime().
                                permission(new String[]{Manifest.permission.CAMERA, Manifest.permission
                                .WRITE_EXTERNAL_STORAGE}).
                        // 授权后弹出选择框。
                                onGranted(permissions -> getCamera(permissions)).
                        onDenied(permissions -> {
                            //判断Never Ask Again复选框有没有勾选。
                            if (AndPermission.hasAlwaysDeniedPermission(this, permissions)) {
                                // 用默认的提示语。
                                PermissionUtils.showNormalDialog(getContext());
                            }
                        }).
                        start();
                break;
            // Name and phone are edited in separate activities; onStart reloads both fields from
            // UserSp when this screen shows again.
            case R.id.fragment_ui_rl_name:
                //名称设置
                startActivity(new Intent(getActivity(), ChangeNameActivity.class));
                break;
            case R.id.fragment_ui_rl_phone:
                //手机号设置
                startActivity(new Intent(getActivity(), BindMobileActivity.class));
                break;
            default:
                break;

        }
    }

    private final int REQUEST_CODE_PERMISSION_CAMERA = 1001;

    // 显示更换头像的选择框
    private void getCamera(List<String> permissions) {
        // Not before setData made the dialog: AndPermission would take the exception for a denial.
        if (dialogHeadUpdate != null) dialogHeadUpdate.showFragmentDialog();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The source is recorded before launching so that the analytics calls around the camera report
     * the right page.
     */
    @Override
    public void camera() {
        isTakePhotoOrAlbum = true;
        photoUtil.cameraTake(getActivity());
    }

    @Override
    public void photo() {
        isTakePhotoOrAlbum = false;
        photoUtil.photoSelect();
    }

    /**
     * Called after a crop has been saved; progress stays visible until pushHead's success or error
     * callback hides it.
     */
    @Override
    public void updateHead() {
        commonPage.showProgerss();
        pushHead();
    }

    @Override
    public void closeDialog() {
        // Cancelling restores default analytics, so the pause and resume that follow are no longer
        // reported as camera or album.
        isStatisticsDefault = true;
    }

    /**
     * 拍照、相册及裁剪结果回调
     *
     * @param requestCode 1 拍照，2 相册，3 裁剪
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled camera shot returns at once, so no crop starts and super.onActivityResult is
        // skipped for it.
        if (requestCode == PhotoUtil.REQUEST_CAMERA) {
            if (resultCode == Activity.RESULT_CANCELED) {
                //拍照并回调取消选项
                isStatisticsDefault = false;
                return;
            }
        }
        // An album pick is cropped straight from its content URI; a missing intent or URI ends
        // without any feedback.
        if (requestCode == PhotoUtil.REQUEST_ALBUM) {
            if (data != null) {

                Uri uri = data.getData();
                if (uri == null) return;
                photoUtil.setUri2File(uri);
                photoUtil.crop(getActivity(), uri);
            }
        } else if (requestCode == PhotoUtil.REQUEST_CAMERA) {
            // 判断存储卡是否可用，存储照片文件
            if (photoUtil.hasSdcard()) {
                // The shot is read back from the fixed temp_photo.jpg in external storage rather
                // than from data.
                photoUtil.tempFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
                Uri uri = null;
                // Up to API 23 the crop gets a file URI; on later versions it gets a content URI
                // from the FileProvider with authority com.ralberia.fileProvider.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                    uri = Uri.fromFile(photoUtil.tempFile);
                } else {
                    /*
                     * 7.0 起不能再使用 file:///xxx.jpg 的 Uri 来访问了；
                     *
                     * 而是要为 APP 注册一个 ContentProvider，然后来为app生成一个content://xxx.jpg的特殊的 Uri；
                     * */
                    uri = FileProvider.getUriForFile(getActivity(), "com.ralberia" +
                            ".fileProvider", photoUtil.tempFile);
                }

                photoUtil.crop(getActivity(), uri);
            } else {
                ToastUtil.toastDes("未找到存储卡，无法存储照片！");
            }
        } else if (requestCode == PhotoUtil.REQUEST_CROP) {
            // 将裁出的图展示出来
            try {
                // A crop written to PhotoUtil.cropFile is decoded from that URI. Otherwise the
                // bitmap comes from the "data" extra, and a null intent ends without an upload.
                if (PhotoUtil.cropFile != null) {
                    try (InputStream in = getActivity().getContentResolver().openInputStream(PhotoUtil.cropFile)) {
                        photoUtil.bitmap = BitmapFactory.decodeStream(in);
                    }
                } else {
                    if (data == null) {
                        return;
                    }
                    photoUtil.bitmap = data.getParcelableExtra("data");
                }
                // Saved before updateHead, which uploads a file from disk rather than the bitmap
                // held in memory.
                photoUtil.saveBitmap(photoUtil.bitmap);
                updateHead();
            } catch (Exception e) {
                // A failure while decoding or saving is logged and shown as a failed upload. No
                // upload happens, but super is still called.
                e.printStackTrace();
                LogUtil.logMsg("头像裁剪异常：" + e.getMessage());
                ToastUtil.toastDes("头像上传失败！");
            }
        }
        // Reached on every path except the three early returns above, including after a caught
        // exception.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only while the flag is false (after the avatar row was tapped) is a camera or album page
        // started, chosen by isTakePhotoOrAlbum.
        if (!isStatisticsDefault) {
            if (isTakePhotoOrAlbum) {
                MobclickAgent.onPageStart("照相");
            } else {
                MobclickAgent.onPageStart("相册");
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the same page that onResume started, using the same two flags.
        if (!isStatisticsDefault) {
            if (isTakePhotoOrAlbum) {
                MobclickAgent.onPageEnd("照相");
            } else {
                MobclickAgent.onPageEnd("相册");
            }
            isStatisticsDefault = false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs each time the fragment becomes visible, picking up changes stored by the name and
        // phone screens.
        tv_name.setText(UserSp.getRealName());

        tv_phone.setText(InterceptionPhoneNumUtil.hideMiddlePhoneNum());
    }


    private static final int REQUEST_CODE_SETTING = 1003;

    /**
     * 上传头像
     */
    private void pushHead() {
        File filesDir = getActivity().getFilesDir();
        File file = new File(filesDir + "tempPic.png");
        // Only the login token is sent as a form field; the image goes to ApiUrl.UPDATE_HEAD under
        // the field name "fileDate".
        HashMap<String, String> map = new HashMap<>();
        map.put("token", UserSp.getToken());

        LogUtil.logMsg("-----tempfile:" + file.getAbsolutePath());

        HttpImageUpdate.update(ApiUrl.UPDATE_HEAD, map, "fileDate", file, new HttpMethod
                .OnDataFinish() {
            @Override
            public void OnSuccess(String date) {
                // Progress is hidden first, whatever the response body holds.
                if (commonPage != null) {
                    commonPage.hideProgerss();
                }
                if (!StringUtil.isEmpty(date)) {
                    //解析返回结果
                    UpdateHeadBean bean = new Gson().fromJson(date, UpdateHeadBean.class);
                    if (bean != null) {
                        // msgCode "0" with a non-empty body URL shows the local bitmap and saves
                        // the URL as headPortrait under userInfo. msgCode "1" toasts the server's
                        // title, and any other code or an empty body gives no feedback.
                        if ("0".equals(bean.getMsgCode())) {
                            String url = bean.getObj().getBody();
                            if (!StringUtil.isEmpty(url)) {
                                img_head.setImageBitmap(photoUtil.bitmap);
                                GetSpInsance.saveSp("userInfo", "headPortrait", url);
                            }
                        } else if ("1".equals(bean.getMsgCode())) {
                            if (!StringUtil.isEmpty(bean.getObj().getTitle())) {
                                ToastUtil.toastDes(bean.getObj().getTitle());
                            }
                        }
                    }
                }
            }

            @Override
            public void OnError(String mes) {//头像上传失败
                // On failure the progress is hidden, the error is logged, and a failed-upload
                // toast is shown; the old avatar stays in place.
                if (commonPage != null) {
                    commonPage.hideProgerss();
                }
                LogUtil.logMsg("头像上传失败");
                ToastUtil.toastDes("头像上传失败！");
            }
        });
    }
}
