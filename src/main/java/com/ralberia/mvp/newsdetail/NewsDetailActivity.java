/*
 * Hosts NewsDetailFragment and holds the launch parameters it reads. initFragment first copies the
 * schoolId, informationTypeId, id and from extras out of the Intent, then adds the fragment to the
 * base frame layout. The fragment reaches these values through the getters by casting its
 * activity.
 */
package com.ralberia.mvp.newsdetail;

import com.ralberia.common.manager.MyFragmentManager;
import com.ralberia.mvp.base.BaseActivity;

public class NewsDetailActivity extends BaseActivity {
    private String informationTypeId;//消息栏目类型
    private String id;
    private String from;
    private String schoolId;//园所首页标识符(群消息ID和园信息ID)


    @Override
    protected void initFragment() {
        initSubData();
        NewsDetailFragment newsDetailFragment = new NewsDetailFragment();
        MyFragmentManager.addFragmentNoBack(this, getBaseFrameLayoutId(), newsDetailFragment);
    }

    @Override
    protected void haveNetrefreshData() {

    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getInformationTypeId() {
        return informationTypeId;
    }

    public String getId() {
        return id;
    }

    @Override
    protected void initSubData() {
        // An extra missing from the Intent leaves its field null; a null type id matches no branch
        // in the fragment, so nothing is loaded.
        schoolId = getIntent().getStringExtra("schoolId");
        informationTypeId = getIntent().getStringExtra("informationTypeId");
        id = getIntent().getStringExtra("id");
        from = getIntent().getStringExtra("from");
    }

    @Override
    protected void isFinishCurrentActivity() {

    }

    @Override
    protected void clearData() {

    }

    @Override
    protected void handleActivityKilledException() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
