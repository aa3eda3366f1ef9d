/*
 * Shows a paged, pull-to-refresh list of experts and opens ExpertDetailActivity with the tapped
 * expert's id. A refresh resets pageNum to 1 and a load-more raises it, and both call requestData.
 * The callback closes both refresh states and gives the model's list to ExpertAdapter. It then
 * compares the page number with the page count computed from the model's total to decide whether
 * more pages can be loaded. When a request fails, the page counter goes back so the same page is
 * asked for again.
 */
package com.torvavik.artstation.main.shopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseAppcompatActivity;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.appraisal.mode.AppraisalModel;
import com.torvavik.artstation.main.appraisal.mode.AppraisalModelImpl;
import com.torvavik.artstation.main.shopping.adapter.ExpertAdapter;
import com.torvavik.artstation.main.shopping.bean.ExpertInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * 专家列表
 */

public class ExpertListActivity extends BaseAppcompatActivity {

    private Button cancel;
    private TextView tvTitle;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    /**
     * The current 1-based page: reset by refresh, raised by load-more, lowered again when a
     * request fails.
     */
    private int pageNum=1;


    private ExpertAdapter expertAdapter;
    private AppraisalModel appraisalModel;
    /**
     * Holds the list from the latest response, and item clicks index into it.
     */
    private List<ExpertInfo> expertInfoList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_list);
        initView();
        initData();
        initListener();
    }

    private void initView(){
        cancel = findViewById(R.id.cancel);
        tvTitle = findViewById(R.id.tv_title);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recycler_view);
        appraisalModel = new AppraisalModelImpl();
    }

    private void initData(){
        tvTitle.setText("专家列表");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        expertAdapter = new ExpertAdapter(this);
        recyclerView.setAdapter(expertAdapter);
        // Starts the refresh state, whose listener (registered in initListener) requests page 1;
        // no request is made here directly.
        refreshLayout.autoRefresh();
    }

    public void requestData(final int pageNum){
        // The first two arguments are passed as empty strings.
        appraisalModel.getExpertList("","", pageNum , new OnDataCompletedListener() {
            @Override
            public void updateUi(String msg) {
                // Both refresh and load-more states are finished because the callback does not
                // know which gesture started the request.
                if (refreshLayout != null){
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                expertInfoList = appraisalModel.getExpertInfoList();
                int total = appraisalModel.getTotal();
                expertAdapter.update(expertInfoList , "1");
                // If the list is null, the load-more state is left as it was.
                if (expertInfoList != null){
                    // 每页 20 条，向上取整得到总页数
                    if (pageNum < (total+20-1)/20){
                        refreshLayout.setEnableLoadMore(true);
                    }else {
                        refreshLayout.setNoMoreData(true);
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                if (refreshLayout != null){
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                // Undoes the earlier increment. If a load from page 2 to page 3 fails, the counter
                // goes back to 2, so the next load-more asks for page 3 again; page 1 is never
                // lowered.
                if (pageNum > 1){
                    // The qualified name is needed because the final parameter hides the field.
                    ExpertListActivity.this.pageNum = pageNum - 1;
                }
                showToast(msg);
            }
        });
    }

    private void initListener(){
        cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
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
                pageNum++;
                requestData(pageNum);
            }
        });
        expertAdapter.setOnItemClickListener(new ExpertAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {

            }

            @Override
            public void onItemClick(View view, int position) {
                // The position indexes expertInfoList, the list last passed to
                // expertAdapter.update.
                ExpertInfo expertInfo = expertInfoList.get(position);
                Intent intent = new Intent(ExpertListActivity.this,ExpertDetailActivity.class);
                intent.putExtra("expId" ,expertInfo.getExpId());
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
