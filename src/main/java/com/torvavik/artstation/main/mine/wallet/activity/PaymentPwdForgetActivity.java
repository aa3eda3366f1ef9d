/*
 * Runs the "forgot payment password" step: it shows the last four digits of the logged-in user's
 * phone, requests a verification code through PaymentModel, and runs a resend countdown on the
 * send button. A successful send schedules a tick on the handler; each tick calls setData, which
 * updates the button and schedules the next tick until the counter runs out. The entered code is
 * passed on to PaymentNewPwdActivity. An EventBus subscription lets another screen close this one,
 * and onDestroy cancels ticks and unregisters.
 */
package com.torvavik.artstation.main.mine.wallet.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseAppcompatActivity;
import com.torvavik.artstation.base.BaseWeakHandler;
import com.torvavik.artstation.common.LoginUser;
import com.torvavik.artstation.event.CloseEventMessage;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.shopping.model.PaymentModel;
import com.torvavik.artstation.main.shopping.model.PaymentModelImpl;
import com.torvavik.artstation.util.DialogUtils;
import com.torvavik.artstation.util.Utils;
import com.torvavik.artstation.view.ClearEditText;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PaymentPwdForgetActivity extends BaseAppcompatActivity {

    /**
     * Message what value for a countdown tick; the same value is used to send ticks, to match them
     * in handleMessage and to remove pending ones.
     */
    private static final int SECOND_TIME = 4369;
    private Button cancel;
    private TextView tvTitle;
    private RelativeLayout rlHead;
    private TextView tvDescription;
    private TextView tvSend;
    private ClearEditText clearEditTextCode;
    private TextView tvComplete;

    private PaymentModel paymentModel;
    private Dialog dialog;
    /**
     * Seconds left before a resend is allowed; setData shows it, then decrements it, and puts it
     * back to 60 once it reaches 0.
     */
    private int second = 60;
    private PaymentPwdForgetHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_pwd_forget);

        initView();
        initData();
        initListener();
    }

    private void initView() {

        rlHead = findViewById(R.id.rl_head);
        cancel = findViewById(R.id.cancel);
        tvTitle = findViewById(R.id.tv_title);
        tvDescription = findViewById(R.id.tv_description);
        tvSend = findViewById(R.id.tv_send);
        clearEditTextCode = findViewById(R.id.clear_edittext);
        tvComplete = findViewById(R.id.tv_complete);
    }

    private void initData() {

        rlHead.setBackgroundColor(getResources().getColor(R.color.white));
        tvTitle.setText(getString(R.string.authentication));
        tvTitle.setTextColor(getResources().getColor(R.color.black));

        Drawable drawable = getResources().getDrawable(R.drawable.cancel);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        cancel.setCompoundDrawables(drawable, null, null, null);

        // substring(7, 11) takes the characters at positions 7 to 10, so the stored phone must
        // have at least 11 characters or a StringIndexOutOfBoundsException is thrown; for an
        // 11-digit number that is its last four digits.
        String phone = LoginUser.getInstance().getUserPhone();
        String phoneSub = phone.substring(7, 11);

        tvDescription.setText(String.format(getResources().getString(R.string.please_input_hint), phoneSub));

        handler = new PaymentPwdForgetHandler(this);
        paymentModel = new PaymentModelImpl();
        // One loading dialog is created here and reused: sendCode shows it, and both callbacks
        // dismiss it.
        dialog = DialogUtils.showDialogForLoading(this);

        // Registered here and unregistered in onDestroy, so closeActivity can receive
        // CloseEventMessage posts while the screen exists.
        EventBus.getDefault().register(this);
    }

    private void initListener() {

        cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                exitActivity();
            }
        });

        /**
         * 发送验证码
         */
        tvSend.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                sendCode();
            }
        });

        /**
         * 完成
         */
        tvComplete.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The code is only checked for being non-empty, then passed on with type "forget";
                // a blank or spaces-only entry stops here with a toast.
                String verifyCode = clearEditTextCode.getText().toString().trim();
                if (TextUtils.isEmpty(verifyCode)) {
                    showToast("请输入验证码");
                    return;
                }

                Intent intent = new Intent(PaymentPwdForgetActivity.this, PaymentNewPwdActivity.class);
                intent.putExtra("type", "forget");
                intent.putExtra("code", verifyCode);
                startActivity(intent);
            }
        });
    }

    private void setData() {
        // One countdown tick, run from handleMessage about once a second. Starting from 60, the
        // first tick shows "60s", leaves 59 and schedules the next; the tick showing "1s" leaves
        // 0, so the tick after it, about 61 seconds after the send succeeded, re-enables the
        // button and restores 60.
        if (second == 0) {

            tvSend.setBackground(getDrawable(R.drawable.verify_send_bg));
            tvSend.setText("发送验证码");
            tvSend.setTextColor(getResources().getColor(R.color.white));
            tvSend.setEnabled(true);
            // reset the countdown for the next send
            second = 60;
        } else {
            tvSend.setTextColor(getResources().getColor(R.color.grayColor));
            tvSend.setBackground(getDrawable(R.drawable.click_send_bg));
            tvSend.setText(second + "s后重新发送");
            tvSend.setEnabled(false);

            --second;
            handler.sendEmptyMessageDelayed(SECOND_TIME, 1000);
        }
    }

    /**
     * Static nested class, so it carries no implicit reference to the activity; the activity is
     * reached only through getOwner().
     */
    private static class PaymentPwdForgetHandler extends BaseWeakHandler<PaymentPwdForgetActivity> {

        public PaymentPwdForgetHandler(PaymentPwdForgetActivity activity) {
            super(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            PaymentPwdForgetActivity activity = getOwner();
            // When getOwner() yields null the tick is dropped and no further tick is scheduled, so
            // the countdown stops.
            if (activity == null) {
                return;
            }
            if (msg.what == SECOND_TIME) {
                activity.setData();
            }
        }
    }

    @Override
    protected void exitActivity() {
        finish();
    }

    /**
     * 发送验证码
     */

    private void sendCode() {
        // The dialog stays up until one of the two callbacks dismisses it.
        dialog.show();
        paymentModel.sendCode(new OnDataCompletedListener() {
            @Override
            public void updateUi(String result) {
                dialog.dismiss();
                showToast(result);
                // Pending ticks are removed first so that a second successful send cannot run two
                // countdowns side by side; the button stays enabled until the first tick, one
                // second later.
                handler.removeMessages(SECOND_TIME);
                handler.sendEmptyMessageDelayed(SECOND_TIME, 1000);
            }

            @Override
            public void onFail(String result) {
                dialog.dismiss();
                showToast(result);
                // Only model code 500101 leads to Utils.login(); other failures show the message
                // and leave the send button as it was.
                if (paymentModel.getCode() == 500101) {
                    Utils.login();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeActivity(CloseEventMessage event) {
        // Any other event type is ignored; only "close" finishes the screen.
        if ("close".equals(event.getType())) {
            exitActivity();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending ticks keeps setData from running on a destroyed screen; unregistering
        // pairs with the register call in initData.
        handler.removeMessages(SECOND_TIME);
        EventBus.getDefault().unregister(this);
    }
}
