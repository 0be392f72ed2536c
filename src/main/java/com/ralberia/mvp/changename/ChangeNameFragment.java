/*
 * Screen for changing the user's real name. It wraps the fragment_change_name layout in a
 * CommonPage, shows the current name, and switches the save button on and off as the input monitor
 * reports content in the field. On load, initSubData asks CommonInfoPresenter for user info, and
 * its setData fills the name label from the userInfo/userRealName preference. Tapping save shows
 * progress and hands the typed text to ChangeNamePresenter, which stores it under that same key
 * and finishes the activity on success. mView is assigned only when CommonPage builds its success
 * view, so initSubView depends on onSubView having produced it first.
 */
package com.ralberia.mvp.changename;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralberia.R;
import com.ralberia.common.ui.CommonPage;
import com.ralberia.common.ui.myview.LimitEditText;
import com.ralberia.data.GetSpInsance;
import com.ralberia.mvp.base.BaseFragment;
import com.ralberia.mvp.changename.presenter.ChangeNamePresenter;
import com.ralberia.mvp.common.CommonInfoPresenter;
import com.ralberia.utils.CloseKeyBoardUtil;
import com.ralberia.utils.UIUtil;
import com.ralberia.utils.edittext.IsInputContentEditTextUtil;

/**
 * 更改姓名页面
 */
public class ChangeNameFragment extends BaseFragment implements View.OnClickListener {
    private CommonPage commonPage;
    private TextView tv_name;
    private LimitEditText et_name;
    private Button btn_store;
    private View mView;
    //逻辑层
    private ChangeNamePresenter changeNamePresenter;
    private CommonInfoPresenter commonInfoPresenter;

    /**
     * Exposed so ChangeNamePresenter can hide progress or restore the content view when the
     * request ends.
     */
    public CommonPage getCommonPage() {
        return commonPage;
    }

    /**
     * Read by ChangeNamePresenter after a successful reply, to save the text now in the field as
     * the new name.
     */
    public String getETName() {
        return et_name.getText().toString();
    }

    @Override
    protected void clearData() {

    }
    @Override
    protected void bindPresent() {
        changeNamePresenter=new ChangeNamePresenter(this);
        // The anonymous subclass routes the shared user-info presenter's progress and no-network
        // states onto this page's CommonPage.
        commonInfoPresenter=new CommonInfoPresenter(this) {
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
                // Falls back to an empty string when no name has been stored under
                // userInfo/userRealName; the leading "" concatenation makes the value a String for
                // setText.
                ChangeNameFragment.this.tv_name.setText(""+ GetSpInsance.getSpValue(
                        "userInfo",
                        "userRealName",""));
            }
        };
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
                mView = UIUtil.inflate(R.layout.fragment_change_name);
                return mView;
            }

            @Override
            protected void setTitle() {
                getTitleTv().setText("更改姓名");
            }

            @Override
            protected void showTypeOfTitle() {

            }

            @Override
            protected void leftToBack() {
                // Closes the keyboard tied to the name field before finishing the activity.
                CloseKeyBoardUtil.closeKeybord(et_name);
                getActivity().finish();
            }

            @Override
            protected void noNetLoadAgain() {
                // A retry from the no-network view reloads the user info through the same path as
                // the first load.
                initSubData();
            }
        };
        commonPage.showSuccessedView();
        return commonPage;
    }

    @Override
    protected void initSubView() {
        tv_name = mView.findViewById(R.id.fragment_cn_tv_name);
        et_name = mView.findViewById(R.id.fragment_cn_et_name);
        btn_store = mView.findViewById(R.id.fragment_cn_btn_store);
        btn_store.setOnClickListener(this);
        // Must follow setOnClickListener, because Android marks a view clickable when a click
        // listener is set; in the reverse order the empty field would start with an active button.
        btnNoCanClick();
        new IsInputContentEditTextUtil() {
            @Override
            public void canClickButton() {
                btnCanClick();
            }
            @Override
            public void canNotClickButton() {
                btnNoCanClick();
            }
        }.monitorEditTextIsInputContent(et_name);

    }
    private  void btnCanClick(){
        btn_store.setBackgroundResource(R.drawable.login_btn_select);
        btn_store.setClickable(true);
    }
    private  void btnNoCanClick(){
        btn_store.setBackgroundResource(R.drawable.shape_changname_btn);
        btn_store.setClickable(false);
    }
    @Override
    protected void initSubData() {
        commonInfoPresenter.inquireUserInfo();
    }

    @Override
    protected void setCurrentFragmentNmae() {
        currentNmae = "修改姓名";
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_cn_btn_store:
                CloseKeyBoardUtil.closeKeybord(et_name);
                commonPage.showProgerss();
                // The raw field text is sent as it stands, with no trimming; the presenter adds
                // the token.
                changeNamePresenter.requestChangeName(et_name.getText().toString());
                break;
        }
    }
}
