/*
 * Shows the appraisal report image for one order. The order number comes from the "orderNo" Intent
 * extra. onCreate sets up the model, views and back button, then calls requestData, which loads
 * the report URL from AppraisalModel into the image view with Glide. Both callbacks return early
 * if the activity is already destroyed.
 */
package com.torvavik.artstation.main.auction.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseAppcompatActivity;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.appraisal.mode.AppraisalModel;
import com.torvavik.artstation.main.appraisal.mode.AppraisalModelImpl;
import com.torvavik.artstation.util.DialogUtils;

/**
 * @desc : 鉴定报告
 */
public class IdentificationDetailsActivity extends BaseAppcompatActivity {
    private Button cancel;
    private TextView tvTitle;
    private RelativeLayout rlHead;
    private ImageView iv;

    private Dialog dialog;
    private AppraisalModel appraisalModel;
    /**
     * Read from the Intent in onCreate before the request; it is null if the extra is absent.
     */
    String orderNo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identification_details);
        Intent intent=getIntent();
        orderNo = intent.getStringExtra("orderNo");
        // The model and the dialog (built in initView) must exist before requestData runs, which
        // is why requestData is called last.
        appraisalModel=new AppraisalModelImpl();
        initView();
        initData();
        initListener();
        requestData();
    }

    private void initView() {
        cancel = findViewById(R.id.cancel);
        tvTitle = findViewById(R.id.tv_title);
        rlHead = findViewById(R.id.rl_head);
        iv = findViewById(R.id.iv);

        dialog = DialogUtils.showDialogForLoading(this);
    }

    private void initData() {
        tvTitle.setText("鉴定报告");
    }
    private void initListener() {
        cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                exitActivity();
            }
        });
    }

    public void requestData(){
        dialog.show();
        appraisalModel.getExpertOrderReport(orderNo,new OnDataCompletedListener() {
            @Override
            public void updateUi(String data) {
                // The screen may be gone (left or turned) before the answer: its dialog and views with it.
                if (isDestroyed()) return;
                dialog.dismiss();
                // The report is read back from the model after success, not from the response
                // string.
                String idenReport = appraisalModel.getExpertOrder().getIdenReport();
                Glide.with(IdentificationDetailsActivity.this).load(idenReport).into(iv);
            }

            @Override
            public void onFail(String data) {
                // A failed load only closes the dialog; no message is shown.
                if (isDestroyed()) return;
                dialog.dismiss();
            }
        });
    }
    @Override
    protected void exitActivity() {
        finish();
    }
}
