/*
 * Collects an account to withdraw the amount passed in by the launching screen, validates it, and
 * submits the withdrawal through WithdrawalModel. initView creates the model and the loading
 * dialog and registers with EventBus. initData shows the amount and colours part of two notice
 * texts. initListener wires the back and confirm actions. On success the model's result is
 * forwarded to WithdrawalCompleteActivity and this screen finishes; a CloseEventMessage of type
 * "exit" also finishes it.
 */
package com.torvavik.artstation.main.mine.wallet.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseAppcompatActivity;
import com.torvavik.artstation.event.CloseEventMessage;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.mine.wallet.bean.WithdrawalBean;
import com.torvavik.artstation.main.mine.wallet.model.WithdrawalModel;
import com.torvavik.artstation.main.mine.wallet.model.WithdrawalModelImpl;
import com.torvavik.artstation.util.DialogUtils;
import com.torvavik.artstation.util.RegexUtils;
import com.torvavik.artstation.view.ClearEditText;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ImmediateWithdrawalActivity extends BaseAppcompatActivity {
    private TextView tvTitle, tvAmount, tvAttentionTop, tvAttentionBottom, tvConfirm;
    private Button cancel;
    private Dialog dialog;
    private ClearEditText clearEditTextAccount, clearEditTextAccountAgain;
    private WithdrawalModel withdrawalModel;
    /**
     * Read once from the "amount" intent extra and sent to the model unchanged; getStringExtra
     * gives null if the extra is absent.
     */
    private String amount;//提现金额
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_immediate_withdrawal);

        initView();
        initData();
        initListener();
    }

    private void initView() {
        cancel = findViewById(R.id.cancel);
        tvTitle = findViewById(R.id.tv_title);
        tvAmount = findViewById(R.id.tv_amount);
        clearEditTextAccount = findViewById(R.id.clear_edittext_account);
        clearEditTextAccountAgain = findViewById(R.id.clear_edittext_account_again);
        tvAttentionTop = findViewById(R.id.tv_attention_top);
        tvAttentionBottom = findViewById(R.id.tv_attetion_bottom);
        tvConfirm = findViewById(R.id.tv_confirm);
        withdrawalModel = new WithdrawalModelImpl();
        dialog = DialogUtils.showDialogForLoading(this);
        // Needed for close() to receive events; unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void close(CloseEventMessage eventMessage) {
        if ("exit".equals(eventMessage.getType())) {
            exitActivity();
        }
    }

    private void initData() {
        tvTitle.setText(getString(R.string.balance_withdrawal));
        amount = getIntent().getStringExtra("amount");
        tvAmount.setText(String.format(getResources().getString(R.string.amount), amount));

        SpannableString spannableStringAttentionTop = new SpannableString(getResources().getString(R.string.attention_top));
        SpannableString spannableStringAttentionBottom = new SpannableString(getResources().getString(R.string.attention_bottom));
        // Colours the text from the first "务" through the first "号". end + 1 is used because
        // setSpan's end index is exclusive, so with start 2 and end 7, characters 2 through 7 are
        // coloured.
        int start = spannableStringAttentionTop.toString().indexOf("务");
        int end = spannableStringAttentionTop.toString().indexOf("号");
        spannableStringAttentionTop.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.themeColor)), start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Uses the same scheme for the bottom notice, from the first "1" through the first "时".
        int start1 = spannableStringAttentionBottom.toString().indexOf("1");
        int end1 = spannableStringAttentionBottom.toString().indexOf("时");
        spannableStringAttentionBottom.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.themeColor)), start1, end1 + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvAttentionTop.setText(spannableStringAttentionTop);
        tvAttentionBottom.setText(spannableStringAttentionBottom);
    }

    private void initListener() {
        cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                exitActivity();
            }
        });

        tvConfirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Both fields are trimmed, so input made only of spaces counts as empty.
                String accountStr = clearEditTextAccount.getText().toString().trim();
                String accountAgainStr = clearEditTextAccountAgain.getText().toString().trim();

                if (TextUtils.isEmpty(accountStr)) {
                    showToast(getResources().getString(R.string.zhifubao_cannot_be_empty));
                    return;
                }

                if (TextUtils.isEmpty(accountAgainStr)) {
                    showToast(getResources().getString(R.string.again_zhifubao_cannot_be_empty));
                    return;
                }

                // Only the first field's format is checked: it must match the mobile-number or the
                // email pattern. The confirmation field is only checked for emptiness, and both
                // values go to the model as entered.
                if (!RegexUtils.isMobileSimple(accountStr) && !RegexUtils.isEmail(accountStr)) {
                    showToast(getResources().getString(R.string.account_error));
                    return;
                }

                // The loading dialog is dismissed in both callbacks.
                dialog.show();
                // The channel string is fixed, and the amount comes from the intent.
                withdrawalModel.getWithdrawal(amount, "Alipay", accountStr, accountAgainStr, new OnDataCompletedListener() {
                    @Override
                    public void updateUi(String msg) {
                        dialog.dismiss();
                        // The result is read from the model after it stores the response and sent
                        // as the "withdrawal" extra, so its type must be one that Intent.putExtra
                        // accepts.
                        WithdrawalBean.Withdrawal withdrawal = withdrawalModel.getData();
                        Intent intent = new Intent(ImmediateWithdrawalActivity.this, WithdrawalCompleteActivity.class);
                        intent.putExtra("withdrawal", withdrawal);
                        startActivity(intent);
                        // Finished right after the completion page starts, so going back skips
                        // this form.
                        exitActivity();
                    }

                    @Override
                    public void onFail(String msg) {
                        dialog.dismiss();
                        showToast(msg);
                    }
                });
            }
        });
    }

    @Override
    protected void exitActivity() {
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
