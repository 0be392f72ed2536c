/*
 * Shows the "我的" tab: a CommonPage supplies the title bar, empty and progress views and the
 * fragment_my content, while MinePresenter loads the user info and service phone and fills the
 * views this fragment exposes through its IMineView getters. initSubView reads mView, which is
 * only set when CommonPage calls onCreateSuccessedView, so it depends on onSubView having built
 * the page first. Hiding the tab cancels HTTP requests and progress; showing it hides the content
 * and queries the user info again. The avatar is reloaded without cache on every resume.
 */
package com.ralberia.mvp.tab.mine;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralberia.R;
import com.ralberia.common.api.ApiUrl;
import com.ralberia.common.net.imagenetwork.LoadPicMethod;
import com.ralberia.common.net.network.HttpMethod;
import com.ralberia.common.ui.CommonPage;
import com.ralberia.data.userData.UserSp;
import com.ralberia.mvp.base.BaseFragment;
import com.ralberia.mvp.changepassword.ChangePasswordActivity;
import com.ralberia.mvp.firm.FirmNewActivity;
import com.ralberia.mvp.set.SetActivity;
import com.ralberia.mvp.tab.mine.contract.MineContract;
import com.ralberia.mvp.tab.mine.presenter.MinePresenter;
import com.ralberia.mvp.userinfo.UserInfoActivity;
import com.ralberia.utils.ImageCompressUtils;
import com.ralberia.utils.LogUtil;
import com.ralberia.utils.MultipleClicks;
import com.ralberia.utils.UIUtil;
import com.ralberia.widget.CircularImage;

public class MineFragment extends BaseFragment implements View.OnClickListener,MineContract.IMineView {
    private LinearLayout ll_parent;
    /**
     * Root of the inflated fragment_my layout, set in onCreateSuccessedView; initView finds all
     * the content views inside it.
     */
    private View mView;
    private CircularImage img_head;
    private TextView tv_user_name,tv_user_info;
    private LinearLayout ll_mft_info,ll_edit_info,ll_change_password,ll_service_phone;


    /**
     * Null until onSubView runs; hideProgress checks for that, showProgress does not.
     */
    private CommonPage commonPage;

    private MinePresenter minePresenter;

    private void initView(View view) {
        img_head = view.findViewById(R.id.fragment_my_head_portrait_circle);
        tv_user_name = view.findViewById(R.id.fragment_my_user_name);
        tv_user_info = view.findViewById(R.id.fragment_my_user_info);
        ll_mft_info = view.findViewById(R.id.fragment_my_ll_mft);
        ll_edit_info = view.findViewById(R.id.fragment_my_ll_edit_info);
        ll_change_password = view.findViewById(R.id.fragment_my_ll_change_password);
        ll_service_phone = view.findViewById(R.id.fragment_my_ll_service_phone);

        ll_mft_info.setOnClickListener(this);
        ll_change_password.setOnClickListener(this);
        ll_edit_info.setOnClickListener(this);
        ll_service_phone.setOnClickListener(this);

        ll_parent = view.findViewById(R.id.ll_parent);
    }

    @Override
    protected void clearData() {
        // Cancels requests through HttpMethod's static call, then removes any progress shown on
        // the page.
        HttpMethod.cancelAllRequest();
        hideProgress();
    }

    @Override
    protected void unBindPresent() {
        // The presenter is released and dropped so a later bindPresent starts with a fresh
        // MinePresenter bound to this view.
        if (null != minePresenter) {
            minePresenter.releaseData();
            minePresenter = null;
        }
    }

    @Override
    protected void bindPresent() {
        minePresenter = new MinePresenter(this);

    }


    public CommonPage getCommonPage() {
        return commonPage;
    }


    @Override
    protected View onSubView() {
        // Anonymous subclass that gives the page its empty view, content view, title and retry
        // behaviour.
        commonPage = new CommonPage(getActivity()) {
            @Override
            protected View onCreateEmptyView() {
                return UIUtil.inflate(R.layout.common_empty_view);
            }

            @Override
            protected View onCreateSuccessedView() {
                mView = UIUtil.inflate(R.layout.fragment_my);
                return mView;
            }

            @Override
            protected void setTitle() {
                getTitleTv().setText("我的");
            }

            @Override
            protected void showTypeOfTitle() {
                // No back arrow is shown; the right icon opens SetActivity instead.
                showNoBackTitle();
                RelativeLayout relativeLayout = getRightRL();
                relativeLayout.setVisibility(View.VISIBLE);
                getRightImage().setVisibility(View.VISIBLE);
                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent setIntent = new Intent(getActivity(), SetActivity.class);
                        startActivity(setIntent);

                    }
                });
            }

            @Override
            protected void leftToBack() {

            }

            @Override
            protected void noNetLoadAgain() {
                // Retry after a no-network state re-queries the user info through the presenter.
                minePresenter.inquireUserInfo();
            }
        };
        // The content view is shown at once rather than waiting for the user info to load.
        commonPage.showSuccessedView();
        return commonPage;
    }

    @Override
    protected void initSubView() {
        initView(mView);
    }

    @Override
    protected void initSubData() {
        minePresenter.inquireUserInfo();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fragment_my_ll_mft://厂商资料
                Intent mIntent = new Intent();
                mIntent.setClass(getActivity(), FirmNewActivity.class);
                // FirmNewActivity receives the supplier detail address and its page title as the
                // "url" and "title" extras.
                mIntent.putExtra("url", ApiUrl.SUPPLIER_DETAIL);
                mIntent.putExtra("title", "厂商资料");
                startActivity(mIntent);
                break;
            case R.id.fragment_my_ll_edit_info://编辑资料
                Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.fragment_my_ll_change_password://修改密码
                startActivity(new Intent(getActivity(), ChangePasswordActivity.class));
                break;
            case R.id.fragment_my_ll_service_phone://客服电话
                // The service phone is queried only when MultipleClicks.isClickAllowed() returns
                // true.
                if (MultipleClicks.isClickAllowed()) {
                    minePresenter.inquireServicePhone();
                }
                break;
        }
    }

    @Override
    protected void setCurrentFragmentNmae() {
        // Name kept in the currentNmae field inherited from BaseFragment.
        currentNmae = "我的页面";
    }

    @Override
    public void showProgress() {
        commonPage.showProgerss();
    }

    @Override
    public void hideProgress() {
       if (null != commonPage) {
           commonPage.hideProgerss();
       }
    }

    @Override
    public CircularImage getCircularImage() {
        return img_head;
    }

    @Override
    public TextView getUserNameTv() {
        return tv_user_name;
    }

    @Override
    public TextView getSupplierPlaceTv() {
        return tv_user_info;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The head portrait address from UserSp is formatted for 156 by 156 and loaded without
        // cache, so a changed picture is fetched again on each resume; fragment_my_head_img is the
        // placeholder.
        LoadPicMethod.loadWithNoCache(this, ImageCompressUtils.imgUrlFormat(UserSp.getHeadPortrait(), 156, 156), R
                .drawable.fragment_my_head_img, getCircularImage());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.logMsg("hidden:" + hidden);
        // Hidden: requests and progress stop. Shown again: ll_parent is hidden and the user info
        // re-queried, and showView makes the content visible once more.
        if (hidden) {
            clearData();
        } else {
            hideView();
            initSubData();
        }
    }


    public void showView() {
        // ll_parent is null until initView has run, so both showView and hideView check it first.
        if (ll_parent != null) {
            ll_parent.setVisibility(View.VISIBLE);
        }
    }

    public void hideView() {
        if (ll_parent != null) {
            ll_parent.setVisibility(View.GONE);
        }
    }

}
