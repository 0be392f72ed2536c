/*
 * Shows a message tab: a grid of message types on top, a search box, an address picker, and a
 * paged list with pull-to-refresh. NewsPresenter holds the filter (region ids, school name, type
 * id) and refreshType, and sends the requests; the fragment gets the results through initTypeList
 * and initList. Every list request passes the presenter's current filter plus pageCount as a
 * string, so both must be set before requestInfoList is called. Tapping an entry opens
 * NewsDetailActivity, and a long press asks the presenter to delete that entry.
 */
package com.ralberia.mvp.tab.news;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralberia.R;
import com.ralberia.common.net.checknet.CheckNet;
import com.ralberia.common.net.network.HttpMethod;
import com.ralberia.common.ui.CommonPage;
import com.ralberia.data.newstab.NewsTabBackSp;
import com.ralberia.enity.net.news.NewsList;
import com.ralberia.enity.net.news.TypeList;
import com.ralberia.mvp.base.BaseFragment;
import com.ralberia.mvp.newsdetail.NewsDetailActivity;
import com.ralberia.mvp.tab.news.adapter.NewsListAdapter;
import com.ralberia.mvp.tab.news.adapter.TypeListAdapter;
import com.ralberia.mvp.tab.news.contract.INewsContract;
import com.ralberia.mvp.tab.news.presenter.NewsPresenter;
import com.ralberia.utils.CloseKeyBoardUtil;
import com.ralberia.utils.LogUtil;
import com.ralberia.utils.UIUtil;

/**
 * 消息子页面
 */
public class NewsFragment extends BaseFragment implements View.OnClickListener, INewsContract.INewsView, TextView.OnEditorActionListener {
    /**
     * Root of the news layout, set when CommonPage builds its success view in onSubView;
     * initSubView looks up every child view from it, so that view has to be built first.
     */
    private View mView;
    private RelativeLayout rl_address, rl_classify, ll_address, noDataView, selectedAddressRl;
    private RecyclerView rv_classify, rv_list;
    private ImageView img_classify, cancelContentTv;
    private LinearLayoutManager listLinearLayoutManager;
    /**
     * Page number sent with each list request as a string. It is reset to 1 on refresh, search,
     * type change and clear, and raised by one when scrolling stops at the bottom.
     */
    public int pageCount = 1;
    private TypeListAdapter typeListAdapter;
    private NewsListAdapter newsListAdapter;
    private SwipeRefreshLayout swipeRefreshView;
    /**
     * Updated on every scroll from the layout manager and read when scrolling stops, to tell
     * whether the last item is visible.
     */
    private int lastVisibleItem;
    private EditText searchSchooEt;
    private TextView showAddressTv, tv_cancel;
    private RelativeLayout topParentRl;
    private CommonPage commonPage;

    private NewsPresenter newsPresenter;

    /**
     * Reset to -1 by initData; handed to TypeListAdapter each time the type grid is rebuilt.
     */
    private int echoSelectedItem = -1;//点击的菜单项
    /**
     * Set when an entry opens the detail screen; the next clearSearchText then keeps the search
     * text and school name once, and clears this flag.
     */
    private boolean isToNewsContent = false;//是否跳到详情页面
    /**
     * True from initSubData until the next onStart, so that onStart skips its own reload once.
     */
    private boolean isCreateView = false;

    /**
     * Last submitted search text; storeSearchText writes it back into the box, for example before
     * the address picker opens.
     */
    private String searchText = "";

    /**
     * Cleared by initData; otherwise only read and written through the accessors below.
     */
    private boolean isIntercept = false;

    public CommonPage getCommonPage() {
        return commonPage;
    }

    public int getEchoSelectedItem() {
        return echoSelectedItem;
    }

    public void setEchoSelectedItem(int echoSelectedItem) {
        this.echoSelectedItem = echoSelectedItem;
    }

    public SwipeRefreshLayout getSwipeRefreshView() {
        return swipeRefreshView;
    }

    public NewsListAdapter getNewsListAdapter() {
        return newsListAdapter;
    }

    public EditText getSearchSchooEt() {
        return searchSchooEt;
    }

    public boolean isIntercept() {
        return isIntercept;
    }

    public void setIntercept(boolean intercept) {
        isIntercept = intercept;
    }

    /**
     * Cancels pending HTTP requests and hides the progress view, then drops the list, both
     * adapters and the layout manager. Code that uses rv_list or the adapters afterwards needs
     * initSubView and a new initList first.
     */
    @Override
    protected void clearData() {
        HttpMethod.cancelAllRequest();
        if (commonPage != null) {
            commonPage.hideProgerss();
        }
        if (rv_list != null) {
            rv_list = null;
        }
        if (typeListAdapter != null) {
            typeListAdapter = null;
        }
        if (newsListAdapter != null) {
            newsListAdapter = null;
        }
        if (listLinearLayoutManager != null) {
            listLinearLayoutManager = null;
        }
    }

    @Override
    protected void unBindPresent() {
        // Logs whether the search box still exists when the presenter is being released.
        LogUtil.logMsg("搜索框unBindPresent" + (searchSchooEt != null));
        if (searchSchooEt != null) {
            // Emptying the box fires mTextWatch, which still reads searchSchooEt, so this runs
            // before the presenter goes away. After this newsPresenter is null until bindPresent
            // runs again.
            searchSchooEt.setText("");
        }
        if (newsPresenter != null) {
            newsPresenter.releaseData();
            newsPresenter = null;
        }
    }

    @Override
    protected void bindPresent() {
        newsPresenter = new NewsPresenter(this);
    }

    @Override
    protected View onSubView() {
        // The page wrapper supplies an empty layout, the news layout kept in mView, a title with
        // no back button, and a retry for no network that calls initData again.
        commonPage = new CommonPage(getActivity()) {

            @Override
            protected View onCreateEmptyView() {
                return UIUtil.inflate(R.layout.common_empty_view);
            }

            @Override
            protected View onCreateSuccessedView() {
                mView = UIUtil.inflate(R.layout.fragment_news);
                return mView;
            }

            @Override
            protected void setTitle() {
                getTitleTv().setText("消息");
            }

            @Override
            protected void showTypeOfTitle() {
                showNoBackTitle();
            }

            @Override
            protected void noNetLoadAgain() {
                initData();
            }

            @Override
            protected void leftToBack() {
            }
        };
        return commonPage;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Every start except the one right after initSubData reloads page 1 through
        // clearSearchText. That method keeps the search only when the user is coming back from the
        // detail screen.
        if (!isCreateView) {
            clearSearchText();
        }
        isCreateView = false;
    }

    @Override
    protected void initSubView() {
        rl_address = mView.findViewById(R.id.fragment_news_rl_address);
        rl_classify = mView.findViewById(R.id.fragment_news_rl_classify);
        ll_address = mView.findViewById(R.id.fragment_news_ll_address);
        rv_classify = mView.findViewById(R.id.fragment_news_rv_classify);
        rv_list = mView.findViewById(R.id.fragment_news_rv_list);
        noDataView = mView.findViewById(R.id.part_no_data);
        swipeRefreshView = mView.findViewById(R.id.fragment_news_srl);
        selectedAddressRl = mView.findViewById(R.id.selected_address_rl);
        searchSchooEt = mView.findViewById(R.id.search_school_et);
        cancelContentTv = mView.findViewById(R.id.cancel_content_tv);
        tv_cancel = mView.findViewById(R.id.fragment_news_cancel_content_tv);
        showAddressTv = mView.findViewById(R.id.show_address_tv);
        topParentRl = mView.findViewById(R.id.top_parent_rl);
        ll_address.setOnClickListener(this);
        selectedAddressRl.setOnClickListener(this);
        cancelContentTv.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        searchSchooEt.setOnEditorActionListener(this);
        // mTextWatch strips typed spaces and toggles the clear button; mFocusChange hides that
        // button when focus is lost.
        searchSchooEt.addTextChangedListener(mTextWatch);
        searchSchooEt.setOnFocusChangeListener(mFocusChange);

        searchText = "";
        // Touching the box shows the cursor. Returning false lets the EditText still handle the
        // touch as usual.
        searchSchooEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    showKeyBoard();
                }
                return false;
            }
        });

        swipeRefreshView.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Kept in a field because onScrolled reads findLastVisibleItemPosition from it.
        listLinearLayoutManager = new LinearLayoutManager(getActivity());
        listLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_list.setLayoutManager(listLinearLayoutManager);
        //设置分隔线
        rv_list.addItemDecoration(new AdvanceDecoration(getActivity(), LinearLayoutManager.VERTICAL, R.drawable.divider));

    }

    /**
     * Builds a new adapter for each loaded list and sets the refresh, scroll and click listeners
     * again. It returns early when the fragment has no activity or data is null. data.getObj()
     * must be non-null, since the check at the end reads its body.
     */
    public void initList(NewsList data) {
        if (getActivity() == null) {
            return;
        }

        if (data == null) {
            return;
        }
        newsListAdapter = new NewsListAdapter(getActivity(), data);
        rv_list.setAdapter(newsListAdapter);

        newsListAdapter.setRecycleView(rv_list);

        // Each load replaces the adapter, so the list starts from the top again.
        rv_list.scrollToPosition(0);

        // Pull-to-refresh keeps the current filter, sets refreshType to 1 and asks for page 1.
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //下拉刷新
                newsPresenter.refreshType = 1;
                pageCount = 1;
                newsPresenter.requestInfoList(newsPresenter.getProvinceRegionId(), newsPresenter.getCityRegionId(), newsPresenter.getDistrictRegionId(), newsPresenter.getSchoolName(), newsPresenter.getTypeId(), pageCount + "");
            }
        });


        //监听滚动状态
        // A list loaded again replaces the listener of the load before, so one request goes out.
        rv_list.clearOnScrollListeners();
        rv_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // When scrolling stops, more items load only if the last visible position is the
                // last adapter item and the adapter holds more than 10 items. For example, with 15
                // items and lastVisibleItem 14, the footer changes state and page pageCount+1 is
                // requested with refreshType 2.
                super.onScrollStateChanged(recyclerView, newState);
                // 状态改变时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 当屏幕停止滚动，加载更多

                    try {
                        // 判断是否滚动到底部
                        if (newsListAdapter != null && (lastVisibleItem + 1) == newsListAdapter.getItemCount() && newsListAdapter.getItemCount() > 10) {
                            //上拉加载更多
                            newsListAdapter.changeMoreStatus(NewsListAdapter.PULLUP_LOAD_MORE);
                            newsPresenter.refreshType = 2;
                            // pageCount rises before the request, so the request asks for the next
                            // page.
                            pageCount = pageCount + 1;
                            newsPresenter.requestInfoList(newsPresenter.getProvinceRegionId(), newsPresenter.getCityRegionId(), newsPresenter.getDistrictRegionId(), newsPresenter.getSchoolName(), newsPresenter.getTypeId(), pageCount + "");
                        }
                    } catch (Exception e) {
                        // Any exception in the load-more check is printed, and scrolling goes on.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = listLinearLayoutManager.findLastVisibleItemPosition();

                // Top edge of the first attached child, which is negative when that row is partly
                // scrolled off. Pull-to-refresh is enabled only when it is at or below the list's
                // top, or the list has no children.
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                swipeRefreshView.setEnabled(topRowVerticalPosition >= 0);

                // When the item count equals the size of the body and the last item is visible,
                // the footer is shown and the list redrawn. For example, with a body of 20 entries
                // and a count of 20, this happens at lastVisibleItem 19.
                if (newsListAdapter != null
                        && newsListAdapter.getItemCount() == newsListAdapter.getNewsList().getObj().getBody().size()
                        && (lastVisibleItem + 1) == newsListAdapter.getItemCount()) {
                    newsListAdapter.setHideFoot(false);
                    newsListAdapter.notifyDataSetChanged();
                }
            }
        });

        newsListAdapter.setRecyclerViewItemClick(new RecyclerViewItemClick() {
            @Override
            public void itemClick(View itemView, int position) {

                LogUtil.logMsg("消息列表点击条目位置：" + position);
                // The keyboard is closed before leaving for the detail screen.
                closeKeyBoard();

                Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                // Makes the next onStart keep the search text and school name instead of clearing
                // them.
                isToNewsContent = true;

                String typeNo = newsListAdapter.getNewsList().getObj().getBody().get(position).getTypeNo();
                // Entries with typeNo "02" or "03" open the detail screen by schoolId, with typeNo
                // as informationTypeId. Other entries send their informationTypeId and id.
                if ("02".equals(typeNo) || "03".equals(typeNo)) {

                    intent.putExtra("schoolId", newsListAdapter.getNewsList().getObj().getBody().get(position).getSchoolId());
                    intent.putExtra("informationTypeId", newsListAdapter.getNewsList().getObj().getBody().get(position).getTypeNo());
                    intent.putExtra("from", "detail");
                    startActivity(intent);
                } else {

                    intent.putExtra("informationTypeId", newsListAdapter.getNewsList().getObj().getBody().get(position).getInformationTypeId());
                    intent.putExtra("id", newsListAdapter.getNewsList().getObj().getBody().get(position).getId());
                    intent.putExtra("from", "detail");
                    startActivity(intent);
                }
            }

            @Override
            public void itemLongClick(View itemView, final int position) {
                //长按删除条目
                LogUtil.logMsg("消息列表删除条目：" + position);
                // The position is stored in the presenter before either delete request is sent.
                newsPresenter.setCurrentPosition(position);
                String typeNo = newsListAdapter.getNewsList().getObj().getBody().get(position).getTypeNo();
                if ("02".equals(typeNo) || "03".equals(typeNo)) {
                    // Types "02" and "03" go through requestDeleteCount with the position only.
                    // Other types send the entry's id and content to requestDeleteProduct.
                    newsPresenter.requestDeleteCount(position);
                } else {
                    newsPresenter.requestDeleteProduct(newsListAdapter.getNewsList().getObj().getBody().get(position).getId(), newsListAdapter.getNewsList().getObj().getBody().get(position).getContent());
                }

            }

            @Override
            public void clickInvalid(int position, boolean isLongClick) {
            }
        });

        // A null or empty body shows the no-data view instead of the list.
        if (data.getObj().getBody() == null || data.getObj().getBody().size() == 0) {
            showPartNoDataView();
        } else {
            showPartHaveDateView();
        }
    }


    /**
     * Hides the list footer and redraws. It does nothing before initList, or after clearData has
     * dropped the adapter.
     */
    public void hideFootView() {
        if (newsListAdapter != null) {
            newsListAdapter.setHideFoot(true);
            newsListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the types in a three-column grid, with echoSelectedItem marked. For a non-empty list,
     * the first type's typeNo becomes the presenter's type id, so later list requests filter by it
     * until another type is tapped.
     */
    public void initTypeList(final TypeList typeList) {
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        rv_classify.setLayoutManager(manager);
        rv_classify.setItemAnimator(new DefaultItemAnimator());
        typeListAdapter = new TypeListAdapter(getActivity(), typeList, getEchoSelectedItem());
        rv_classify.setAdapter(typeListAdapter);
        if (newsPresenter != null) {
            if (typeList != null && typeList.getObj() != null
                    && typeList.getObj().getBody() != null && typeList.getObj().getBody().size() != 0) {
                newsPresenter.setTypeId(typeList.getObj().getBody().get(0).getTypeNo());
            }
        }

        typeListAdapter.setRecyclerViewItemClick(new RecyclerViewItemClick() {
            @Override
            public void itemClick(View itemView, int position) {
                //点击菜单项，按所选类型重新请求信息列表
                newsPresenter.setProvinceRegionId("");
                newsPresenter.setCityRegionId("");
                newsPresenter.setDistrictRegionId("");
                // Region ids, address and school name are all reset, so a newly chosen type starts
                // from an unfiltered list.
                newsPresenter.clearAddress();
                newsPresenter.setSchoolName("");
                delSearchText();
                setEchoSelectedItem(position);
                closeKeyBoard();
                // A type change asks for page 1 with refreshType 1.
                newsPresenter.refreshType = 1;
                pageCount = 1;
                String typeId = typeList.getObj().getBody().get(position).getTypeNo();
                newsPresenter.setTypeId(typeId);
                // The search-cancel button from an earlier search is hidden, since the search was
                // cleared above.
                tv_cancel.setVisibility(View.GONE);
                // Type "01" gets a product-name hint and hides the address picker; every other
                // type gets a school-name hint and shows it.
                if ("01".equals(typeId)) {
                    searchSchooEt.setHint("请输入商品名称");
                    selectedAddressRl.setVisibility(View.GONE);
                } else {
                    searchSchooEt.setHint("请输入学校名称");
                    selectedAddressRl.setVisibility(View.VISIBLE);
                }
                newsPresenter.requestInfoList(newsPresenter.getProvinceRegionId(), newsPresenter.getCityRegionId(), newsPresenter.getDistrictRegionId(), newsPresenter.getSchoolName(), newsPresenter.getTypeId(), pageCount + "");
                // The progress view shows while the new type's list loads.
                getCommonPage().showProgerss();
                if (rv_list != null) {
                    rv_list.scrollToPosition(0);
                }
            }

            @Override
            public void itemLongClick(View itemView, int position) {
            }

            @Override
            public void clickInvalid(int position, boolean isLongClick) {
                // A tap on an empty spot in the grid only closes the keyboard.
                closeKeyBoard();

            }
        });
        showTypeView();
    }

    @Override
    protected void initSubData() {
        // Tells the next onStart to skip its reload, because initData already starts loading here.
        isCreateView = true;
        pageCount = 1;
        LogUtil.logMsg("pageCount:" + pageCount);
        initData();
    }

    public void initData() {
        // Clears interception and the selected type before the type list is requested again, so a
        // rebuilt grid marks no item.
        setIntercept(false);
        setEchoSelectedItem(-1);
        newsPresenter.requestInfoType();
        //清空消息类页面历史
        NewsTabBackSp.saveNewsMonitorEntityBack(false);
    }

    @Override
    protected void setCurrentFragmentNmae() {
        currentNmae = "消息";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.selected_address_rl:
                try {
                    // If the presenter has no picker yet, the types are loaded again instead of a
                    // picker being shown.
                    if (newsPresenter.getmCityPickerView() != null) {
                        closeKeyBoard();
                        // Puts the last submitted search text back in the box, which replaces any
                        // unsent edit before the picker opens.
                        storeSearchText();
                        newsPresenter.showAddressView();
                        // The picker background switches to its up state; getAddressData switches
                        // it back down.
                        setAddressUp();
                    } else {
                        LogUtil.logMsg("-----======消息页面：newsPresenter.getmCityPickerView()==null");
                        initData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.logMsg("--------" + e.toString());
                }
                break;
            case R.id.cancel_content_tv:
                // Emptying the box makes afterTextChanged hide this clear button again.
                searchSchooEt.setText("");
                break;
            case R.id.fragment_news_cancel_content_tv:
                closeKeyBoard();
                // The cancel button closes the keyboard and reloads the list without the search.
                clearSearchText();
                break;
        }
    }

    private void storeSearchText() {
        if (searchSchooEt != null) {
            searchSchooEt.setText(searchText);
        }
    }

    private void delSearchText() {
        searchText = "";
        if (searchSchooEt != null) {
            searchSchooEt.setText("");
        }
    }

    /**
     * Also hides the cursor; showKeyBoard shows it again when the box is touched.
     */
    private void closeKeyBoard() {
        if (searchSchooEt != null) {
            CloseKeyBoardUtil.closeKeybord(searchSchooEt);
            searchSchooEt.setCursorVisible(false);
        }
    }

    private void showKeyBoard() {
        if (searchSchooEt != null) {
            searchSchooEt.setCursorVisible(true);
        }
    }

    /**
     * Unless the user is returning from the detail screen, this clears the box, both buttons and
     * the presenter's school name. It then writes searchText back (kept text or empty) and reloads
     * page 1. refreshType is 1 while a pull refresh is running, else 0.
     */
    private void clearSearchText() {
        if (!isToNewsContent) {
            searchText = "";
            searchSchooEt.setText("");
            cancelContentTv.setVisibility(View.GONE);
            tv_cancel.setVisibility(View.GONE);
            newsPresenter.setSchoolName("");
        }
        // When the flag was set, searchText still holds the last search, so the box shows it
        // again.
        storeSearchText();
        isToNewsContent = false;
        if (swipeRefreshView.isRefreshing()) {
            newsPresenter.refreshType = 1;
        } else {
            newsPresenter.refreshType = 0;
        }
        pageCount = 1;
        newsPresenter.requestInfoList(newsPresenter.getProvinceRegionId(), newsPresenter.getCityRegionId(), newsPresenter.getDistrictRegionId(), newsPresenter.getSchoolName(), newsPresenter.getTypeId(), pageCount + "");
        getCommonPage().showProgerss();

    }


    /**
     * Used by initList for an empty body; showPartHaveDateView below is its counterpart.
     */
    public void showPartNoDataView() {
        noDataView.setVisibility(View.VISIBLE);
        rv_list.setVisibility(View.GONE);
    }

    public void showPartHaveDateView() {
        noDataView.setVisibility(View.GONE);
        rv_list.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing once the presenter has been released.
     */
    public void closePickView() {
        if (newsPresenter != null) {
            newsPresenter.dismissCityPickView();
        }
    }

    @Override
    public void getAddressData(String address) {
        // An address of up to 4 characters is shown whole; a longer one is cut to its first 3
        // characters plus "...". For example, a 6-character address shows 3 characters and "...".
        // address must be non-null.
        if (address.length() <= 4) {
            showAddressTv.setText(address);
        } else {
            String showStr = address.substring(0, 3) + "...";
            showAddressTv.setText(showStr);
        }
        // The picker is closed once an address comes back, so the background returns to its down
        // state.
        setAddressDown();
    }

    /**
     * 搜索区域状态改变，控制取消按钮的显示
     *
     * @param isState 为true时按输入内容显示清除按钮，为false时显示取消按钮
     */
    private void searchTVStateChange(boolean isState) {
        String content = searchSchooEt.getText().toString();
        if (isState) {
            if (content.length() > 0) {
                cancelContentTv.setVisibility(View.VISIBLE);
            } else {
                cancelContentTv.setVisibility(View.GONE);
            }
        } else {
            // After a search, the cancel button replaces the clear button. It is hidden again only
            // by clearSearchText or by a type change.
            cancelContentTv.setVisibility(View.GONE);
            tv_cancel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // 按输入框内容（学校或商品名称）搜索信息列表
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            closeKeyBoard();
            // Without a network nothing is sent, and the box keeps its text.
            if (CheckNet.isHaveNetWork()) {
                searchTVStateChange(false);
                // Saved so that storeSearchText can put the submitted text back later.
                searchText = textView.getText().toString();
                newsPresenter.setSchoolName(textView.getText().toString());
                newsPresenter.refreshType = 1;
                pageCount = 1;
                newsPresenter.requestInfoList(newsPresenter.getProvinceRegionId(), newsPresenter.getCityRegionId(), newsPresenter.getDistrictRegionId(), newsPresenter.getSchoolName(), newsPresenter.getTypeId(), pageCount + "");
                getCommonPage().showProgerss();
            }
        }
        // Returning false leaves the action to the editor's default handling.
        return false;
    }

    private TextWatcher mTextWatch = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence content, int arg1, int arg2,
                                  int arg3) {
            // Start index of the change, read in afterTextChanged to find the character just
            // typed.
            etStart = arg1;
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

        }

        @Override
        public void afterTextChanged(Editable edt) {

            String content = edt.toString();
            searchTVStateChange(true);
            // When the text holds a space, the character at etStart is deleted. For example,
            // typing a space after "ab" gives etStart 2, and delete(2, 3) removes it. The delete
            // changes the text again, so this watcher runs once more on the shorter text.
            if (content.contains(" ")) {
                edt.delete(etStart, etStart + 1);
            }
        }
    };

    /**
     * Written by onTextChanged and read by afterTextChanged during the same edit.
     */
    private int etStart;

    // 搜索框焦点监听事件
    private View.OnFocusChangeListener mFocusChange = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View view, boolean isFocused) {
            // Gaining focus shows the clear button only when there is text; losing focus hides it.
            if (isFocused) {
                String content = searchSchooEt.getText().toString();
                if (content.length() > 0) {
                    cancelContentTv.setVisibility(View.VISIBLE);
                }
            } else {
                cancelContentTv.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Called when the address picker opens; setAddressDown restores the background.
     */
    public void setAddressUp() {
        selectedAddressRl.setBackgroundResource(R.drawable.news_address_bg_up);
    }

    public void setAddressDown() {
        selectedAddressRl.setBackgroundResource(R.drawable.news_address_bg);
    }

    /**
     * Called from initTypeList once the type grid has an adapter.
     */
    private void showTypeView() {
        topParentRl.setVisibility(View.VISIBLE);
    }

}
