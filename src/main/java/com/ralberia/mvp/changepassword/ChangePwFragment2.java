/*
 * Second step of changing the password. The user enters a new password twice, the confirm button
 * follows the two-field input monitor, and checkPassword validates the input locally before
 * ChangePw2Presenter sends it. completeChangePw marks the ChangePasswordActivity as successful,
 * logs the user out through AppManager and finishes the activity. That success flag is what lets
 * ChangePwFragment1 skip its analytics pause on the way out. The hint below the fields is built as
 * colored font-tagged text, with a variant for one exact screen size.
 */
package com.ralberia.mvp.changepassword;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralberia.R;
import com.ralberia.common.manager.AppManager;
import com.ralberia.common.ui.CommonPage;
import com.ralberia.mvp.base.BaseFragment;
import com.ralberia.mvp.changepassword.presenter.ChangePw2Presenter;
import com.ralberia.utils.ColorTextUtil;
import com.ralberia.utils.ScreenUtil;
import com.ralberia.utils.ToastUtil;
import com.ralberia.utils.UIUtil;
import com.ralberia.utils.edittext.IsInputContentTwoEditTextUtil;
import com.ralberia.utils.password.PasswordUtil;
import com.ralberia.widget.CommunityEditText;
import com.umeng.analytics.MobclickAgent;

/**
 * 修改密码2
 */
public class ChangePwFragment2 extends BaseFragment implements View.OnClickListener {
    private ChangePw2Presenter mChangePw2Presenter;
    private CommonPage commonPage;
    private CommunityEditText newPasswordEt, surePasswordEt;
    private Button nextBt;
    private TextView desTv;
    private String userId;
    private String token;
    private View mView;

    public CommonPage getCommonPage() {
        return commonPage;
    }

    @Override
    protected void clearData() {

    }
    @Override
    protected void bindPresent() {
        mChangePw2Presenter = new ChangePw2Presenter(this);
    }
    @Override
    protected void unBindPresent() {

    }
    @Override
    protected View onSubView() {
        commonPage = new CommonPage(getActivity()){
            @Override
            protected View onCreateEmptyView() {
                return UIUtil.inflate(R.layout.common_empty_view);
            }
            @Override
            protected View onCreateSuccessedView() {
                mView = UIUtil.inflate(R.layout.fragment_changepw2);
                return mView;
            }
            @Override
            protected void setTitle() {
                getTitleTv().setText("新建密码");
            }
            @Override
            protected void showTypeOfTitle() {

            }
            @Override
            protected void leftToBack() {
                // Back pops the fragment back stack at once instead of finishing the activity, as
                // the first step does.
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
        desTv = mView.findViewById(R.id.changepw2_des_tv);
        nextBt = mView.findViewById(R.id.next_bt);
        nextBt.setOnClickListener(this);
        // The next_bt button is relabelled for this step; disabling it after setOnClickListener
        // keeps it inactive until the monitor reports input in both fields.
        nextBt.setText("确定");
        nextBt.setClickable(false);
        nextBt.setBackgroundResource(R.drawable.shape_changname_btn);
        new IsInputContentTwoEditTextUtil() {
            @Override
            public void canClickButton() {
                nextBt.setClickable(true);
                nextBt.setBackgroundResource(R.drawable.login_btn_select);
            }
            @Override
            public void canNotClickButton() {
                nextBt.setClickable(false);
                nextBt.setBackgroundResource(R.drawable.shape_changname_btn);
            }
        }.monitorTwoEditTextIsInputContent(newPasswordEt,surePasswordEt);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
        MobclickAgent.onPageStart(currentNmae);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
        MobclickAgent.onPageEnd(currentNmae);
    }
    @Override
    protected void initSubData() {
        // As in the first step, this turns off the inherited isStatisticsDefault flag; page start
        // and end go to MobclickAgent from onResume and onPause.
        isStatisticsDefault = false;
        // Only an exact 480 by 800 screen gets the variant that breaks the special-character list
        // before ()_. Any other size, such as 1080 by 1920, gets the list in one run.
        if (480 == ScreenUtil.getScreenWidth() && 800 == ScreenUtil.getScreenHeight()) {
            ColorTextUtil.setTextColor("<font color='#333333'>提示：</font>"
                            + "新建密码由" + "<font color='#F65E5D'>字母、数字、英文状态下!@#$%^&*</font>"
                            + "\n" + "<font color='#F65E5D'>()_</font>" + "的特殊字符两种及以上组合组成,位数为" + "<font color='#F65E5D'>6-20位</font>" + "。",
                    desTv);
        } else {
            ColorTextUtil.setTextColor("<font color='#333333'>提示：</font>"
                            + "新建密码由" + "<font color='#F65E5D'>字母、数字、英文状态下!@#$%^&*()_</font>" + "的特殊字符两种及以上组合组成,位数为" + "<font color='#F65E5D'>6-20位</font>" + "。",
                    desTv);
        }
    }
    @Override
    protected void setCurrentFragmentNmae() {
        currentNmae = "修改密码2页";
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_bt:
                checkPassword();
                break;
        }
    }

    private void checkPassword() {
        // Checks run in order and stop at the first failure, each with its own toast: empty new
        // password, empty confirmation, mismatch, length, then the character rule.
        if (TextUtils.isEmpty(getNewPassword())) {
            ToastUtil.toastDes(R.string.empty_new_password);
            return;
        }
        if (TextUtils.isEmpty(getConfirmPassword())) {
            ToastUtil.toastDes(R.string.empty_sure_password);
            return;
        }
        if (!getNewPassword().equals(getConfirmPassword())) {
            ToastUtil.toastDes(R.string.password_inconsistent);
            return;
        }
        // Length counts Java chars and must fall within 6 to 20 inclusive. Five characters are
        // rejected, 6 and 20 pass, and 21 is rejected; the rule check below uses the same message.
        if (getNewPassword().length() < 6 || getNewPassword().length() > 20) {
            ToastUtil.toastDes("密码设置不符合规则，请重建密码");
            return;
        }
        if (!PasswordUtil.checkPasswordRule(getNewPassword())){
            ToastUtil.toastDes("密码设置不符合规则，请重建密码");
            return;
        }
        // Only the new password is sent, since it has already been checked equal to the
        // confirmation.
        mChangePw2Presenter.changePw(getNewPassword());
        getCommonPage().showLoadigView();
    }

    public void completeChangePw() {
        // The success flag is set before finish so that ChangePwFragment1, whose onPause runs as
        // the activity closes, sees it and skips a second analytics page end; the user is then
        // logged out through AppManager.
        if (getActivity() != null) {
            ((ChangePasswordActivity)getActivity()).setChangePwSuccess(true);
            AppManager.getAppManager().exitLogin(getActivity());
            getActivity().finish();
        }
    }

    private String getNewPassword() {
        return newPasswordEt.getText().toString();
    }

    private String getConfirmPassword() {
        return surePasswordEt.getText().toString();
    }
}
