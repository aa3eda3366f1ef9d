/*
 * Lets the user top up their balance by entering an amount, picking WeChatPay or Alipay from a
 * list and tapping next. The tap passes a permission check, then recharge() validates the input,
 * asks BalanceModel for an order and hands its pay parameters to payment(). Alipay runs on a
 * worker thread, and its result map returns to the main thread through RechargeHandler. WeChat is
 * sent as a PayReq, and its outcome arrives later as a PaymentEventMessage on EventBus, handled in
 * onResp. Both paths read the shared paymentType field, which stays null until a list item is
 * clicked.
 */
package com.torvavik.artstation.main.mine.wallet.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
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
import com.torvavik.artstation.event.PaymentEventMessage;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.mine.wallet.adapter.PaymentAdapter;
import com.torvavik.artstation.main.mine.wallet.model.BalanceModel;
import com.torvavik.artstation.main.mine.wallet.model.BalanceModelImpl;
import com.torvavik.artstation.main.shopping.bean.PayResult;
import com.torvavik.artstation.util.DialogUtils;
import com.torvavik.artstation.util.PermissionUtils;
import com.torvavik.artstation.util.Utils;
import com.torvavik.artstation.util.WRKShareUtil;
import com.torvavik.artstation.view.ClearEditText;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.Arrays;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 余额充值
 */
public class RechargeActivity extends BaseAppcompatActivity {
    private PaymentAdapter paymentAdapter;
    /**
     * Set only by a list click, to an entry of nameList; payment() compares it to "Alipay" and
     * "WeChatPay", so it must match those strings exactly.
     */
    private String paymentType;//支付方式
    /**
     * Tags the Alipay result Message; RechargeHandler only acts on what == 1.
     */
    private static final int SDK_PAY_FLAG = 1;//支付宝
    private ClearEditText clearEditTextAmount;
    private Button cancel;
    private TextView tvTitle, tvNext;
    private RecyclerView recyclerView;
    private Dialog dialog;
    private BalanceModel balanceModel;
    /**
     * Receives the Alipay result from the worker thread so that it is handled on the main thread.
     */
    private RechargeHandler handler;
    /**
     * The order sets list positions: position 0 selects WeChatPay and 1 selects Alipay, because
     * onItemClick indexes this array with the adapter position.
     */
    private String[] nameList = {"WeChatPay", "Alipay"};

    /**
     * Both must be granted before recharge() runs; the same array is used for the check and for
     * any re-request.
     */
    String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final int REQUEST_CODE_PERMISSIONS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        cancel = findViewById(R.id.cancel);
        tvTitle = findViewById(R.id.tv_title);
        recyclerView = findViewById(R.id.recycler_view);
        clearEditTextAmount = findViewById(R.id.clear_edittext_amount);
        tvNext = findViewById(R.id.tv_next);
        handler = new RechargeHandler(this);
        dialog = DialogUtils.showDialogForLoading(this);
        balanceModel = new BalanceModelImpl();
        //注册EventBus
        EventBus.getDefault().register(this);
    }

    /**
     * Receives the WeChat payment outcome, and only messages of type "Payment" count.
     * ThreadMode.MAIN lets it call finish() and showToast directly. ERR_OK closes the screen,
     * while failure, user cancel and any other code each show their own toast and leave the screen
     * open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResp(PaymentEventMessage paymentEventMessage) {
        if ("Payment".equals(paymentEventMessage.getType())) {
            if (paymentEventMessage.getErrCode() == BaseResp.ErrCode.ERR_OK) {
                //支付成功
                finish();
            } else if (BaseResp.ErrCode.ERR_COMM == paymentEventMessage.getErrCode()) {
                //支付失败
                showToast("支付失败");
            } else if (BaseResp.ErrCode.ERR_USER_CANCEL == paymentEventMessage.getErrCode()) {
                showToast("取消支付");
            } else {
                showToast("支付错误");
            }
        }
    }


    private void initData() {
        tvTitle.setText("余额充值");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        paymentAdapter = new PaymentAdapter(this, nameList);
        recyclerView.setAdapter(paymentAdapter);
    }

    private void initListener() {
        cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                exitActivity();
            }
        });
        paymentAdapter.setOnItemClickListener(new PaymentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // select updates the adapter's highlighted row, while paymentType records the
                // choice that recharge() and payment() read.
                paymentAdapter.select(position);
                paymentType = nameList[position];
            }
        });
        tvNext.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                requestPermission();
            }
        });
    }

    /**
     * 获取权限
     */
    private void requestPermission() {
        // Routes the three outcomes. Already granted recharges at once. A previous refusal shows
        // an explanation dialog whose button asks again. A never-ask-again refusal asks again
        // directly. The answer to either request comes back in onRequestPermissionsResult.
        PermissionUtils.checkMorePermissions(this, PERMISSIONS, new PermissionUtils.PermissionCheckCallBack() {
            @Override
            public void onHasPermission() {
                recharge();
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... permission) {
                DialogUtils.showExplainDialog(RechargeActivity.this, permission, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionUtils.requestMorePermissions(RechargeActivity.this, PERMISSIONS, REQUEST_CODE_PERMISSIONS);
                    }
                });
            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                PermissionUtils.requestMorePermissions(RechargeActivity.this, PERMISSIONS, REQUEST_CODE_PERMISSIONS);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            // Re-evaluates the same PERMISSIONS after the system dialog: granted continues into
            // recharge(), refused names the needed permissions, and never-ask-again also offers
            // the app settings dialog.
            PermissionUtils.onRequestMorePermissionsResult(this, PERMISSIONS, new PermissionUtils.PermissionCheckCallBack() {
                @Override
                public void onHasPermission() {
                    recharge();
                }

                @Override
                public void onUserHasAlreadyTurnedDown(String... permission) {
                    showToast("我们需要" + Arrays.toString(permission) + "权限");
                }

                @Override
                public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                    showToast("我们需要" + Arrays.toString(permission) + "权限");
                    DialogUtils.showToAppSettingDialog(RechargeActivity.this);
                }
            });
        }
    }

    /**
     * 充值
     */
    private void recharge() {
        // Checks run in order and stop at the first failure: empty amount, then no payment type
        // chosen (paymentType still null), then the chosen app not installed. Only after all three
        // pass is the loading dialog shown and the request sent.
        String tempMoney = clearEditTextAmount.getText().toString().trim();
        if (TextUtils.isEmpty(tempMoney)) {
            showToast("请输入充值金额");
        } else if (TextUtils.isEmpty(paymentType)) {
            showToast("请选择支付方式");
        } else {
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
            // updateUi reads the order from the model through getOrderInfo() rather than from its
            // data argument, and passes the pay parameters to payment() for the method in
            // paymentType.
            balanceModel.Recharge(tempMoney, paymentType, new OnDataCompletedListener() {
                @Override
                public void updateUi(String data) {
                    dialog.dismiss();
                    String payParams = balanceModel.getOrderInfo().getPayParams();
                    payment(payParams);
                }

                @Override
                public void onFail(String errMsg) {
                    dialog.dismiss();
                    showToast(errMsg);
                    // When the model reports code 500101, the failure also calls Utils.login()
                    // after the error toast.
                    if (balanceModel.getCode() == 500101) {
                        Utils.login();
                    }
                }
            });
        }
    }

    /**
     * 支付
     */
    public void payment(String data) {
        // data is passed as-is to Alipay or parsed as JSON for WeChat; any other paymentType does
        // nothing.
        if ("Alipay".equals(paymentType)) {
            final String orderInfo = data;
            // payV2 blocks until the Alipay flow ends, so it runs off the main thread and posts
            // its result map to handler instead of touching views.
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask(RechargeActivity.this);
                    // 调用支付接口，获取支付结果
                    Map<String, String> result = alipay.payV2(orderInfo, true);
                    Log.i("msp", result.toString());
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    handler.sendMessage(msg);
                }
            };
            // 必须异步调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } else if ("WeChatPay".equals(paymentType)) {
            IWXAPI wxApi = WRKShareUtil.getInstance().getWxApi();
            JSONObject jsonObject = null;
            try {
                // Every field is read with getString, so a missing key throws JSONException before
                // sendReq. The request is then dropped with only a stack trace and no toast; a
                // sent request's outcome comes back through onResp.
                jsonObject = new JSONObject(data);
                PayReq request = new PayReq();
                request.appId = jsonObject.getString("appid");
                request.partnerId = jsonObject.getString("partnerid");
                request.prepayId = jsonObject.getString("prepayid");
                request.nonceStr = jsonObject.getString("noncestr");
                request.timeStamp = jsonObject.getString("timestamp");
                request.packageValue = jsonObject.getString("package");
                request.sign = jsonObject.getString("sign");
                wxApi.sendReq(request);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void exitActivity() {
        finish();
    }

    /**
     * Non-static inner class, so finish() and showToast() in handleMessage act on the enclosing
     * activity.
     */
    private class RechargeHandler extends BaseWeakHandler<RechargeActivity> {
        public RechargeHandler(RechargeActivity owner) {
            super(owner);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RechargeActivity activity = getOwner();
            switch (msg.what) {
                // Worked case: a map with resultStatus "9000" closes the screen, and any other
                // status shows the memo text as a toast.
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    String memo = payResult.getMemo();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        finish();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        showToast(memo);
                    }
                    break;
                }
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Balances the register in initView, so onResp is not delivered to a destroyed screen.
        super.onDestroy();
        //注销EventBus
        EventBus.getDefault().unregister(this);
    }
}
