/*
 * Shows one tab of the user's shopping orders as a paged, pull-to-refresh list, filtered by a
 * status chosen from the "arr" argument that getInstance stores. onActivityCreated sets up views,
 * the adapter and listeners in that order, and each onResume triggers a refresh that resets to
 * page 1 and calls requestData. requestData asks ShoppingModel for a page, rebuilds the adapter's
 * rows from the model's order list, and uses the model's total to decide whether more pages can
 * load. Row actions either open detail or logistics screens, or call the model to delete, cancel
 * or confirm an order and then refresh again.
 */
package com.torvavik.artstation.main.mine.shopping;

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
import com.torvavik.artstation.main.mine.shopping.activity.LogisticsActivity;
import com.torvavik.artstation.main.mine.shopping.activity.ShoppingDetailActivity;
import com.torvavik.artstation.main.mine.shopping.adapter.OrderDataHelper;
import com.torvavik.artstation.main.mine.shopping.adapter.ShoppingOrderAdapter;
import com.torvavik.artstation.main.mine.shopping.bean.ShoppingOrderBean;
import com.torvavik.artstation.main.shopping.model.ShoppingModel;
import com.torvavik.artstation.main.shopping.model.ShoppingModelImpl;
import com.torvavik.artstation.util.DialogUtils;
import com.torvavik.artstation.util.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 内容摘要：购物订单
 */
public class ShoppingOrderFrament extends BaseFragment {

    /**
     * 各种Model
     */
    private ShoppingModel shoppingModel;

    /**
     * Loading dialog built once in initView; it is shown only around the delete and cancel calls,
     * not around list loads or confirm.
     */
    private Dialog dialog;

    private TextView tvNoData;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ShoppingOrderAdapter orderAdapter;

    /**
     * 订单列表数据
     */
    private List<ShoppingOrderBean.ShoppingOrder> goodsOrderList;
    /**
     * Rows handed to the adapter. It starts empty so the adapter can be created before any data
     * arrives, and each successful load replaces it with a new list from OrderDataHelper.
     */
    private List<Object> objectList = new ArrayList<>();

    /**
     * Status key sent with each list request; it stays empty when "arr" is not one of "0" to "3".
     */
    private String orderStatus = "";
    /**
     * Page to request. Pull-to-refresh resets it to 1, load-more increments it before the request,
     * and a failed load-more steps it back.
     */
    private int pageNum = 1;
    /**
     * Lets onFail tell whether the failed request was a load-more, so only that case undoes the
     * page increment.
     */
    private boolean isLoadMore;

    /**
     * 获得实例
     * @param arr 订单状态
     */
    public static ShoppingOrderFrament getInstance(String arr){
        // The status travels in the arguments bundle, which Android keeps when it recreates the
        // fragment; initData reads it back under the same "arr" key.
        Bundle bundle=new Bundle();
        bundle.putString("arr",arr);
        ShoppingOrderFrament fragment=new ShoppingOrderFrament();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shopping_order, null);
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

    private void initView(){
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recycler_view);
        tvNoData=findViewById(R.id.tv_no_data);

        //初始化Model
        shoppingModel= new ShoppingModelImpl();

        dialog = DialogUtils.showDialogForLoading(getContext());
    }

    @Override
    public void onResume(){
        super.onResume();
        // Fires the refresh listener set in initListener, so every return to this screen reloads
        // from page 1. onActivityCreated has already run by now, so the listener exists.
        refreshLayout.autoRefresh();
    }

    private void initData(){
        String arr=getArguments().getString("arr");

        // Maps the tab index to the server status key; for example, arr "2" gives "NoShip".
        if ("0".equals(arr)) {  //全部
            orderStatus = "All";
        } else if ("1".equals(arr)) {   //待付款
            orderStatus = "NoPay";
        } else if ("2".equals(arr)) {   //待发货
            orderStatus = "NoShip";
        } else if ("3".equals(arr)) {   //待收货
            orderStatus = "NoReceipt";
        }

        //设置适配器
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        orderAdapter = new ShoppingOrderAdapter(getContext(), objectList);
        recyclerView.setAdapter(orderAdapter);
    }

    /**
     * The parameter shadows the field. The callbacks use this parameter for the page-count check
     * and ShoppingOrderFrament.this.pageNum when undoing a failed load-more.
     */
    public void requestData(final int pageNum) {
        shoppingModel.getGoodsOrderList(orderStatus, pageNum, new OnDataCompletedListener() {
            @Override
            public void updateUi(String url) {
                // Both finish calls run whichever gesture started the request, so the header or
                // footer spinner stops in either case.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }

                //获得数据处理
                goodsOrderList = shoppingModel.getGoodsOrderList();
                // OrderDataHelper turns the model's order list into the Object rows the adapter
                // shows.
                objectList = OrderDataHelper.getDataAfterHandle(goodsOrderList);
                // The model holds every page loaded so far, so the list is replaced, not appended to.
                if (objectList.size() > 0) {
                    refreshLayout.setVisibility(View.VISIBLE);
                    tvNoData.setVisibility(View.GONE);
                //处理数据更新ui
                    orderAdapter.refresh(objectList, false);
                } else{
                    refreshLayout.setVisibility(View.GONE);
                    tvNoData.setVisibility(View.VISIBLE);
                }

                int total = shoppingModel.getTotal();   //订单数量
                //每页20条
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
                // For example, if a load-more to page 3 fails, the field drops back to 2, and the
                // next load-more asks for page 3 again.
                if (isLoadMore) {
                    ShoppingOrderFrament.this.pageNum--;
                }
                showToast(msg);

                //如果登录信息过期,则重新登录
                if (shoppingModel.getCode() == 500101) {
                    Utils.login();
                }
            }
        });
    }

    private void initListener(){
        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Clearing isLoadMore means a failed refresh does not decrement pageNum below 1.
                isLoadMore = false;
                pageNum = 1;
                requestData(pageNum);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isLoadMore = true;
                pageNum++;
                requestData(pageNum);
            }
        });

        //recyclerView的item点击监听
        orderAdapter.setOnItemClickListener(new ShoppingOrderAdapter.OnItemClickListener() {
            /**
             * 详情
             */
            @Override
            public void onItemClick(View view, String orderNo) {
                // Opens the order detail screen for the tapped order; onPayment below opens the
                // same screen.
                Intent intent=new Intent(getContext(), ShoppingDetailActivity.class);
                intent.putExtra("orderNo",orderNo);
                startActivity(intent);
            }

            /**
             * 取消订单
             */
            @Override
            public void onCancel(View view, final String orderNo, String orderStatus) {//取消订单
                // Shown before either branch; every callback in both branches dismisses it.
                dialog.show();

                //判断是否删除
                if("Close".equals(orderStatus)||"Success".equals(orderStatus)) {
                    shoppingModel.deleteGoodsOrder(orderNo, new OnDataCompletedListener() {
                        @Override
                        public void updateUi(String url) {
                            dialog.dismiss();

                            showToast(url);
                            refreshLayout.autoRefresh();
                        }

                        @Override
                        public void onFail(String msg) {
                            dialog.dismiss();

                            showToast(msg);

                            //如果登录信息过期,则重新登录
                            if (shoppingModel.getCode() == 500101) {
                                Utils.login();
                            }
                        }
                    });
                }else{
                    shoppingModel.cancelGoodsOrder(orderNo, new OnDataCompletedListener() {
                        @Override
                        public void updateUi(String url) {
                            dialog.dismiss();

                            showToast(url);
                            refreshLayout.autoRefresh();
                        }

                        @Override
                        public void onFail(String msg) {
                            dialog.dismiss();

                            showToast(msg);

                            //如果登录信息过期,则重新登录
                            if (shoppingModel.getCode() == 500101) {
                                Utils.login();
                            }
                        }
                    });
                }

            }

            /**
             * 付款
             */
            @Override
            public void onPayment(View view, String orderNo) {
                Intent intent=new Intent(getContext(), ShoppingDetailActivity.class);
                intent.putExtra("orderNo",orderNo);
                startActivity(intent);
            }

            @Override
            public void onConfirm(View view, String orderNo) {
                // Runs without the loading dialog; on success the list reloads through
                // autoRefresh, like the other actions.
                shoppingModel.confirm(orderNo, new OnDataCompletedListener() {
                    @Override
                    public void updateUi(String url) {
                        showToast(url);
                        refreshLayout.autoRefresh();
                    }

                    @Override
                    public void onFail(String msg) {
                        showToast(msg);

                        //如果登录信息过期,则重新登录
                        if (shoppingModel.getCode() == 500101) {
                            Utils.login();
                        }
                    }
                });
            }

            /**
             * 查看物流
             */
            @Override
            public void onSee(View view, String orderNo) {
                Intent intent=new Intent(getContext(), LogisticsActivity.class);
                // The "type" extra tells LogisticsActivity the order belongs to the shopping flow.
                intent.putExtra("type","shopping");
                intent.putExtra("orderNo",orderNo);
                startActivity(intent);
            }
        });
    }
}
