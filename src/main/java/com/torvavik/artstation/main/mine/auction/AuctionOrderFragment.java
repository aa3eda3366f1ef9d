/*
 * Shows one tab of the user's auction orders as a paged list that reloads on pull, on load-more
 * and each time the fragment resumes. The "arr" argument from getInstance picks the status filter.
 * Refresh resets the page to 1 and load-more advances it; both go through requestData. Its
 * callback swaps the adapter's data, toggles the empty view and uses the model's total to decide
 * whether more pages exist. Row actions open the detail or logistics screens, or call the model to
 * cancel, delete or confirm an order; each successful model action calls autoRefresh, so the list
 * reloads from page 1.
 */
package com.torvavik.artstation.main.mine.auction;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseFragment;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.auction.adapter.AuctionOrderAdapter;
import com.torvavik.artstation.main.auction.model.AuctionModel;
import com.torvavik.artstation.main.auction.model.AuctionModelImpl;
import com.torvavik.artstation.main.mine.auction.activity.AuctionDetailActivity;
import com.torvavik.artstation.main.mine.auction.bean.AuctionOrderBean;
import com.torvavik.artstation.main.mine.shopping.activity.LogisticsActivity;
import com.torvavik.artstation.util.DialogUtils;
import com.torvavik.artstation.util.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class AuctionOrderFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private TextView tvNoData;

    private String orderStatus = "";//“All":全部,"NoPay":待付款,“NoShip”:待发货,"NoReceipt":待收货,"Success":已收货,"Close":已取消
    /**
     * Page the next request asks for. Load-more increments it before the request and a failed
     * request steps it back, so it names the last page that loaded or is still loading.
     */
    private int pageNum = 1;

    private AuctionOrderAdapter orderAdapter;
    /**
     * The list last returned by the model. Item-click positions index into it, so it must match
     * what the adapter was given.
     */
    private List<AuctionOrderBean.AuctionOrder> auctionOrderList;

    private AuctionModel auctionModel;

    /**
     * Built once in initView and shown only while a cancel or delete request runs.
     */
    private Dialog dialog;
    private SmartRefreshLayout refreshLayout;

    /**
     * Any arr other than "0" to "3" leaves the status filter as the empty string.
     */
    public static AuctionOrderFragment getInstance(String arr) {
        Bundle bundle = new Bundle();
        bundle.putString("arr", arr);
        AuctionOrderFragment fragment = new AuctionOrderFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with no parent, so the container does not supply layout params for the layout's
        // root.
        return inflater.inflate(R.layout.fragment_auction_order, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initData needs recyclerView from initView, and initListener needs
        // orderAdapter from initData and refreshLayout from initView.
        initView();
        initData();
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // autoRefresh fires the OnRefreshListener, so every resume reloads page 1, including the
        // first one and the return from a detail screen.
        refreshLayout.autoRefresh();
    }

    private void initView() {
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recycler_view);
        tvNoData = findViewById(R.id.tv_no_data);
        auctionModel = new AuctionModelImpl();
        dialog = DialogUtils.showDialogForLoading(getContext());
    }

    private void initData() {
        // getArguments() is set only when the fragment is made through getInstance.
        String arr = getArguments().getString("arr");
        if ("0".equals(arr)) {
            orderStatus = "All";
        } else if ("1".equals(arr)) {
            orderStatus = "NoPay";
        } else if ("2".equals(arr)) {
            orderStatus = "NoShip";
        } else if ("3".equals(arr)) {
            orderStatus = "NoReceipt";
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        orderAdapter = new AuctionOrderAdapter(getContext());
        recyclerView.setAdapter(orderAdapter);
    }

    /**
     * pageNum here is the parameter, not the field, so each callback knows which page its own
     * request was for even if the field has moved on since.
     */
    public void requestData(final int pageNum) {
        auctionModel.getAuctionOrderList(orderStatus, pageNum, new OnDataCompletedListener() {
            @Override
            public void updateUi(String message) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                // Replaces the reference with whatever the model now holds; whether earlier pages
                // are kept depends on the model.
                auctionOrderList = auctionModel.getAuctionOrderList();
                int total = auctionModel.getTotal();
                // An empty result hides the whole refresh layout, pull gesture included, and shows
                // the no-data text instead.
                if (auctionOrderList.size() > 0) {
                    refreshLayout.setVisibility(View.VISIBLE);
                    tvNoData.setVisibility(View.GONE);
                    orderAdapter.update(auctionOrderList);
                } else {
                    refreshLayout.setVisibility(View.GONE);
                    tvNoData.setVisibility(View.VISIBLE);
                }
                // Rounds total up to whole pages of 20. Total 45 gives (45 + 19) / 20 = 3 pages,
                // so pages 1 and 2 enable load-more and page 3 marks no more data. Total 0 gives 0
                // pages, so page 1 already marks no more data.
                if (pageNum < (total + 20 - 1) / 20) {
                    refreshLayout.setEnableLoadMore(true);
                } else {
                    refreshLayout.setNoMoreData(true);
                }
            }

            @Override
            public void onFail(String tip) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                showToast(tip);
                // Rolls back a failed load-more so the next one asks for the same page again; for
                // example, the field moved from 2 to 3, page 3 failed, and it goes back to 2. The
                // equality check leaves the field alone if a refresh reset it meanwhile, and page
                // 1 is never rolled back.
                if (pageNum > 1 && AuctionOrderFragment.this.pageNum == pageNum) {
                    AuctionOrderFragment.this.pageNum = pageNum - 1;
                }
                // When the model reports code 500101, Utils.login() is called; the same check
                // follows every failed request in this class.
                if (auctionModel.getCode() == 500101) {
                    Utils.login();
                }
            }
        });
    }

    private void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Reset before requesting so that the next load-more asks for page 2.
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

        orderAdapter.setOnItemClickListener(new AuctionOrderAdapter.OnItemClickListener() {
            /**
             * 查看订单详情
             * @param view
             * @param layoutPosition
             */
            @Override
            public void onItemClick(View view, int layoutPosition) {
                // layoutPosition must be a valid index into auctionOrderList, the same list last
                // passed to the adapter in updateUi.
                AuctionOrderBean.AuctionOrder auctionOrder = auctionOrderList.get(layoutPosition);
                Intent intent = new Intent(getContext(), AuctionDetailActivity.class);
                intent.putExtra("orderNo", auctionOrder.getOrderNo());
                intent.putExtra("type", "auction");
                startActivity(intent);
            }

            /**
             * 取消订单
             * @param view
             * @param layoutPosition
             */
            @Override
            public void onCancel(View view,int layoutPosition) {
                AuctionOrderBean.AuctionOrder auctionOrder = auctionOrderList.get(layoutPosition);
                // Shadows the field of the same name; this is the row's own status, not the tab
                // filter.
                final String orderStatus = auctionOrder.getOrderStatus();
                dialog.show();
                // Closed or received orders are deleted, and any other status is cancelled. Both
                // paths dismiss the dialog on success and on failure, and success reloads from
                // page 1.
                if ("Close".equals(orderStatus) || "Success".equals(orderStatus)) {
                    auctionModel.deleteAuctionOrder(auctionOrder.getOrderNo(), new OnDataCompletedListener() {
                        @Override
                        public void updateUi(String tip) {
                            dialog.dismiss();
                            showToast(tip);
                            refreshLayout.autoRefresh();
                        }

                        @Override
                        public void onFail(String tip) {
                            dialog.dismiss();
                            showToast(tip);
                            if (auctionModel.getCode() == 500101) {
                                Utils.login();
                            }
                        }
                    });
                } else {
                    auctionModel.cancelAuctionOrder(auctionOrder.getOrderNo(), new OnDataCompletedListener() {
                        @Override
                        public void updateUi(String tip) {
                            dialog.dismiss();
                            showToast(tip);
                            refreshLayout.autoRefresh();
                        }

                        @Override
                        public void onFail(String tip) {
                            dialog.dismiss();
                            showToast(tip);
                            if (auctionModel.getCode() == 500101) {
                                Utils.login();
                            }
                        }
                    });
                }
            }

            /**
             * 订单付款
             * @param view
             * @param layoutPosition
             */
            @Override
            public void onPayment(View view,int layoutPosition) {
                AuctionOrderBean.AuctionOrder auctionOrder = auctionOrderList.get(layoutPosition);
                Intent intent = new Intent(getContext(), AuctionDetailActivity.class);
                intent.putExtra("orderNo", auctionOrder.getOrderNo());
                // Opens the same detail screen as a row click.
                intent.putExtra("type", "auction");
                startActivity(intent);
            }

            /**
             * 确认收货
             * @param view
             * @param layoutPosition
             */
            @Override
            public void onConfirm(View view,int layoutPosition) {
                AuctionOrderBean.AuctionOrder auctionOrder = auctionOrderList.get(layoutPosition);
                // Unlike cancel and delete, confirming shows no loading dialog. Success reloads
                // from page 1 so the row's new status appears.
                auctionModel.confirm(auctionOrder.getOrderNo(), new OnDataCompletedListener() {
                    @Override
                    public void updateUi(String tip) {
                        showToast(tip);
                        refreshLayout.autoRefresh();
                    }

                    @Override
                    public void onFail(String tip) {
                        showToast(tip);
                        if (auctionModel.getCode() == 500101) {
                            Utils.login();
                        }
                    }
                });
            }

            /**
             * 查看物流
             * @param view
             * @param layoutPosition
             */
            @Override
            public void onSee(View view,int layoutPosition) {
                AuctionOrderBean.AuctionOrder auctionOrder = auctionOrderList.get(layoutPosition);
                Intent intent = new Intent(getContext(), LogisticsActivity.class);
                // Same keys the detail screen gets: "type" marks an auction order and "orderNo"
                // names it.
                intent.putExtra("type", "auction");
                intent.putExtra("orderNo", auctionOrder.getOrderNo());
                startActivity(intent);
            }

        });
    }
}
