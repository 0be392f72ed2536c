/*
 * Abstract page container that puts a shared title bar above one content frame and switches
 * between four stacked state views in that frame: no network, success content, empty and loading.
 * Construction inflates the common layout and asks the subclass for the empty and success views.
 * It adds those, the no-network view and the loading view to the frame, starts in the loading
 * state, and then wires the title bar and the retry button. Callers move between states with the
 * show methods.
 */
package com.ralberia.common.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralberia.R;
import com.ralberia.utils.UIUtil;

public abstract class CommonPage extends FrameLayout {

    private Context context;

    private RelativeLayout commonParent;//root布局

    private RelativeLayout commonTitleParent;//顶部公共布局

    private FrameLayout commonContentParent;//中间帧布局

    private RelativeLayout leftBackParent;//返回关闭按钮


    private TextView titleTv;//标题

    private RelativeLayout rightParent;

    private ImageView rightImg;

    private TextView rightTv;

    private View noNetView;//没有网络

    private View successedView;//成功加载某布局

    private View emptyView;//没有数据

    private View loadingView;//加载转

    private ProgressBar loadingProgressBar;

    public ProgressBar getLoadingProgressBar() {
        return loadingProgressBar;
    }

    public View getSuccessedView() {
        return successedView;
    }

    public TextView getTitleTv() {
        return titleTv;
    }

    /**
     * initView runs inside this constructor, so the subclass overrides it calls execute before the
     * subclass's field initializers and constructor body, and must not rely on them.
     */
    public CommonPage(Context context) {
        super(context);
        this.context = context;
        initView();
    }


    /**
     * The order matters: the show methods skip all changes until the four state views exist, and
     * the later init steps look up children of those views.
     */
    protected void initView() {

        // The cast requires the root of common_page to be a RelativeLayout; any other root throws
        // ClassCastException.
        commonParent = (RelativeLayout) UIUtil.inflate(R.layout.common_page);
        addView(commonParent);

        commonTitleParent = findViewById(R.id.common_title_rl);
        commonContentParent = findViewById(R.id.common_content);
        //创建空页面布局
        emptyView = onCreateEmptyView();
        commonContentParent.addView(emptyView);

        //创建网络中断页面布局
        noNetView = onCreateNoNetView();
        commonContentParent.addView(noNetView);

        //创建加载成功页面布局
        successedView = onCreateSuccessedView();
        commonContentParent.addView(successedView);

        //加载中界面
        loadingView = onCreateLoadingView();
        // Added last, so the FrameLayout draws it above the other three views.
        commonContentParent.addView(loadingView);


        showLoadigView();

        initTitle();

        initNoNetView();

        initLoadingView();

    }


    /**
     * 初始化标题
     */
    private void initTitle() {

        leftBackParent = commonTitleParent.findViewById(R.id.left_parent);

        titleTv = commonTitleParent.findViewById(R.id.title_tv);

        rightParent = commonTitleParent.findViewById(R.id.right_parent);

        rightImg = commonTitleParent.findViewById(R.id.right_img);

        rightTv = commonTitleParent.findViewById(R.id.right_tv);

        // The subclass title hooks run only after all five title views have been found, so they
        // can use the getters.
        showTypeOfTitle();

        setTitle();

        leftBackParent.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                leftToBack();
            }
        });

    }


    private void initNoNetView() {
        noNetView.findViewById(R.id.no_net_load_again_tv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                noNetLoadAgain();
            }
        });
    }


    private void initLoadingView() {

        loadingProgressBar = loadingView.findViewById(R.id.progressBar1);

    }

    /**
     * Leaves the success view visible underneath the loading view, which is drawn on top, instead
     * of hiding it.
     */
    public void showLoadigView() {
        if (noNetView != null && successedView != null && emptyView != null && loadingView != null) {
            noNetView.setVisibility(View.GONE);
            successedView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public void showEmptyView() {

        if (noNetView != null && successedView != null && emptyView != null && loadingView != null) {
            noNetView.setVisibility(View.GONE);
            successedView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        }

    }

    public void showSuccessedView() {

        if (noNetView != null && successedView != null && emptyView != null && loadingView != null) {
            noNetView.setVisibility(View.GONE);
            successedView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Gives the same visibility result as showSuccessedView, but without its null check.
     */
    public void hideProgerss() {

        noNetView.setVisibility(View.GONE);
        successedView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Only shows the loading view and leaves the other three as they are, unlike showLoadigView,
     * which sets all four.
     */
    public void showProgerss() {

        loadingView.setVisibility(VISIBLE);

    }


    public void showNoNetView() {

        if (noNetView != null && successedView != null && emptyView != null && loadingView != null) {
            noNetView.setVisibility(View.VISIBLE);
            successedView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
        }
    }


    public void showNoTitlFullScreenView() {
        if (commonTitleParent != null) {
            commonTitleParent.setVisibility(GONE);
        }
        showSuccessedView();
    }

    /**
     * With the back area hidden, leftToBack can no longer be reached by a click.
     */
    public void showNoBackTitle() {
        leftBackParent.setVisibility(GONE);
    }

    public RelativeLayout getRightRL() {
        return rightParent;
    }

    public ImageView getRightImage() {
        return rightImg;
    }

    public TextView getRightTv() {
        return rightTv;
    }

    /**
     * Unlike the empty and success factories, this one has a default that a subclass may override;
     * any replacement must still contain no_net_load_again_tv for initNoNetView.
     */
    protected View onCreateNoNetView() {
        return UIUtil.inflate(R.layout.common_no_net_view);

    }


    /**
     * Private, so every page uses the shared loading layout, which must contain progressBar1.
     */
    private View onCreateLoadingView() {

        return UIUtil.inflate(R.layout.common_loading_view);

    }


    /**
     * 根据不同功能显示title内容
     */
    protected abstract void showTypeOfTitle();

    /**
     * 根据不同功能设置title内容
     */
    protected abstract void setTitle();

    /**
     * 返回页面
     */
    protected abstract void leftToBack();

    /**
     * 没有网络点击按钮重新加载
     */
    protected abstract void noNetLoadAgain();

    /**
     * 创建空页面布局
     */
    protected abstract View onCreateEmptyView();

    /**
     * 创建成功页面布局
     */
    protected abstract View onCreateSuccessedView();


}
