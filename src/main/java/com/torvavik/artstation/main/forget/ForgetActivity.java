/*
 * Screen that resets a password by phone. It asks ForgetModel to send a verification code, runs a
 * 60-second resend countdown, and then submits the code, the new password and the phone. onCreate
 * must call initView, initData and initListener in that order, because initData writes to the
 * views found first and creates the model, loading dialog and handler that the click listeners
 * use. The countdown is a chain of delayed SECOND_TIME messages. Each tick reaches setData through
 * ForgetHandler, which schedules the next tick until second reaches zero.
 */
package com.torvavik.artstation.main.forget;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseAppcompatActivity;
import com.torvavik.artstation.base.BaseWeakHandler;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.forget.model.ForgetModel;
import com.torvavik.artstation.main.forget.model.ForgetModelImpl;
import com.torvavik.artstation.util.DialogUtils;
import com.torvavik.artstation.util.RegexUtils;
import com.torvavik.artstation.view.ClearEditText;

public class ForgetActivity extends BaseAppcompatActivity {

    private Button cancel;
    private ClearEditText clearEditTextPhone, clearEditTextCode, clearEditTextPassword, clearEditTextPassword2;
    private LinearLayout llClause, llRegistered;
    private TextView tvTitle, tvPassword, tvConfirm, tvSendCode;
    private Dialog dialog;
    private static final int TIME = 1000; //1000代表一秒
    /**
     * Message code for countdown ticks; the same value is used to send, remove and dispatch them.
     */
    private static final int SECOND_TIME = 0x1111;
    /**
     * Seconds still to show on the resend button; setData counts it down and sets it back to 60
     * when it reaches zero.
     */
    private int second = 60;

    private ForgetModel forgetModel;
    private ForgetHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_register);

        initView();
        initData();
        initListener();
    }

    @Override
    protected void exitActivity(){
        finish();
    }

    @Override
    protected void onDestroy() {
        // Drops every pending tick so that setData cannot run against the views of a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initView() {
        cancel = findViewById(R.id.cancel);
        tvTitle = findViewById(R.id.tv_title);
        tvPassword = findViewById(R.id.tv_password);
        tvConfirm = findViewById(R.id.tv_confirm);
        llClause = findViewById(R.id.ll_clause);
        llRegistered = findViewById(R.id.ll_registered);
        tvSendCode = findViewById(R.id.tv_send_code);
        clearEditTextPhone = findViewById(R.id.clear_edittext_phone);
        clearEditTextCode = findViewById(R.id.clear_edittext_code);
        clearEditTextPassword = findViewById(R.id.clear_edittext_password);
        clearEditTextPassword2 = findViewById(R.id.clear_edittext_password2);

    }

    /**
     * The layout also holds clause and registration sections; this step hides them and relabels
     * the title, the password label and the confirm button.
     */
    private void initData() {
        tvTitle.setText(getString(R.string.forget_password));
        tvPassword.setText(getString(R.string.new_password));
        tvConfirm.setText(getString(R.string.retrieve_now));
        llClause.setVisibility(View.GONE);
        llRegistered.setVisibility(View.GONE);

        // The loading dialog is created once here and is only shown and dismissed around the reset
        // request.
        dialog = DialogUtils.showDialogForLoading(this);

        forgetModel = new ForgetModelImpl();
        handler = new ForgetHandler(this);

    }

    private void initListener() {
        cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                exitActivity();
            }
        });

        tvSendCode.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // The phone is checked for emptiness first and for format second, so each tap
                // shows at most one toast.
                final String phone = clearEditTextPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast(getString(R.string.phone_hint));
                    return;
                } else {
                    if (!RegexUtils.isMobileSimple(phone)) {
                        showToast(getString(R.string.phone_format_error));
                        return;
                    }
                }

                forgetModel.sendCode(phone, new OnDataCompletedListener() {
                    @Override
                    public void updateUi(String data) {
                        showToast(data);
                        // Drops any tick that is still queued, so two successful sends before the
                        // first tick cannot start two countdown chains at once.
                        handler.removeMessages(SECOND_TIME);
                        // The first tick comes one second later; until then the button stays
                        // enabled.
                        handler.sendEmptyMessageDelayed(SECOND_TIME, TIME);
                    }

                    @Override
                    public void onFail(String data) {
                        showToast(data);
                    }
                });
            }
        });

        tvConfirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                final String phone = clearEditTextPhone.getText().toString().trim();
                final String code = clearEditTextCode.getText().toString().trim();
                final String password = clearEditTextPassword.getText().toString().trim();
                final String password2 = clearEditTextPassword2.getText().toString().trim();
                // The checks run in a fixed order: the four empty checks, then the phone format,
                // then whether the passwords match. Only the first failure is reported.
                if (TextUtils.isEmpty(phone)) {
                    showToast(getString(R.string.phone_hint));
                    return;
                } else if (TextUtils.isEmpty(code)) {
                    showToast(getString(R.string.code_hint));
                    return;
                } else if (TextUtils.isEmpty(password)) {
                    showToast(getString(R.string.password_hint));
                    return;
                } else if (TextUtils.isEmpty(password2)) {
                    showToast(getString(R.string.please_password_again_hint));
                    return;
                } else if (!RegexUtils.isMobileSimple(phone)) {
                    showToast(getString(R.string.phone_format_error));
                    return;
                } else if (!(password.equals(password2))) {
                    showToast(getString(R.string.two_password_entries_are_different));
                    return;
                }

                // The dialog is dismissed in both callbacks, so it comes down whether the request
                // succeeds or fails.
                dialog.show();
                // Arguments go in as code, password, phone. On success the returned text is
                // ignored and the screen closes.
                forgetModel.setPassword(code, password, phone, new OnDataCompletedListener() {
                    @Override
                    public void updateUi(String data) {
                        dialog.dismiss();
                        exitActivity();
                    }

                    @Override
                    public void onFail(String data) {
                        dialog.dismiss();
                        showToast(data);
                    }
                });

            }
        });
    }

    /**
     * Worked run: a send succeeds at t=0. The tick at t=1 shows 60 and leaves 59, the tick at t=60
     * shows 1 and leaves 0, and the tick at t=61 re-enables the button and resets second to 60.
     */
    public void setData() {
//        倒计时
        if (second == 0) {
            tvSendCode.setText(getString(R.string.send_verification_code));
            tvSendCode.setEnabled(true);
            // ready for the next countdown
            second = 60;
        } else {
            // Shows the current value before decrementing it, so the label runs from 60 down to 1.
            tvSendCode.setText(String.format(getResources().getString(R.string.resend), "" + second));
            tvSendCode.setEnabled(false);
            second--;
            handler.sendEmptyMessageDelayed(SECOND_TIME, TIME);
        }
    }

    /**
     * Routes SECOND_TIME messages to the owner's setData and ignores every other message code.
     */
    private class ForgetHandler extends BaseWeakHandler<ForgetActivity> {

        public ForgetHandler(ForgetActivity owner) {
            super(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ForgetActivity activity = getOwner();
            switch (msg.what) {
                case SECOND_TIME:
                    activity.setData();
                    break;
                default:
                    break;
            }
        }
    }
}
