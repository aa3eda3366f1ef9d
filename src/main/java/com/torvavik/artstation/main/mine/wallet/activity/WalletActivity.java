/*
 * Wallet menu that opens BalanceActivity, BondActivity or a payment-password page. On creation and
 * on each restart it asks PaymentModel whether a payment password is set. It keeps the reply in
 * status, which decides which password screen the tv_payment_pwd row opens.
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
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.shopping.model.PaymentModel;
import com.torvavik.artstation.main.shopping.model.PaymentModelImpl;
import com.torvavik.artstation.util.DialogUtils;
import com.torvavik.artstation.util.Utils;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的钱包
 */
public class WalletActivity extends BaseAppcompatActivity implements View.OnClickListener {
    private Button cancel;
    private TextView tvTitle, tvBalance, tvBond, tvPaymentPwd;
    private Dialog dialog;
    private PaymentModel paymentModel;

    /**
     * Raw reply string from isSetPaymentPass. It is null until the first request succeeds and
     * stays unchanged when a request fails.
     */
    private String status;//支付密码是否设置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        cancel = findViewById(R.id.cancel);
        tvTitle = findViewById(R.id.tv_title);
        tvBalance = findViewById(R.id.tv_balance);
        tvBond = findViewById(R.id.tv_bond);
        tvPaymentPwd = findViewById(R.id.tv_payment_pwd);

        //注册EventBus
        EventBus.getDefault().register(this);
    }

    private void initData() {
        tvTitle.setText(getString(R.string.wallet));
        paymentModel=new PaymentModelImpl();
        // Created before requestData(), which shows it immediately.
        dialog= DialogUtils.showDialogForLoading(this);
        // Runs from onCreate and again from onRestart, so status is refreshed when the user
        // returns to this screen.
        requestData();
    }

    private void initListener() {
        cancel.setOnClickListener(this);
        tvBalance.setOnClickListener(this);
        tvBond.setOnClickListener(this);
        tvPaymentPwd.setOnClickListener(this);
    }

    /**
     * 获取支付密码是否设置
     */
    public void requestData() {
        dialog.show();
        // On failure with model code 500101, the screen calls Utils.login() and closes itself;
        // other failures only show the message.
        paymentModel.isSetPaymentPass(new OnDataCompletedListener() {
            @Override
            public void updateUi(String data) {
                dialog.dismiss();
                status=data;
            }

            @Override
            public void onFail(String errMsg) {
                dialog.dismiss();
                showToast(errMsg);
                if (paymentModel.getCode() == 500101) {
                    Utils.login();
                    exitActivity();
                }
            }
        });
    }

    @Override
    protected void exitActivity() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                exitActivity();
                break;
            case R.id.tv_balance:
                showPage(BalanceActivity.class);
                break;
            case R.id.tv_bond:
                showPage(BondActivity.class);
                break;
            case R.id.tv_payment_pwd:
                // Only the exact string "false" opens PaymentNewPwdActivity, tagged with type
                // "wallet". Any other value, including null before the reply arrives, opens
                // PaymentPwdActivity.
                if ("false".equals(status)) {
                    Intent intent = new Intent(this, PaymentNewPwdActivity.class);
                    intent.putExtra("type", "wallet");
                    startActivity(intent);
                } else {
                    showPage(PaymentPwdActivity.class);
                }
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        requestData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销EventBus
        EventBus.getDefault().unregister(this);
    }
}
