/*
 * Shows one balance transaction, looked up by the dealId extra that BalanceListActivity puts in
 * its Intent. onCreate binds views, registers on EventBus, creates the model and loading dialog,
 * then requests the detail once; there is no reload in onResume. On success the callback reads the
 * record back from the model, and setData fills in the amount, type, time, deal id, resulting
 * balance and note.
 */
package com.torvavik.artstation.main.mine.wallet.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseAppcompatActivity;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.mine.wallet.bean.BalanceDetailBean;
import com.torvavik.artstation.main.mine.wallet.model.BalanceModel;
import com.torvavik.artstation.main.mine.wallet.model.BalanceModelImpl;
import com.torvavik.artstation.util.DialogUtils;
import com.torvavik.artstation.util.FormatUtils;
import com.torvavik.artstation.util.Utils;

import org.greenrobot.eventbus.EventBus;

public class BalanceDetailActivity extends BaseAppcompatActivity {
    private BalanceModel balanceModel;
    private Button cancel;
    private TextView tvTitle;
    private TextView tvBalance;
    private TextView tvMoney;
    private TextView tvType;
    private TextView tvTime;
    private TextView tvOdd_numbers;
    private TextView tvRemarks;
    private BalanceDetailBean.BalanceDetail balanceDetail;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banlance_detail);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        cancel = findViewById(R.id.cancel);
        tvTitle = findViewById(R.id.tv_title);
        tvMoney = findViewById(R.id.tv_money);
        tvType = findViewById(R.id.tv_type);
        tvTime = findViewById(R.id.tv_time);
        tvBalance = findViewById(R.id.tv_balance);
        tvOdd_numbers = findViewById(R.id.tv_odd_numbers);
        tvRemarks = findViewById(R.id.tv_remarks);
        // Paired with the unregister in onDestroy, so the activity stops receiving events once it
        // is destroyed.
        EventBus.getDefault().register(this);
        balanceModel = new BalanceModelImpl();
        dialog = DialogUtils.showDialogForLoading(BalanceDetailActivity.this);
    }

    private void initData() {
        // The id arrives as a String extra; if it is absent, getStringExtra returns null, and that
        // null is what the model receives.
        String dealId = getIntent().getStringExtra("dealId");
        tvTitle.setText("余额详情");
        dialog.show();
        balanceModel.getBalanceDetail(dealId, new OnDataCompletedListener() {
            @Override
            public void updateUi(String content) {
                dialog.dismiss();
                // setData runs only here, after a success, and reads balanceDetail without a null
                // check, so the model must have stored a record by then.
                balanceDetail = balanceModel.getBalanceDetail();
                setData();
            }

            @Override
            public void onFail(String content) {
                dialog.dismiss();
                showToast(content);
                if (balanceModel.getCode() == 500101) {
                    Utils.login();
                }
            }
        });
    }

    private void setData() {
        // Formatted once and reused for either sign pattern below, so the pattern supplies the
        // sign and the amount itself is not negated.
        String dealPrice = FormatUtils.getFormat2Decimal(balanceDetail.getDealPrice());
        // "收入" and "退款" get the plus format, as in the list. Every other note, including null, is
        // shown with the subtract format.
        if ("收入".equals(balanceDetail.getInOrOutNote()) || "退款".equals(balanceDetail.getInOrOutNote())) {
            tvMoney.setText(String.format(getString(R.string.plus), dealPrice));
        } else {
            tvMoney.setText(String.format(getString(R.string.subtract), dealPrice));
        }
        // The raw note is shown as the type text, independent of the sign chosen above.
        tvType.setText(balanceDetail.getInOrOutNote());
        tvTime.setText(balanceDetail.getCreateTime());
        tvOdd_numbers.setText(balanceDetail.getDealId());
        // The resulting balance is concatenated as it is, without the two-decimal formatting
        // applied to dealPrice.
        tvBalance.setText("" + balanceDetail.getBalancePrice());
        tvRemarks.setText(balanceDetail.getDealNote());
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
