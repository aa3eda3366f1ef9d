/*
 * Lists appraisal orders page by page inside a SmartRefreshLayout. onResume starts a refresh, and
 * the refresh and load-more listeners set the pageNum field and call requestData. requestData's
 * callback reads the list and total from the shared AppraisalModel and hands the list to
 * OrderAdapter. The adapter's row and button callbacks index the same orderList field to open the
 * detail, payment, refund or report screens. When launched with type "appraisal", leaving the
 * screen posts a close message before finishing.
 */
package com.torvavik.artstation.main.mine.appraisal.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseAppcompatActivity;
import com.torvavik.artstation.event.CloseEventMessage;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.appraisal.mode.AppraisalModel;
import com.torvavik.artstation.main.appraisal.mode.AppraisalModelImpl;
import com.torvavik.artstation.main.auction.activity.IdentificationDetailsActivity;
import com.torvavik.artstation.main.mine.appraisal.adapter.OrderAdapter;
import com.torvavik.artstation.main.mine.appraisal.bean.AppraisalOrderBean;
import com.torvavik.artstation.main.mine.cart.activity.PaymentConfirmActivity;
import com.torvavik.artstation.main.shopping.bean.Payment;
import com.torvavik.artstation.util.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyAppraisalActivity extends BaseAppcompatActivity {


    private Button cancel;
    private TextView tvTitle;
    private RelativeLayout rlHead;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private OrderAdapter orderAdapter;
    private TextView tvNoData;

    /**
     * Page last requested: starts at 1, refresh resets it, load-more increments it, and a failed
     * later page steps it back.
     */
    private int pageNum = 1; //当前页数
    /**
     * Record count from the last successful response, used to work out how many pages of 20 exist.
     */
    private int total = 0; //总条数

    private AppraisalModel appraisalModel;
    /**
     * The same list object last passed to orderAdapter.update, so adapter positions index it
     * directly in the click callbacks.
     */
    private List<AppraisalOrderBean.Order> orderList;
    /**
     * Read from the launching intent; only the value "appraisal" makes cancel and back post a
     * CloseEventMessage.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_appraisal);
        initView();
        initData();
        // Must run after initData, because it registers a listener on orderAdapter, which initData
        // creates.
        initListener();
    }

    private void initView() {
        cancel = findViewById(R.id.cancel);
        tvTitle = findViewById(R.id.tv_title);
        rlHead = findViewById(R.id.rl_head);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recycler_view);
        tvNoData = findViewById(R.id.tv_no_data);

        // One model for the screen's lifetime; after each request, requestData reads the list,
        // total and code from it.
        appraisalModel = new AppraisalModelImpl();
    }

    private void initData() {
        type = getIntent().getStringExtra("type");

        tvTitle.setText("我的鉴定");
        rlHead.setBackgroundColor(getResources().getColor(R.color.white));
        tvTitle.setTextColor(getResources().getColor(R.color.black));
        Drawable dr = getResources().getDrawable(R.drawable.cancel);
        // setCompoundDrawables draws using the drawable's own bounds, so without this line the
        // cancel icon would have zero size.
        dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
        cancel.setCompoundDrawables(dr, null, null, null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        orderAdapter = new OrderAdapter(this);
        recyclerView.setAdapter(orderAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // autoRefresh fires the OnRefreshListener below, so every return to this screen reloads
        // from page 1.
        refreshLayout.autoRefresh();
    }

    /**
     * 我的鉴定列表
     */
    public void requestData(final int pageNum) {
        // The pageNum parameter shadows the field; both callbacks use the parameter, the page this
        // particular call asked for.
        appraisalModel.getApprasialOrderList(pageNum, new OnDataCompletedListener() {
            @Override
            public void updateUi(String datas) {
                // Both finish calls are made because the same callback serves refresh and
                // load-more, and either may have started the request.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                // The datas string is ignored; the list and total are taken from the model
                // instead.
                orderList = appraisalModel.getOrderList();
                total = appraisalModel.getTotalRecord();
                // 列表
                if (orderList.size() > 0) {
                    // An empty result hides the whole refresh layout and shows tvNoData; the
                    // adapter is not updated then, so it keeps its previous rows.
                    refreshLayout.setVisibility(View.VISIBLE);
                    tvNoData.setVisibility(View.GONE);
                    orderAdapter.update(orderList);
                } else {
                    refreshLayout.setVisibility(View.GONE);
                    tvNoData.setVisibility(View.VISIBLE);
                }
                //当没有加载全部数据时，向上滚动可加载数据（每页20条）
                if (pageNum < (total + 20 - 1) / 20) {
                    // Page count is total divided by 20, rounded up. A total of 45 gives
                    // (45+19)/20 = 3, so pages 1 and 2 keep load-more on and page 3 marks no more
                    // data. A total of 0 gives 0 pages, so page 1 already marks no more data.
                    refreshLayout.setEnableLoadMore(true);
                } else {
                    refreshLayout.setNoMoreData(true);
                }

            }

            @Override
            public void onFail(String errMsg) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                if (pageNum > 1) {
                    // Undoes the increment made in onLoadMore. If page 3 fails, the field goes
                    // back to 2, so the next load-more asks for page 3 again.
                    MyAppraisalActivity.this.pageNum = pageNum - 1;
                }
                showToast(errMsg);
                if (appraisalModel.getCode() == 500101) {
                    Utils.login();
                }
            }
        });
    }

    private void initListener() {
        cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Launches without type "appraisal" just finish, with no message posted.
                if ("appraisal".equals(type)) {
                    CloseEventMessage eventMessage = new CloseEventMessage();
                    eventMessage.setType("mine");
                    EventBus.getDefault().post(eventMessage);
                }
                exitActivity();
            }
        });
        // 刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Restarting at 1 makes later load-more requests count up from the first page
                // again.
                pageNum = 1;
                requestData(pageNum);
            }
        });
        //加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request; onFail rolls it back if this page fails.
                pageNum++;
                requestData(pageNum);
            }
        });
        // 列表点击事件
        orderAdapter.setOnItemClickListener(new OrderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(
                    View view,
                    int position
            ) {
                // The position comes from the adapter and indexes the same list the adapter shows;
                // the detail screen gets the order number and status.
                AppraisalOrderBean.Order order = orderList.get(position);
                Intent intent = new Intent(MyAppraisalActivity.this, AppraisalDetailActivity.class);
                intent.putExtra("orderNo", order.getOrderNo());
                intent.putExtra("orderStatus", order.getOrderStatus());
                startActivity(intent);
            }

            @Override
            public void onPendingPayment(int position) {
                AppraisalOrderBean.Order order = orderList.get(position);
                // Payment carries the order number and actual price, the same price the row
                // displays as the appraisal fee.
                Payment payment = new Payment();
                payment.setOrderNo(order.getOrderNo());
                payment.setPayPrice(order.getOrderActualPrice());
                Intent intent = new Intent(MyAppraisalActivity.this, PaymentConfirmActivity.class);
                intent.putExtra("payment", payment);
                intent.putExtra("type", "appraisal");
                startActivity(intent);
            }

            @Override
            public void onToBeIdentified(int position) {
                // Reached only from the "允许退款" button, which the adapter shows for pending orders
                // that allow a refund.
                AppraisalOrderBean.Order order = orderList.get(position);
                Intent intent = new Intent(MyAppraisalActivity.this, AppraisalApplyRefundActivity.class);
                intent.putExtra("orderNo", order.getOrderNo());
                startActivity(intent);
            }

            @Override
            public void onIdentified(int position) {
                AppraisalOrderBean.Order order = orderList.get(position);
                // Reached from the "查看鉴定报告" button on appraised orders.
                Intent intent = new Intent(MyAppraisalActivity.this, IdentificationDetailsActivity.class);
                intent.putExtra("orderNo", order.getOrderNo());
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back key follows the same path as the cancel button: an optional close message, then
            // exitActivity.
            if ("appraisal".equals(type)) {
                CloseEventMessage eventMessage = new CloseEventMessage();
                eventMessage.setType("mine");
                EventBus.getDefault().post(eventMessage);
            }
            exitActivity();
        }
        return false;
    }

    @Override
    protected void exitActivity() {
        // Both exit paths, cancel and the back key, end here.
        finish();
    }

}
