/*
 * Shows the records of the type passed in the arguments as a list that pages 20 at a time.
 * Pull-to-refresh and load-more both call requestData. pageNum holds the page last asked for, and
 * each reply reads its list and total from AppraisalModel rather than from the callback argument.
 */
package com.torvavik.artstation.main.mine.fragment.fragment;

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
import com.torvavik.artstation.main.appraisal.adapter.RecordAdapter;
import com.torvavik.artstation.main.appraisal.bean.RecordBean;
import com.torvavik.artstation.main.appraisal.mode.AppraisalModel;
import com.torvavik.artstation.main.appraisal.mode.AppraisalModelImpl;
import com.torvavik.artstation.util.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class RecordFragment extends BaseFragment {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView tvNoData;
    private RecordAdapter recordAdapter;
    private AppraisalModel appraisalModel;
    /**
     * Counts from 1. It is reset to 1 on refresh, raised by one before each load-more, and lowered
     * again when a load-more fails.
     */
    private int pageNum = 1;
    /**
     * Total record count reported for the current query; requestData uses it to decide whether
     * another page exists.
     */
    private int total;
    private String type;

    /**
     * Putting the type into the arguments Bundle lets it be read back in initView, because the
     * fragment is only configured through this factory.
     */
    public static RecordFragment getInstance(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        RecordFragment fragment = new RecordFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_record, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        // getArguments is only non-null when the fragment was built through getInstance.
        type = getArguments().getString("type");
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recycler_view);
        tvNoData = findViewById(R.id.tv_no_data);
        appraisalModel = new AppraisalModelImpl();

    }

    private void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recordAdapter = new RecordAdapter(getContext());
        recyclerView.setAdapter(recordAdapter);
        // autoRefresh starts a refresh that ends in onRefresh, which calls requestData(1). The
        // listener is registered by initListener, which onActivityCreated calls right after this
        // method, and it must be in place before that refresh fires.
        refreshLayout.autoRefresh();
    }

    public void requestData(final int pageNum) {
        appraisalModel.getRecord(pageNum, type, new OnDataCompletedListener() {
            @Override
            public void updateUi(String data) {
                if (null != refreshLayout) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                // The rows come from the model's stored list after the call, not from the data
                // string passed to updateUi.
                List<RecordBean.Record> list = appraisalModel.getRecordList();
                total = appraisalModel.getTotalRecord();
                // An empty list hides the RecyclerView and shows the no-data text in its place.
                if (list.size() > 0) {
                    recordAdapter.update(list);
                    recyclerView.setVisibility(View.VISIBLE);
                    tvNoData.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    tvNoData.setVisibility(View.VISIBLE);
                }
                // This is a ceiling division by 20 to get the page count. For total 45, (45+19)/20
                // = 3 pages, so page 2 keeps load-more on and page 3 sets no more data.
                if (pageNum < (total + 19) / 20) {
                    refreshLayout.setEnableLoadMore(true);
                } else {
                    refreshLayout.setNoMoreData(true);
                }

            }

            @Override
            public void onFail(String message) {
                // Only a page after the first is rolled back, and only if no newer request has
                // changed pageNum since. For example, a failed load of page 3 sets pageNum back to
                // 2, so the next load-more asks for page 3 again.
                if (pageNum > 1 && RecordFragment.this.pageNum == pageNum) {
                    RecordFragment.this.pageNum--;
                }
                showToast(message);
                if (null != refreshLayout) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                // Model code 500101 leads to Utils.login() after the toast and after the refresh
                // indicators are stopped.
                if (appraisalModel.getCode() == 500101) {
                    //重新登录
                    Utils.login();
                }
            }
        });
    }

    private void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always starts again from the first page, however far the user had
                // loaded.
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
    }


}
