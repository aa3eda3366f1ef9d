/*
 * Shows the signed-in user's collected goods as a two-column grid, with pull-to-refresh and paged
 * load-more. initData starts a refresh, and the refresh listener set in initListener resets
 * pageNum to 1 and calls requestData. requestData asks the shared CollectionModel for one page;
 * its callbacks read the model's merged list, total and error code back out. pageNum is shared by
 * the refresh, load-more and failure paths: refresh sets it, load-more raises it, and a failed
 * load-more lowers it again. Tapping an item opens its commodity detail by goods id.
 */
package com.torvavik.artstation.main.mine.collection.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseAppcompatActivity;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.mine.collection.adapter.CollectionAdapter;
import com.torvavik.artstation.main.mine.collection.bean.CollectionBean;
import com.torvavik.artstation.main.mine.collection.model.CollectionModel;
import com.torvavik.artstation.main.mine.collection.model.CollectionModelImpl;
import com.torvavik.artstation.main.shopping.activity.CommodityDetailActivity;
import com.torvavik.artstation.util.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class MyCollectionActivity extends BaseAppcompatActivity {
    private CollectionModel collectionModel;
    private Button cancel;
    private List<CollectionBean.Collection> collectionList;
    private TextView tvTitle;
    /**
     * Last page asked for; it starts at 1, and a failed load-more steps it back.
     */
    private int pageNum = 1;
    private RelativeLayout rlHead;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private CollectionAdapter collectionAdapter;
    private TextView tvNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        tvTitle = findViewById(R.id.tv_title);
        cancel = findViewById(R.id.cancel);
        rlHead = findViewById(R.id.rl_head);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recycler_view);
        tvNoData = findViewById(R.id.tv_no_data);
        collectionModel = new CollectionModelImpl();
    }

    private void initData() {
        tvTitle.setText(getString(R.string.collection));
        rlHead.setBackgroundColor(getResources().getColor(R.color.white));
        tvTitle.setTextColor(getResources().getColor(R.color.black));
        Drawable drawable = getResources().getDrawable(R.drawable.cancel);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        cancel.setCompoundDrawables(drawable, null, null, null);

        GridLayoutManager manager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(manager);
        collectionAdapter = new CollectionAdapter(this);
        recyclerView.setAdapter(collectionAdapter);

        // Fires the refresh listener, so the first page loads without a pull from the user.
        refreshLayout.autoRefresh();

    }

    /**
     * The pageNum parameter hides the field of the same name; onFail compares the two.
     */
    public void requestData(int pageNum) {
        collectionModel.getCollectionList(pageNum, new OnDataCompletedListener() {
            @Override
            public void updateUi(String str) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                // The model's list holds every page merged so far, so the adapter is always given
                // the whole list, not just the newest page.
                collectionList = collectionModel.getCollectionList();
                int total = collectionModel.getTotal();
                // With an empty result the adapter is not updated and keeps its earlier list; only
                // the visibility changes.
                if (collectionList.size() > 0) {
                    collectionAdapter.update(collectionList);
                    recyclerView.setVisibility(View.VISIBLE);
                    tvNoData.setVisibility(View.GONE);
                } else {
                    // An empty result hides the list, not its pull gesture, and shows the no-data
                    // text instead.
                    recyclerView.setVisibility(View.GONE);
                    tvNoData.setVisibility(View.VISIBLE);
                }

                // pages hold 20 items each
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
                // Only a failed load-more whose page is still the current one is rolled back, so a
                // refresh that has reset pageNum to 1 meanwhile is left alone. If load-more to
                // page 3 fails, pageNum goes back to 2 and the next pull asks for 3 again.
                if (pageNum > 1 && MyCollectionActivity.this.pageNum == pageNum) {
                    MyCollectionActivity.this.pageNum--;
                }
                showToast(msg);
                // The model records a code only when the server answers with a non-zero code; a
                // network error leaves the earlier value in place.
                if (collectionModel.getCode() == 500101) {
                    Utils.login();
                    exitActivity();
                }
            }
        });
    }


    private void initListener() {
        cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                exitActivity();
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNum = 1;
                requestData(pageNum);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised before the request so that onFail can see whether this page is still
                // current.
                pageNum++;
                requestData(pageNum);
            }
        });

        collectionAdapter.setOnItemClickListener(new CollectionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int index) {
                // collectionList is the same list that was last given to the adapter, so the
                // tapped position indexes the same item.
                CollectionBean.Collection collection = collectionList.get(index);
                Intent intent = new Intent(MyCollectionActivity.this, CommodityDetailActivity.class);
                intent.putExtra("goodsId", collection.getGoodsId());
                startActivity(intent);
            }

            // The adapter registers only a click handler, so it never calls this.
            @Override
            public void onItemLongClick(View view, int index) {

            }
        });
    }

    @Override
    protected void exitActivity() {
        finish();
    }
}
