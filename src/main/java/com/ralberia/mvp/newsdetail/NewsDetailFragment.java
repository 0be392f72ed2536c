/*
 * Shows a message list inside a CommonPage and lets the user enter an edit mode to select and
 * delete rows. Loading is keyed on the activity's informationTypeId: "02" and "03" query by
 * schoolId and allow pull-to-refresh, "01" queries by id with refresh off, and other values load
 * nothing. initList installs a fresh NewContentAdapter for each result. Its index-to-Boolean
 * selection map is shared state that the select-all box, the delete button and itemSelect all read
 * or write. currentState and the right title text both track the mode, and initList reads the text
 * to keep edit mode across reloads.
 */
package com.ralberia.mvp.newsdetail;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.ralberia.R;
import com.ralberia.common.ui.CommonPage;
import com.ralberia.enity.net.newdetail.NewsDetailBean;
import com.ralberia.mvp.base.BaseFragment;
import com.ralberia.mvp.newsdetail.adapter.NewContentAdapter;
import com.ralberia.mvp.newsdetail.contract.NewsDetailContract;
import com.ralberia.mvp.newsdetail.presenter.NewsDetailPresenter;
import com.ralberia.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewsDetailFragment extends BaseFragment implements NewsDetailContract.NewsDetailView, SwipeRefreshLayout.OnRefreshListener
        , View.OnClickListener, OnItemSelect {
    private SwipeRefreshLayout swiprefreshView;
    private RecyclerView recycleviewView;
    private NewsDetailPresenter mNewsDetailPresenter;
    private CommonPage commonPage;
    private View mView;
    private TextView rightTv;
    private TextView cb_all;
    private Button btn_delete;
    private NewContentAdapter newContentAdapter;
    private RelativeLayout rl_bottom;//底部undelete的容器
    /**
     * True in normal mode and false in edit mode; only setNormalView and setEditView change it.
     */
    private boolean currentState = true;

    public SwipeRefreshLayout getSwiprefreshView() {
        return swiprefreshView;
    }

    public CommonPage getCommonPage() {
        return commonPage;
    }

    public NewContentAdapter getNewContentAdapter() {
        return newContentAdapter;
    }

    @Override
    protected void bindPresent() {
        mNewsDetailPresenter = new NewsDetailPresenter(this);
    }

    @Override
    protected void unBindPresent() {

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
                // mView is assigned only here, and initSubView looks up every child view through
                // it.
                mView = UIUtil.inflate(R.layout.fragment_news_content);
                return mView;
            }

            @Override
            protected void setTitle() {
                getTitleTv().setText("消息详情");
            }

            @Override
            protected void showTypeOfTitle() {
                getRightRL().setVisibility(View.VISIBLE);
                rightTv = getRightTv();
                rightTv.setVisibility(View.VISIBLE);
                rightTv.setText("编辑");
                rightTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap flips the mode. View state and title text change even when no
                        // adapter or data exists yet; the bottom bar and check boxes follow only
                        // once data is loaded.
                        if (currentState) {
                            setEditView();
                            rightTv.setText("完成");
                            if (newContentAdapter != null) {
                                if (newContentAdapter.getNewsDetailBean() == null) {
                                    // Returning here leaves the title as 完成 without check boxes;
                                    // because initList tests that text, it turns them on once data
                                    // arrives.
                                    return;
                                }
                                rl_bottom.setVisibility(View.VISIBLE);
                                newContentAdapter.initMap();
                                newContentAdapter.setShowBox(true);
                                newContentAdapter.notifyDataSetChanged();
                            }
                        } else {
                            setNormalView();
                            rightTv.setText("编辑");
                            if (newContentAdapter != null) {
                                if (newContentAdapter.getNewsDetailBean() == null) {
                                    return;
                                }
                                rl_bottom.setVisibility(View.GONE);
                                newContentAdapter.setShowBox(false);
                                newContentAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
            }

            @Override
            protected void leftToBack() {
                if (getActivity() != null) {
                    ((NewsDetailActivity) getActivity()).onBackPressed();
                }
            }

            @Override
            protected void noNetLoadAgain() {
                // Retry reruns the same type-based query as the first load.
                initSubData();
            }
        };
        commonPage.showSuccessedView();
        return commonPage;
    }

    @Override
    protected void initSubView() {
        rl_bottom = mView.findViewById(R.id.fragment_news_content_rl_bottom);
        cb_all = mView.findViewById(R.id.fragment_news_content_cb_all);
        btn_delete = mView.findViewById(R.id.fragment_news_content_btn_delete);
        cb_all.setOnClickListener(this);
        btn_delete.setOnClickListener(this);
        // The delete button starts unclickable until a row is selected.
        isBtnDeleteSelect(false);
        swiprefreshView = mView.findViewById(R.id.fragment_news_content_srl);
        recycleviewView = mView.findViewById(R.id.fragment_news_content_rv);
        swiprefreshView.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);//下拉后的颜色
        swiprefreshView.setOnRefreshListener(this);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recycleviewView.setLayoutManager(llm);
    }

    public void initList(NewsDetailBean newsDetailBean) {
        newContentAdapter = new NewContentAdapter(getActivity(), newsDetailBean);
        newContentAdapter.setOnItemSelect(this);
        recycleviewView.setAdapter(newContentAdapter);
        // rightTv must already be set by showTypeOfTitle. Example: the user taps 编辑 before data
        // arrives and the title reads 完成; a result with 4 rows then shows the bar and boxes at
        // once, while one with 0 rows leaves them hidden.
        if ("完成".equals(rightTv.getText().toString()) && newsDetailBean.getObj().getBody().size() > 0) {
            rl_bottom.setVisibility(View.VISIBLE);
            newContentAdapter.initMap();
            newContentAdapter.setShowBox(true);
            newContentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setData() {
    }


    @Override
    protected void initSubData() {
        NewsDetailActivity activity = (NewsDetailActivity) getActivity();
        if (activity != null) {
            if ("02".equals(activity.getInformationTypeId()) || "03".equals(activity.getInformationTypeId())) {
                mNewsDetailPresenter.inquireNews(activity.getSchoolId(), activity.getInformationTypeId());
                getCommonPage().showProgerss();
            } else if ("01".equals(activity.getInformationTypeId())) {
                mNewsDetailPresenter.inquireNews(activity.getId(), activity.getInformationTypeId());
                getCommonPage().showProgerss();
                // Type "01" turns pull-to-refresh off here, and setNormalView keeps it off when
                // edit mode ends.
                swiprefreshView.setEnabled(false);
            }
        }

    }

    @Override
    protected void clearData() {

    }


    @Override
    protected void setCurrentFragmentNmae() {
        currentNmae = "消息详情";
    }

    @Override
    public void setNormalView() {
        currentState = true;
        // Type "01" news is not refreshed (onRefresh), so its refresh stays off.
        swiprefreshView.setEnabled(!"01".equals(((NewsDetailActivity) getActivity()).getInformationTypeId()));
    }

    @Override
    public void setEditView() {
        currentState = false;
        // Stopping an active refresh and disabling the pull keep the list from reloading under the
        // user's selection.
        swiprefreshView.setRefreshing(false);
        swiprefreshView.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_news_content_cb_all:
                // The box's selected flag serves as its checked state; select-all also enables or
                // disables delete to match.
                if (!cb_all.isSelected()) {
                    cb_all.setSelected(true);
                    isShowAllOrNot(true);
                    isBtnDeleteSelect(true);
                } else {
                    cb_all.setSelected(false);
                    isShowAllOrNot(false);
                    isBtnDeleteSelect(false);
                }
                break;
            case R.id.fragment_news_content_btn_delete://要提交一个
                // list collects row ids for the server, while getListDelete collects the same
                // rows' indices.
                List<String> list = new ArrayList<>();
                // Only this press's rows: a delete that failed left its own in the list.
                mNewsDetailPresenter.getListDelete().clear();
                Map map=newContentAdapter.getMap();
                NewsDetailBean bean=newContentAdapter.getNewsDetailBean();
                for (int i = 0; i < bean.getObj().getBody().size(); i++) {
                    // Every row index from 0 needs a Boolean in the map, since the value is
                    // unboxed. Example: 3 rows with {0:true,1:false,2:true} give indices [0, 2]
                    // and a JSON array of the ids of rows 0 and 2.
                    if((boolean)map.get(i)) {
                        mNewsDetailPresenter.getListDelete().add(i);
                        list.add(bean.getObj().getBody().get(i).getId());
                    }
                }
                Gson gs = new Gson();
                String jsonStr = gs.toJson(list);
                // The ids go out as one JSON array string.
                mNewsDetailPresenter.delNews(jsonStr);
                break;
        }
    }

    @Override
    public void onRefresh() {
        NewsDetailActivity activity = (NewsDetailActivity) getActivity();
        if (activity == null) {
            return;
        }
        // Only types "02" and "03" reload on a pull, matching the types whose refresh stays
        // enabled.
        if ("02".equals(activity.getInformationTypeId()) || "03".equals(activity.getInformationTypeId())) {
            mNewsDetailPresenter.inquireNews(activity.getSchoolId(), activity.getInformationTypeId());
            mNewsDetailPresenter.setRefresh(true);
        }
    }

    //map重赋值
    private void isShowAllOrNot(boolean isAll) {
        Map map=newContentAdapter.getMap();
        if (isAll) {//全选
            // Assumes the map's keys are exactly 0 to size-1, as the delete loop does; the adapter
            // is redrawn on each pass.
            for(int i=0;i<map.size();i++){
                map.put(i,true);
                newContentAdapter.notifyDataSetChanged();
            }
        } else {//全不选
            for(int i=0;i<map.size();i++){
                map.put(i,false);
                newContentAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void itemSelect() {
        NewsDetailBean bean=newContentAdapter.getNewsDetailBean();
        Map map=newContentAdapter.getMap();
        // The first selected row enables delete, and no selection disables it; with an empty body
        // the loop does not run and the button keeps its state.
        for(int i=0;i<bean.getObj().getBody().size();i++){
            if((boolean)map.get(i)){
                isBtnDeleteSelect(true);
                break;
            } else {
                isBtnDeleteSelect(false);
            }
        }
        // Select-all mirrors whether every map value is true: {0:true,1:false} clears it, while an
        // all-true or empty map sets it.
        if (map.containsValue(false)) {
            cb_all.setSelected(false);
        } else {
            cb_all.setSelected(true);
        }
    }

    @Override
    public void noContent() {
        // Hides the delete bar once the adapter's data has no rows left.
        if (newContentAdapter.getNewsDetailBean().getObj().getBody().size() == 0) {
            rl_bottom.setVisibility(View.GONE);
        }
    }

    //底部删除按钮
    private void isBtnDeleteSelect(boolean selected) {
        // Clickable and selected always change together, so a button that is not selected also
        // ignores taps.
        if (selected) {
            btn_delete.setClickable(true);
            btn_delete.setSelected(true);
        } else {
            btn_delete.setClickable(false);
            btn_delete.setSelected(false);

        }
    }

    /**
     * Returns select-all and delete to their unselected state without touching the adapter's map.
     */
    public void setDeleteNormal() {
        cb_all.setSelected(false);
        btn_delete.setClickable(false);
        btn_delete.setSelected(false);
    }

    private void testData() {
    }
}
