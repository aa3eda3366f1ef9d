/*
 * Changes the payment password in two rounds on one six-digit PIN pad. The first Complete press
 * checks the entered digits as the old password with PaymentModel; on success the prompt switches
 * to the new password and the entry is cleared. The second press, once six digits are entered,
 * sends the old and new passwords for the update and stores the new one in LoginUser. Digits come
 * from KeyboardNumberUtil callbacks, which keep newPwds, index and the visible dot views in step.
 */
package com.torvavik.artstation.main.mine.wallet.activity;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvavik.artstation.R;
import com.torvavik.artstation.common.LoginUser;
import com.torvavik.artstation.base.BaseAppcompatActivity;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.shopping.model.PaymentModel;
import com.torvavik.artstation.main.shopping.model.PaymentModelImpl;
import com.torvavik.artstation.util.DialogUtils;
import com.torvavik.artstation.util.KeyboardNumberUtil;
import com.torvavik.artstation.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class PaymentPwdModifyActivity extends BaseAppcompatActivity implements View.OnClickListener {

    private RelativeLayout rlHead;
    private Button cancel;
    private TextView tvTitle;
    private TextView tvPayment;
    private TextView tvDescription;
    private FrameLayout flContent;
    private LinearLayout llCustomerKb;
    private TextView ed_pwd_key1;
    private TextView ed_pwd_key2;
    private TextView ed_pwd_key3;
    private TextView ed_pwd_key4;
    private TextView ed_pwd_key5;
    private TextView ed_pwd_key6;
    private TextView tvComplete;

    private PaymentModel paymentModel;
    private KeyboardNumberUtil mKeyboardNumberUtil;
    private Dialog dialog;

    /**
     * The six dot views in order; the dot at position i is visible when digit i has been entered.
     */
    private List<TextView> inputKeys = new ArrayList<>();
    /**
     * Entered digits as one-character strings; its size always equals index, because click,
     * clickDelete and clearData change both together.
     */
    private List<String> newPwds = new ArrayList<>();
    private int index = 0;
    /**
     * Counts Complete presses: 1 means the old-password check, anything higher means the update. A
     * failed check puts it back to 0.
     */
    private int num = 0;
    /**
     * Set by checkPayPass before the request and sent as the old password in updatePayPass.
     */
    private String oldPayPass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_pwd_modify);

        initView();
        initData();
        initListener();
    }

    private void initView() {
        cancel = findViewById(R.id.cancel);
        tvTitle = findViewById(R.id.tv_title);
        rlHead = findViewById(R.id.rl_head);
        tvPayment = findViewById(R.id.tv_payment);
        tvDescription = findViewById(R.id.tv_description);
        flContent = findViewById(R.id.fl_content);
        llCustomerKb = findViewById(R.id.ll_customerKb);
        ed_pwd_key1 = findViewById(R.id.ed_pwd_key1);
        ed_pwd_key2 = findViewById(R.id.ed_pwd_key2);
        ed_pwd_key3 = findViewById(R.id.ed_pwd_key3);
        ed_pwd_key4 = findViewById(R.id.ed_pwd_key4);
        ed_pwd_key5 = findViewById(R.id.ed_pwd_key5);
        ed_pwd_key6 = findViewById(R.id.ed_pwd_key6);
        tvComplete = findViewById(R.id.tv_complete);
    }

    private void initData() {

        rlHead.setBackgroundColor(getResources().getColor(R.color.white));
        tvTitle.setText(getString(R.string.payment_pwd_modify));
        tvTitle.setTextColor(getResources().getColor(R.color.black));
        Drawable drawable = getResources().getDrawable(R.drawable.cancel);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        cancel.setCompoundDrawables(drawable, null, null, null);

        inputKeys.add(ed_pwd_key1);
        inputKeys.add(ed_pwd_key2);
        inputKeys.add(ed_pwd_key3);
        inputKeys.add(ed_pwd_key4);
        inputKeys.add(ed_pwd_key5);
        inputKeys.add(ed_pwd_key6);
        mKeyboardNumberUtil = new KeyboardNumberUtil(this, llCustomerKb, KeyboardNumberUtil.CUSTOMER_KEYBOARD_TYPE.NUMBER, ed_pwd_key1);
        // The keyboard is shown 800 ms after onCreate rather than at once; the Handler posts to
        // the main thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mKeyboardNumberUtil.showKeyboard();
            }
        }, 800);
        paymentModel = new PaymentModelImpl();
        dialog = DialogUtils.showDialogForLoading(this);
    }

    private void initListener() {
        cancel.setOnClickListener(this);

        flContent.setOnClickListener(this);

        tvComplete.setOnClickListener(this);

        mKeyboardNumberUtil.setmKeyboardClickListenr(new KeyboardNumberUtil.KeyboardNumberClickListener() {
            @Override
            public void click(String s) {
                // Extra digits after the sixth are dropped, so newPwds never holds more than six
                // entries.
                if (index >= inputKeys.size()) {
                    return;
                }
                newPwds.add(s);
                inputKeys.get(index).setVisibility(View.VISIBLE);
                index++;
                // After the sixth digit the keyboard hides; tapping fl_content brings it back.
                if (index == 6) {
                    mKeyboardNumberUtil.hideKeyboard();
                }
            }

            @Override
            public void clickDelete() {
                // Nothing to delete on an empty entry; otherwise the last dot is hidden and the
                // last digit removed.
                if (index == 0) {
                    return;
                }
                inputKeys.get(index - 1).setVisibility(View.INVISIBLE);
                newPwds.remove(index - 1);
                index--;
            }

            @Override
            public void clear() {

            }

            @Override
            public void onAnimationEnd() {

            }

            @Override
            public void postHideEt() {

            }

            @Override
            public void handleHideEt(View detailEt, int startY) {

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

            case R.id.fl_content:
                // Only reopens a hidden keyboard; a tap while it is showing does nothing.
                if (mKeyboardNumberUtil.isKeyboardShow()) {
                } else
                    mKeyboardNumberUtil.showKeyboard();
                break;

            case R.id.tv_complete:
                // On the first press the digits go to checkPayPass whatever their count; on later
                // presses nothing happens unless exactly six digits are entered, though num still
                // rises.
                num++;
                if (num == 1) {
                    checkPayPass(getInputPwd(newPwds));
                } else {
                    if (newPwds.size() == 6) {
                        updatePayPass();
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * 检测旧的支付密码是否有效
     */

    public void checkPayPass(String payPass) {

        // Saved before the request, so updatePayPass can send it once the check succeeds.
        oldPayPass = payPass;

        dialog.show();
        paymentModel.checkPaymentPass(payPass, new OnDataCompletedListener() {
            @Override
            public void updateUi(String result) {

                dialog.dismiss();

                // The same entry now takes the new password: the prompts change and clearData
                // empties the digits for the second round.
                mKeyboardNumberUtil.showKeyboard();

                tvPayment.setText("设置新的支付密码");
                tvDescription.setText("请设置支付密码,用于支付验证");

                clearData();
            }

            @Override
            public void onFail(String result) {

                dialog.dismiss();
                // Code 500101 calls Utils.login() and closes the screen; any other failure clears
                // the entry and returns to the old-password round.
                if (paymentModel.getCode() == 500101) {
                    Utils.login();
                    exitActivity();
                } else {
                    showToast(result);
                    clearData();
                    // the old password has to be checked again
                    num = 0;
                }
            }
        });
    }

    /**
     * 修改支付密码
     */

    public void updatePayPass() {

        dialog.show();
        // The new password is built from newPwds at call time; oldPayPass comes from the last
        // check.
        paymentModel.updatePaymentPass(oldPayPass, getInputPwd(newPwds), new OnDataCompletedListener() {
            @Override
            public void updateUi(String result) {

                dialog.dismiss();
                // getInputPwd reads newPwds again when the callback runs, so it still has to hold
                // the six digits that were sent.
                LoginUser.getInstance().setPayPass(getInputPwd(newPwds));
                showToast(result);
                exitActivity();
            }

            @Override
            public void onFail(String result) {

                dialog.dismiss();
                showToast(result);

                if (paymentModel.getCode() == 500101) {
                    Utils.login();
                    exitActivity();
                }

            }
        });
    }


    public void clearData() {
        // Only the first index dots can be visible, so hiding those is enough.
        for (int i = 0; i < index; i++) {
            inputKeys.get(i).setVisibility(View.INVISIBLE);
        }
        // A fresh list replaces the old one instead of clearing it, and index goes back to 0 so
        // the two stay in step.
        newPwds = new ArrayList<>();
        index = 0;
    }

    private String getInputPwd(List<String> list) {

        // Joins the digits in entry order, so ["1","2","3"] becomes "123"; an empty list gives "".
        String pwd = "";
        for (int i = 0; i < list.size(); i++) {

            pwd += list.get(i);
        }

        return pwd.trim();
    }
}
