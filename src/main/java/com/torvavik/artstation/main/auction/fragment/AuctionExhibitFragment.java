/*
 * Shows a paged list of auctions in a pull-to-refresh RecyclerView and opens an auction's detail
 * screen when a row is tapped. onActivityCreated sets things up in a fixed order: views and model,
 * then layout manager, adapter and an automatic refresh, then refresh, load-more and click
 * listeners, then the search-box watcher. Refresh and load-more adjust pageNum and call one of two
 * requestData overloads: the search one when the static fieldName is non-empty, the plain list one
 * otherwise. Each callback reads the model's list and total, pushes the list into the adapter and
 * enables load-more or marks no more data, based on 20 items per page. The refresh layout sits in
 * a static field, so the static refresh() can reach it without an instance.
 */
package com.torvavik.artstation.main.auction.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseFragment;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.interfaces.OnItemClickListener;
import com.torvavik.artstation.main.auction.activity.AuctionSpecialActivity;
import com.torvavik.artstation.main.auction.adapter.AuctionAdapter;
import com.torvavik.artstation.main.auction.bean.AuctionList;
import com.torvavik.artstation.main.auction.model.AuctionModel;
import com.torvavik.artstation.main.auction.model.AuctionModelImpl;
import com.torvavik.artstation.view.ClearEditText;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class AuctionExhibitFragment extends BaseFragment {

    private TextView tvNoData;
    /**
     * Static, so it is shared by every instance; the most recent initView overwrites it, and
     * callbacks treat null as the view being gone.
     */
    private static SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private AuctionAdapter auctionAdapter;
    /**
     * One-based page last requested; load-more raises it before the request, and a failed load
     * rolls it back.
     */
    private int pageNum = 1;
    private int total = 0;
    /**
     * Replaced wholesale by each successful callback; item clicks index into it by adapter
     * position, so it must match what the adapter shows.
     */
    private List<AuctionList> auctionList = new ArrayList<>();
    private AuctionModel auctionModel;
    /**
     * Public and static, so any code can switch refresh and load-more into search mode; nothing in
     * this class assigns it.
     */
    public static String fieldName = "";
    private ClearEditText clearEditText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_auction_exhibit, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initData needs the views from initView, and initListener and searchT
        // attach to the adapter and edit text created before them.
        initView();
        initData();
        initListener();
        searchT();
    }

    private void initView() {
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recycler_view);
        tvNoData = findViewById(R.id.tv_no_data);
        clearEditText = findViewById(R.id.clear_edittext);
        auctionModel = new AuctionModelImpl();
    }

    /**
     * Does nothing before initView has run or after the view is destroyed, when refreshLayout is
     * null.
     */
    public static void refresh() {
        // Null before any initView has run or after onDestroyView cleared it, in which case the
        // call does nothing.
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        // Clears the static field only when it still points at this view's layout, so a newer
        // instance that has since replaced it keeps its own.
        if (getView() != null && refreshLayout == getView().findViewById(R.id.refreshLayout)) {
            refreshLayout = null;
        }
        super.onDestroyView();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        auctionAdapter = new AuctionAdapter(getContext());
        recyclerView.setAdapter(auctionAdapter);
        // Starting a refresh leads to the refresh listener set in initListener, which loads page
        // 1.
        refreshLayout.autoRefresh();
    }

    /**
     * Requests one page of the unfiltered list; pageNum is final so the callbacks see the page
     * this call asked for, not the current field.
     */
    public void requestData(final int pageNum) {

        auctionModel.getAuctionList(pageNum, new OnDataCompletedListener() {
            @Override
            public void updateUi(String s) {
                // A destroyed view leaves the static layout null, and the callback then skips all
                // UI work.
                if (refreshLayout == null) {
                    return;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                auctionList = auctionModel.getAuctionList();
                total = auctionModel.getTotal();

                // A null list from the model hides the list and shows the no-data text; an empty
                // but non-null list still shows the list.
                if (auctionList != null) {
                    auctionAdapter.update(auctionList, "0");
                    refreshLayout.setVisibility(View.VISIBLE);
                    tvNoData.setVisibility(View.GONE);
                } else {
                    refreshLayout.setVisibility(View.GONE);
                    tvNoData.setVisibility(View.VISIBLE);
                }

                // (total + 19) / 20 is the page count rounded up: total 45 gives 64 / 20 = 3
                // pages, so pages 1 and 2 enable load-more and page 3 marks no more data; total 0
                // gives 0 pages, so even page 1 marks no more data.
                if (pageNum < (total + 20 - 1) / 20) {
                    refreshLayout.setEnableLoadMore(true);
                } else {
                    refreshLayout.setNoMoreData(true);
                }

            }

            @Override
            public void onFail(String s) {
                showToast(s);
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                // Rolls back a failed load-more so the next one retries the same page: the field
                // at 3 with page 3 failing goes back to 2. The equality check leaves the field
                // alone if a refresh has reset it in the meantime.
                if (pageNum > 1 && AuctionExhibitFragment.this.pageNum == pageNum) {
                    AuctionExhibitFragment.this.pageNum = pageNum - 1;
                }
            }
        });
    }

    /**
     * Search variant, passing the text and a fixed "false" argument to the model; unlike the other
     * overload, it shows the list and hides the no-data text even when the model's list is null.
     */
    public void requestData(final int pageNum, String sale) {

        auctionModel.getSearchAuctionList(pageNum, sale, "false", new OnDataCompletedListener() {
            @Override
            public void updateUi(String s) {
                if (refreshLayout == null) {
                    return;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                auctionList = auctionModel.getAuctionList();
                total = auctionModel.getTotal();
                refreshLayout.setVisibility(View.VISIBLE);
                tvNoData.setVisibility(View.GONE);
                auctionAdapter.update(auctionList, "0");

                // Same rounded-up page count as the unfiltered overload, 20 items per page.
                if (pageNum < (total + 20 - 1) / 20) {
                    refreshLayout.setEnableLoadMore(true);
                } else {
                    refreshLayout.setNoMoreData(true);
                }

            }

            @Override
            public void onFail(String s) {
                showToast(s);
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                if (pageNum > 1 && AuctionExhibitFragment.this.pageNum == pageNum) {
                    AuctionExhibitFragment.this.pageNum = pageNum - 1;
                }
            }
        });
    }

    /**
     * 下拉刷新 上拉加载
     */
    private void initListener() {

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always starts again from the first page.
                pageNum = 1;
                if (!TextUtils.isEmpty(fieldName)) {
                    requestData(pageNum, fieldName);
                } else {
                    requestData(pageNum);
                }
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised before the request; onFail lowers it again if the request fails.
                pageNum++;
                if (!TextUtils.isEmpty(fieldName)) {
                    requestData(pageNum, fieldName);
                } else {
                    requestData(pageNum);
                }
            }
        });

        auctionAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Reads from the fragment's own list rather than the adapter, relying on both
                // holding the same items in the same order.
                String fieldId = auctionList.get(position).getFieldId();
                Intent intent = new Intent(getContext(), AuctionSpecialActivity.class);
                intent.putExtra("fieldId", fieldId);
                /**拍卖轮列表查询标识  0 拍卖轮列表  1我的关注拍卖轮*/
                intent.putExtra("type", "0");
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

    }

    /**
     * 搜索
     */
    public void searchT() {
        clearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Fires on every keystroke with page 1 and the current text, without changing
                // pageNum or fieldName; clearing the box searches with an empty string rather than
                // falling back to the plain list.
                requestData(1, String.valueOf(charSequence));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

}
