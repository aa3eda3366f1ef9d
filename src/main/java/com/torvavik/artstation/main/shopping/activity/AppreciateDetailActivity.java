/*
 * Shows the expert appraisal report for one order, whose number arrives in the "orderNo" intent
 * extra. On start it fetches the report through AppraisalModel behind a loading dialog. On success
 * it hands the order's file list to a horizontal AppreciateOrderAdapter and loads the order's
 * report image into iv with Glide; on failure it shows the message as a toast. The back button
 * finishes the screen through a listener that filters double taps.
 */
package com.torvavik.artstation.main.shopping.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseAppcompatActivity;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.appraisal.mode.AppraisalModel;
import com.torvavik.artstation.main.appraisal.mode.AppraisalModelImpl;
import com.torvavik.artstation.main.shopping.adapter.AppreciateOrderAdapter;
import com.torvavik.artstation.main.shopping.bean.ExpertOrderBean;
import com.torvavik.artstation.util.DialogUtils;

import java.util.List;

public class AppreciateDetailActivity extends BaseAppcompatActivity {

    private Button cancel;
    private TextView tvTitle;
    private Dialog dialog;
    private AppreciateOrderAdapter orderAdapter;
    private AppraisalModel appraisalModel;
    private String orderNo;
    private RecyclerView recyclerView;
    /**
     * Holds the file list of the last loaded order and is replaced on each successful requestData.
     */
    private List<ExpertOrderBean.ExpertOrder.ExpOrderFile> expOrderFileList;
    private ImageView iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appreciate_detail);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        cancel = findViewById(R.id.cancel);
        tvTitle = findViewById(R.id.tv_title);
        recyclerView = findViewById(R.id.recycler_view);
        iv = findViewById(R.id.iv);
        appraisalModel = new AppraisalModelImpl();
        dialog = DialogUtils.showDialogForLoading(this);
    }

    private void initData() {
        orderNo = getIntent().getStringExtra("orderNo");
        tvTitle.setText("专家鉴定详情");
        // The manager's orientation is set to horizontal below, so the report files scroll
        // sideways in one row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The adapter is attached before requestData runs, so the success callback always has an
        // adapter to update.
        orderAdapter = new AppreciateOrderAdapter(this);
        recyclerView.setAdapter(orderAdapter);
        requestData();

        orderAdapter.setOnItemClickListener(new AppreciateOrderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });

    }

    public void requestData() {
        dialog.show();
        // The dialog is dismissed in both outcomes, so each show is matched by a dismiss.
        appraisalModel.getExpertOrderReport(orderNo, new OnDataCompletedListener() {
            @Override
            public void updateUi(String msg) {
                dialog.dismiss();
                // The order is read from the model once the call reports success; the callback
                // argument carries only a message string.
                ExpertOrderBean.ExpertOrder expertOrder = appraisalModel.getExpertOrder();
                expOrderFileList = expertOrder.getExpOrderFileList();
                orderAdapter.update(expOrderFileList);
                // getIdenReport is used as the image source that Glide loads into the single
                // report view.
                Glide.with(AppreciateDetailActivity.this).load(expertOrder.getIdenReport()).into(iv);
            }

            @Override
            public void onFail(String msg) {
                dialog.dismiss();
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
    }

    @Override
    protected void exitActivity() {
        finish();
    }
}
