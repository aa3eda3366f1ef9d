/*
 * Searches goods by the text in the search box and lists the results page by page. Every text
 * change starts the refresh layout's auto refresh, whose listener resets pageNum to 1 and calls
 * requestData, while load-more raises pageNum and asks for the next page. In its callback,
 * requestData reads the results back from the shared ShoppingModel and hands them to GoodsAdapter.
 * It also uses the model's total to decide whether more pages remain. A tapped row opens
 * CommodityDetailActivity with that goods' id.
 */
package com.torvavik.artstation.main.shopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseAppcompatActivity;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.shopping.adapter.GoodsAdapter;
import com.torvavik.artstation.main.shopping.bean.Goods;
import com.torvavik.artstation.main.shopping.model.ShoppingModel;
import com.torvavik.artstation.main.shopping.model.ShoppingModelImpl;
import com.torvavik.artstation.view.ClearEditText;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * 搜索商品: goodsInfo/doGetGoodsListBySearch with the typed text, 20 per page; a tap opens the
 * goods detail.
 */
public class SearchActivity extends BaseAppcompatActivity {

    private Button cancel;
    private TextView tvTitle;
    private ClearEditText clearEditText;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView tvNoData;
    private GoodsAdapter goodsAdapter;
    private ShoppingModel shoppingModel;
    private List<Goods> goodsList;
    /**
     * Page last requested, counted from 1. Both the refresh and load-more listeners change it, and
     * onFail winds it back.
     */
    private int pageNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // These three calls must run in this order: initListener sets the click listener on
        // goodsAdapter, which initData creates, and initData uses views that initView finds.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        cancel = findViewById(R.id.cancel);
        tvTitle = findViewById(R.id.tv_title);
        clearEditText = findViewById(R.id.clear_edittext);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recycler_view);
        tvNoData = findViewById(R.id.tv_no_data);
        shoppingModel = new ShoppingModelImpl();
    }

    private void initData() {
        tvTitle.setText("搜索");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        goodsAdapter = new GoodsAdapter(this);
        recyclerView.setAdapter(goodsAdapter);
    }

    /**
     * Asks for the given page with the trimmed search text. The page number is a final parameter
     * so the callback can compare it with the field pageNum once the reply arrives.
     */
    public void requestData(final int pageNum) {
        shoppingModel.getSearchGoodsList(clearEditText.getText().toString().trim(), pageNum, new OnDataCompletedListener() {
            @Override
            public void updateUi(String str) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // The model holds the latest page after the call, so the list is read from it
                // here; the callback itself only receives a string.
                goodsList = shoppingModel.getGoodsClassificationList();
                goodsAdapter.update(goodsList);
                tvNoData.setVisibility(goodsList == null ? View.VISIBLE : View.GONE);
                // Ceiling division by the page size of 20 gives the page count. With a total of
                // 45, (45 + 19) / 20 = 3, so pages 1 and 2 keep load-more enabled and page 3 marks
                // no more data. A total of 0 gives 0 pages, so page 1 marks no more data.
                if (pageNum < (shoppingModel.getTotal() + 20 - 1) / 20) {
                    refreshLayout.setEnableLoadMore(true);
                } else {
                    refreshLayout.setNoMoreData(true);
                }
            }

            @Override
            public void onFail(String msg) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // A failed load-more winds pageNum back, so the next load-more asks for the same
                // page again. If a refresh has since reset pageNum, the numbers differ and nothing
                // is undone. Page 1 is never wound back.
                if (pageNum > 1 && SearchActivity.this.pageNum == pageNum) {
                    SearchActivity.this.pageNum = pageNum - 1;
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
        clearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit starts a refresh, which runs the refresh listener below and so a new
                // search from page 1.
                refreshLayout.autoRefresh();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                requestData(pageNum);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNum++;
                requestData(pageNum);
            }
        });
        goodsAdapter.setOnItemClickListener(new GoodsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(SearchActivity.this, CommodityDetailActivity.class);
                // goodsList is the same list last handed to the adapter, so the tapped position
                // maps to the shown row.
                intent.putExtra("goodsId", goodsList.get(position).getGoodsId());
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
    }

    @Override
    protected void exitActivity() {
        finish();
    }
}
