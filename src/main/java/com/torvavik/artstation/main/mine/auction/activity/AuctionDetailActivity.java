/*
 * Shows one auction order's details and lets the buyer act on it: cancel, pay, copy the order
 * number, request a refund, view logistics or choose a delivery address. onCreate binds the views,
 * reads the order number, type and fieldInfoId from the launching intent, then fetches the order
 * through AuctionModel behind a loading dialog. When the fetch succeeds, initDetail fills the
 * screen according to the order status and the refund note. Click handlers start the follow-up
 * screens and pass the same identifiers on. A chosen address comes back through onActivityResult
 * and replaces addrId, which the pay button sends with the order.
 */
package com.torvavik.artstation.main.mine.auction.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseAppcompatActivity;
import com.torvavik.artstation.event.CloseEventMessage;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.auction.model.AuctionModel;
import com.torvavik.artstation.main.auction.model.AuctionModelImpl;
import com.torvavik.artstation.main.mine.auction.bean.AuctionOrderDetailBean;
import com.torvavik.artstation.main.mine.cart.activity.PaymentConfirmActivity;
import com.torvavik.artstation.main.mine.setting.activity.ManageAddressActivity;
import com.torvavik.artstation.main.mine.setting.bean.AddressBean;
import com.torvavik.artstation.main.mine.shopping.activity.AfterSaleActivity;
import com.torvavik.artstation.main.mine.shopping.activity.LogisticsActivity;
import com.torvavik.artstation.main.shopping.bean.Payment;
import com.torvavik.artstation.util.DialogUtils;
import com.torvavik.artstation.util.FormatUtils;
import com.torvavik.artstation.util.SpanUtils;
import com.torvavik.artstation.util.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AuctionDetailActivity extends BaseAppcompatActivity implements View.OnClickListener{

    private ImageView iv;
    private Button cancel;
    private TextView tvTitle;
    private RelativeLayout rlHead;
    private TextView tvAddress;
    private TextView tvPhone;
    private TextView tvName;
    private TextView tvStatus;
    private TextView tvTopHint;
    private TextView tvBottomHint;
    private LinearLayout llBottom;
    private TextView tvCancel;
    private TextView tvPayment;
    private ImageView image;
    private TextView tvDescribe;
    private TextView tvMoney;
    private TextView tvNumber;
    private TextView tvActualPayment;
    private TextView tvOrderNumber;
    private TextView tvOrderTime;
    private TextView tvDeliverGoodsTime;
    private TextView tvReceivingGoodsTime;
    private AuctionModel auctionModel;
    /**
     * Order number taken from the launching intent's "orderNo" extra and sent with the detail
     * request.
     */
    private String orderNo;
    /**
     * Stays null until the first detail request succeeds, so the click handlers that check it do
     * nothing before the data arrives.
     */
    private AuctionOrderDetailBean.AuctionOrderDetail auctionOrderDetail;
    private TextView tvCopy;
    private TextView tvPaymentType;
    private TextView tvPaymentNumber;
    private RelativeLayout rlInfo;
    private LinearLayout llPaymentType;
    private LinearLayout llPaymentNumber;
    private LinearLayout llDeliverGoodsTime;
    private LinearLayout llReceivingGoodsTime;
    /**
     * One loading dialog is built in initView and reused by every request; each request shows it
     * first and dismisses it in both the success and failure callbacks.
     */
    private Dialog dialog;
    /**
     * An empty value here sends cancellation to cancelAuctionOrder, and any other value sends it
     * to cancelCelebrityOrder. The value is also passed on to each screen this one opens.
     */
    private String fieldInfoId;
    /**
     * Taken from the intent and passed unchanged to the logistics, payment and after-sale screens.
     * The refund screen instead always gets the fixed "auction".
     */
    private String type;
    private LinearLayout llDelivery;
    private TextView tvAuctionAmount;
    private TextView tvDiscount;
    private TextView tvDeduction;
    private TextView tvCommission;
    private TextView tvPostage;
    private TextView tvDownPayments;
    private TextView tvPeriods;
    private TextView tvFee;
    /**
     * First set from the order detail, then replaced by an address picked on the address screen,
     * or set to "" when that screen reports no address. Whatever value it holds at the time is
     * submitted with the payment request.
     */
    private String addrId;
    /**
     * Always "0", and sent as the coupon argument with every payment submission.
     */
    private String couponId = "0";
    private TextView tv_add;
    private LinearLayout ll_address_1;
    private ImageView iv_address;

    /**
     * The three init steps must run in this order. initData starts the request, which needs the
     * dialog, the model and the title views that initView creates. The listeners only read the
     * detail once the request has filled it in.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auction_detail);

        initView();

        initData();

        initListener();
    }

    /**
     * Besides binding views, this creates the model and the loading dialog and registers with
     * EventBus. That registration is matched by the unregister in onDestroy.
     */
    private void initView() {
        cancel = findViewById(R.id.cancel);
        tvTitle = findViewById(R.id.tv_title);
        rlHead = findViewById(R.id.rl_head);
        image = findViewById(R.id.image);
        tvTopHint = findViewById(R.id.tv_top_hint);
        tvBottomHint = findViewById(R.id.tv_bottom_hint);
        rlInfo = findViewById(R.id.rl_info);
        tvName = findViewById(R.id.tv_name);
        tvPhone = findViewById(R.id.tv_phone);
        tvAddress = findViewById(R.id.tv_address);
        iv = findViewById(R.id.iv);
        tvDescribe = findViewById(R.id.tv_describe);
        tvMoney = findViewById(R.id.tv_money);
        tvNumber = findViewById(R.id.tv_number);
        tvStatus = findViewById(R.id.tv_status);
        tvAuctionAmount = findViewById(R.id.tv_auction_amount);
        tvDiscount = findViewById(R.id.tv_discount);
        tvDeduction = findViewById(R.id.tv_deduction);
        tvCommission = findViewById(R.id.tv_commission);
        tvPostage = findViewById(R.id.tv_postage);
        tvDownPayments = findViewById(R.id.tv_down_payments);
        tvPeriods = findViewById(R.id.tv_periods);
        tvFee = findViewById(R.id.tv_fee);
        tvActualPayment = findViewById(R.id.tv_actual_payment);
        tvOrderNumber = findViewById(R.id.tv_order_number);
        tvOrderTime = findViewById(R.id.tv_order_time);
        tvPaymentType = findViewById(R.id.tv_payment_type);
        tvPaymentNumber = findViewById(R.id.tv_payment_number);
        tvDeliverGoodsTime = findViewById(R.id.tv_deliver_goods_time);
        tvReceivingGoodsTime = findViewById(R.id.tv_receiving_goods_time);
        llBottom = findViewById(R.id.ll_bottom);
        llDelivery = findViewById(R.id.ll_delivery);
        tvCancel = findViewById(R.id.tv_cancel);
        tvPayment = findViewById(R.id.tv_payment);
        tvCopy = findViewById(R.id.tv_copy);
        llPaymentType = findViewById(R.id.ll_payment_type);
        llPaymentNumber = findViewById(R.id.ll_payment_number);
        llDeliverGoodsTime = findViewById(R.id.ll_deliver_goods_time);
        llReceivingGoodsTime = findViewById(R.id.ll_receiving_goods_time);
        ll_address_1 = findViewById(R.id.ll_address_1);
        iv_address = findViewById(R.id.iv_address);
        tv_add = findViewById(R.id.tv_add);
        tv_add.setOnClickListener(this);
        ll_address_1.setOnClickListener(this);
        auctionModel = new AuctionModelImpl();
        dialog = DialogUtils.showDialogForLoading(this);
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the main thread whenever any poster sends a CloseEventMessage while this activity is
     * registered. Only the type "exit" finishes the screen; every other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void close(CloseEventMessage message) {
        if("exit".equals(message.getType())){
            exitActivity();
        }
    }

    /**
     * The back button's drawable gets explicit bounds from its minimum size because
     * setCompoundDrawables draws nothing for a drawable without bounds.
     */
    private void initData() {
        orderNo = getIntent().getStringExtra("orderNo");
        type = getIntent().getStringExtra("type");
        fieldInfoId = getIntent().getStringExtra("fieldInfoId");
        tvTitle.setText(getString(R.string.order_detail));
        rlHead.setBackgroundColor(getResources().getColor(R.color.white));
        tvTitle.setTextColor(getResources().getColor(R.color.black));
        Drawable drawable = getResources().getDrawable(R.drawable.cancel);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        cancel.setCompoundDrawables(drawable, null, null, null);
        requestData();
    }

    /**
     * Public, so it can be called again to reload the order. On success the parsed order is read
     * back from the model rather than from the callback string, and the screen is rebuilt from it.
     * On failure the message is shown, and when the model's code is 500101, Utils.login is called
     * while the screen stays open.
     */
    public void requestData(){
        dialog.show();
        auctionModel.getAuctionOrderDetail(orderNo, fieldInfoId, new OnDataCompletedListener() {
            @Override
            public void updateUi(String successContent) {
                dialog.dismiss();
                auctionOrderDetail = auctionModel.getOrderDetail();
                initDetail();
            }

            @Override
            public void onFail(String failContent) {
                dialog.dismiss();
                showToast(failContent);
                if(auctionModel.getCode() == 500101){
                    Utils.login();
                }
            }
        });

    }

    /**
     * Configures the screen by orderStatus, which covers NoPay and NoPayTail, Success, NoShip,
     * NoReceipt and Close. Any other status matches no branch, so the layout keeps its default
     * visibility. The shared fields below are filled for every status.
     */
    private void initDetail() {
        String orderStatus = auctionOrderDetail.getOrderStatus();
        addrId = auctionOrderDetail.getAddrId();
        // For an unpaid order the payment, shipping and receipt rows are hidden and the bottom
        // cancel and pay bar stays shown. Address changes are switched off through
        // isChangeAddress, which only this branch ever sets to false.
        if("NoPay".equals(orderStatus) || "NoPayTail".equals(orderStatus)){
            image.setImageResource(R.drawable.no_pay);
            tvTopHint.setText("等待买家付款");
            tvBottomHint.setText("逾期未付款,订单自动取消");
            llPaymentType.setVisibility(View.GONE);
            llPaymentNumber.setVisibility(View.GONE);
            llDeliverGoodsTime.setVisibility(View.GONE);
            llReceivingGoodsTime.setVisibility(View.GONE);
            //待付款订单不能修改地址
            isChangeAddress = false;

        }
        else if("Success".equals(orderStatus)){
            // Only the Success and NoReceipt branches make the logistics row visible. Success,
            // NoShip, NoReceipt and Close all hide the bottom action bar, so only unpaid orders
            // and statuses outside these branches keep it.
            rlInfo.setVisibility(View.VISIBLE);
            image.setImageResource(R.drawable.success_iden);
            tvTopHint.setText("拍卖订单已完成");
            tvBottomHint.setVisibility(View.GONE);
            llBottom.setVisibility(View.GONE);
        }else if("NoShip".equals(orderStatus)){
            image.setImageResource(R.drawable.shipped);
            tvTopHint.setText("等待卖家发货");
            tvBottomHint.setVisibility(View.GONE);
            llBottom.setVisibility(View.GONE);
        }else if("NoReceipt".equals(orderStatus)){
            rlInfo.setVisibility(View.VISIBLE);
            image.setImageResource(R.drawable.shipped);
            tvTopHint.setText("卖家已发货");
            tvBottomHint.setVisibility(View.GONE);
            llBottom.setVisibility(View.GONE);
        }else if("Close".equals(orderStatus)){
            image.setImageResource(R.drawable.order_close);
            tvTopHint.setText("订单已取消");
            tvBottomHint.setVisibility(View.GONE);
            llBottom.setVisibility(View.GONE);
            tvStatus.setVisibility(View.GONE);
            llPaymentType.setVisibility(View.GONE);
            llPaymentNumber.setVisibility(View.GONE);
            llDeliverGoodsTime.setVisibility(View.GONE);
            llReceivingGoodsTime.setVisibility(View.GONE);
        }

        // The text set here is what the tvStatus click handler compares against. The two
        // replacement texts must match that handler's strings exactly, or the tap does nothing.
        // Any other refund note is shown as received and has no action attached. For Close orders
        // the text is still set, but the view was hidden above.
        String refundStatusNote = auctionOrderDetail.getRefundStatusNote();
        if("无退款申请".equals(refundStatusNote)){
            tvStatus.setText("申请退款");
        }else if("退货中".equals(refundStatusNote)){
            tvStatus.setText("待用户寄出(详情)");
        }else{
            tvStatus.setText(auctionOrderDetail.getRefundStatusNote());
        }
        // An empty or null contact address shows the "add" prompt instead of the address block and
        // its icon.
        if(TextUtils.isEmpty(auctionOrderDetail.getContactAddress())){
            ll_address_1.setVisibility(View.GONE);
            iv_address.setVisibility(View.GONE);
            tv_add.setVisibility(View.VISIBLE);
        }else{
            ll_address_1.setVisibility(View.VISIBLE);
            iv_address.setVisibility(View.VISIBLE);
            tv_add.setVisibility(View.GONE);
        }

        tvName.setText(auctionOrderDetail.getContactName());
        tvPhone.setText(auctionOrderDetail.getContactPhone());
        tvAddress.setText(auctionOrderDetail.getContactAddress());
        Glide.with(this).load(auctionOrderDetail.getPicUrl()).into(iv);
        tvDescribe.setText(auctionOrderDetail.getAuctionName());
        String auctionActualPrice = auctionOrderDetail.getAuctionActualPrice();
        // The same actual price fills both the item price row and the auction amount row. The
        // discount and the bond deduction use the deduction format string, while commission and
        // postage use the amount format.
        tvMoney.setText(String.format(getResources().getString(R.string.amount), FormatUtils.getFormat2Decimal(auctionActualPrice)));
        tvNumber.setText(String.format(getResources().getString(R.string.num),auctionOrderDetail.getAuctionNum()));
        tvAuctionAmount.setText(String.format(getResources().getString(R.string.amount), FormatUtils.getFormat2Decimal(auctionActualPrice)));//拍卖金额
        String auctionReductionPrice = auctionOrderDetail.getAuctionReductionPrice();
        tvDiscount.setText(String.format(getResources().getString(R.string.deduction), FormatUtils.getFormat2Decimal(auctionReductionPrice)));//优惠
        String bondPrice = auctionOrderDetail.getBondPrice();
        tvDeduction.setText(String.format(getResources().getString(R.string.deduction), FormatUtils.getFormat2Decimal(bondPrice)));//保证金抵扣
        String commissionPrice = auctionOrderDetail.getCommissionPrice();
        tvCommission.setText(String.format(getResources().getString(R.string.amount), FormatUtils.getFormat2Decimal(commissionPrice)));
        String postage = auctionOrderDetail.getPostage();
        tvPostage.setText(String.format(getResources().getString(R.string.amount), FormatUtils.getFormat2Decimal(postage)));
        // Down payment, number of periods and fee are filled only when instalments are supported
        // ("y"). For any other value the whole delivery and instalment block is hidden.
        if(auctionOrderDetail.getIsSupportForwardPay().equals("y")){//是否允许分期
            String forwardFirstPrice = auctionOrderDetail.getForwardFirstPrice();
            tvDownPayments.setText(String.format(getResources().getString(R.string.amount), FormatUtils.getFormat2Decimal(forwardFirstPrice)));//首付金额
            tvPeriods.setText(String.format(getResources().getString(R.string.month),auctionOrderDetail.getStoragePeriod()));//期数
            tvFee.setText(String.format(getResources().getString(R.string.amount), auctionOrderDetail.getStoragePrice()));
        }else{
            llDelivery.setVisibility(View.GONE);
        }
        // The formatted total's colon position marks where the colored amount starts. For a result
        // like "Actual payment:100.00" the colon sits at 14, so 15 is passed to SpanUtils with the
        // highlight color. Only an ASCII ':' is found. Without one, indexOf returns -1 and 0 is
        // passed.
        String orderActualPrice = auctionOrderDetail.getOrderActualPrice();
        String str = String.format(getResources().getString(R.string.actual_payment), FormatUtils.getFormat2Decimal(orderActualPrice));
        int index = str.indexOf(":");
        SpannableString auctionOrderStr = SpanUtils.setAuctionOrderStr(getResources().getColor(R.color.expertColor), index + 1, str);
        tvActualPayment.setText(auctionOrderStr);
        tvOrderNumber.setText(auctionOrderDetail.getOrderNo());
        tvOrderTime.setText(auctionOrderDetail.getCreateTime());
        tvPaymentType.setText(auctionOrderDetail.getPayTypeNote());
        tvPaymentNumber.setText(auctionOrderDetail.getPayNo());
        tvDeliverGoodsTime.setText(auctionOrderDetail.getShipTime());
        tvReceivingGoodsTime.setText(auctionOrderDetail.getReceiptTime());
    }

    /**
     * Each handler is a NoDoubleClickListener. Cancel, pay and copy return early while
     * auctionOrderDetail is null, because the detail arrives asynchronously after onCreate.
     */
    private void initListener() {
        cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                exitActivity();
            }
        });
        // Opens the logistics screen for this order, forwarding the type and fieldInfoId this
        // screen received.
        rlInfo.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(AuctionDetailActivity.this, LogisticsActivity.class);
                intent.putExtra("orderNo", auctionOrderDetail.getOrderNo());
                intent.putExtra("type", type);
                intent.putExtra("fieldInfoId", fieldInfoId);
                startActivity(intent);
            }
        });
        // Cancelling shows the loading dialog, then chooses the endpoint by whether fieldInfoId is
        // empty. Both callback sets behave the same way: on success they toast the message and
        // close the screen. On failure they toast the message, and only code 500101 also triggers
        // login and closes the screen.
        tvCancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if(auctionOrderDetail == null){
                    return;
                }
                dialog.show();
                if(TextUtils.isEmpty(fieldInfoId)){
                    auctionModel.cancelAuctionOrder(auctionOrderDetail.getOrderNo(), new OnDataCompletedListener() {
                        @Override
                        public void updateUi(String successContent) {
                            dialog.dismiss();
                            showToast(successContent);
                            exitActivity();
                        }

                        @Override
                        public void onFail(String failContent) {
                            dialog.dismiss();
                            showToast(failContent);
                            if(auctionModel.getCode() == 500101){
                                Utils.login();
                                exitActivity();
                            }
                        }
                    });
                }else{
                    auctionModel.cancelCelebrityOrder(auctionOrderDetail.getOrderNo(), new OnDataCompletedListener() {
                        @Override
                        public void updateUi(String successContent) {
                            dialog.dismiss();
                            showToast(successContent);
                            exitActivity();
                        }

                        @Override
                        public void onFail(String failContent) {
                            dialog.dismiss();
                            showToast(failContent);
                            if(auctionModel.getCode() == 500101){
                                Utils.login();
                                exitActivity();
                            }
                        }
                    });
                }
            }
        });
        // Submits the unpaid order with the current addrId, the fixed couponId, the order's
        // instalment flag, its order number and its storage period. On success, the Payment built
        // by the model is passed to the confirmation screen. This screen stays open underneath it.
        tvPayment.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if(auctionOrderDetail == null){
                    return;
                }
                dialog.show();
                auctionModel.submitAuctionNoPayOrder(addrId,couponId, auctionOrderDetail.getIsForwardPay(),auctionOrderDetail.getOrderNo(),auctionOrderDetail.getStoragePeriod(),new OnDataCompletedListener() {
                    @Override
                    public void updateUi(String successContent) {
                        dialog.dismiss();
                        Payment payment = auctionModel.getPayment();
                        Intent intent = new Intent(AuctionDetailActivity.this, PaymentConfirmActivity.class);
                        intent.putExtra("payment", payment);
                        intent.putExtra("type", type);
                        intent.putExtra("fieldInfoId",fieldInfoId);
                        startActivity(intent);
                    }

                    @Override
                    public void onFail(String failContent) {
                        dialog.dismiss();
                        showToast(failContent);
                        if(auctionModel.getCode() == 500101){
                            Utils.login();
                            exitActivity();
                        }
                    }
                });
            }
        });
        // Puts the order number on the system clipboard as plain text under the label "Label".
        tvCopy.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if(auctionOrderDetail == null){
                    return;
                }
                ClipboardManager clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("Label", auctionOrderDetail.getOrderNo());
                clipboard.setPrimaryClip(clipData);
                showToast("已复制");
            }
        });
        // Chooses an action from the status text currently shown, not from the order data. The
        // refund text opens the refund request and the return-pending text opens the after-sale
        // screen. Any other text does nothing.
        tvStatus.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                String str = tvStatus.getText().toString();
                if("申请退款".equals(str)){
                    Intent intent = new Intent(AuctionDetailActivity.this, AuctionApplyRefundActivity.class);
                    intent.putExtra("type", "auction");
                    intent.putExtra("orderNo", auctionOrderDetail.getOrderNo());
                    intent.putExtra("fieldInfoId",fieldInfoId);
                    startActivity(intent);
                }else if("待用户寄出(详情)".equals(str)){
                    Intent intent = new Intent(AuctionDetailActivity.this, AfterSaleActivity.class);
                    intent.putExtra("orderNo", auctionOrderDetail.getOrderNo());
                    intent.putExtra("type",type);
                    intent.putExtra("fieldInfoId",fieldInfoId);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Closing here is just finish(). It is called from the back button, from the EventBus exit
     * message and after a successful cancel.
     */
    @Override
    protected void exitActivity() {
        finish();
    }

    /**
     * Unregistering here balances the register call in initView, so the bus stops delivering close
     * events to this finished activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Defaults to true. It becomes false only for NoPay and NoPayTail orders once the detail has
     * loaded, and it guards taps on the existing address block only. The "add" prompt ignores it.
     */
    private boolean isChangeAddress = true;
    /**
     * Both address entries open the address list in "select" mode with request code 100. The
     * result is handled in onActivityResult under that same code.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_add:
                intent = new Intent(this, ManageAddressActivity.class);
                intent.putExtra("type", "select");
                startActivityForResult(intent, 100);
                break;
            case R.id.ll_address_1:
                if(isChangeAddress){
                    intent = new Intent(this, ManageAddressActivity.class);
                    intent.putExtra("type", "select");
                    startActivityForResult(intent, 100);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The address screen signals its result with resultCode 100, not RESULT_OK, so any other
     * result code is ignored. The request code then selects which extras to read.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == 100){
            switch (requestCode){
                case 1:
                    int addrId1 = data.getIntExtra("addrId", 0);
                    addrId = String.valueOf(addrId1);
                    String address = data.getStringExtra("address");
                    String contactName = data.getStringExtra("contactName");
                    String contactPhone = data.getStringExtra("contactPhone");
                    ll_address_1.setVisibility(View.VISIBLE);
                    iv_address.setVisibility(View.VISIBLE);
                    tv_add.setVisibility(View.GONE);
                    tvName.setText(contactName);
                    tvPhone.setText(contactPhone);
                    // Addresses of 18 or more characters are cut to their first 18 characters plus
                    // "...". A 25-character address shows as 21 characters, and a 17-character
                    // address is shown whole.
                    if (address.length() < 18) {
                        tvAddress.setText(address);
                    } else {
                        String addressStr = address.substring(0, 18);
                        addressStr = addressStr + "...";
                        tvAddress.setText(addressStr);
                    }
                    break;
                case 100:
                    // A missing extra defaults to 0, which counts as having an address (greater
                    // than -1). In that case the parcelable "address" extra is read. Only an
                    // explicit -1 shows the add prompt and clears the address fields.
                    int notAddress = data.getIntExtra("not_address", 0);
                    tv_add.setVisibility(notAddress == -1 ? View.VISIBLE : View.GONE);
                    iv_address.setVisibility(notAddress > -1 ? View.VISIBLE : View.GONE);
                    ll_address_1.setVisibility(notAddress > -1 ? View.VISIBLE : View.GONE);
                    // Clearing addrId to "" means a later payment submission sends an empty
                    // address id instead of the one loaded with the order.
                    if(notAddress == -1){
                        addrId = "";
                        tvName.setText("");
                        tvPhone.setText("");
                        tvAddress.setText("");
                    }else{
                        AddressBean.Address address1 = data.getParcelableExtra("address");
                        addrId = address1.getAddrId();
                        tvName.setText(address1.getContactName());
                        tvPhone.setText(address1.getContactPhone());
                        // The displayed address joins the province, city, district and street with
                        // no separators. It is then shortened by the same 18-character rule as in
                        // case 1.
                        String addressStr1 = address1.getProvinceName() + address1.getCityName() + address1.getDistrictName() + address1.getAddress();
                        if (addressStr1.length() < 18) {
                            tvAddress.setText(addressStr1);
                        } else {
                            String newAddress = addressStr1.substring(0, 18);
                            newAddress = newAddress + "...";
                            tvAddress.setText(newAddress);
                        }
                    }
                    break;
            }
        }
    }
}
