/*
 * Shows three entry buttons, each starting a form activity (ApplySendShootActivity,
 * HomeAppraisalActivity or ApplyPledgeActivity) with request code 100, plus a close button that
 * backs out with a slide-down animation. When a form returns result code 100, this screen posts a
 * CloseEventMessage of type "mine" on the default EventBus and finishes.
 */
package com.torvavik.artstation.main.appraisal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseAppcompatActivity;
import com.torvavik.artstation.event.CloseEventMessage;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;

import org.greenrobot.eventbus.EventBus;

/**
 * Description
 * 申请鉴定
 */
public class AppraisalActivity extends BaseAppcompatActivity {

    private ImageButton imageClose;
    private Button btnApplyFilming;
    private Button btnEvidence;
    private Button btnApplyPledge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appraisal);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        this.imageClose = findViewById(R.id.image_close);
        this.btnApplyFilming = findViewById(R.id.btn_apply_filming);
        this.btnEvidence = findViewById(R.id.btn_evidence);
        this.btnApplyPledge = findViewById(R.id.btn_apply_pledge);
    }

    private void initData() {

    }

    private void initListener() {
        imageClose.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onBackPressed();
            }
        });
        //申请送拍
        btnApplyFilming.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(AppraisalActivity.this, ApplySendShootActivity.class);
                // Request 100 lets onActivityResult react when the form finishes with result 100.
                startActivityForResult(intent,100);
            }
        });
        btnEvidence.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(AppraisalActivity.this, HomeAppraisalActivity.class);
                startActivityForResult(intent,100);
            }
        });
        //申请抵押
        btnApplyPledge.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(AppraisalActivity.this, ApplyPledgeActivity.class);
                startActivityForResult(intent,100);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 100. A plain back from a form returns a cancelled result and leaves
        // this screen open.
        if (requestCode==100&&resultCode==100){
            CloseEventMessage message=new CloseEventMessage();
            message.setType("mine");
            EventBus.getDefault().post(message);
            exitActivity();
        }
    }

    @Override
    protected void exitActivity() {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so the exit animation applies to the finishing transition.
        overridePendingTransition(R.anim.share_bottom_nomal,R.anim.bottom_out);
    }
}
