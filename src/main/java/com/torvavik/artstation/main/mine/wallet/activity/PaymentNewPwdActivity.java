/*
 * Collects a six-digit payment password twice on a custom number keyboard and submits it through
 * PaymentModel. When launched with type "forget" it resets the password using the verification
 * code from the intent; otherwise it sets a new password. Each key press appends a digit to
 * newPwds and reveals the next of six indicator views, while index counts the digits filled. The
 * first full entry is stored in firstPwd and flag switches to the confirmation round, and the
 * complete button submits only after a matching second entry. On success the password is stored in
 * LoginUser and the activity finishes.
 */
package com.torvavik.artstation.main.mine.wallet.activity;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseAppcompatActivity;
import com.torvavik.artstation.common.LoginUser;
import com.torvavik.artstation.event.CloseEventMessage;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.shopping.model.PaymentModel;
import com.torvavik.artstation.main.shopping.model.PaymentModelImpl;
import com.torvavik.artstation.util.DialogUtils;
import com.torvavik.artstation.util.KeyboardNumberUtil;
import com.torvavik.artstation.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PaymentNewPwdActivity extends BaseAppcompatActivity {
    private TextView tvTitle, tvPayment, tvComplete, ed_pwd_key1, ed_pwd_key2, ed_pwd_key3,
            ed_pwd_key4, ed_pwd_key5, ed_pwd_key6;
    private Button cancel;
    private RelativeLayout rlHead;
    /**
     * The six indicator views in entry order; a digit shows as its view becoming visible, not as
     * text.
     */
    private List<TextView> inputKeys = new ArrayList<>();//TextView
    /**
     * Digits of the current round, one string per key press; its size stays equal to index.
     */
    private List<String> newPwds = new ArrayList<>();//输入的新密码
    /**
     * Number of digits entered in the current round, from 0 to 6, and the position of the next
     * indicator to reveal.
     */
    private int index = 0;

    //键盘键
    private LinearLayout llCustomerKb;
    private KeyboardNumberUtil mKeyboardNumberUtil;

    private PaymentModel paymentModel;
    /**
     * type selects the submit path ("forget" or set) and whether result 1 is returned ("payment");
     * code is read only for "forget".
     */
    private String type, code;
    private Dialog dialog;

    private boolean flag;//表示是否第二次输入密码
    private String firstPwd;//第一次输入的密码
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_new_pwd);

        initView();
        initData();
        initListener();
    }

    private void initView() {
        cancel = findViewById(R.id.cancel);
        tvTitle = findViewById(R.id.tv_title);
        rlHead = findViewById(R.id.rl_head);
        tvPayment = findViewById(R.id.tv_payment);
        tvComplete = findViewById(R.id.tv_complete);
        llCustomerKb = findViewById(R.id.ll_customerKb);
        ed_pwd_key1 = findViewById(R.id.ed_pwd_key1);
        ed_pwd_key2 = findViewById(R.id.ed_pwd_key2);
        ed_pwd_key3 = findViewById(R.id.ed_pwd_key3);
        ed_pwd_key4 = findViewById(R.id.ed_pwd_key4);
        ed_pwd_key5 = findViewById(R.id.ed_pwd_key5);
        ed_pwd_key6 = findViewById(R.id.ed_pwd_key6);
        paymentModel = new PaymentModelImpl();
        dialog = DialogUtils.showDialogForLoading(this);
    }

    private void initData() {
        type = getIntent().getStringExtra("type");
        if ("forget".equals(type)) {
            code = getIntent().getStringExtra("code");
        }

        rlHead.setBackgroundColor(getResources().getColor(R.color.white));

        tvTitle.setText(getString(R.string.payment_pwd));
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
        // The keyboard is bound to the first indicator view and is shown 800 ms later through a
        // Handler created on the main thread.
        mKeyboardNumberUtil = new KeyboardNumberUtil(this, llCustomerKb, KeyboardNumberUtil.CUSTOMER_KEYBOARD_TYPE.NUMBER, ed_pwd_key1);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mKeyboardNumberUtil.showKeyboard();
            }
        }, 800);
    }

    private void initListener() {
        //监听键盘
        mKeyboardNumberUtil.setmKeyboardClickListenr(new KeyboardNumberUtil.KeyboardNumberClickListener() {
            @Override
            public void click(String str) {
                // Presses after six digits are ignored until the round is cleared.
                if (index >= inputKeys.size()) {
                    return;
                }

                newPwds.add(str);
                inputKeys.get(index).setVisibility(View.VISIBLE);
                index++;

                // Six equals inputKeys.size(), so a round ends once every indicator is shown.
                if (index == 6) {
                    //第一次输入密码
                    if (!flag) {
                        // The first entry is held in firstPwd for the confirmation round.
                        firstPwd = getInputPwd(newPwds);//存储第一次输入的密码
                        tvPayment.setText("再次输入支付密码");
                        clearData();
                        flag = true;//表示是否第二次输入密码
                    } else {
                        String payPass = firstPwd;//第一次输入的密码
                        String inputedPass = getInputPwd(newPwds);//第二次输入的密码
                        // On a mismatch only the confirmation round is cleared; flag stays true
                        // and firstPwd is kept, so the user re-enters only the second entry.
                        if (!inputedPass.equals(payPass)) {
                            showToast("两次密码输入不一致");
                            clearData();
                            return;
                        }

                        // A match leaves the six digits in newPwds, which is the state the
                        // complete button checks.
                        mKeyboardNumberUtil.hideKeyboard();
                    }
                }
            }

            @Override
            public void clickDelete() {
                // There is nothing to delete in an empty round.
                if (index == 0) {
                    return;
                }

                // Hides and removes the last digit, keeping index equal to newPwds.size().
                inputKeys.get(index - 1).setVisibility(View.INVISIBLE);
                newPwds.remove(index - 1);
                index--;
            }

            @Override
            public void postHideEt() {

            }

            @Override
            public void handleHideEt(View view, int keyCode) {

            }

            @Override
            public void onAnimationEnd() {

            }

            @Override
            public void clear() {

            }
        });

        cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                exitActivity();
            }
        });

        tvComplete.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // This holds only after a matching confirmation. The first round is cleared to
                // size 0, and a mismatched second round is cleared too, so six digits with flag
                // set means both entries agreed.
                if (newPwds.size() == 6 && flag) {
                    // The stored first entry is kept for any later confirmation.
                    //忘记密码
                    if ("forget".equals(type)) {
                        forgetPaymentPass(getInputPwd(newPwds));
                    } else {
                        //设置密码
                        setPaymentPass(getInputPwd(newPwds));
                    }
                } else {
                    showToast("请输入6位支付密码");
                }
            }
        });
    }

    /**
     * 设置支付密码
     */
    private void setPaymentPass(final String newPwds) {
        dialog.show();
        paymentModel.setPaymentPass(newPwds, new OnDataCompletedListener() {
            @Override
            public void updateUi(String msg) {
                dialog.dismiss();
                // The cached password is updated only after the model reports success.
                LoginUser.getInstance().setPayPass(newPwds);
                showToast(msg);
                // Result code 1 is set only when launched with type "payment".
                if ("payment".equals(type)) {
                    setResult(1);
                }
                exitActivity();
            }

            @Override
            public void onFail(String msg) {
                dialog.dismiss();
                showToast(msg);
                if (paymentModel.getCode() == 500101) {
                    Utils.login();
                }
            }
        });
    }

    /**
     * 忘记密码
     */
    private void forgetPaymentPass(final String newPwds) {
        dialog.show();
        paymentModel.forgetPaymentPass(code, newPwds, new OnDataCompletedListener() {
            @Override
            public void updateUi(String msg) {
                dialog.dismiss();
                showToast(msg);
                LoginUser.getInstance().setPayPass(newPwds);
                // A "close" CloseEventMessage is posted to EventBus subscribers before this screen
                // finishes.
                CloseEventMessage message = new CloseEventMessage();
                message.setType("close");
                EventBus.getDefault().post(message);
                exitActivity();
            }

            @Override
            public void onFail(String msg) {
                dialog.dismiss();
                showToast(msg);
                // As in setPaymentPass, code 500101 leads to Utils.login().
                if (paymentModel.getCode() == 500101) {
                    Utils.login();
                }
            }
        });
    }

    //清空数据
    public void clearData() {
        // Only the first index indicators can be visible, so only those are hidden.
        for (int i = 0; i < index; i++) {
            inputKeys.get(i).setVisibility(View.INVISIBLE);
        }
        newPwds.clear();
        index = 0;
    }

    //获取输入的密码并转成String类型
    private String getInputPwd(List<String> list) {
        // Joins the digits in entry order, so digits 1, 2, 3, 4, 5, 6 give "123456".
        String result = "";
        for (int i = 0; i < list.size(); i++) {
            result += list.get(i);
        }
        return result.trim();
    }

    @Override
    protected void exitActivity() {
        this.finish();
    }
}
