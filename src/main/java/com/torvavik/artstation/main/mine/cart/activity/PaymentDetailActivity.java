/*
 * Collects a six-digit payment password through a custom number keyboard and submits the payment
 * once all six digits are in. onCreate runs initView, initData and initListener in that order, and
 * a delayed handler message then opens the keyboard. Keyboard callbacks add or remove digits in
 * paymentPwds and reveal or hide one placeholder view per digit, keeping index equal to the digit
 * count. At six digits the password is checked against the one held by LoginUser when that one is
 * non-empty, and then paymentAfter sends it through the bond or payment model chosen by the "type"
 * extra. On success it may open a destination screen and then finishes; on failure it finishes,
 * starts login or clears the entry, depending on the model's code.
 */
package com.torvavik.artstation.main.mine.cart.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseAppcompatActivity;
import com.torvavik.artstation.base.BaseWeakHandler;
import com.torvavik.artstation.common.LoginUser;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.auction.model.AuctionModel;
import com.torvavik.artstation.main.auction.model.AuctionModelImpl;
import com.torvavik.artstation.main.mine.appraisal.activity.MyAppraisalActivity;
import com.torvavik.artstation.main.mine.auction.activity.MyAuctionActivity;
import com.torvavik.artstation.main.mine.celebrity.activity.MyCelebrityAuctionActivity;
import com.torvavik.artstation.main.mine.shopping.activity.MyShoppingActivity;
import com.torvavik.artstation.main.mine.wallet.activity.PaymentPwdForgetActivity;
import com.torvavik.artstation.main.shopping.bean.OrderInfo;
import com.torvavik.artstation.main.shopping.model.PaymentModel;
import com.torvavik.artstation.main.shopping.model.PaymentModelImpl;
import com.torvavik.artstation.util.DialogUtils;
import com.torvavik.artstation.util.KeyboardNumberUtil;
import com.torvavik.artstation.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
*输入支付密码页面
**/

public class PaymentDetailActivity extends BaseAppcompatActivity {

    private LinearLayout llCustomerKb;
    private TextView ed_pwd_key1, ed_pwd_key2, ed_pwd_key3, ed_pwd_key4, ed_pwd_key5, ed_pwd_key6;
    /**
     * The six placeholder views in display order; entry i is revealed when the (i+1)th digit is
     * typed.
     */
    private List<TextView> inputKeys = new ArrayList<>();
    private KeyboardNumberUtil mKeyboardNumberUtil;
    /**
     * Number of digits entered so far, from 0 to 6; it is also the position of the next
     * placeholder to reveal and always matches paymentPwds.size().
     */
    private int index = 0;
    private Button btnCancel;
    private static final int SHOW = 1;
    //忘记密码
    private TextView tvForget;

    private OrderInfo info;
    /**
     * Chooses the endpoint in paymentAfter ("bond" goes to the auction model, anything else to the
     * payment model) and the screen opened after success.
     */
    private String type;
    private PaymentDetailHanlder hanlder;
    /**
     * The typed digits in order; they are joined into pass only when the sixth one arrives.
     */
    private List<String> paymentPwds = new ArrayList<>();
    private PaymentModel paymentModel;
    private String pass;
    /**
     * Loading dialog shown at each submit and dismissed in both the success and the failure
     * callback.
     */
    private Dialog dialog;
    private RelativeLayout rl;
    private FrameLayout flContent;
    private AuctionModel auctionModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_detail);
        // initView must come first: initData uses the views and hanlder it creates, and
        // initListener uses the keyboard that initData builds.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        btnCancel = findViewById(R.id.btn_cancel);
        tvForget = findViewById(R.id.tv_forget);
        llCustomerKb = findViewById(R.id.ll_customerKb);
        ed_pwd_key1 = findViewById(R.id.ed_pwd_key1);
        ed_pwd_key2 = findViewById(R.id.ed_pwd_key2);
        ed_pwd_key3 = findViewById(R.id.ed_pwd_key3);
        ed_pwd_key4 = findViewById(R.id.ed_pwd_key4);
        ed_pwd_key5 = findViewById(R.id.ed_pwd_key5);
        ed_pwd_key6 = findViewById(R.id.ed_pwd_key6);
        rl = findViewById(R.id.rl);
        // Built here, before initData, which posts the delayed SHOW message to it.
        hanlder = new PaymentDetailHanlder(PaymentDetailActivity.this);
        EventBus.getDefault().register(this);
    }

    private void initData() {
        info = getIntent().getParcelableExtra("OrderInfo");
        type = getIntent().getStringExtra("type");
        inputKeys.add(ed_pwd_key1);
        inputKeys.add(ed_pwd_key2);
        inputKeys.add(ed_pwd_key3);
        inputKeys.add(ed_pwd_key4);
        inputKeys.add(ed_pwd_key5);
        inputKeys.add(ed_pwd_key6);
        // Binds the number keyboard to the llCustomerKb container and to the first placeholder
        // view.
        mKeyboardNumberUtil = new KeyboardNumberUtil(this, llCustomerKb, KeyboardNumberUtil.CUSTOMER_KEYBOARD_TYPE.NUMBER, ed_pwd_key1);
        // The keyboard is opened 800 ms later through the handler, which calls show(); onDestroy
        // cancels it if the screen closes first.
        hanlder.sendEmptyMessageDelayed(SHOW, 800);
        paymentModel = new PaymentModelImpl();
        auctionModel = new AuctionModelImpl();
        dialog = DialogUtils.showDialogForLoading(this);
    }

    public void show() {
        mKeyboardNumberUtil.showKeyboard();
    }

    private void initListener() {
        btnCancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onBackPressed();
            }
        });

        mKeyboardNumberUtil.setmKeyboardClickListenr(new KeyboardNumberUtil.KeyboardNumberClickListener() {
            @Override
            public void clear() {

            }

            @Override
            public void clickDelete() {
                // Deleting with nothing entered does nothing; otherwise the last placeholder is
                // hidden and its digit removed, so index and the list shrink together.
                if (index == 0) {
                    return;
                } else {
                    inputKeys.get(index - 1).setVisibility(View.INVISIBLE);
                    // The argument is an int, so this is List.remove(int): it removes by position,
                    // not by value.
                    paymentPwds.remove((index - 1));
                    index--;
                }
            }

            @Override
            public void click(String pwd) {
                // Once six digits are in, further key presses are ignored until clearData resets
                // index.
                if (index >= inputKeys.size()) {
                    return;
                } else {
                    paymentPwds.add(pwd);
                    inputKeys.get(index).setVisibility(View.VISIBLE);
                    index++;
                    // For example, keys 1 through 6 give index 6, size 6 and pass "123456", which
                    // is then checked and submitted.
                    if (paymentPwds.size() == 6) {
                        String payPass = LoginUser.getInstance().getPayPass();
                        pass = getInputPwd(paymentPwds);
                        //如果密码不为空的情况下
                        if (!TextUtils.isEmpty(payPass)) {
                            // A local check is made only when LoginUser holds a non-empty pay
                            // password; otherwise the password goes straight to the server.
                            if (payPass.equals(pass)) {
                                //可进行支付
                                paymentAfter();
                            } else {
                                //密码错误
                                showToast("支付密码输入错误");
                                // Hides the revealed placeholders and empties the list so the user
                                // can type all six digits again.
                                clearData();
                            }
                        } else {
                            //可进行支付
                            paymentAfter();
                        }
                    }
                }
            }

            @Override
            public void handleHideEt(View d, int marginBottom) {

            }

            @Override
            public void onAnimationEnd() {

            }

            @Override
            public void postHideEt() {

            }
        });
        rl.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onBackPressed();
            }
        });

        tvForget.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showPage(PaymentPwdForgetActivity.class);
            }
        });

    }

    //清除密码收集的数据
    public void clearData() {
        // Only positions below index can be visible, so only those are hidden.
        for (int i = 0; i < index; i++) {
            inputKeys.get(i).setVisibility(View.INVISIBLE);
        }
        paymentPwds.clear();
        index = 0;
    }

    private String getInputPwd(List<String> chars) {
        // Joins the digits in entry order and trims any surrounding whitespace from the result.
        String temp = "";
        for (int i = 0; i < chars.size(); i++) {
            temp += chars.get(i);
        }
        return temp.trim();
    }

    public void paymentAfter() {
        dialog.show();
        // Bond payments send order number, pay number, password and pay type; other types also
        // pass type to payemntConfirm.
        if ("bond".equals(type)) {
            auctionModel.paymentAuctionBondAfter(info.getOrderNo(),
                    info.getPayNo(), pass, info.getPayType(), new OnDataCompletedListener() {
                        @Override
                        public void updateUi(String t) {
                            dialog.dismiss();
                            showToast(t);
                            // Result code 100 tells the calling screen that the bond was paid.
                            PaymentDetailActivity.this.setResult(100);
                            exitActivity();
                        }

                        @Override
                        public void onFail(String failmsg) {
                            dialog.dismiss();
                            showToast(failmsg);
                            int code = auctionModel.getCode();
                            showToast(failmsg);
                            // Code 500203 closes the screen; any other failure clears the entry
                            // for another try.
                            if (code == 500203) {
                                exitActivity();
                            } else {
                                clearData();
                            }
                        }
                    });
        } else {
            paymentModel.payemntConfirm(info.getOrderNo(), info.getPayNo(),
                    pass, info.getPayType(), type, new OnDataCompletedListener() {
                        @Override
                        public void updateUi(String t) {
                            dialog.dismiss();
                            showToast(t);
                            // Only these four types open a follow-up screen, and each passes type
                            // along; for any other type the screen simply finishes.
                            if ("shopping".equals(type)) {
                                Intent intent = new Intent(PaymentDetailActivity.this, MyShoppingActivity.class);
                                intent.putExtra("type", type);
                                startActivity(intent);
                            } else if ("appraisal".equals(type)) {
                                Intent intent = new Intent(PaymentDetailActivity.this, MyAppraisalActivity.class);
                                intent.putExtra("type", type);
                                startActivity(intent);
                            } else if ("auction".equals(type)) {
                                Intent intent = new Intent(PaymentDetailActivity.this, MyAuctionActivity.class);
                                intent.putExtra("type", type);
                                startActivity(intent);
                            } else if ("selection".equals(type)) {
                                Intent intent = new Intent(PaymentDetailActivity.this, MyCelebrityAuctionActivity.class);
                                intent.putExtra("type", type);
                                startActivity(intent);
                            }
                            exitActivity();
                        }

                        @Override
                        public void onFail(String failmsg) {
                            dialog.dismiss();
                            int code = paymentModel.getCode();
                            showToast(failmsg);
                            // 500203 finishes the screen, 500101 calls Utils.login without
                            // clearing the digits, and any other code resets the entry.
                            if (code == 500203) {
                                exitActivity();
                            } else if (code == 500101) {
                                Utils.login();
                            } else {
                                clearData();
                            }
                        }
                    });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the back handling so the screen leaves with the bottom-out animation.
        overridePendingTransition(R.anim.share_bottom_nomal, R.anim.bottom_out);
    }

    /**
     * Finishes directly, without the exit animation that onBackPressed applies.
     */
    @Override
    protected void exitActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a SHOW message that is still pending, so show() is never run for a destroyed
        // screen.
        hanlder.removeMessages(SHOW);
    }

    /**
     * Handler that turns the SHOW message into a call to show() on the owning activity, obtained
     * through getOwner().
     */
    private class PaymentDetailHanlder extends BaseWeakHandler<PaymentDetailActivity> {

        public PaymentDetailHanlder(PaymentDetailActivity owner) {
            super(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PaymentDetailActivity activity = getOwner();
            switch (msg.what) {
                case SHOW:
                    activity.show();
                    break;
            }
        }
    }

}
