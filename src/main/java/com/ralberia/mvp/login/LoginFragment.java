/*
 * Drives the login screen. It wraps the login layout in a CommonPage, binds the inputs in
 * initSubView and prefills the last username in initSubData. Tapping login runs local checks in
 * toLogin before handing off to LoginPresenter, and presenterLogin takes no arguments, so input is
 * read back through the ILoginView getters. The presenter also gets this fragment as its
 * IRecodeErrorCountListenter, which lets it reveal the hidden verification-code row through
 * showVerificateCodeView. loginInto then saves the agreement checkbox, tags push messages with the
 * user id and opens SupplierTabActivity, finishing the host activity.
 */
package com.ralberia.mvp.login;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralberia.R;
import com.ralberia.common.Constants.Constant;
import com.ralberia.common.api.ApiUrl;
import com.ralberia.common.manager.AppManager;
import com.ralberia.common.net.checknet.CheckNet;
import com.ralberia.common.ui.CommonPage;
import com.ralberia.data.jpush.JPushSp;
import com.ralberia.data.userData.UserNameSp;
import com.ralberia.data.userData.UserSp;
import com.ralberia.jpush.JPushSet;
import com.ralberia.mvp.base.BaseFragment;
import com.ralberia.mvp.firm.FirmNewActivity;
import com.ralberia.mvp.forgetpassword.ForgetPasswordActivity;
import com.ralberia.mvp.login.contract.LoginContract;
import com.ralberia.mvp.login.presenter.LoginPresenter;
import com.ralberia.mvp.tab.maintab.SupplierTabActivity;
import com.ralberia.utils.LogUtil;
import com.ralberia.utils.StringUtil;
import com.ralberia.utils.ToastUtil;
import com.ralberia.utils.UIUtil;
import com.ralberia.widget.CommunityEditText;

/**
 * 登录页面
 */
public class LoginFragment extends BaseFragment implements LoginContract.ILoginView, View.OnClickListener, IRecodeErrorCountListenter {


    /**
     * Created in bindPresent with this fragment as its view; login and code-image requests from
     * this screen go through it.
     */
    private LoginPresenter mLoginPresenter;
    private CommonPage commonPage;
    private CommunityEditText et_user, et_password;
    private RelativeLayout rl_code;
    private EditText et_code;
    private ImageView img_code;
    private Button btn_code;
    private Button btn_login;
    private TextView tv_forgetPassword;
    private View lineView;
    /**
     * Root of the login layout, assigned only inside onCreateSuccessedView; initSubView looks up
     * every input from it, so CommonPage must have created the success view before initSubView
     * runs.
     */
    private View loginView;
    private CheckBox cb;
    private TextView tv_click;


    /**
     * Returns the code image view that is passed to the presenter whenever a new code is
     * requested.
     */
    public ImageView getImg_yzm() {
        return img_code;
    }

    public CommonPage getCommonPage() {
        return commonPage;
    }

    @Override
    protected void bindPresent() {
        mLoginPresenter = new LoginPresenter(this);
    }

    @Override
    protected View onSubView() {
        // Anonymous CommonPage with a title that has no back button and the login layout as its
        // success view; the back and reload hooks are left empty.
        commonPage = new CommonPage(getActivity()) {
            @Override
            protected void setTitle() {
                getTitleTv().setText(getResources().getString(R.string.app_name));
            }

            @Override
            protected void showTypeOfTitle() {
                showNoBackTitle();
            }

            @Override
            protected View onCreateEmptyView() {
                return UIUtil.inflate(R.layout.common_empty_view);
            }

            @Override
            protected View onCreateSuccessedView() {
                loginView = UIUtil.inflate(R.layout.activity_login2);
                return loginView;
            }


            @Override
            protected void leftToBack() {

            }

            @Override
            protected void noNetLoadAgain() {

            }
        };
        // Switches the page to its success state so the login layout is displayed at once instead
        // of the empty or loading state.
        commonPage.showSuccessedView();
        // The top-right close button lets the user leave without logging in: it opens
        // SupplierTabActivity and finishes the host activity, so back does not return here.
        RelativeLayout rightRL = commonPage.getRightRL();
        rightRL.setVisibility(View.VISIBLE);
        ImageView rightImage=commonPage.getRightImage();
        rightImage.setImageResource(R.drawable.close);
        rightImage.setContentDescription(getString(R.string.close));
        rightImage.setVisibility(View.VISIBLE);
        rightRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), SupplierTabActivity.class));
                getActivity().finish();
            }
        });

        return commonPage;
    }

    @Override
    protected void initSubView() {
        et_user = loginView.findViewById(R.id.login_username);
        et_password = loginView.findViewById(R.id.login_password);
        rl_code = loginView.findViewById(R.id.login_rl_checknum);
        et_code = loginView.findViewById(R.id.login_et_checknum);
        img_code = loginView.findViewById(R.id.login_iv_checknum);
        btn_code = loginView.findViewById(R.id.login_bt_change);
        btn_login = loginView.findViewById(R.id.login_btn_login);
        tv_forgetPassword = loginView.findViewById(R.id.login_forget_password);
        lineView = loginView.findViewById(R.id.line3);
        cb = loginView.findViewById(R.id.login_cb);
        tv_click = loginView.findViewById(R.id.login_cb_private);
        btn_code.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        img_code.setOnClickListener(this);
        tv_forgetPassword.setOnClickListener(this);
        tv_click.setOnClickListener(this);
        // The code row starts hidden and becomes visible only through showCode.
        rl_code.setVisibility(View.GONE);
        // Both text watchers only ever re-enable the login button; toLogin disables it when both
        // fields are empty, and typing into either field makes it clickable again.
        et_user.addTextChangedListener(new TextWatcher() {  // 用户名文字监听
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!StringUtil.isEmpty(s.toString())) {
                    btn_login.setClickable(true);
                }
            }

        });
        et_password.addTextChangedListener(new TextWatcher() { // 密码文字监听
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!StringUtil.isEmpty(s.toString())) {
                    btn_login.setClickable(true);
                }
            }
        });
        // When the username field loses focus, leading and trailing spaces are removed and inner
        // whitespace runs collapse to one space, e.g. "  ab   cd " becomes "ab cd"; empty text is
        // left untouched.
        this.et_user.setOnFocusChangeListener(new View.OnFocusChangeListener() {  // 用户名输入框焦点监听
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    String text = et_user.getText().toString();
                    if (!StringUtil.isEmpty(text)) {
                        text = text.trim().replaceAll("\\s+", " ");
                        et_user.setText(text);
                    }
                }
            }
        });
        initUserCbCheck();

    }

    /**
     * 根据sp内容初始化
     */
    private void initUserCbCheck(){
        if(UserSp.getIsCheck()){
            cb.setChecked(true);
        }else{
            cb.setChecked(false);
        }
    }


    @Override
    protected void initSubData() {
        // Marks the app as logged out while this page is in use; the flag is stored as a string,
        // not a boolean.
        Constant.isLogin = "false";
        // Registers this fragment so the presenter can call showVerificateCodeView.
        mLoginPresenter.setIRecodeErrorCountListenter(this);
        // Prefills the last saved username and places the cursor after its final character.
        this.et_user.setText(UserNameSp.getLoginedUsername());
        et_user.setSelection(et_user.getText().length());

    }

    @Override
    protected void setCurrentFragmentNmae() {
        currentNmae = "登录页";
    }

    @Override
    protected void clearData() {

    }

    @Override
    protected void unBindPresent() {

    }


    /**
     * Each getter reads the field's current text at call time.
     */
    @Override
    public String getUserName() {
        return et_user.getText().toString();
    }

    @Override
    public String getPassword() {
        return et_password.getText().toString();
    }

    /**
     * Returns the code field's text even while its row is hidden.
     */
    @Override
    public String getVerificationCode() {
        return et_code.getText().toString();
    }

    /**
     * Completes a login: the checkbox state is saved first so initUserCbCheck can restore it
     * later; any exception is only logged, and the user stays on this screen.
     */
    @Override
    public void loginInto() {
        try {
            UserSp.putIsCheck(cb.isChecked());
            // Clears the list kept by AppManager before the main tab screen opens.
            AppManager.getAppManager().clearMList();
            // If a SupplierTabActivity instance already exists, the stored destroy flag is reset
            // to false before that screen is started again.
            if(SupplierTabActivity.getSupplierTabActivity()!=null){
                JPushSp.saveSupplierTabDestory(false);
            }
            // 发送给极光推送后台的Tag为用户的userId
            JPushSet.setMesTag(UserSp.getUserId());
            LogUtil.logMsg("极光推送的tag是-----------：" + UserSp.getUserId());
            startActivity(new Intent(getActivity(), SupplierTabActivity.class));

            // Finishing the host activity removes the login screen from the back stack.
            getActivity().finish();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logMsg("登录出问题了");
        }


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The change-code button and the code image share one case: either one requests a new
            // code image.
            case R.id.login_bt_change: // 获取新的验证码
            case R.id.login_iv_checknum:
                mLoginPresenter.getVerificationCode(getImg_yzm());
                break;
            case R.id.login_btn_login:
                toLogin();
                break;
            case R.id.login_forget_password:
                Intent intent = new Intent(getActivity(), ForgetPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.login_cb:  // cb checkBox的缩写
                if (!cb.isSelected()) {
                    cb.setSelected(true);
                } else {
                    cb.setSelected(false);
                }
                break;
            // Opens the privacy agreement in FirmNewActivity, passing its address and title as
            // extras.
            case R.id.login_cb_private: //隐私协议
                Intent protrcal = new Intent(getActivity(), FirmNewActivity.class);
                protrcal.putExtra("url", ApiUrl.USER_PROTOCAL);
                protrcal.putExtra("title", "隐私政策");
                startActivity(protrcal);

                break;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure: network, both fields empty
     * (silently disables the button), username, password, code when its row is visible, then the
     * agreement checkbox. Only when every check passes is the presenter asked to log in and the
     * loading view shown.
     */
    private void toLogin() {
        //用户名，密码，验证码（布局可见的情况）为空
        if (!CheckNet.isHaveNetWork()) {
            ToastUtil.toastDes("网络较差，登陆失败");
            return;
        }
        if (StringUtil.isEmpty(et_user.getText().toString()) && StringUtil.isEmpty(et_password.getText().toString())) {
            btn_login.setClickable(false);
            return;
        }
        if (StringUtil.isEmpty(et_user.getText().toString())) {
            Toast.makeText(getActivity(), getResources().getString(R.string.login_user_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringUtil.isEmpty(et_password.getText().toString())) {
            Toast.makeText(getActivity(), getResources().getString(R.string.login_password_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        // The code is required only once its row has been revealed; before that an empty code
        // field is ignored.
        if (rl_code.getVisibility() == View.VISIBLE) { // 验证码
            if (StringUtil.isEmpty(et_code.getText().toString())) {
                Toast.makeText(getActivity(), getResources().getString(R.string.login_code_empty), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (!cb.isChecked()) {
            Toast.makeText(getActivity(), getResources().getString(R.string.login_ysxy), Toast.LENGTH_SHORT).show();
            return;
        }
        mLoginPresenter.presenterLogin();
        commonPage.showLoadigView();
    }

    /**
     * 用来显示验证码
     */
    public void showCode() {
        // Shows the divider and the code row together, then requests a code image at once so the
        // row does not appear without one.
        lineView.setVisibility(View.VISIBLE);
        rl_code.setVisibility(View.VISIBLE);
        mLoginPresenter.getVerificationCode(img_code);
    }

    @Override
    public void showVerificateCodeView() {
        // Listener entry point registered with the presenter in initSubData; it simply delegates
        // to showCode.
        showCode();
    }
}
