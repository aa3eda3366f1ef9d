/*
 * Shows the user's own coupons as a paged list with pull-to-refresh and load-more. The autoRefresh
 * call at the end of initData drives the refresh listener, which resets the page to 1 and requests
 * it. Load-more advances the shared pageNum cursor before requesting. requestData takes the page
 * as a parameter, and its failure callback compares that value with the field to undo a failed
 * advance. After each response, the total count decides whether more pages may be loaded.
 */
package com.torvavik.artstation.main.mine.coupon.activity;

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
import com.torvavik.artstation.main.mine.coupon.adapter.MyCouponAdapter;
import com.torvavik.artstation.main.mine.coupon.bean.CouponBean;
import com.torvavik.artstation.main.mine.coupon.model.CouponModel;
import com.torvavik.artstation.main.mine.coupon.model.CouponModelImpl;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * 优惠券列表
 */
public class MyCouponActivity extends BaseAppcompatActivity {
    private Button cancel;
    private TextView tvTitle, tvNoData;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private CouponModel couponModel;
    private MyCouponAdapter myCouponAdapter;
    /**
     * This is the 1-based page cursor. Refresh resets it to 1, load-more increments it before
     * requesting, and a failed load-more steps it back.
     */
    private int pageNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupon);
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
        couponModel = new CouponModelImpl();
    }

    private void initData() {
        tvTitle.setText(getResources().getString(R.string.my_coupon));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        myCouponAdapter = new MyCouponAdapter(this);
        recyclerView.setAdapter(myCouponAdapter);
        refreshLayout.autoRefresh();
    }

    /**
     * The parameter is final so that both callbacks see the page this request asked for, even if
     * the pageNum field has moved since.
     */
    public void requestData(final int pageNum) {
        couponModel.getMyCouponInfo(pageNum, new OnDataCompletedListener() {
            @Override
            public void updateUi(String msg) {
                // Both finish calls run whichever gesture started the request, so the active
                // spinner stops in either case.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                // The rows and total count are read from the model, which stores the parsed
                // response before calling updateUi.
                List<CouponBean.Coupon> data = couponModel.getCouponList();
                int total = couponModel.getTotal();
                if (data.size() > 0) {
                    myCouponAdapter.update(data);
                    recyclerView.setVisibility(View.VISIBLE);
                    tvNoData.setVisibility(View.GONE);
                } else {
                    // With no rows only the list is hidden, so pull-to-refresh can still be
                    // reached on this screen.
                    recyclerView.setVisibility(View.GONE);
                    tvNoData.setVisibility(View.VISIBLE);
                }

                // This is ceiling division with a page size of 20. For total 45 there are
                // (45+19)/20 = 3 pages, so page 2 keeps load-more on and page 3 marks no more
                // data. For total 0 there are 0 pages, so page 1 is already the last.
                if (pageNum < ((total + 20 - 1) / 20)) {
                    refreshLayout.setEnableLoadMore(true);
                } else {
                    refreshLayout.setNoMoreData(true);
                }
            }

            @Override
            public void onFail(String msg) {
                // The rollback only undoes the load-more increment if no newer request has moved
                // the cursor. For example, a load-more that moved the cursor 2→3 and then failed
                // sets it back to 2, so the next load-more retries page 3. Page 1 is never rolled
                // back.
                if (pageNum > 1 && MyCouponActivity.this.pageNum == pageNum) {
                    MyCouponActivity.this.pageNum--;
                }
                if (refreshLayout != null) {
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
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always restarts from the first page.
                pageNum = 1;
                requestData(pageNum);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageNum++;
                requestData(pageNum);
            }
        });

        // Tapping a row does nothing.
        myCouponAdapter.setOnItemClickListener(new MyCouponAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
    }

    @Override
    protected void exitActivity() {
        finish();
    }
}
