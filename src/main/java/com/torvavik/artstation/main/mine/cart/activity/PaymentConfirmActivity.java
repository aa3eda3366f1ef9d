/*
 * Shows a confirmation screen for an order passed in through the launching Intent, lets the user
 * pick one of three payment methods, and carries the payment through to an order list. A tap on
 * the pay button first checks two permissions, then asks PaymentModel to create the payment; the
 * OrderInfo it returns supplies the parameters handed to the Alipay SDK on a worker thread, to the
 * WeChat API, or, for balance payment, to a password check. Alipay results come back through
 * PaymentConfirmHandler, and WeChat results arrive as EventBus PaymentEventMessage events. Balance
 * payments either open PaymentDetailActivity or, once a new password is set, are confirmed
 * directly in paymentAfter. The activity registers on EventBus in initView and unregisters in
 * onDestroy.
 */
package com.torvavik.artstation.main.mine.cart.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseAppcompatActivity;
import com.torvavik.artstation.base.BaseWeakHandler;
import com.torvavik.artstation.common.LoginUser;
import com.torvavik.artstation.event.CloseEventMessage;
import com.torvavik.artstation.event.PaymentEventMessage;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.mine.appraisal.activity.MyAppraisalActivity;
import com.torvavik.artstation.main.mine.auction.activity.MyAuctionActivity;
import com.torvavik.artstation.main.mine.celebrity.activity.MyCelebrityAuctionActivity;
import com.torvavik.artstation.main.mine.shopping.activity.MyShoppingActivity;
import com.torvavik.artstation.main.mine.wallet.activity.PaymentNewPwdActivity;
import com.torvavik.artstation.main.mine.wallet.adapter.PaymentAdapter;
import com.torvavik.artstation.main.shopping.bean.OrderInfo;
import com.torvavik.artstation.main.shopping.bean.PayResult;
import com.torvavik.artstation.main.shopping.bean.Payment;
import com.torvavik.artstation.main.shopping.model.PaymentModel;
import com.torvavik.artstation.main.shopping.model.PaymentModelImpl;
import com.torvavik.artstation.util.DialogUtils;
import com.torvavik.artstation.util.FormatUtils;
import com.torvavik.artstation.util.PermissionUtils;
import com.torvavik.artstation.util.Utils;
import com.torvavik.artstation.util.WRKShareUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.Arrays;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentConfirmActivity extends BaseAppcompatActivity {

    private Button cancel;
    private TextView tvTitle;
    private TextView tvNumber;
    private TextView tvAmount;
    private TextView tvPayment;
    private RecyclerView recyclerView;

    private PaymentModel paymentModel;
    private PaymentAdapter paymentAdapter;

    /**
     * Parcelable read from the "payment" extra; initData dereferences it at once, so the launching
     * Intent must supply it.
     */
    private Payment payment;
    /**
     * Routing key: "shopping", "appraisal", "auction" and "selection" each pick an order list
     * after success, and the value is also forwarded to every model call and to
     * PaymentDetailActivity.
     */
    private String type;
    private String fieldInfoId;
    /**
     * Stays null until a list item is tapped, and payment() refuses to continue while it is empty.
     */
    private String paymentType;
    /**
     * The adapter rows and paymentType share this array, so tapping position 1 yields "Alipay".
     * The same literals are compared in both payment methods and sent to the server, so renaming
     * an entry changes behaviour.
     */
    private String[] nameList = {"WeChatPay", "Alipay", "BalancePay"};

    private Dialog dialog;
    /**
     * Set only in the success callback of the create-payment request; checkPayPass and
     * paymentAfter read it, so both depend on that request having succeeded first.
     */
    private OrderInfo info;
    private PaymentConfirmHandler handler;
    /**
     * The what value that ties the Alipay worker thread's result to the matching branch in
     * PaymentConfirmHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_confirm);

        initView();
        initData();
        initListener();
    }

    private void initView() {
        cancel = findViewById(R.id.cancel);
        tvTitle = findViewById(R.id.tv_title);
        tvNumber = findViewById(R.id.tv_number);
        tvAmount = findViewById(R.id.tv_amount);
        tvPayment = findViewById(R.id.tv_payment);
        recyclerView = findViewById(R.id.recycler_view);
        paymentModel = new PaymentModelImpl();

        // One dialog instance is reused for every request below: it is shown before each model
        // call and dismissed in both the success and the failure callback.
        dialog = DialogUtils.showDialogForLoading(this);

        // Created here, before any Alipay thread can exist, because that thread posts its result
        // to this handler.
        handler = new PaymentConfirmHandler(this);

        //注册EventBus
        EventBus.getDefault().register(this);
    }

    /**
     * Receives the map posted by the Alipay worker thread, so toOrderList and showToast run on the
     * handler's thread rather than on the worker.
     */
    private class PaymentConfirmHandler extends BaseWeakHandler<PaymentConfirmActivity> {

        public PaymentConfirmHandler(PaymentConfirmActivity target) {
            super(target);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PaymentConfirmActivity target = getOwner();
            if (msg.what == SDK_PAY_FLAG) {
                // msg.obj is the Map returned by payV2, which is why the unchecked cast holds for
                // SDK_PAY_FLAG messages.
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                String resultInfo = payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                String memo = payResult.getMemo();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    toOrderList();
                } else {
                    // Any other status, including a cancelled payment, only shows the memo text
                    // and leaves the screen open, so the user can pay again.
                    showToast(memo);
                }
            }
        }
    }

    //微信支付监听
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResp(PaymentEventMessage message) {
        // Only events typed "Payment" are handled. Error code 0 leads to the success path, -1 and
        // -2 get their own toasts, and any other code gets a generic error toast.
        if ("Payment".equals(message.getType())) {
            if (message.getErrCode() == 0) {
                toOrderList();
            } else if (-1 == message.getErrCode()) {
                showToast("支付失败");
            } else if (-2 == message.getErrCode()) {
                showToast("取消支付");
            } else {
                showToast("支付错误");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void close(CloseEventMessage message){
        // Lets another screen close this one by posting a CloseEventMessage of type "mine".
        if ("mine".equals(message.getType())){
            exitActivity();
        }
    }

    private void initData() {
        tvTitle.setText(getResources().getString(R.string.confirm_payment));
        payment = getIntent().getParcelableExtra("payment");
        type = getIntent().getStringExtra("type");
        fieldInfoId = getIntent().getStringExtra("fieldInfoId");
        // The order number is shown as is, and the price is formatted to two decimals by
        // FormatUtils before being inserted into the R.string.amount template.
        tvNumber.setText(payment.getOrderNo());
        tvAmount.setText(String.format(getResources().getString(R.string.amount), FormatUtils.getFormat2Decimal(payment.getPayPrice())));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        paymentAdapter = new PaymentAdapter(this, nameList);
        recyclerView.setAdapter(paymentAdapter);
    }

    private void initListener() {
        cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                exitActivity();
            }
        });
        // The pay button never calls payment() directly; it always passes through the permission
        // check first.
        tvPayment.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                requestPermission();
            }
        });
        paymentAdapter.setOnItemClickListener(new PaymentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped row is highlighted and its name kept, so the last tap decides the
                // method used.
                paymentAdapter.select(position);
                paymentType = nameList[position];
            }
        });
    }

    //请求支付
    private void payment() {
        //判断选择支付方式
        if (TextUtils.isEmpty(paymentType)) {
            showToast("请选择支付方式");
            return;
        }
        //判断是否安装微信或支付宝
        if ("Alipay".equals(paymentType)) {
            if (!Utils.isAliPayInstalled(this)) {
                showToast("请安装支付宝");
                return;
            }
        } else if ("WeChatPay".equals(paymentType)) {
            if (!Utils.isWeixinAvilible(this)) {
                showToast("请安装微信");
                return;
            }
        }

        dialog.show();
        // Creates the payment on the server from the order number, chosen method, type and
        // fieldInfoId. On success, the model's OrderInfo carries the payParams string that is
        // passed to payment(String).
        paymentModel.payemnt(payment.getOrderNo(), paymentType, type, fieldInfoId, new OnDataCompletedListener() {
            @Override
            public void updateUi(String data) {
                dialog.dismiss();
                info = paymentModel.getOrderInfo();
                String orderInfo = info.getPayParams();
                payment(orderInfo);
            }

            @Override
            public void onFail(String message) {
                dialog.dismiss();
                showToast(message);
                // When the model reports code 500101, Utils.login() is called after the toast; any
                // other failure only shows the message.
                if (paymentModel.getCode() == 500101) {
                    Utils.login();
                }
            }
        });
    }

    //调起支付
    public void payment(String orderInfo) {
        // Branches on the same paymentType as payment(). Any other value, in practice BalancePay,
        // goes to the password check, and orderInfo is not used.
        if ("Alipay".equals(paymentType)) {
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    // payV2 blocks until the user finishes in the Alipay app, hence the separate
                    // thread; the second argument asks the SDK to show its loading view, and the
                    // result must go through the handler to reach the screen.
                    PayTask alipay = new PayTask(PaymentConfirmActivity.this);
                    Map<String, String> result = alipay.payV2(orderInfo, true);
                    Log.i("msp", result.toString());

                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    handler.sendMessage(msg);
                }
            };

            // 在子线程中调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } else if ("WeChatPay".equals(paymentType)) {
            IWXAPI msgApi = WRKShareUtil.getInstance().getWxApi();

            try {
                // payParams must be a JSON object with the seven keys read below. If any key is
                // missing, JSONException is thrown, only the stack trace is printed and no request
                // is sent.
                JSONObject json = new JSONObject(orderInfo);
                PayReq req = new PayReq();
                req.appId       = json.getString("appid");
                req.partnerId   = json.getString("partnerid");
                req.prepayId    = json.getString("prepayid");
                req.nonceStr    = json.getString("noncestr");
                req.timeStamp   = json.getString("timestamp");
                req.packageValue= json.getString("package");
                req.sign        = json.getString("sign");

                // The outcome returns asynchronously as a PaymentEventMessage, which is handled in
                // onResp.
                msgApi.sendReq(req);
            } catch(JSONException e){
                e.printStackTrace();
            }
        } else {
            checkPayPass();
        }
    }

    //是否有密码
    private void checkPayPass() {
        dialog.show();
        // The server answers whether a payment password exists. The exact string "false" leads to
        // password creation; any other value opens PaymentDetailActivity with the OrderInfo and
        // type.
        paymentModel.isSetPaymentPass(new OnDataCompletedListener() {
            @Override
            public void updateUi(String data) {
                dialog.dismiss();
                if ("false".equals(data)) {
                    //跳转设置密码
                    Intent intent = new Intent(PaymentConfirmActivity.this, PaymentNewPwdActivity.class);
                    // "payment" makes the password screen answer result code 1.
                    intent.putExtra("type", "payment");
                    // Request code 100 is the value onActivityResult checks for.
                    startActivityForResult(intent, 100);
                } else {
                    Intent intent = new Intent(PaymentConfirmActivity.this, PaymentDetailActivity.class);
                    intent.putExtra("OrderInfo", info);
                    intent.putExtra("type", type);
                    startActivity(intent);
                    overridePendingTransition(R.anim.share_bottom_enter, R.anim.share_bottom_nomal);
                }
            }

            @Override
            public void onFail(String message) {
                dialog.dismiss();
                showToast(message);
                if (paymentModel.getCode() == 500101) {
                    Utils.login();
                }
            }
        });
    }

    //回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from the password screen with result code 1 continues, and the payment is
        // then confirmed with the password that LoginUser holds after setup.
        if (requestCode == 100
                && resultCode == 1) {
            paymentAfter(LoginUser.getInstance().getPayPass());
        }
    }

    //余额支付确认
    public void paymentAfter(String payPass) {
        dialog.show();
        // Confirms the balance payment using the order number, pay number and pay type from info,
        // together with the password and type. On success the server's text is shown as a toast
        // and the user is routed as in toOrderList.
        paymentModel.payemntConfirm(info.getOrderNo(), info.getPayNo(), payPass, info.getPayType(), type, new OnDataCompletedListener() {
            @Override
            public void updateUi(String data) {
                dialog.dismiss();
                showToast(data);
                if ("shopping".equals(type)) {
                    //跳转我的订单
                    Intent intent = new Intent(PaymentConfirmActivity.this, MyShoppingActivity.class);
                    intent.putExtra("type", type);
                    startActivity(intent);
                } else if ("appraisal".equals(type)) {
                    //跳转我的鉴定
                    Intent intent = new Intent(PaymentConfirmActivity.this, MyAppraisalActivity.class);
                    intent.putExtra("type", type);
                    startActivity(intent);
                } else if ("auction".equals(type)) {
                    //跳转我的拍卖
                    Intent intent = new Intent(PaymentConfirmActivity.this, MyAuctionActivity.class);
                    intent.putExtra("type", type);
                    startActivity(intent);
                } else if ("selection".equals(type)) {
                    Intent intent = new Intent(PaymentConfirmActivity.this, MyCelebrityAuctionActivity.class);
                    intent.putExtra("type", type);
                    startActivity(intent);
                }
                // Finishing happens even when type matches none of the four branches, so the user
                // then simply returns to the previous screen.
                exitActivity();
            }

            @Override
            public void onFail(String message) {
                dialog.dismiss();
                showToast(message);
                if (paymentModel.getCode() == 500101) {
                    Utils.login();
                }
            }
        });

    }

    /**
     * 跳转至订单
     */
    public void toOrderList() {
        showToast("支付成功");
        // The type received in the Intent picks the list to open; an unmatched type opens nothing,
        // but the screen still finishes below.
        if ("shopping".equals(type)) {
            //我的艺术品
            Intent intent = new Intent(PaymentConfirmActivity.this, MyShoppingActivity.class);
            intent.putExtra("type", type);
            startActivity(intent);
        } else if ("appraisal".equals(type)) {
            //我的鉴定
            Intent intent = new Intent(PaymentConfirmActivity.this, MyAppraisalActivity.class);
            intent.putExtra("type", type);
            startActivity(intent);
        } else if ("auction".equals(type)) {
            //我的拍卖
            Intent intent = new Intent(PaymentConfirmActivity.this, MyAuctionActivity.class);
            intent.putExtra("type", type);
            startActivity(intent);
        } else if ("selection".equals(type)) {
            Intent intent = new Intent(PaymentConfirmActivity.this, MyCelebrityAuctionActivity.class);
            intent.putExtra("type", type);
            startActivity(intent);
        }
        exitActivity();
    }

    //权限判断
    String[] PERMISSIONS = {"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    private final int REQUEST_CODE_PERMISSIONS = 1;

    private void requestPermission() {
        PermissionUtils.checkMorePermissions(this, PERMISSIONS, new PermissionUtils.PermissionCheckCallBack() {
            @Override
            public void onHasPermission() {
                payment();
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... permission) {
                // After an earlier denial, an explanation dialog is shown, and its button
                // re-requests the full permission list.
                DialogUtils.showExplainDialog(PaymentConfirmActivity.this, permission, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionUtils.requestMorePermissions(PaymentConfirmActivity.this, PERMISSIONS, REQUEST_CODE_PERMISSIONS);
                    }
                });
            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                // This path requests the permissions again directly; the result handler below then
                // offers the settings screen if they stay denied.
                PermissionUtils.requestMorePermissions(PaymentConfirmActivity.this, PERMISSIONS, REQUEST_CODE_PERMISSIONS);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Re-checks after the system dialog: if granted, payment() runs; if denied, a toast names
        // the permissions; if denied permanently, a dialog also leads to app settings.
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            PermissionUtils.onRequestMorePermissionsResult(this, PERMISSIONS,
                    new PermissionUtils.PermissionCheckCallBack() {
                        @Override
                        public void onHasPermission() {
                            payment();
                        }

                        @Override
                        public void onUserHasAlreadyTurnedDown(String... permission) {
                            showToast("我们需要" + Arrays.toString(permission) + "权限");
                        }

                        @Override
                        public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                            showToast("我们需要" + Arrays.toString(permission) + "权限");
                            DialogUtils.showToAppSettingDialog(PaymentConfirmActivity.this);
                        }
                    });
        }
    }

    @Override
    protected void exitActivity() {
        // Plain finish, shared by the cancel button, both success paths and the close event.
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so the bus keeps no reference to this activity
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
