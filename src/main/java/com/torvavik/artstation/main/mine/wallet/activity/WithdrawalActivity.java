/*
 * Balance withdrawal form that shows the available amount passed in the intent and lets the user
 * type an amount or fill in the whole balance. It validates the entry before forwarding it to
 * ImmediateWithdrawalActivity. While alive it listens on EventBus and closes on an "exit"
 * CloseEventMessage, such as the one the withdrawal completion screen posts.
 */
package com.torvavik.artstation.main.mine.wallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseAppcompatActivity;
import com.torvavik.artstation.event.CloseEventMessage;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.torvavik.artstation.util.FormatUtils;
import com.torvavik.artstation.view.ClearEditText;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 余额提现
 */
public class WithdrawalActivity extends BaseAppcompatActivity {
    private Button cancel;
    private TextView tvTitle, tvAmount, tvAll, tvAttention, tvImmediately;
    private ClearEditText clearEditTextAmount;
    /**
     * Available balance from the "amount" intent extra, 0 when absent; validation treats 0 as
     * nothing to withdraw.
     */
    private Double amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        cancel = findViewById(R.id.cancel);
        tvTitle = findViewById(R.id.tv_title);
        clearEditTextAmount = findViewById(R.id.clear_edittext_amount);
        tvAmount = findViewById(R.id.tv_amount);
        tvAll = findViewById(R.id.tv_all);
        tvAttention = findViewById(R.id.tv_attention);
        tvImmediately = findViewById(R.id.tv_immediately);
        //注册EventBus
        EventBus.getDefault().register(this);
    }

    /**
     * Closes on an "exit" CloseEventMessage; other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void close(CloseEventMessage closeEventMessage){
        if("exit".equals(closeEventMessage.getType())){
            exitActivity();
        }
    }

    private void initData() {
        tvTitle.setText(getString(R.string.balance_withdrawal));

        amount = getIntent().getDoubleExtra("amount", 0);
        // The label shows FormatUtils.getFormat2Decimal output, while tvAll below fills in the
        // unformatted value.
        String white_amount = FormatUtils.getFormat2Decimal(String.valueOf(amount));
        tvAmount.setText(String.format(getResources().getString(R.string.withdrawal_balance), white_amount));

        SpannableString spannableString = new SpannableString(getResources().getString(R.string.attention));
        // Colors the attention text from the first "1" through the first "时"; the span uses end +
        // 1 because setSpan's end is exclusive.
        int start = spannableString.toString().indexOf("1");
        int end = spannableString.toString().indexOf("时");
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.themeColor)), start, end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAttention.setText(spannableString);
    }

    private void initListener() {
        cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                exitActivity();
            }
        });
        tvAll.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Fills in the raw double text, e.g. 12.5 becomes "12.5".
                clearEditTextAmount.setText("" + String.valueOf(amount));
            }
        });
        tvImmediately.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                String tempAmount = clearEditTextAmount.getText().toString().trim();
                // Parsing first does no harm for empty text: parseAmount returns NaN, and the
                // isEmpty branch is tested before value is used.
                double value = parseAmount(tempAmount);
                if (TextUtils.isEmpty(tempAmount)) {
                    showToast(getString(R.string.amount_cannot_be_empty));
                } else if (amount == 0) {
                    showToast(getString(R.string.cash_withdrawal_empty));
                } else if (!(value > 0)) {
                    showToast(getString(R.string.amount_cannot_be_empty));
                } else if (value > amount) {
                    showToast(getString(R.string.withdrawal_hint));
                } else {
                    Intent intent = new Intent(WithdrawalActivity.this, ImmediateWithdrawalActivity.class);
                    // The entered text is forwarded as a String extra, not the parsed double, and
                    // this screen finishes once the next one starts.
                    intent.putExtra("amount", tempAmount);
                    startActivity(intent);
                    exitActivity();
                }

            }
        });
    }

    /**
     * Returns NaN instead of throwing, so the caller's comparisons decide the outcome.
     */
    private double parseAmount(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    @Override
    protected void exitActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销EventBus
        EventBus.getDefault().unregister(this);
    }
}
