/*
 * Lists balance transactions page by page inside a pull-to-refresh layout and opens
 * BalanceDetailActivity for a tapped row. Every return to the foreground triggers autoRefresh,
 * whose listener resets pageNum to 1 and requests the first page; pulling up increments pageNum
 * and requests the next page. Each response is read back from the model: the list goes to the
 * adapter or the empty view is shown, and the total decides whether more pages may be loaded. The
 * pageNum field is shared by both listeners and by the failure path, which rolls it back.
 */
package com.torvavik.artstation.main.mine.wallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseAppcompatActivity;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.mine.wallet.adapter.BalanceAdapter;
import com.torvavik.artstation.main.mine.wallet.bean.BalanceListBean;
import com.torvavik.artstation.main.mine.wallet.model.BalanceModel;
import com.torvavik.artstation.main.mine.wallet.model.BalanceModelImpl;
import com.torvavik.artstation.util.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class BalanceListActivity extends BaseAppcompatActivity {
    private BalanceModel balanceModel;
    private RecyclerView recyclerView;
    private BalanceAdapter balanceAdapter;
    private Button cancel;
    private TextView tvTitle;
    private int pageNum = 1;
    private SmartRefreshLayout refreshLayout;
    /**
     * Replaced by the model's list on each success; item clicks index into it, so a position must
     * fall inside the latest list received.
     */
    private List<BalanceListBean.BalanceList> balanceLists;
    private TextView tvNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_list);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        cancel = findViewById(R.id.cancel);
        tvTitle = findViewById(R.id.tv_title);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recycler_view);
        tvNoData = findViewById(R.id.tv_no_data);
        balanceModel = new BalanceModelImpl();
    }

    private void initData() {
        tvTitle.setText("余额明细");
        LinearLayoutManager manager = new LinearLayoutManager(BalanceListActivity.this);
        recyclerView.setLayoutManager(manager);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        balanceAdapter = new BalanceAdapter(BalanceListActivity.this);
        recyclerView.setAdapter(balanceAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshLayout.autoRefresh();
    }

    /**
     * The parameter shadows the field, so the callbacks below can compare the page this request
     * was for with the field's current value.
     */
    public void requestData(int pageNum) {
        balanceModel.getBalanceList(pageNum, new OnDataCompletedListener() {
            @Override
            public void updateUi(String content) {
                if (refreshLayout != null) {
                    // Both are finished because the same callback serves refresh and load-more.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                balanceLists = balanceModel.getBalanceList();
                int total = balanceModel.getTotal();
                // An empty response hides the whole refresh layout and shows tvNoData, whatever
                // page was requested.
                if (balanceLists.size() > 0) {
                    refreshLayout.setVisibility(View.VISIBLE);
                    tvNoData.setVisibility(View.GONE);
                    balanceAdapter.update(balanceLists);
                } else {
                    refreshLayout.setVisibility(View.GONE);
                    tvNoData.setVisibility(View.VISIBLE);
                }
                // (total - 1 + 20) / 20 is the page count rounded up for pages of 20 items: total
                // 45 gives 64 / 20 = 3, so pages 1 and 2 keep load-more on and page 3 sets no more
                // data; total 0 gives 19 / 20 = 0, so page 1 already has no more.
                if (pageNum < (total - 1 + 20) / 20) {
                    refreshLayout.setEnableLoadMore(true);
                } else {
                    refreshLayout.setNoMoreData(true);
                }
            }

            @Override
            public void onFail(String content) {
                showToast(content);
                // Rolls back only a failed load-more whose page is still the latest request: with
                // the field at 3, a failure of page 3 sets it to 2 so the next pull retries page
                // 3, while a refresh that has since reset the field to 1 is left alone.
                if (pageNum > 1 && BalanceListActivity.this.pageNum == pageNum) {
                    BalanceListActivity.this.pageNum = pageNum - 1;
                }
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                if (balanceModel.getCode() == 500101) {
                    Utils.login();
                }
            }
        });
    }

    private void initListener() {
        //取消
        cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //退出界面
                exitActivity();
            }
        });
        //下拉列表
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageNum = 1;
                requestData(pageNum);
            }
        });
        //上拉加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                pageNum++;
                requestData(pageNum);
            }
        });
        //点击事件
        balanceAdapter.setOnItemClickListener(new BalanceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                BalanceListBean.BalanceList balanceList = balanceLists.get(pos);
                Intent intent = new Intent(BalanceListActivity.this, BalanceDetailActivity.class);
                intent.putExtra("dealId", balanceList.getDealId());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void exitActivity() {
        finish();
    }
}
