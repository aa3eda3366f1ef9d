/*
 * Collects an auction bond payment for the field whose id arrives in the "fieldInfoId" extra. On
 * start it fetches and shows the bond amount. The user then picks one of three payment rows and
 * ticks the agreement. Pressing agree runs a permission check, then payment() asks the server to
 * create the bond order, and payment(String) hands its pay parameters to the Alipay PayTask, the
 * WeChat API, or the balance flow. Results come back through AuctionBondHandler for Alipay, the
 * EventBus onResp callback for WeChat, and onActivityResult for balance payment. Each of these
 * ends by finishing the activity on success.
 */
package com.torvavik.artstation.main.auction.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.torvavik.artstation.MyWebViewActivity;
import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseAppcompatActivity;
import com.torvavik.artstation.base.BaseWeakHandler;
import com.torvavik.artstation.event.PaymentEventMessage;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.auction.bean.AuctionBondDetailBean;
import com.torvavik.artstation.main.auction.model.AuctionModel;
import com.torvavik.artstation.main.auction.model.AuctionModelImpl;
import com.torvavik.artstation.main.mine.cart.activity.PaymentDetailActivity;
import com.torvavik.artstation.main.mine.wallet.activity.PaymentNewPwdActivity;
import com.torvavik.artstation.main.mine.wallet.adapter.PaymentAdapter;
import com.torvavik.artstation.main.shopping.bean.OrderInfo;
import com.torvavik.artstation.main.shopping.bean.PayResult;
import com.torvavik.artstation.main.shopping.model.PaymentModel;
import com.torvavik.artstation.main.shopping.model.PaymentModelImpl;
import com.torvavik.artstation.util.DialogUtils;
import com.torvavik.artstation.util.FormatUtils;
import com.torvavik.artstation.util.PermissionUtils;
import com.torvavik.artstation.util.SpanUtils;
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

/**
 * 缴纳保证金
 */
public class AuctionBondActivity extends BaseAppcompatActivity {

    /**
     * The what code for the Message that carries the Alipay result map from the pay thread to
     * AuctionBondHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private Button cancel;
    private Dialog dialog;
    private AuctionModel auctionModel;
    private PaymentModel paymentModel;
    private TextView tvTitle;
    private TextView tvBondPrice;
    private RecyclerView recyclerView;
    private PaymentAdapter paymentAdapter;

    /**
     * Null until a payment row is tapped, then always one of the nameList entries; the agree
     * button refuses to continue while it is empty.
     */
    private String paymentType;
    private String fieldInfoId;
    /**
     * The order must match the rows PaymentAdapter shows, because a tapped position indexes
     * straight into this array.
     */
    private String[] nameList = new String[]{"WeChatPay", "Alipay", "BalancePay"};
    private RadioButton rbAgreement;
    private TextView tvAgree;
    private AuctionBondHandler handler;
    /**
     * Mirrors the agreement radio button and is checked before payment can start.
     */
    private boolean agreed;
    /**
     * The bond order returned by paymentAuctionBond; its pay params, order number, pay number and
     * pay type drive every later step.
     */
    private OrderInfo info;
    private TextView tvHint;
    private TextView tv_chakanxieyi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auction_bond);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        cancel = findViewById(R.id.cancel);
        tvTitle = findViewById(R.id.tv_title);
        tvBondPrice = findViewById(R.id.tv_bond_price);
        recyclerView = findViewById(R.id.recycler_view);
        rbAgreement = findViewById(R.id.rb_agreement);
        tvAgree = findViewById(R.id.tv_agree);
        tvHint = findViewById(R.id.tv_hint);
        tv_chakanxieyi = findViewById(R.id.tv_chakanxieyi);
        handler = new AuctionBondHandler(this);
        // A single loading dialog is reused: each server request shows it and both of its
        // callbacks dismiss it.
        dialog = DialogUtils.showDialogForLoading(this);
        paymentModel = new PaymentModelImpl();
        auctionModel = new AuctionModelImpl();
        // Registration is what lets onResp receive payment events posted through the default
        // EventBus.
        EventBus.getDefault().register(this);

        tv_chakanxieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AuctionBondActivity.this, MyWebViewActivity.class);
                // Loads a bundled HTML page from the app assets rather than a remote address.
                intent.putExtra("jumpUrl", "file:///android_asset/agree/jingpaixieyi.html");
                intent.putExtra("type", 0);
                startActivity(intent);
            }
        });
    }

    /**
     * Delivered on the main thread, so it can toast and finish directly; events whose type is not
     * "Payment" are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResp(PaymentEventMessage event) {
        if ("Payment".equals(event.getType())) {
            // An error code of 0 closes the screen; -1 and -2 show a failed or a cancelled toast,
            // and any other code shows a generic error.
            if (event.getErrCode() == 0) {
                exitActivity();
            } else {
                if (-1 == event.getErrCode())
                    showToast("支付失败");
                else if (-2 == event.getErrCode())
                    showToast("取消支付");
                else
                    showToast("支付错误");
            }
        }
    }

    private void initData() {
        tvTitle.setText("保证金");
        // Read before requestData runs, because both the detail request and the bond payment are
        // keyed by this id.
        fieldInfoId = getIntent().getStringExtra("fieldInfoId");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Builds the adapter from the same nameList that the click listener indexes, which keeps
        // row positions and payment types aligned.
        paymentAdapter = new PaymentAdapter(this, nameList);
        recyclerView.setAdapter(paymentAdapter);
        requestData();
    }

    /**
     * Loads the bond detail for fieldInfoId. On success it renders the price and decides whether
     * the refund hint stays visible.
     */
    public void requestData() {
        dialog.show();
        auctionModel.getPaymentAuctionBondDetail(fieldInfoId, new OnDataCompletedListener() {
            @Override
            public void updateUi(String str) {
                dialog.dismiss();
                AuctionBondDetailBean.AuctionBondDetail auctionBondDetail = auctionModel.getAuctionBondDetail();
                String bondPrice = auctionBondDetail.getBondPrice();
                // Inserts the bond price, after FormatUtils.getFormat2Decimal, into the
                // auction_bond string resource.
                String string = String.format(getResources().getString(R.string.auction_bond), FormatUtils.getFormat2Decimal(bondPrice));
                // Passes the position of the first colon to SpanUtils together with the colour;
                // indexOf gives -1 when the text has no colon.
                int index = string.indexOf(":");
                SpannableString spannableString = SpanUtils.setAuctionOrderStr(getResources().getColor(R.color.expertColor),index,string);
                tvBondPrice.setText(spannableString);

                // Only the exact value "n" hides the hint; any other value, null included, leaves
                // it shown.
                if ("n".equals(auctionBondDetail.getIsShowReturnMoney())) {
                    tvHint.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(String msg) {
                dialog.dismiss();
                showToast(msg);
                // The same code check appears in every failure callback here and sends the user to
                // Utils.login().
                if (auctionModel.getCode() == 500101)
                    Utils.login();
            }
        });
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
                // Moves the adapter's selection and records the matching type. For example,
                // tapping position 1 stores "Alipay".
                paymentAdapter.select(position);
                paymentType = nameList[position];
            }
        });

        //阅读并同意
        rbAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                agreed = isChecked;
            }
        });

        //同意
        tvAgree.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Both checks must pass before permissions are requested. The payment type is
                // tested first, so a user who has done neither sees only the payment-type toast.
                if (TextUtils.isEmpty(paymentType)) {
                    showToast("请选择支付方式");
                    return;
                }

                if (!agreed) {
                    showToast("请同意竞拍协议");
                    return;
                }
                requestPermission();
            }
        });
    }

    /**
     * 请求权限
     */
    String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Reuses the value 1 that SDK_PAY_FLAG also has. The two never meet, since this one travels
     * through permission results and that one through handler messages.
     */
    private final int REQUEST_CODE_PERMISSIONS = 1;

    /**
     * Goes straight to payment() when both permissions are already granted. After an earlier
     * denial it shows an explanation dialog and asks again when that dialog is clicked. When the
     * user has chosen not to be asked again, it requests right away.
     */
    private void requestPermission() {
        PermissionUtils.checkMorePermissions(this, PERMISSIONS, new PermissionUtils.PermissionCheckCallBack() {
            @Override
            public void onHasPermission() {
                payment();
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... permission) {
                DialogUtils.showExplainDialog(AuctionBondActivity.this, permission, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionUtils.requestMorePermissions(AuctionBondActivity.this, PERMISSIONS, REQUEST_CODE_PERMISSIONS);
                    }
                });
            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                PermissionUtils.requestMorePermissions(AuctionBondActivity.this, PERMISSIONS, REQUEST_CODE_PERMISSIONS);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only answers to this activity's own permission request are handled; granting them
        // resumes the same payment() call that the agree button would have made.
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            PermissionUtils.onRequestMorePermissionsResult(this, PERMISSIONS, new PermissionUtils.PermissionCheckCallBack() {
                @Override
                public void onHasPermission() {
                    /**
                     * 权限同意方法执行
                     */
                    payment();
                }

                @Override
                public void onUserHasAlreadyTurnedDown(String... permission) {
                    /**
                     * 部分权限未得到同意
                     */
                    showToast("我们需要" + Arrays.toString(permission) + "权限");
                }

                @Override
                public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                    /**
                     * 部分权限未得到同意
                     */
                    showToast("我们需要" + Arrays.toString(permission) + "权限");
                    // In the don't-ask-again case a toast alone cannot bring the permission back,
                    // so the user is also offered the app settings dialog.
                    DialogUtils.showToAppSettingDialog(AuctionBondActivity.this);
                }
            });
        }

    }


    /**
     * The installed-app check is made only for Alipay and WeChat. Balance payment goes straight to
     * creating the server order, whose pay params are then passed to payment(String).
     */
    private void payment() {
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
        auctionModel.paymentAuctionBond(fieldInfoId, paymentType, new OnDataCompletedListener() {
            @Override
            public void updateUi(String str) {
                dialog.dismiss();
                // Stores the order so checkPayPass and paymentAfter can reach it later. Every path
                // into those methods passes through here first.
                info = auctionModel.getOrderInfo();
                String params = info.getPayParams();
                payment(params);
            }

            @Override
            public void onFail(String msg) {
                dialog.dismiss();
                showToast(msg);
                if (auctionModel.getCode() == 500101)
                    Utils.login();
            }
        });
    }


    /**
     * Branches on paymentType a second time, this time to use the server's pay params. The final
     * else branch covers "BalancePay", the only remaining nameList entry, and ignores orderInfo.
     */
    public void payment(final String orderInfo) {
        if ("Alipay".equals(paymentType)) {
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    // payV2 blocks until the Alipay flow ends, which is why it runs on a new
                    // thread. Its result map travels back through the handler instead of touching
                    // views from here.
                    PayTask alipay = new PayTask(AuctionBondActivity.this);
                    Map<String, String> result = alipay.payV2(orderInfo, true);
                    Log.i("msp", result.toString());

                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    handler.sendMessage(msg);
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } else if ("WeChatPay".equals(paymentType)) {
            IWXAPI wxapi = WRKShareUtil.getInstance().getWxApi();
            // Copies the seven signed fields of the JSON pay params into a PayReq. If a key is
            // missing, getString throws and sendReq is never reached; the outcome of a sent
            // request arrives later through onResp.
            JSONObject json = null;
            try {
                json = new JSONObject(orderInfo);

                PayReq req = new PayReq();
                req.appId = json.getString("appid");
                req.partnerId = json.getString("partnerid");
                req.prepayId = json.getString("prepayid");
                req.nonceStr = json.getString("noncestr");
                req.timeStamp = json.getString("timestamp");
                req.packageValue = json.getString("package");
                req.sign = json.getString("sign");
                wxapi.sendReq(req);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            checkPayPass();
        }
    }


    /**
     * 检查是否设置了支付密码
     */
    private void checkPayPass() {
        // Checks with the server whether a payment password exists before balance payment can go
        // ahead.
        dialog.show();
        paymentModel.isSetPaymentPass(new OnDataCompletedListener() {
            @Override
            public void updateUi(String str) {
                dialog.dismiss();
                // Only the literal "false" sends the user to create a password, with request code
                // 100. Any other answer opens PaymentDetailActivity with the bond order and
                // request code 10.
                if ("false".equals(str)) {
                    Intent intent = new Intent(AuctionBondActivity.this, PaymentNewPwdActivity.class);
                    intent.putExtra("type", "payment");
                    startActivityForResult(intent, 100);
                } else {
                    Intent intent = new Intent(AuctionBondActivity.this, PaymentDetailActivity.class);
                    intent.putExtra("OrderInfo", info);
                    intent.putExtra("type", "bond");
                    startActivityForResult(intent, 10);
                }
            }

            @Override
            public void onFail(String msg) {
                dialog.dismiss();
                showToast(msg);
                if (paymentModel.getCode() == 500101)
                    Utils.login();
            }
        });
    }

    /**
     * Reports a finished Alipay payment to the server using the order's number, pay number and pay
     * type; on success it toasts the server message and closes the screen.
     */
    public void paymentAfter(String payResult) {
        dialog.show();
        auctionModel.paymentAuctionBondAfter(info.getOrderNo(), info.getPayNo(), payResult, info.getPayType(), new OnDataCompletedListener() {
            @Override
            public void updateUi(String str) {
                dialog.dismiss();
                showToast(str);
                exitActivity();
            }

            @Override
            public void onFail(String msg) {
                dialog.dismiss();
                showToast(msg);
                if (auctionModel.getCode() == 500101)
                    Utils.login();
            }
        });
    }

    /**
     * The activity is held through BaseWeakHandler. The handler is built in initView, so its
     * messages are handled on the thread that created it.
     */
    private class AuctionBondHandler extends BaseWeakHandler<AuctionBondActivity> {

        public AuctionBondHandler(AuctionBondActivity target) {
            super(target);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AuctionBondActivity activity = getOwner();
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    String memo = payResult.getMemo();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Alipay success is confirmed to the server with an empty payResult
                        // string; any other status only shows the memo that Alipay returned.
                        paymentAfter("");
                    } else {
                        showToast(memo);
                    }
                    break;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when PaymentDetailActivity, started with request code 10 in checkPayPass,
        // returns result code 100. It then reports RESULT_OK to the caller before closing.
        if (requestCode == 10 && resultCode == 100) {
            setResult(RESULT_OK);
            exitActivity();
        }
    }

    /**
     * Every success and cancel path in this screen ends here, which simply finishes the activity.
     */
    @Override
    protected void exitActivity() {
        finish();
    }

}
