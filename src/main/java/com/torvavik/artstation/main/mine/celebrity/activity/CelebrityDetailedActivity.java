/*
 * Loads one celebrity order by the order number from the launching Intent, then fills a detail
 * screen with its status, contact, price and payment data. Fetching starts in initView through
 * CelebrityModel. On success the model's parsed bean drives initDetail, which then calls
 * initListener, so click handlers exist only after a successful load. Buttons hand off to the
 * logistics, refund, after-sale and payment screens, or cancel the order through the model. A
 * CloseEventMessage with type "mine" from EventBus also closes the screen.
 */
package com.torvavik.artstation.main.mine.celebrity.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseAppcompatActivity;
import com.torvavik.artstation.event.CloseEventMessage;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.mine.cart.activity.PaymentConfirmActivity;
import com.torvavik.artstation.main.mine.celebrity.bean.CelebrityOrderDetailBean;
import com.torvavik.artstation.main.mine.celebrity.mode.CelebrityModel;
import com.torvavik.artstation.main.mine.celebrity.mode.CelebrityModelImpl;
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

public class CelebrityDetailedActivity extends BaseAppcompatActivity {

    /**
     * Holds this activity so the anonymous listeners and callbacks below can pass it as a Context
     * without writing CelebrityDetailedActivity.this.
     */
    CelebrityDetailedActivity activity = this;
    private Button cancel;
    private TextView tvTitle;
    private RelativeLayout rlHead;
    private RelativeLayout rlHint;
    private ImageView image;
    private TextView tvTopHint;
    private TextView tvBottomHint;
    private RelativeLayout rlInfo;
    private TextView tvInfo;
    private TextView tvTime;
    private TextView tvName;
    private TextView tvPhone;
    private TextView tvAddress;
    private TextView tvGoodsAmount;
    private TextView tvDiscount;
    private TextView tvPostage;
    private TextView tvTotal;
    private TextView tvOrderNumber;
    private TextView tvCopy;
    private TextView tvOrderTime;
    private TextView tvPaymentType;
    private TextView tvPaymentNumber;
    private TextView tvDeliverGoodsTime;
    private TextView tvReceivingGoodsTime;
    private LinearLayout llPaymentType;
    private LinearLayout llPaymentNumber;
    private LinearLayout llDeliverGoodsTime;
    private LinearLayout llReceivingGoodsTime;
    private LinearLayout llBottom;
    private TextView tvCancel;
    private TextView tvPayment;
    RelativeLayout rl_postage;

    /**
     * Runs the network calls; after a callback fires it also holds the parsed results (detail
     * bean, Payment, error code) read below.
     */
    private CelebrityModel celebrityModel;
    /**
     * Set only in the success callback of requestData; every listener reads the order number from
     * it, so none may run before that callback.
     */
    private CelebrityOrderDetailBean celebrityOrderDetailBean;
    /**
     * One loading dialog shared by the fetch, cancel and pay requests; each request shows it and
     * each callback dismisses it.
     */
    private Dialog dialog;

    /**
     * Taken from the "orderNo" extra and used for the fetch and for the refund and after-sale
     * intents; logistics, cancel, pay and copy use the order number in the loaded bean instead.
     */
    private String orderNo;
    private ImageView iv;
    private TextView tv_describe;
    private TextView tv_money;
    private TextView tv_number;
    private TextView tv_status;
    String type;
    /**
     * fieldInfoId comes from the launching Intent and is only forwarded to the refund and
     * after-sale screens.
     */
    String fieldInfoId,sing_type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView runs before initData, so the request has already started by the time the title
        // bar is styled.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_celebrity_detailed);
        initView();
        initData();
    }

    public void initView() {

        cancel = findViewById(R.id.cancel);
        tvTitle = findViewById(R.id.tv_title);
        rlHead = findViewById(R.id.rl_head);
        rlHint = findViewById(R.id.rl_hint);
        image = findViewById(R.id.image);
        tvTopHint = findViewById(R.id.tv_top_hint);
        tvBottomHint = findViewById(R.id.tv_bottom_hint);
        rlInfo = findViewById(R.id.rl_info);
        tvInfo = findViewById(R.id.tv_info);
        tvTime = findViewById(R.id.tv_time);
        tvName = findViewById(R.id.tv_name);
        tvPhone = findViewById(R.id.tv_phone);
        tvAddress = findViewById(R.id.tv_address);
        tvGoodsAmount = findViewById(R.id.tv_goods_amount);
        tvDiscount = findViewById(R.id.tv_discount);
        tvPostage = findViewById(R.id.tv_postage);
        tvTotal = findViewById(R.id.tv_total);
        tvOrderNumber = findViewById(R.id.tv_order_number);
        tvCopy = findViewById(R.id.tv_copy);
        tvOrderTime = findViewById(R.id.tv_order_time);
        tvPaymentType = findViewById(R.id.tv_payment_type);
        tvPaymentNumber = findViewById(R.id.tv_payment_number);
        tvDeliverGoodsTime = findViewById(R.id.tv_deliver_goods_time);
        tvReceivingGoodsTime = findViewById(R.id.tv_receiving_goods_time);
        llPaymentType = findViewById(R.id.ll_payment_type);
        llPaymentNumber = findViewById(R.id.ll_payment_number);
        llDeliverGoodsTime = findViewById(R.id.ll_deliver_goods_time);
        llReceivingGoodsTime = findViewById(R.id.ll_receiving_goods_time);
        llBottom = findViewById(R.id.ll_bottom);
        tvCancel = findViewById(R.id.tv_cancel);
        tvPayment = findViewById(R.id.tv_payment);
        rl_postage = findViewById(R.id.rl_postage);
        iv = findViewById(R.id.iv);
        tv_describe = findViewById(R.id.tv_describe);
        tv_money = findViewById(R.id.tv_money);
        tv_number = findViewById(R.id.tv_number);
        tv_status = findViewById(R.id.tv_status);
        // The model and loading dialog must exist before requestData runs at the end of this
        // method, since it uses both at once.
        celebrityModel = new CelebrityModelImpl();
        dialog = DialogUtils.showDialogForLoading(this);
        // Registers for the @Subscribe close handler below; it must be registered for close events
        // to arrive.
        EventBus.getDefault().register(this);
        orderNo = getIntent().getStringExtra("orderNo");
        type = getIntent().getStringExtra("type");
        fieldInfoId = getIntent().getStringExtra("fieldInfoId");
        // Starts the fetch from inside initView, so it depends on orderNo being read on the line
        // above.
        requestData();
    }

    private void initData() {
        // Reads the same "orderNo" extra a second time; the fetch has already been issued with the
        // value set in initView.
        orderNo = getIntent().getStringExtra("orderNo");
        tvTitle.setText(getResources().getString(R.string.order_detail));
        tvTitle.setTextColor(getResources().getColor(R.color.black));
        rlHead.setBackgroundColor(getResources().getColor(R.color.white));
        Drawable drawableCancel = getResources().getDrawable(R.drawable.cancel);
        // setCompoundDrawables draws a drawable within its own bounds, so they are set to its
        // minimum size first; with no bounds the back icon would not appear.
        drawableCancel.setBounds(0, 0, drawableCancel.getMinimumWidth(), drawableCancel.getMinimumHeight());
        cancel.setCompoundDrawables(drawableCancel, null, null, null);
    }

    public void requestData() {
        dialog.show();
        celebrityModel.getCelebrityDetail(orderNo, new OnDataCompletedListener() {
            @Override
            public void updateUi(String response) {
                // The UI is built from the bean the model parsed, not from the raw response string
                // passed to this callback.
                celebrityOrderDetailBean = celebrityModel.getCelebrityOrderDetailBean();
                Log.d("asd",celebrityOrderDetailBean.getMsg());
                dialog.dismiss();
                // initDetail also attaches every click listener, so this success path is the only
                // one that makes the buttons work.
                initDetail();
            }
            @Override
            public void onFail(String response) {
                // On failure only a toast is shown; no listeners get attached, so even the back
                // button in the title bar does nothing.
                dialog.dismiss();
                Toast.makeText(activity, response, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initDetail() {
        CelebrityOrderDetailBean.DataBean data = celebrityOrderDetailBean.getData();
        // Each status branch below only sets the header and hides rows; a status that matches none
        // of them leaves the layout's defaults as they are.
        String orderStatus = data.getOrderStatus();

        // Both unpaid states keep the bottom bar (cancel and pay) visible and hide the payment and
        // shipping rows, which have no data yet.
        if ("NoPay".equals(orderStatus) || "NoPayTail".equals(orderStatus)) { // 待付款
            image.setImageResource(R.drawable.no_pay);
            tvTopHint.setText("等待买家付款");
            tvBottomHint.setText("逾期未付款,订单自动取消");
            llPaymentType.setVisibility(View.GONE);
            llPaymentNumber.setVisibility(View.GONE);
            llDeliverGoodsTime.setVisibility(View.GONE);
            llReceivingGoodsTime.setVisibility(View.GONE);
        } else if ("Success".equals(orderStatus)) { //交易成功
            // rlInfo opens the logistics screen, so it is made visible only for the completed and
            // awaiting-receipt states.
            rlInfo.setVisibility(View.VISIBLE);
            image.setImageResource(R.drawable.success_iden);
            tvTopHint.setText("拍卖订单已完成");
            tvBottomHint.setVisibility(View.GONE);
            llBottom.setVisibility(View.GONE);
        } else if ("NoShip".equals(orderStatus)){ // 待发货
            image.setImageResource(R.drawable.shipped);
            tvTopHint.setText("等待卖家发货");
            tvBottomHint.setVisibility(View.GONE);
            llBottom.setVisibility(View.GONE);
        }else if ("NoReceipt".equals(orderStatus)){ // 待收货
            rlInfo.setVisibility(View.VISIBLE);
            image.setImageResource(R.drawable.shipped);
            tvTopHint.setText("卖家已发货");
            tvBottomHint.setVisibility(View.GONE);
            llBottom.setVisibility(View.GONE);
        }else if ("Close".equals(orderStatus)){ // 订单关闭
            image.setImageResource(R.drawable.order_close);
            tvTopHint.setText("订单已取消");
            tvBottomHint.setVisibility(View.GONE);
            llBottom.setVisibility(View.GONE);
            tv_status.setVisibility(View.GONE);
            llPaymentType.setVisibility(View.GONE);
            llPaymentNumber.setVisibility(View.GONE);
            llDeliverGoodsTime.setVisibility(View.GONE);
            llReceivingGoodsTime.setVisibility(View.GONE);
        }
        // tv_status shows a label derived from the refund note, and its click handler later
        // dispatches on that same text, so the two string sets must stay in step.
        String refundStatusNote = data.getRefundStatusNote();
        // With no refund request, the label becomes the apply-for-refund text, which the click
        // handler maps to CelebrityRefundActivity.
        if ("无退款申请".equals(refundStatusNote)){
            tv_status.setText("申请退款");
        }else if ("退货中".equals(refundStatusNote)){
            tv_status.setText("待用户寄出(详情)");
        }else {
            // Any other note is shown verbatim; only the refund-processing note among these has a
            // click action.
            tv_status.setText(data.getRefundStatusNote());
        }
        tvName.setText(data.getContactName());
        tvPhone.setText(data.getContactPhone());
        tvAddress.setText(data.getContactAddress());
        // Numeric fields are turned into strings before FormatUtils.getFormat2Decimal and the
        // R.string.amount template format them.
        String famousTotalPriceText = String.valueOf(data.getFamousTotalPrice());
        tvGoodsAmount.setText(String.format(getResources().getString(R.string.amount),
                FormatUtils.getFormat2Decimal(famousTotalPriceText)));
        String famousReductionPrice = data.getFamousReductionPrice();
        // A null or empty reduction is shown as 0.00, so a missing discount renders through the
        // subtract template instead of as blank text.
        String reduction = TextUtils.isEmpty(famousReductionPrice)?"0.00":famousReductionPrice;
        tvDiscount.setText(String.format(getResources().getString(R.string.subtract),
                FormatUtils.getFormat2Decimal(reduction)));
        String postageText = String.valueOf(data.getPostage());
        tvPostage.setText(String.format(getResources().getString(R.string.amount),
                FormatUtils.getFormat2Decimal(postageText)));
        String orderPriceText = String.valueOf(data.getOrderFamousPrice());
        // The total template takes the auction count and the formatted order price.
        String total = String.format(getResources().getString(R.string.shopping_order_total),
                data.getAuctionNum(), FormatUtils.getFormat2Decimal(orderPriceText));
        // The position of the first ':' in the formatted total is passed to
        // SpanUtils.setAuctionOrderStr together with the expertColor colour.
        int index = total.indexOf(":");
        SpannableString spanTotal = SpanUtils.setAuctionOrderStr(getResources().getColor(R.color.expertColor), index, total);
        tvTotal.setText(spanTotal);
        // Glide loads the item picture into iv, bound to this activity's lifecycle.
        Glide.with(activity).load(data.getPicUrl()).into(iv);
        tv_describe.setText(data.getFamousName());
        tv_money.setText(String.format(getResources().getString(R.string.amount),
                FormatUtils.getFormat2Decimal(String.valueOf(data.getGoodsPrice()))));
        // The quantity is shown as the multiplication sign followed by the auction count, e.g. an
        // auction count of 2 displays as "× 2".
        tv_number.setText("× " + data.getAuctionNum());
        tvOrderNumber.setText(data.getOrderNo());
        tvOrderTime.setText(data.getCreateTime());
        tvPaymentType.setText(data.getPayTypeNote());
        tvPaymentNumber.setText(data.getPayNo());
        tvDeliverGoodsTime.setText(data.getShipTime());
        tvReceivingGoodsTime.setText(data.getReceiptTime());
        // Listeners are attached only after the data is shown, since every handler below reads
        // celebrityOrderDetailBean.
        initListener();
    }

    private void initListener() {
        cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                exitActivity();
            }
        });
        // Logistics are requested with type "selection" and the order number from the loaded bean.
        rlInfo.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(activity, LogisticsActivity.class);
                intent.putExtra("type", "selection");
                intent.putExtra("orderNo", celebrityOrderDetailBean.getData().getOrderNo());
                startActivity(intent);
            }
        });
        tvCancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialog.show();
                // Cancelling reuses the loading dialog; on success the response text is toasted
                // and the screen closes.
                celebrityModel.cancelOrder(celebrityOrderDetailBean.getData().getOrderNo(), new OnDataCompletedListener() {
                    @Override
                    public void updateUi(String response) {
                        dialog.dismiss();
                        showToast(response);
                        exitActivity();
                    }

                    @Override
                    public void onFail(String response) {
                        dialog.dismiss();
                        showToast(response);
                        // When the model's code is 500101 after a failure, Utils.login() is called
                        // in addition to the toast.
                        if (celebrityModel.getCode() == 500101) {
                            Utils.login();
                        }
                    }
                });
            }
        });
        tvPayment.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialog.show();
                // On success the model holds a Payment object, which is passed to
                // PaymentConfirmActivity with type "selection".
                celebrityModel.paySelectionOrder(celebrityOrderDetailBean.getData().getOrderNo(), new OnDataCompletedListener() {
                    @Override
                    public void updateUi(String response) {
                        dialog.dismiss();
                        Payment payment = celebrityModel.getPayment();
                        Intent intent = new Intent(activity, PaymentConfirmActivity.class);
                        intent.putExtra("payment", payment);
                        intent.putExtra("type","selection");
                        startActivity(intent);
                        // This screen finishes after starting payment confirmation, so going back
                        // from payment does not return here.
                        finish();
                    }

                    @Override
                    public void onFail(String response) {
                        dialog.dismiss();
                        showToast(response);
                        if (celebrityModel.getCode() == 500101) {
                            Utils.login();
                        }
                    }
                });
            }
        });
        tv_status.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
              // Dispatches on the label initDetail set; a label that matches none of the three
              // branches does nothing.
              String status = tv_status.getText().toString();
                if ("申请退款".equals(status)){
                    Intent intent = new Intent(activity,CelebrityRefundActivity.class);
                    intent.putExtra("type","selection");
                    intent.putExtra("orderNo",orderNo);
                    intent.putExtra("fieldInfoId",fieldInfoId);
                    startActivity(intent);
                }else if ("待用户寄出(详情)".equals(status)){
                    Intent intent = new Intent(activity, AfterSaleActivity.class);
                    intent.putExtra("orderNo",orderNo);
                    intent.putExtra("type","selection");
                    intent.putExtra("fieldInfoId",fieldInfoId);
                    startActivity(intent);
                }else if ("退款申请处理中".equals(status)){
                    Intent intent = new Intent(activity, AfterSaleActivity.class);
                    intent.putExtra("orderNo",orderNo);
                    intent.putExtra("type","selection");
                    intent.putExtra("fieldInfoId",fieldInfoId);
                    startActivity(intent);
                }
            }
        });
        tvCopy.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // 获取系统剪贴板
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里
                ClipData clip = ClipData.newPlainText("Label", celebrityOrderDetailBean.getData().getOrderNo());
                // The clip holds only the order number from the loaded bean, under the plain-text
                // label "Label".
                clipboard.setPrimaryClip(clip);
                showToast("已复制");
            }
        });
    }

    /**
     * Delivered on the main thread, so exitActivity can touch the UI; messages whose type is not
     * "mine" are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void close(CloseEventMessage msg) {
        if ("mine".equals(msg.getType())) {
            exitActivity();
        }
    }

    @Override
    protected void exitActivity() {
        // Closing simply finishes this activity; the cancel, close-event and back-button paths all
        // end here.
        finish();
    }
}
