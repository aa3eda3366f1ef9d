/*
 * Shows the details of a finished withdrawal from a WithdrawalBean.Withdrawal parcelled in the
 * "withdrawal" extra. On cancel it posts an "exit" CloseEventMessage so that subscribed screens
 * such as WithdrawalActivity close, then finishes itself.
 */
package com.torvavik.artstation.main.mine.wallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseAppcompatActivity;
import com.torvavik.artstation.event.CloseEventMessage;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.torvavik.artstation.main.mine.wallet.bean.WithdrawalBean;

import org.greenrobot.eventbus.EventBus;

/**
 * 提现金额到账完成
 */
public class WithdrawalCompleteActivity extends BaseAppcompatActivity {
    private Button cancel;
    private TextView tvTitle, tvTime, tvAmount, tvMode, tvAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal_complete);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        cancel = findViewById(R.id.cancel);
        tvTitle = findViewById(R.id.tv_title);
        tvTime = findViewById(R.id.tv_time);
        tvAmount = findViewById(R.id.tv_amount);
        tvMode = findViewById(R.id.tv_mode);
        tvAccount = findViewById(R.id.tv_account);
    }

    private void initData() {
        tvTitle.setText(getString(R.string.balance_withdrawal));
        Intent intent= getIntent();
        // The launcher must put the Parcelable under "withdrawal"; without it getParcelableExtra
        // returns null and the getters below throw NullPointerException.
        WithdrawalBean.Withdrawal withdrawal= intent.getParcelableExtra("withdrawal");
        tvTime.setText(withdrawal.getPaySuccessET());
        // The extPrice value is inserted into the R.string.amount format.
        tvAmount.setText(String.format(getResources().getString(R.string.amount),withdrawal.getExtPrice()));
        tvMode.setText(withdrawal.getPayTypeNode());
        tvAccount.setText(withdrawal.getPayeeAccount());
    }

    private void initListener() {
        cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Posted before finishing. This screen never registers on EventBus itself, so only
                // other subscribers react.
                CloseEventMessage closeEventMessage=new CloseEventMessage();
                closeEventMessage.setType("exit");
                EventBus.getDefault().post(closeEventMessage);
                exitActivity();
            }
        });
    }

    @Override
    protected void exitActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
