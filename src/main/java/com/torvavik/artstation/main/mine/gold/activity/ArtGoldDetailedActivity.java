/*
 * Lists the user's art-gold transactions in a paged pull-to-refresh list and opens a deal's
 * details when a row is tapped. The pageNum field is the page last requested: refresh sets it to
 * 1, load-more increments it, and requestData sends it to ArtGoldModel. On success the rows and
 * total come back from the model, the adapter is updated, and load-more stops once the last page
 * is reached. A failed load-more rolls pageNum back so that the same page is asked for again.
 */
package com.torvavik.artstation.main.mine.gold.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.torvavik.artstation.main.mine.gold.adapter.ArtGoldDetailedAdapter;
import com.torvavik.artstation.main.mine.gold.bean.ArtGoldDetailedBean;
import com.torvavik.artstation.main.mine.gold.model.ArtGoldModel;
import com.torvavik.artstation.main.mine.gold.model.ArtGoldModelImpl;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class ArtGoldDetailedActivity extends BaseAppcompatActivity {
    private Button cancel;
    private TextView tvTitle;
    private RelativeLayout rlHead;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * One-based page number, shared by the refresh and load-more listeners and compared against in
     * onFail.
     */
    private int pageNum=1;
    private ArtGoldDetailedAdapter artGoldDetailedAdapter;
    private ArtGoldModel artGoldModel;
    /**
     * This is the same list last handed to the adapter, so a row position indexes it directly in
     * the item click handler.
     */
    private List<ArtGoldDetailedBean.ArtGoldDetailed> artGoldDetailedList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_art_gold_detailed);
        initView();
        initData();
        // initListener must run after initData because it registers on the adapter that initData
        // creates.
        initListener();
    }

    private void initView() {
        cancel = findViewById(R.id.cancel);
        tvTitle = findViewById(R.id.tv_title);
        rlHead = findViewById(R.id.rl_head);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recycler_view);
        artGoldModel = new ArtGoldModelImpl();
    }

    private void initData() {
        tvTitle.setText(getResources().getString(R.string.art_gold_detail));
        tvTitle.setTextColor(getResources().getColor(R.color.black));
        rlHead.setBackgroundColor(getResources().getColor(R.color.white));
        Drawable drawable = getResources().getDrawable(R.drawable.cancel);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        cancel.setCompoundDrawables(drawable, null, null, null);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        artGoldDetailedAdapter = new ArtGoldDetailedAdapter(this);
        recyclerView.setAdapter(artGoldDetailedAdapter);
        // Starts the first load through the refresh listener, which resets pageNum to 1.
        refreshLayout.autoRefresh();
    }

    /**
     * The parameter shadows the field. It is the page this request was sent for and is captured by
     * the callbacks below, while the field may have moved on by the time they run.
     */
    public void requestData(final int pageNum){
        artGoldModel.getArtGoldDetailList(pageNum, new OnDataCompletedListener() {
            @Override
            public void updateUi(String value) {
                if (refreshLayout!=null){
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }

                artGoldDetailedList = artGoldModel.getArtGoldDetailed();
                int total = artGoldModel.getTotal();
                artGoldDetailedAdapter.update(artGoldDetailedList);
                int pageSize = 20;
                // Ceiling division of the total rows into pages of 20. With total 45, (45 + 19) /
                // 20 = 3 pages, so after page 3 no more data is offered. With total 0 the count is
                // 0, so page 1 already counts as the end.
                int pageCount = (total + pageSize - 1) / pageSize;
                if (pageNum < pageCount) {
                    refreshLayout.setEnableLoadMore(true);
                } else {
                    refreshLayout.setNoMoreData(true);
                }
            }

            @Override
            public void onFail(String msg) {
                // Only a failed load-more whose page is still the current one is rolled back.
                // Example: loading page 3 fails while pageNum is 3, so pageNum becomes 2 and the
                // next pull asks for 3 again. Page 1 is never decremented, and a late failure
                // after a refresh leaves the field alone.
                if (pageNum > 1 && ArtGoldDetailedActivity.this.pageNum == pageNum) {
                    ArtGoldDetailedActivity.this.pageNum--;
                }
                if (refreshLayout!=null){
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                showToast(msg);
            }
        });
    }

    private void initListener() {
        cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                exitActivity();
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh always restarts at page 1, and the call below reads the field just set.
                ArtGoldDetailedActivity.this.pageNum = 1;
                requestData(pageNum);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page advances before the request is sent, and onFail undoes this if the page
                // fails.
                ArtGoldDetailedActivity.this.pageNum++;
                requestData(pageNum);
            }
        });

        artGoldDetailedAdapter.setOnItemClickListener(new ArtGoldDetailedAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped row's dealId is passed to ArtGoldInfoActivity under the key that
                // screen reads back.
                ArtGoldDetailedBean.ArtGoldDetailed artGoldDetailed = artGoldDetailedList.get(position);
                Intent intent = new Intent(ArtGoldDetailedActivity.this, ArtGoldInfoActivity.class);
                String dealId = artGoldDetailed.getDealId();
                intent.putExtra("dealId", dealId);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void exitActivity() {
        finish();
    }

}
