/*
 * Shows the account balance and links to its detail list, recharge and withdrawal screens.
 * onCreate binds views, creates a BalanceModelImpl and a loading dialog, sets the header, then
 * wires clicks; requestData fetches the balance when the screen starts and whenever it returns to
 * the front, and the callback reads the result back from the same model. The last fetched amount
 * is kept in balance and handed to the withdrawal screen. An EventBus message of type exit
 * finishes the screen.
 */
package com.torvavik.artstation.main.mine.wallet.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseAppcompatActivity;
import com.torvavik.artstation.event.CloseEventMessage;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.mine.wallet.model.BalanceModel;
import com.torvavik.artstation.main.mine.wallet.model.BalanceModelImpl;
import com.torvavik.artstation.util.DialogUtils;
import com.torvavik.artstation.util.FormatUtils;
import com.torvavik.artstation.util.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BalanceActivity extends BaseAppcompatActivity {
    private BalanceModel balanceModel;
    private Button cancel;
    private TextView tvBalance;
    private TextView tvTitle;
    private TextView tvRight;
    private TextView tvRecharge;
    private TextView tvWithdraw;
    /**
     * Starts at 0, so a withdrawal opened before the first successful fetch, or after fetches that
     * only failed, receives 0.0.
     */
    private Double balance = 0d;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banlance);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        cancel = findViewById(R.id.cancel);
        tvTitle = findViewById(R.id.tv_title);
        tvRight = findViewById(R.id.tv_right);
        tvBalance = findViewById(R.id.tv_balance);
        tvRecharge = findViewById(R.id.tv_recharge);
        tvWithdraw = findViewById(R.id.tv_withdraw);
        balanceModel = new BalanceModelImpl();
        // initView must run before initData, because requestData shows this dialog and uses
        // balanceModel, and both are created here.
        dialog = DialogUtils.showDialogForLoading(BalanceActivity.this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void close(CloseEventMessage eventNotify) {
        if ("exit".equals(eventNotify.getType())) {
            exitActivity();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so a balance changed on a screen opened from
        // here is fetched again.
        requestData();
    }

    private void initData() {
        tvTitle.setText(getString(R.string.balance));
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(getString(R.string.balance_detail));
        requestData();
    }

    public void requestData() {
        dialog.show();
        // The callback carries only a text; the balance itself is read back from balanceModel
        // after success, so the model must have stored it before calling updateUi.
        balanceModel.getBalance(new OnDataCompletedListener() {
            @Override
            public void updateUi(String content) {
                dialog.dismiss();
                balance = balanceModel.getBalance();
                // The Double is turned into text with String.valueOf, passed through
                // FormatUtils.getFormat2Decimal and placed into the R.string.amount pattern; for
                // example, 12.5 becomes "12.5" before formatting.
                tvBalance.setText(String.format(getResources().getString(R.string.amount), FormatUtils.getFormat2Decimal(String.valueOf(balance))));
            }

            @Override
            public void onFail(String content) {
                dialog.dismiss();
                showToast(content);
                // A model code of 500101 sends the user to Utils.login() after the toast.
                if (balanceModel.getCode() == 500101) {
                    Utils.login();
                }
            }
        });
    }

    private void initListener() {
        //取消
        cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //退出界面
                exitActivity();
            }
        });
        //余额明细
        tvRight.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //余额明细界面
                showPage(BalanceListActivity.class);
            }
        });
        //充值
        tvRecharge.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //充值界面
                showPage(RechargeActivity.class);
            }
        });
        //提现
        tvWithdraw.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(BalanceActivity.this, WithdrawalActivity.class);
                intent.putExtra("amount", balance);
                startActivity(intent);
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
        EventBus.getDefault().unregister(this);
    }
}
