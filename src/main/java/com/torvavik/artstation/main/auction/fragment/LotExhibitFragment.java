/*
 * Shows the preview lot list in a RecyclerView inside a SmartRefreshLayout and pages it 20 items
 * at a time. Pull-to-refresh resets to page 1 and load-more advances pageNum. Both use the plain
 * preview request when the static fieldName is empty and the search request otherwise. Each
 * response finishes both indicators and hands the list to the adapter. The static refreshLayout
 * and fieldName let the parent screen set search text and start a refresh through refresh()
 * without an instance, and search responses carry a sequence number so only the newest search
 * updates the list.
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
import com.torvavik.artstation.main.auction.adapter.LotExhibitAdapter;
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

public class LotExhibitFragment extends BaseFragment {
    private RecyclerView recyclerView;
    /**
     * Static so refresh() can reach it without an instance; initView sets it to the latest created
     * view's layout and onDestroyView clears it. Callbacks check it for null to ignore responses
     * that arrive after the view is gone.
     */
    private static SmartRefreshLayout refreshLayout;
    private List<AuctionList> auctionList = new ArrayList<>();
    private LotExhibitAdapter lotExhibitAdapter;
    private AuctionModel auctionModel;
    private TextView tvNoData;
    /**
     * 1-based page last requested: reset to 1 by refresh and search, raised by load-more and
     * rolled back by onFail.
     */
    private int pageNum = 1;
    /**
     * Item count reported by the model for the last response, used to work out the page count.
     */
    private int total;
    /**
     * Incremented by each search request; a search response is applied only if no newer search
     * started after it.
     */
    private int searchSeq;
    private ClearEditText clearEditText;
    /**
     * Search text shared with AuctionFragment and searchT; when empty, the plain preview list is
     * requested.
     */
    public static String fieldName = "";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_lot_exhibit, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // 初始化view
        initView();
        // 初始化数据
        initData();
        // 初始化监听事件
        initListener();
        // 搜索
        searchT();

    }

    /**
     * Does nothing before initView has run or after the view is destroyed, when refreshLayout is
     * null.
     */
    public static void refresh() {
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        // Clears the static reference only while it still points at this view's layout, so a newer
        // instance that has already replaced it keeps its own.
        if (getView() != null && refreshLayout == getView().findViewById(R.id.refreshLayout)) {
            refreshLayout = null;
        }
        super.onDestroyView();
    }

    private void initView() {

        refreshLayout = findViewById(R.id.refreshLayout);
        //recycler
        recyclerView = findViewById(R.id.recycler_view);
        tvNoData = findViewById(R.id.tv_no_data);
        clearEditText = findViewById(R.id.clear_edittext);
        //实例化AuctionModel
        auctionModel = new AuctionModelImpl();
    }

    /**
     * The autoRefresh at the end relies on the refresh listener that initListener registers in the
     * same onActivityCreated pass; that listener issues the first request.
     */
    private void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lotExhibitAdapter = new LotExhibitAdapter(getContext());
        recyclerView.setAdapter(lotExhibitAdapter);
        //请求一次网络的数据
        refreshLayout.autoRefresh();
    }

    public void requestData(final int pageNum) {
        auctionModel.getPreviewList(pageNum, new OnDataCompletedListener() {
            @Override
            public void updateUi(String msg) {
                // A null layout means the view was destroyed while the request was pending, so the
                // response is dropped.
                if (refreshLayout == null) {
                    return;
                }
                // Both indicators are finished because this one callback serves both refresh and
                // load-more.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                auctionList = auctionModel.getAuctionList();
                total = auctionModel.getTotal();
                // A null list hides the list and shows the no-data text; otherwise the adapter
                // gets the new list.
                if (auctionList != null) {
                    refreshLayout.setVisibility(View.VISIBLE);
                    tvNoData.setVisibility(View.GONE);
                    lotExhibitAdapter.update(auctionList, "1");
                } else {
                    refreshLayout.setVisibility(View.GONE);
                    tvNoData.setVisibility(View.VISIBLE);
                }

                // The page count is total divided by 20, rounded up. For total 45, (45 + 19) / 20
                // = 3, so pages 1 and 2 enable load-more and page 3 marks no more data. A total of
                // 0 gives 0 pages, so page 1 marks no more data.
                if (pageNum < (total + 20 - 1) / 20) {
                    refreshLayout.setEnableLoadMore(true);
                } else {
                    refreshLayout.setNoMoreData(true);
                }
            }

            @Override
            public void onFail(String msg) {
                showToast(msg);
                // Rolls back only a failed page above 1, and only while pageNum still equals the
                // requested page. That way the next load-more retries that page, and a refresh or
                // search that has since reset pageNum is left alone.
                if (pageNum > 1 && LotExhibitFragment.this.pageNum == pageNum) {
                    LotExhibitFragment.this.pageNum -= 1;
                }

                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }

            }
        });
    }


    public void requestData(final int pageNum, String searchContent) {
        // Taking the next sequence number here makes any earlier search still in flight stale.
        final int seq = ++searchSeq;
        auctionModel.getSearchAuctionList(pageNum, searchContent, "true", new OnDataCompletedListener() {
            @Override
            public void updateUi(String msg) {
                // Drops this response when a newer search started after it.
                if (seq != searchSeq) {
                    return;
                }
                if (refreshLayout == null) {
                    return;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                auctionList = auctionModel.getAuctionList();
                total = auctionModel.getTotal();
                // Unlike the plain request, a null list leaves the visibility unchanged and is
                // still passed to the adapter.
                if (auctionList != null) {
                    refreshLayout.setVisibility(View.VISIBLE);
                    tvNoData.setVisibility(View.GONE);
                }
                lotExhibitAdapter.update(auctionList, "1");
                // Same rounded-up page count as in the plain request.
                if (pageNum < (total + 20 - 1) / 20) {
                    refreshLayout.setEnableLoadMore(true);
                } else {
                    refreshLayout.setNoMoreData(true);
                }
            }

            @Override
            public void onFail(String msg) {
                showToast(msg);
                // Same rollback rule as in the plain request's onFail.
                if (pageNum > 1 && LotExhibitFragment.this.pageNum == pageNum) {
                    LotExhibitFragment.this.pageNum -= 1;
                }
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    private void initListener() {
        /**
         * 刷新
         */
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always restarts at page 1; TextUtils.isEmpty treats both a null and an
                // empty fieldName as no search.
                pageNum = 1;
                if (TextUtils.isEmpty(fieldName)) {
                    requestData(pageNum);
                } else {
                    requestData(pageNum, fieldName);
                }
            }
        });
        /**
         * 加载
         */
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number is advanced before the request, and onFail rolls it back.
                pageNum += 1;
                if (TextUtils.isEmpty(fieldName)) {
                    requestData(pageNum);
                } else {
                    requestData(pageNum, fieldName);
                }
            }
        });
        /**
         * 条目点击事件
         */
        lotExhibitAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position is used as an index into auctionList, which holds the list from the
                // most recent response; the item's fieldId and type "1" are passed to
                // AuctionSpecialActivity.
                String fieldId = auctionList.get(position).getFieldId();
                Intent intent = new Intent(getContext(), AuctionSpecialActivity.class);
                intent.putExtra("fieldId", fieldId);
                intent.putExtra("type", "1");
                startActivity(intent);

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

    }
    /**
     * Listens on the search box looked up in initView; each change skips the pull-to-refresh
     * animation and calls the search overload directly, which takes a new sequence number.
     */
    public void searchT() {
        clearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit stores the text in fieldName and immediately requests page 1 of the
                // search, even when the text is empty.
                String searchContent = String.valueOf(s );
                fieldName = searchContent;
                // Resetting pageNum makes a later load-more continue from page 2 of this search.
                pageNum = 1;
                requestData(1,searchContent);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

}
