/*
 * Shows paged bond records from BalanceModel in a pull-to-refresh list. onCreate finds the views,
 * configures the list and starts an automatic refresh. The refresh listener resets pageNum to 1
 * and calls requestData; the load-more listener advances pageNum first. requestData's callback
 * reads the rows, total and error code back from the model's getters, so the model holds the last
 * response as shared state. The callback then switches between the list and the no-data text and
 * decides whether more pages can load.
 */
package com.torvavik.artstation.main.mine.wallet.activity;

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
import com.torvavik.artstation.main.mine.wallet.adapter.BondAdapter;
import com.torvavik.artstation.main.mine.wallet.bean.BondBean;
import com.torvavik.artstation.main.mine.wallet.model.BalanceModel;
import com.torvavik.artstation.main.mine.wallet.model.BalanceModelImpl;
import com.torvavik.artstation.util.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BondActivity extends BaseAppcompatActivity {
    private Button cancel;
    private TextView tvTitle, tvNoData;
    private RelativeLayout rlHead;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private BondAdapter bondAdapter;
    private BalanceModel balanceModel;
    /**
     * Page most recently requested, starting at 1; a failed load-more moves it back by one.
     */
    private int pageNum = 1;//页码
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bond);

        initView();
        initData();
        initListener();
    }

    private void initView() {
        rlHead = findViewById(R.id.rl_head);
        cancel = findViewById(R.id.cancel);
        tvTitle = findViewById(R.id.tv_title);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recycler_view);
        tvNoData = findViewById(R.id.tv_no_data);
        balanceModel = new BalanceModelImpl();

        // Registered here and unregistered in onDestroy, so the registration spans the activity's
        // lifetime.
        EventBus.getDefault().register(this);
    }

    //获取保证金数据
    public void requestData(int pageNum) {
        // The page is passed in and also captured by both callbacks, where it is compared with the
        // field to tell whether the response still matches the latest request.
        balanceModel.getBondDetail(pageNum, new OnDataCompletedListener() {
            @Override
            public void updateUi(String msg) {
                if (refreshLayout != null) {
                    // Both spinners are stopped because the same callback serves refresh and
                    // load-more.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }

                // The callback receives only a message; the rows are read back from the model
                // after it has stored the response.
                List<BondBean.Bond> list = balanceModel.getBondList();
                // An empty result hides the list, not its pull gesture, and shows the no-data text
                // until a later load brings rows.
                if (list.size() > 0) {
                    bondAdapter.update(list);
                    recyclerView.setVisibility(View.VISIBLE);
                    tvNoData.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    tvNoData.setVisibility(View.VISIBLE);
                }

                //分页
                int total = balanceModel.getTotal();
                // The page count is total divided by 20, rounded up. With total 45, (45+19)/20 =
                // 3, so pages 1 and 2 keep load-more on and page 3 marks no more data. A total of
                // 0 gives 0 pages, so even page 1 marks no more data.
                if (pageNum < (total + 20 - 1) / 20) {
                    refreshLayout.setEnableLoadMore(true);
                } else {
                    refreshLayout.setNoMoreData(true);
                }
            }

            @Override
            public void onFail(String msg) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }

                // Steps the field back only if no later request has moved it. If page 3 fails
                // while the field is still 3, it becomes 2, so the next pull asks for page 3
                // again. A failure on page 1 is never stepped back, and if a refresh has meanwhile
                // set the field to 1 it is left alone.
                if (pageNum > 1 && BondActivity.this.pageNum == pageNum) {
                    BondActivity.this.pageNum--;
                }

                showToast(msg);
                // Checked after the toast; when the model reports code 500101, Utils.login() is
                // called.
                if (balanceModel.getCode() == 500101) {
                    Utils.login();
                }
            }
        });
    }

    private void initData() {
        rlHead.setBackgroundColor(getResources().getColor(R.color.white));

        tvTitle.setText(getString(R.string.bond));
        tvTitle.setTextColor(getResources().getColor(R.color.black));

        Drawable drawable = getResources().getDrawable(R.drawable.cancel);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        cancel.setCompoundDrawables(drawable, null, null, null);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        bondAdapter = new BondAdapter(this);
        recyclerView.setAdapter(bondAdapter);

        // The first page loads through this refresh, handled by the onRefresh listener set in
        // initListener.
        refreshLayout.autoRefresh();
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
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always restarts from the first page.
                pageNum = 1;
                requestData(pageNum);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advances the page before requesting it; onFail steps pageNum back so the page is retried.
                pageNum++;
                requestData(pageNum);
            }
        });
    }

    @Override
    protected void exitActivity() {
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
