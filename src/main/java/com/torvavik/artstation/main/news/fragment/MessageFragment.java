/*
 * Displays one category of notices as a paged, pull-to-refresh list. The category string arrives
 * through the arguments set in getInstance. A refresh resets the page counter to 1 and a load-more
 * increments it; either way requestData asks NewsModel for that page. On the callback, the
 * fragment reads the model's accumulated list and total, feeds the adapter, switches between the
 * list and the empty-state text, and decides whether more pages remain.
 */
package com.torvavik.artstation.main.news.fragment;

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
import com.torvavik.artstation.main.news.adapter.MessageAdapter;
import com.torvavik.artstation.main.news.bean.NewsBean;
import com.torvavik.artstation.main.news.model.NewsModel;
import com.torvavik.artstation.main.news.model.NewsModelImpl;
import com.torvavik.artstation.util.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class MessageFragment extends BaseFragment {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private MessageAdapter messageAdapter;
    /**
     * Next page to request: reset on refresh, incremented on load-more, and stepped back by onFail
     * when a load-more fails.
     */
    private int pageNum = 1;
    /**
     * The list the model last handed back; the item click handler indexes into it.
     */
    private List<NewsBean.News> newsList;
    private TextView tvNoData;
    private NewsModel newsModel;
    private String intentType;

    /**
     * The category is stored in the argument bundle, which survives fragment re-creation, and
     * initData reads it back from there.
     */
    public static MessageFragment getInstance(String intentType) {
        Bundle bundle = new Bundle();
        bundle.putString("intentType", intentType);

        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters: initData uses the views and model from initView, and initListener
        // attaches the click listener to the adapter that initData creates.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recycler_view);
        tvNoData = findViewById(R.id.tv_no_data);
        newsModel = new NewsModelImpl();
    }

    private void initData() {
        intentType = getArguments().getString("intentType");

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        messageAdapter = new MessageAdapter(getContext());
        recyclerView.setAdapter(messageAdapter);

        // Starts a refresh; the onRefresh handler sets pageNum to 1 and requests the first page.
        refreshLayout.autoRefresh();
    }

    /**
     * The parameter shadows the field. The callbacks compare against the page actually requested,
     * while MessageFragment.this.pageNum is the shared counter.
     */
    public void requestData(int pageNum) {
        newsModel.getNewsList(pageNum, intentType, new OnDataCompletedListener() {
            @Override
            public void updateUi(String msg) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }

                // The model returns the whole list accumulated across pages, not just this page,
                // so the adapter shows everything loaded so far.
                newsList = newsModel.getNewsList();
                int total = newsModel.getTotal();

                if (newsList.size() > 0) {
                    messageAdapter.update(newsList);
                    recyclerView.setVisibility(View.VISIBLE);
                    tvNoData.setVisibility(View.GONE);

                } else {
                    recyclerView.setVisibility(View.GONE);
                    tvNoData.setVisibility(View.VISIBLE);
                }

                // Ceiling division with 20 items per page gives the page count. For example, total
                // 45 gives (45+19)/20 = 3, so pages 1 and 2 keep load-more on and page 3 marks no
                // more data.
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

                // A failed load-more steps the shared counter back so the same page is retried.
                if (pageNum > 1 && MessageFragment.this.pageNum == pageNum) {
                    MessageFragment.this.pageNum = pageNum - 1;
                }

                showToast(msg);
                // Only for this failure code does the fragment also call Utils.login(), after
                // showing the message.
                if (newsModel.getCode() == 500101) {
                    Utils.login();
                }
            }
        });
    }

    private void initListener() {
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
                pageNum++;
                requestData(pageNum);
            }
        });

        messageAdapter.setOnItemClickListener(new MessageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                NewsBean.News news = newsList.get(position);
            }
        });
    }
}
