/*
 * Shows one tab of celebrity auction orders in a RecyclerView inside a SmartRefreshLayout that
 * offers pull-to-refresh and load-more, filtered by the status picked through the "arr" argument.
 * Loading goes through AuctionModelImpl: requestData asks for one page and, on success, reads the
 * list and the total back from the model and hands the list to the adapter. Refresh resets the
 * shared pageNum to 1, load-more increments it, and a failed load-more rolls it back. Item buttons
 * open detail or logistics screens, or run delete, cancel or confirm requests behind a shared
 * loading dialog and then trigger a fresh refresh.
 */
package com.torvavik.artstation.main.mine.celebrity;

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
import com.torvavik.artstation.main.mine.celebrity.activity.CelebrityDetailedActivity;
import com.torvavik.artstation.main.mine.celebrity.adapter.CelebrityAuctionOrderAdapter;
import com.torvavik.artstation.main.mine.celebrity.bean.CelebrityAuctionOrderBean;
import com.torvavik.artstation.main.mine.shopping.activity.LogisticsActivity;
import com.torvavik.artstation.util.DialogUtils;
import com.torvavik.artstation.util.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class CelebrityAuctionOrderFragment extends BaseFragment {
    /**
     * Holds the list last read from the model. Item callbacks index into it by adapter position,
     * so it has to be the same list that was given to the adapter.
     */
    private List<CelebrityAuctionOrderBean.CelebrityAuctionOrder> celebrityAuctionOrderList;
    private RecyclerView recyclerView;
    private CelebrityAuctionOrderAdapter orderAdapter;
    private AuctionModel auctionModel;
    private TextView tvNoData;
    private Dialog dialog;
    /**
     * Status filter sent with every list request, set from the "arr" argument in initData; it
     * stays null when arr is not one of "0" to "3".
     */
    private String orderStatus;
    /**
     * Page counter shared by refresh, load-more and the failure rollback; pages start at 1.
     */
    private int pageNum = 1;
    private SmartRefreshLayout refreshLayout;

    /**
     * Stores the tab code as the "arr" string argument, so it survives fragment recreation through
     * setArguments.
     */
    public static CelebrityAuctionOrderFragment getInstance(String arr) {
        Bundle b = new Bundle();
        b.putString("arr", arr);
        CelebrityAuctionOrderFragment fragment = new CelebrityAuctionOrderFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_celebrity_auction_order, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: initData needs recyclerView from initView, and initListener needs
        // refreshLayout from initView and orderAdapter from initData.
        initView();
        initData();
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // autoRefresh fires the onRefresh listener set in initListener, so each time the fragment
        // resumes it reloads from page 1.
        refreshLayout.autoRefresh();
    }

    private void initView() {
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recycler_view);
        tvNoData = findViewById(R.id.tv_no_data);
        auctionModel = new AuctionModelImpl();
        // One loading dialog is built here and reused by every item action; each action shows it,
        // and both of its callbacks dismiss it.
        dialog = DialogUtils.showDialogForLoading(getContext());
    }

    private void initData() {
        Bundle arguments = getArguments();
        String arr = arguments.getString("arr");
        // Maps the tab code to the server's status name; for example "2" becomes "NoShip".
        if ("0".equals(arr)) {
            orderStatus = "All";
        } else if ("1".equals(arr)) {
            orderStatus = "NoPay";
        } else if ("2".equals(arr)) {
            orderStatus = "NoShip";
        } else if ("3".equals(arr)) {
            orderStatus = "NoReceipt";
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        orderAdapter = new CelebrityAuctionOrderAdapter(getContext());
        recyclerView.setAdapter(orderAdapter);
    }


    /**
     * pageNum is the page this call asked for. It is captured as final so the callbacks can
     * compare it with the field, which a later refresh or load-more may already have changed.
     */
    public void requestData(final int pageNum) {
        auctionModel.getCelebrityAuctionOrderList(orderStatus, pageNum, new OnDataCompletedListener() {
            @Override
            public void updateUi(String info) {
                if (refreshLayout != null) {
                    // The same callback serves refresh and load-more, so both animations are
                    // ended, whichever one started.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                // Results are not passed into the callback; they are read back from the model once
                // updateUi fires.
                celebrityAuctionOrderList = auctionModel.getCelebrityAuctionOrderList();
                int total = auctionModel.getTotal();
                if (celebrityAuctionOrderList != null) {
                    orderAdapter.update(celebrityAuctionOrderList);
                } else {
                    // A null list hides the whole refresh layout and shows the no-data text
                    // instead.
                    refreshLayout.setVisibility(View.GONE);
                    tvNoData.setVisibility(View.VISIBLE);
                }
                // (total + 19) / 20 is total divided by 20 rounded up, which is the page count for
                // pages of 20. With total = 45 it gives 64 / 20 = 3 pages: page 2 keeps load-more
                // enabled and page 3 marks no more data. With total = 0 it gives 0, so page 1
                // already marks no more data.
                if (pageNum < (total + 19) / 20) {
                    refreshLayout.setEnableLoadMore(true);
                } else {
                    //显示全部加载完成
                    refreshLayout.setNoMoreData(true);
                }
            }

            @Override
            public void onFail(String error) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                showToast(error);
                // Rollback applies only to pages after the first, and only if the field still
                // equals this request's page, so a newer refresh or load-more that changed the
                // counter is not undone. Example: load-more moves 2 to 3, page 3 fails, the field
                // returns to 2, and the next load-more asks for 3 again.
                if (pageNum > 1 && CelebrityAuctionOrderFragment.this.pageNum == pageNum) {
                    CelebrityAuctionOrderFragment.this.pageNum = pageNum - 1;
                }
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
                // Refresh always requests page 1, whatever page load-more had reached.
                pageNum = 1;
                requestData(pageNum);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more advances the shared counter before requesting. The counter is
                // rolled back when that request fails.
                pageNum++;
                requestData(pageNum);
            }
        });
        // The listener interface comes from AuctionOrderAdapter. Each callback receives an adapter
        // position and resolves the order through celebrityAuctionOrderList.
        orderAdapter.setOnItemClickListener(new AuctionOrderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                CelebrityAuctionOrderBean.CelebrityAuctionOrder auctionOrder = celebrityAuctionOrderList.get(position);
                Intent intent = new Intent(getContext(), CelebrityDetailedActivity.class);
                intent.putExtra("orderNo", auctionOrder.getOrderNo());
                // Each navigation from this fragment passes fieldInfoId "1" along with the order
                // number.
                intent.putExtra("fieldInfoId", "1");
                startActivity(intent);
            }

            @Override
            public void onCancel(View view, int position) {
                CelebrityAuctionOrderBean.CelebrityAuctionOrder auctionOrder = celebrityAuctionOrderList.get(position);
                String orderStatus = auctionOrder.getOrderStatus();
                String orderNo = auctionOrder.getOrderNo();
                dialog.show();
                // Orders in Close or Success state are deleted; any other state, null included, is
                // cancelled instead.
                if ("Close".equals(orderStatus) || "Success".equals(orderStatus)) {
                    auctionModel.deleteCelebrityOrder(orderNo, new OnDataCompletedListener() {
                        @Override
                        public void updateUi(String info) {
                            dialog.dismiss();
                            showToast(info);
                            // On success the list is reloaded from page 1 through the refresh
                            // listener, so it shows the changed order state.
                            refreshLayout.autoRefresh();
                        }

                        @Override
                        public void onFail(String error) {
                            dialog.dismiss();
                            showToast(error);
                            if (auctionModel.getCode() == 500101) {
                                Utils.login();
                            }
                        }
                    });
                } else {
                    auctionModel.cancelCelebrityOrder(orderNo, new OnDataCompletedListener() {
                        @Override
                        public void updateUi(String info) {
                            dialog.dismiss();
                            showToast(info);
                            refreshLayout.autoRefresh();
                        }

                        @Override
                        public void onFail(String error) {
                            dialog.dismiss();
                            showToast(error);
                            if (auctionModel.getCode() == 500101) {
                                Utils.login();
                            }
                        }
                    });
                }

            }

            @Override
            public void onPayment(View view, int position) {
                CelebrityAuctionOrderBean.CelebrityAuctionOrder auctionOrder = celebrityAuctionOrderList.get(position);
                Intent intent = new Intent(getContext(), CelebrityDetailedActivity.class);
                intent.putExtra("orderNo", auctionOrder.getOrderNo());
                // Payment opens the same detail screen as a plain click, adding type "selection".
                intent.putExtra("type", "selection");
                intent.putExtra("fieldInfoId", "1");
                startActivity(intent);
            }

            @Override
            public void onConfirm(View view, int position) {
                CelebrityAuctionOrderBean.CelebrityAuctionOrder auctionOrder = celebrityAuctionOrderList.get(position);
                String orderNo = auctionOrder.getOrderNo();
                dialog.show();
                // Confirming follows the same pattern as cancel and delete: show the dialog, toast
                // the result, and refresh on success.
                auctionModel.confirmCelebrityOrder(orderNo, new OnDataCompletedListener() {
                    @Override
                    public void updateUi(String info) {
                        dialog.dismiss();
                        showToast(info);
                        refreshLayout.autoRefresh();
                    }

                    @Override
                    public void onFail(String error) {
                        dialog.dismiss();
                        showToast(error);
                        if (auctionModel.getCode() == 500101) {
                            Utils.login();
                        }
                    }
                });
            }

            @Override
            public void onSee(View view, int position) {
                CelebrityAuctionOrderBean.CelebrityAuctionOrder auctionOrder = celebrityAuctionOrderList.get(position);
                // Logistics open in LogisticsActivity with the same type and fieldInfoId extras
                // that payment uses.
                Intent intent = new Intent(getContext(), LogisticsActivity.class);
                intent.putExtra("type", "selection");
                intent.putExtra("orderNo", auctionOrder.getOrderNo());
                intent.putExtra("fieldInfoId", "1");
                startActivity(intent);
            }
        });
    }

}
