/*
 * Shows the user's exchange history as a paged list inside a pull-to-refresh layout. onCreate
 * binds the views, styles the header and sets up the RecyclerView, then calls autoRefresh before
 * initListener registers the listeners. The first page therefore loads only when the layout calls
 * the refresh listener's onRefresh. The pageNum field is shared state: refresh resets it to 1,
 * load-more increments it, and a failed request steps it back. After each request the adapter gets
 * whatever list the model holds, and the model's total decides whether more pages can be loaded.
 */
package com.torvavik.artstation.main.mine.gold.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseAppcompatActivity;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.mine.gold.adapter.ArtGoldRecordAdapter;
import com.torvavik.artstation.main.mine.gold.bean.ArtGoldRecordBean;
import com.torvavik.artstation.main.mine.gold.model.ArtGoldModel;
import com.torvavik.artstation.main.mine.gold.model.ArtGoldModelImpl;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * 兑换历史界面
 */
public class ArtGoldRecordActivity extends BaseAppcompatActivity {

    /**
     * 顶部栏：关闭按钮
     */
    private Button cancel;
    /**
     * 标题
     */
    private TextView tvTitle;
    /**
     * 顶部栏
     */
    private RelativeLayout rlHead;
    /**
     * 带有上拉下拉刷新的布局
     */
    private SmartRefreshLayout refreshLayout;
    /**
     * 列表
     */
    private RecyclerView recyclerView;
    /**
     * 列表页数
     */
    private int pageNum = 1;
    /**
     * 列表适配器
     */
    private ArtGoldRecordAdapter artGoldRecordAdapter;
    /**
     * 艺术币数据模型
     */
    private ArtGoldModel artGoldModel;
    /**
     * 兑换历史信息
     */
    private List<ArtGoldRecordBean.ArtGoldRecord> artGoldRecordList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_art_gold_record);
        initView();
        initData();
        initListener();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        cancel = findViewById(R.id.cancel);
        tvTitle = findViewById(R.id.tv_title);
        rlHead = findViewById(R.id.rl_head);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recycler_view);
        // The model is created with the views because requestData uses it in every refresh and
        // load-more callback.
        artGoldModel = new ArtGoldModelImpl();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        tvTitle.setText(getResources().getString(R.string.art_gold_exchange_record));
        tvTitle.setTextColor(getResources().getColor(R.color.black));
        rlHead.setBackgroundColor(getResources().getColor(R.color.white));
        Drawable drawable = getResources().getDrawable(R.drawable.cancel);
        // setCompoundDrawables draws nothing unless the drawable already has bounds, so they are
        // set here from its minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        cancel.setCompoundDrawables(drawable, null, null, null);
        //初始化RecyclerView
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // LinearLayoutManager defaults to a vertical list, one record per row.
        recyclerView.setLayoutManager(linearLayoutManager);
        artGoldRecordAdapter = new ArtGoldRecordAdapter(this);
        recyclerView.setAdapter(artGoldRecordAdapter);
        //自动刷新
        refreshLayout.autoRefresh();
    }

    /**
     * 按页加载兑换历史数据
     */
    public void requestData(final int pageNum) {
        // The pageNum parameter shadows the field and is final so the anonymous callback can read
        // the page that was actually requested.
        artGoldModel.getArtGoldRecordList(pageNum, new OnDataCompletedListener() {
            @Override
            public void updateUi(String result) {
                // The same callback serves both refresh and load-more, so both indicators are
                // finished whichever one started the request.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                artGoldRecordList = artGoldModel.getArtGoldRecord();
                int total = artGoldModel.getTotal();
                artGoldRecordAdapter.update(artGoldRecordList);
                // The page count is total divided by 20, rounded up. For example, total 45 gives
                // (45+19)/20 = 3 pages: page 2 enables load-more, and page 3 switches to
                // no-more-data. Total 0 gives 0 pages, so page 1 already reports no more data.
                if (pageNum < (total + 20 - 1) / 20) {
                    refreshLayout.setEnableLoadMore(true);
                } else {
                    refreshLayout.setNoMoreData(true);
                }
            }

            @Override
            public void onFail(String message) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                // The field is rolled back so the next load-more asks for the same page again. For
                // example, if page 3 fails the field returns to 2, and the next pull requests 3. A
                // failed page 1 leaves the field at 1.
                if (pageNum > 1) {
                    ArtGoldRecordActivity.this.pageNum = pageNum - 1;
                }
                showToast(message);
            }
        });
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                exitActivity();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh always restarts from the first page, whatever page load-more had
                // reached.
                pageNum = 1;
                requestData(pageNum);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request; onFail undoes this step if the request
                // fails.
                pageNum++;
                requestData(pageNum);
            }
        });
    }

    @Override
    protected void exitActivity() {
        // Closing only finishes this screen; no result is returned to the caller.
        finish();
    }
}
