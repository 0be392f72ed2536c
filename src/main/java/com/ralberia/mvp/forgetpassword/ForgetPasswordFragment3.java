/*
 * Sets the new password in the last step. initSubData reads the user id, token and verified code
 * from step two and shows the password rules, split over two lines only on a 480x800 screen. The
 * confirm button runs checkPassword, which stops at the first failed check with a toast. If every
 * check passes, it asks ForgetPwPresenter3 to change the password and shows the loading view.
 * toLoginView marks the activity's success flag and finishes it, and onDestroy tells step two to
 * redraw its countdown.
 */
package com.ralberia.mvp.forgetpassword;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralberia.R;
import com.ralberia.common.ui.CommonPage;
import com.ralberia.mvp.base.BaseFragment;
import com.ralberia.mvp.forgetpassword.presenter.ForgetPwPresenter3;
import com.ralberia.utils.ColorTextUtil;
import com.ralberia.utils.ScreenUtil;
import com.ralberia.utils.ToastUtil;
import com.ralberia.utils.UIUtil;
import com.ralberia.utils.password.PasswordUtil;
import com.ralberia.widget.CommunityEditText;
import com.umeng.analytics.MobclickAgent;

public class ForgetPasswordFragment3 extends BaseFragment implements View.OnClickListener {
    private View mView;
    private Button nextBt;
    private CommunityEditText newPasswordEt;
    private CommunityEditText surePasswordEt;
    private String userId;
    private String token;
    private String code;
    private CommonPage commonPage;
    private ForgetPwPresenter3 forgetPwPresenter3;
    private TextView desTv;

    public CommonPage getCommonPage() {
        return commonPage;
    }

    @Override
    protected void bindPresent() {
        forgetPwPresenter3 = new ForgetPwPresenter3(this);
    }

    @Override
    protected void unBindPresent() {

    }

    @Override
    protected void clearData() {

    }


    @Override
    protected View onSubView() {
        commonPage = new CommonPage(getActivity()) {
            @Override
            protected View onCreateEmptyView() {
                return UIUtil.inflate(R.layout.common_empty_view);
            }

            @Override
            protected View onCreateSuccessedView() {
                mView = UIUtil.inflate(R.layout.fragment_forgetpw3);
                return mView;
            }

            @Override
            protected void showTypeOfTitle() {
            }

            @Override
            protected void setTitle() {
                getTitleTv().setText("设置新密码");
            }

            @Override
            protected void leftToBack() {
                getFragmentManager().popBackStackImmediate();
            }

            @Override
            protected void noNetLoadAgain() {

            }
        };
        commonPage.showSuccessedView();
        return commonPage;
    }

    @Override
    protected void initSubView() {
        newPasswordEt = mView.findViewById(R.id.new_forgetpw_et);
        surePasswordEt = mView.findViewById(R.id.sure_forgetpw_et);
        desTv = mView.findViewById(R.id.forgetps3_des_tv);
        nextBt = mView.findViewById(R.id.next_bt);
        nextBt.setOnClickListener(this);
        // The layout's button is relabelled here, so this step's button reads as confirm.
        nextBt.setText("确定");
    }

    @Override
    protected void initSubData() {
        isStatisticsDefault = false;
        // Arguments must be set by the caller; without them, getArguments() returns null and these
        // reads throw.
        userId = getArguments().getString("userId");
        token = getArguments().getString("token");
        code = getArguments().getString("code");
        //480x800 屏幕上把提示拆成两行显示
        if(480 == ScreenUtil.getScreenWidth() && 800 == ScreenUtil.getScreenHeight()){
            String des = "<font color='#333333'>提示：</font>"
                    + "新建密码由"
                    + "<font color='#F65E5D'>字母、数字、英文状态下!@#$%^&*</font>"
                    + "\n" + "<font color='#F65E5D'>()_</font>"
                    + "的特殊字符两种及以上组合组成,位数为"
                    + "<font color='#F65E5D'>6-20位</font>" + "。";
            ColorTextUtil.setTextColor(des,desTv);
        }else{
            String des = "<font color='#333333'>提示：</font>"
                    + "新建密码由"
                    + "<font color='#F65E5D'>字母、数字、英文状态下!@#$%^&*()_</font>"
                    + "的特殊字符两种及以上组合组成,位数为"
                    + "<font color='#F65E5D'>6-20位</font>" + "。";
            ColorTextUtil.setTextColor(des,desTv);
        }
    }

    @Override
    protected void setCurrentFragmentNmae() {
        currentNmae = "忘记密码3页";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.next_bt:
            checkPassword();
            break;
        }

    }


    private void checkPassword(){
        // Checks run in a fixed order: empty new password, empty confirmation, mismatch, length,
        // then PasswordUtil's rule. Only the first failing check is reported. Neither field is
        // trimmed, so spaces count as characters.
        if(TextUtils.isEmpty(getNewPassword())){
            ToastUtil.toastDes(R.string.empty_new_password);
            return;
        }
        if(TextUtils.isEmpty(getConfirmPassword())){
            ToastUtil.toastDes(R.string.empty_sure_password);
            return;
        }
        if(!getNewPassword().equals(getConfirmPassword())){
            ToastUtil.toastDes(R.string.password_inconsistent);
            return;
        }
        // Length must be between 6 and 20 inclusive. "abc12" has 5 characters and gets the rule
        // toast, while "abc123" moves on to the rule check.
        if(getNewPassword().length()>=6&&getNewPassword().length()<=20){

        }else{
            ToastUtil.toastDes("密码设置不符合规则，请重建密码");
            return;
        }
        if(PasswordUtil.checkPasswordRule(getNewPassword())){
            //修改密码
            forgetPwPresenter3.modifyPassword(userId,getNewPassword(),token,code);
            getCommonPage().showLoadigView();
        }else{
            ToastUtil.toastDes("密码设置不符合规则，请重建密码");
        }
    }
    public void toLoginView(){
        // Setting the flag before finish lets the earlier steps' onPause skip their analytics
        // pause during teardown. Nothing happens if the fragment is already detached.
        if(getActivity()!=null){
            ((ForgetPasswordActivity)getActivity()).setSetNewPwSuccess(true);
            getActivity().finish();
        }

    }

    private String getNewPassword(){
        return newPasswordEt.getText().toString();
    }
    private String getConfirmPassword(){
        return surePasswordEt.getText().toString();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The callback reaches ForgetPasswordFragment2 only when it registered itself, which its
        // nextFragment does before adding this fragment.
        if(fragmentRecycleListener!=null){
            fragmentRecycleListener.previousFragmentRecycle();
        }
    }

    /**
     * Set by ForgetPasswordFragment2.nextFragment; it stays null for instances created any other
     * way.
     */
    private IFragmentRecycleListener fragmentRecycleListener;
    public void setIFragmentRecycleListener(IFragmentRecycleListener fragmentRecycleListener) {
        this.fragmentRecycleListener = fragmentRecycleListener;
    }


    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
        //友盟页面统计
        MobclickAgent.onPageStart(currentNmae);
    }
    @Override
    public void onPause() {
        super.onPause();
            // Unlike the earlier steps, this pause is reported even after the success flag is set.
            MobclickAgent.onPause(getActivity());
            //友盟页面统计
            MobclickAgent.onPageEnd(currentNmae);

    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Forwards hide and show to the lifecycle methods so the analytics start and end stay
        // paired.
        if(hidden){
            onPause();
        }else
            onResume();
    }



}
