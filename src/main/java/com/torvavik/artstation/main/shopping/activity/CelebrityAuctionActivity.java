/*
 * Shows a searchable, paged list of celebrity entries fetched from ShoppingModel inside a
 * SmartRefreshLayout. Pull-to-refresh resets pageNum to 1 and load-more increments it; both go
 * through requestData, which sends the page and the current search text and then ends whichever
 * refresh animation is running. Each edit of the search box stores the text in fieldName and
 * triggers a fresh refresh. Tapping an item opens CelebritySpecialActivity with that entry's
 * fieldId. The screen registers with EventBus on creation, unregisters on destroy, and closes when
 * a CloseEventMessage of type "mine" arrives.
 */
package com.torvavik.artstation.main.shopping.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseAppcompatActivity;
import com.torvavik.artstation.event.CloseEventMessage;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.interfaces.OnItemClickListener;
import com.torvavik.artstation.main.auction.activity.CelebritySpecialActivity;
import com.torvavik.artstation.main.shopping.adapter.CelebrityAdapter;
import com.torvavik.artstation.main.shopping.bean.CelebrityBean;
import com.torvavik.artstation.main.shopping.model.ShoppingModel;
import com.torvavik.artstation.main.shopping.model.ShoppingModelImpl;
import com.torvavik.artstation.util.DialogUtils;
import com.torvavik.artstation.view.ClearEditText;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 名人拍卖
 */

public class CelebrityAuctionActivity extends BaseAppcompatActivity {

    private Button cancel;
    private TextView tvTitle;
    private Dialog dialog;
    private CelebrityAdapter celebrityAdapter;
    private ShoppingModel shoppingModel;
    /**
     * The same list instance is given to the adapter, so a clicked position indexes into it
     * directly.
     */
    private List<CelebrityBean.Celebrity> celebrityList;
    /**
     * Page most recently requested; it starts at 1 and is rolled back by one when a later page
     * fails.
     */
    private int pageNum = 1;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private ClearEditText clearEditText;
    /**
     * Search text sent with every request; it starts empty and follows the search box on each
     * edit.
     */
    private String fieldName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_celebrity_auction);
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
        shoppingModel = new ShoppingModelImpl();
        dialog = DialogUtils.showDialogForLoading(this);
        // This registration is paired with unregister in onDestroy; close receives events only
        // while registered.
        EventBus.getDefault().register(this);
    }

    private void initData() {
        tvTitle.setText("甄选");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        celebrityAdapter = new CelebrityAdapter(this);
        recyclerView.setAdapter(celebrityAdapter);
        // The first page is loaded through the refresh listener rather than by a direct
        // requestData call, so the first load and manual refreshes share the page reset to 1.
        refreshLayout.autoRefresh();

    }

    /**
     * The parameter is the page this call asked for and is captured for the callbacks; the pageNum
     * field may have moved on by the time the reply arrives.
     */
    public void requestData(final int pageNum) {
        shoppingModel.getCelebrityList(pageNum, fieldName, new OnDataCompletedListener() {
            @Override
            public void updateUi(String msg) {

                // Both finish calls run because the same callback serves refresh and load-more,
                // and only one of them is active.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }


                celebrityList = shoppingModel.getCelebrityList();
                // The page count is totalCount divided by 20, rounded up. With 45 items,
                // (45+19)/20 = 3 pages: pages 1 and 2 keep load-more on and page 3 sets
                // no-more-data. A total of 0 gives 0 pages, so even page 1 marks no more data.
                int totalCount = shoppingModel.getTotal();
                celebrityAdapter.update(celebrityList);

                // total pages, 20 items per page
                if (pageNum < (totalCount + 20 - 1) / 20) {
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
                // Example: page 3 fails while pageNum is still 3, so pageNum drops to 2 and the
                // next load-more asks for page 3 again. If a refresh has already reset pageNum, or
                // the failed page is 1, nothing changes.
                if (pageNum > 1 && CelebrityAuctionActivity.this.pageNum == pageNum) {
                    CelebrityAuctionActivity.this.pageNum = pageNum - 1;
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
                // A refresh always restarts from the first page with the current search text.
                pageNum = 1;
                requestData(pageNum);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request and rolled back in onFail if that page
                // fails.
                pageNum++;
                requestData(pageNum);
            }
        });

        clearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every character change, so each keystroke restarts loading from page 1
                // with the new filter.
                fieldName = s.toString();
                refreshLayout.autoRefresh();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        celebrityAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The entry comes from the list last given to the adapter, so the position matches
                // what is on screen.
                CelebrityBean.Celebrity celebrity = celebrityList.get(position);
                Intent intent = new Intent(CelebrityAuctionActivity.this, CelebritySpecialActivity.class);
                intent.putExtra("fieldId", celebrity.getFieldId());
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void close(CloseEventMessage closeEventMessage) {
        // Only type "mine" closes this screen; other types, such as the "register" event sent
        // after sign-up, are ignored.
        if ("mine".equals(closeEventMessage.getType())) {
            exitActivity();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void exitActivity() {
        finish();
    }
}
