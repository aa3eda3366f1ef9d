/*
 * Shows one shopping order. onCreate binds the views, reads the order number from the launching
 * intent and fetches the order through ShoppingModel behind a loading dialog, then attaches the
 * click handlers. On success the order is kept in goodsOrderDetail, initDetail sets the status
 * banner and row visibility by order status and fills the texts, and the goods list goes to
 * ShoppingOrderDetailAdapter. The handlers use that stored order to cancel it, submit it for
 * payment, or open the logistics, refund or after-sale screens, and to copy the order number. The
 * screen registers with EventBus so that a CloseEventMessage of type "exit" finishes it, and it
 * unregisters in onDestroy.
 */
package com.torvavik.artstation.main.mine.shopping.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseAppcompatActivity;
import com.torvavik.artstation.event.CloseEventMessage;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.mine.cart.activity.PaymentConfirmActivity;
import com.torvavik.artstation.main.mine.shopping.adapter.ShoppingOrderDetailAdapter;
import com.torvavik.artstation.main.mine.shopping.bean.ShoppingOrderDetailBean;
import com.torvavik.artstation.main.shopping.bean.Payment;
import com.torvavik.artstation.main.shopping.model.ShoppingModel;
import com.torvavik.artstation.main.shopping.model.ShoppingModelImpl;
import com.torvavik.artstation.util.DialogUtils;
import com.torvavik.artstation.util.FormatUtils;
import com.torvavik.artstation.util.SpanUtils;
import com.torvavik.artstation.util.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单详情
 */
public class ShoppingDetailActivity extends BaseAppcompatActivity {

    private Button cancel;

    private TextView tvTitle, tvTopHint, tvBottomHint, tvInfo, tvTime, tvName, tvPhone, tvAddress,
            tvGoodsAmount, tvDiscount, tvPostage, tvTotal, tvOrderNumber, tvOrderTime,
            tvPaymentType, tvPaymentNumber, tvDeliverGoodsTime, tvReceivingGoodsTime,
            tvCancel, tvPayment, tvCopy;

    private RelativeLayout rlHead, rlHint, rlInfo;
    private ImageView image;
    private RecyclerView recyclerView;
    private LinearLayout llPaymentType, llPaymentNumber, llDeliverGoodsTime, llReceivingGoodsTime,
            llBottom;

    /**
     * Order id from the "orderNo" intent extra, used only for the detail request; cancel, pay and
     * copy use the order number returned by the server instead.
     */
    private String orderNo;
    /**
     * One loading dialog shared by every request on this screen; each callback dismisses it on
     * both success and failure.
     */
    private Dialog dialog;
    /**
     * Stateful model: callbacks read the parsed order, the payment and the error code back from
     * this instance after the call completes, and the result string is at most shown as a toast.
     */
    private ShoppingModel shoppingModel;
    private ShoppingOrderDetailBean.ShoppingOrderDetail goodsOrderDetail;
    private ShoppingOrderDetailAdapter orderAdapter;
    /**
     * Shipping type of the loaded order, compared with "Express" when the info row is tapped; it
     * is null until the detail request succeeds.
     */
    String sing_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_detail);
        // Order matters: initView creates the model and dialog that requestData (called from
        // initData) uses, and initData creates the adapter whose item listener initListener sets.
        initView();
        initData();
        initListener();
    }

    private void initView() {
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

        recyclerView = findViewById(R.id.recycler_view);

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

        // Finishes the screen if tapped before initListener runs; initListener then replaces this
        // listener with a double-tap-guarded one that calls exitActivity.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        shoppingModel = new ShoppingModelImpl();
        dialog = DialogUtils.showDialogForLoading(this);

        // Registered here and unregistered in onDestroy, so close() receives CloseEventMessage
        // events only while the screen exists.
        EventBus.getDefault().register(this);
    }
    /**
     * Delivered on the main thread. Only a message whose type equals "exit" finishes the screen;
     * other types, and a null type (the constant is on the left of equals), are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void close(CloseEventMessage message) {
        if ("exit".equals(message.getType())) {
            exitActivity();
        }
    }

    private void initData() {
        orderNo = getIntent().getStringExtra("orderNo");

        tvTitle.setText(getResources().getString(R.string.order_detail));
        tvTitle.setTextColor(getResources().getColor(R.color.black));
        rlHead.setBackgroundColor(getResources().getColor(R.color.white));
        Drawable drawable = getResources().getDrawable(R.drawable.cancel);
        // setCompoundDrawables does not size the drawable, so its bounds are set to its minimum
        // size first; with empty bounds it would not be drawn.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        cancel.setCompoundDrawables(drawable, null, null, null);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Receives rows from initRecyclerView after the detail request succeeds.
        orderAdapter = new ShoppingOrderDetailAdapter(this);
        recyclerView.setAdapter(orderAdapter);

        requestData();
    }

    /**
     * goodsOrderDetail and sing_type are set only in the success callback. Cancel, pay and copy
     * do nothing until then; the info row and goods rows only appear after it.
     */
    public void requestData() {
        dialog.show();
        shoppingModel.getGoodsOrderDetail(orderNo, new OnDataCompletedListener() {
            @Override
            public void updateUi(String result) {
                dialog.dismiss();
                // The parsed order is read from the model, not from result; initDetail and
                // initRecyclerView both need it set first.
                goodsOrderDetail = shoppingModel.getGoodsOrderDetail();
                sing_type=goodsOrderDetail.getShipType();
                initDetail();
                initRecyclerView();
            }

            @Override
            public void onFail(String result) {
                dialog.dismiss();
                showToast(result);
                // After the error toast, model code 500101 sends the user to login through
                // Utils.login().
                if (shoppingModel.getCode() == 500101) Utils.login();
            }
        });
    }

    /**
     * Statuses other than the five handled leave the banner and rows as the layout defines them,
     * but the contact, price and order fields below are still filled. Views are only hidden or
     * shown here and never reset, so a second call would keep rows hidden by the first.
     */
    private void initDetail() {
        //订单状态
        String orderStatus = goodsOrderDetail.getOrderStatus();
        /**
         *NoPay未付款，NoPayTail已付定金未支付尾款，NoShip未发货，NoReceipt未收货，Success已完成，Close已关闭
         */
        if ("NoPay".equals(orderStatus) || "NoPayTail".equals(orderStatus)) {
            image.setImageResource(R.drawable.no_pay);
            tvTopHint.setText("等待买家付款");
            tvBottomHint.setText("逾期未付款,订单自动取消");
            llPaymentType.setVisibility(View.GONE);
            llPaymentNumber.setVisibility(View.GONE);
            llDeliverGoodsTime.setVisibility(View.GONE);
            llReceivingGoodsTime.setVisibility(View.GONE);
        } else if ("Success".equals(orderStatus)) {
            rlInfo.setVisibility(View.VISIBLE);
            image.setImageResource(R.drawable.success_iden);
            tvTopHint.setText("订单已完成");
            tvBottomHint.setVisibility(View.GONE);
        } else if ("NoShip".equals(orderStatus)) {
            image.setImageResource(R.drawable.shipped);
            tvTopHint.setText("等待卖家发货");
            tvBottomHint.setVisibility(View.GONE);
            llBottom.setVisibility(View.GONE);
        } else if ("NoReceipt".equals(orderStatus)) {
            rlInfo.setVisibility(View.VISIBLE);
            tvInfo.setText(goodsOrderDetail.getExpressData());
            tvTime.setText(goodsOrderDetail.getExpressUpdateTime());
            image.setImageResource(R.drawable.shipped);
            tvTopHint.setText("卖家已发货");
            tvBottomHint.setVisibility(View.GONE);
            llBottom.setVisibility(View.GONE);
        } else if ("Close".equals(orderStatus)) {
            image.setImageResource(R.drawable.order_close);
            tvTopHint.setText("订单已取消");
            tvBottomHint.setVisibility(View.GONE);
            llBottom.setVisibility(View.GONE);
            llPaymentType.setVisibility(View.GONE);
            llPaymentNumber.setVisibility(View.GONE);
            llDeliverGoodsTime.setVisibility(View.GONE);
            llReceivingGoodsTime.setVisibility(View.GONE);
        }

        tvName.setText(goodsOrderDetail.getContactName());
        tvPhone.setText(goodsOrderDetail.getContactPhone());
        tvAddress.setText(goodsOrderDetail.getContactAddress());

        // Each of the three amount lines runs the server string through
        // FormatUtils.getFormat2Decimal before it is put into the amount or subtract template.
        String goodsTotalPrice = goodsOrderDetail.getGoodsTotalPrice();
        tvGoodsAmount.setText(String.format(getResources().getString(R.string.amount),
                FormatUtils.getFormat2Decimal(goodsTotalPrice)));

        String goodsReductionPrice = goodsOrderDetail.getGoodsReductionPrice();
        tvDiscount.setText(String.format(getResources().getString(R.string.subtract),
                FormatUtils.getFormat2Decimal(goodsReductionPrice)));

        String postage = goodsOrderDetail.getPostage();
        tvPostage.setText(String.format(getResources().getString(R.string.amount),
                FormatUtils.getFormat2Decimal(postage)));

        String orderActualPrice = goodsOrderDetail.getOrderActualPrice();
        String strTotal = String.format(getResources().getString(R.string.shopping_order_total),
                goodsOrderDetail.getOrderGoodsNum(), FormatUtils.getFormat2Decimal(orderActualPrice));
        // indexOf finds the first colon in the formatted total, e.g. 5 for "Total:10.00", and that
        // position is passed to SpanUtils with the expert colour; it is -1 when the text has no
        // colon.
        int indexTotal = strTotal.indexOf(":");
        SpannableString total = SpanUtils.setAuctionOrderStr(getResources().getColor(R.color.expertColor), indexTotal, strTotal);
        tvTotal.setText(total);

        tvOrderNumber.setText(goodsOrderDetail.getOrderNo());
        tvOrderTime.setText(goodsOrderDetail.getCreateTime());
        // These rows are filled for every status, even when the branch above hid them.
        tvPaymentType.setText(goodsOrderDetail.getPayTypeNote());
        tvPaymentNumber.setText(goodsOrderDetail.getPayNo());
        tvDeliverGoodsTime.setText(goodsOrderDetail.getShipTime());
        tvReceivingGoodsTime.setText(goodsOrderDetail.getReceiptTime());
    }

    private void initRecyclerView() {
        // The adapter gets the same list that the item click handlers later index by position.
        orderAdapter.update(goodsOrderDetail.getGoodsOrderDescVoList(), goodsOrderDetail.getOrderStatus());
    }

    private void initListener() {
        cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                exitActivity();
            }
        });

        rlInfo.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Express orders open LogisticsActivity for this order; any other ship type only
                // shows a toast.
                if (sing_type.equals("Express")){
                    Intent intent = new Intent(ShoppingDetailActivity.this, LogisticsActivity.class);
                    intent.putExtra("type", "shopping");
                    intent.putExtra("orderNo", goodsOrderDetail.getOrderNo());
                    startActivity(intent);
                }else {
                    showToast("改订单为自提");
                }

            }
        });

        tvCancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (goodsOrderDetail == null) return;
                dialog.show();
                // On success the server message is toasted and the screen finishes.
                shoppingModel.cancelGoodsOrder(goodsOrderDetail.getOrderNo(), new OnDataCompletedListener() {
                    @Override
                    public void updateUi(String result) {
                        dialog.dismiss();
                        showToast(result);
                        exitActivity();
                    }

                    @Override
                    public void onFail(String result) {
                        dialog.dismiss();
                        showToast(result);
                        if (shoppingModel.getCode() == 500101) Utils.login();
                    }
                });
            }
        });

        tvPayment.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (goodsOrderDetail == null) return;
                dialog.show();
                // On success the Payment that the model parsed goes to PaymentConfirmActivity with
                // type "shopping". This screen is not finished here, so it stays beneath unless an
                // "exit" CloseEventMessage closes it.
                shoppingModel.submitGoodsOrder(goodsOrderDetail.getOrderNo(), new OnDataCompletedListener() {
                    @Override
                    public void updateUi(String result) {
                        dialog.dismiss();
                        Payment payment = shoppingModel.getPayment();
                        Intent intent = new Intent(ShoppingDetailActivity.this, PaymentConfirmActivity.class);
                        intent.putExtra("payment", payment);
                        intent.putExtra("type", "shopping");
                        startActivity(intent);
                    }

                    @Override
                    public void onFail(String result) {
                        dialog.dismiss();
                        showToast(result);
                        if (shoppingModel.getCode() == 500101) Utils.login();
                    }
                });
            }
        });

        // Both callbacks index goodsOrderDetail's list by adapter position with no null check,
        // relying on rows existing only after initRecyclerView has given the adapter that same
        // list.
        orderAdapter.setOnItemClickListener(new ShoppingOrderDetailAdapter.OnItemClickListener() {
            @Override
            public void onApply(View v, int position) {
                ShoppingOrderDetailBean.ShoppingOrderDetail.GoodsOrderDesc goodsOrderDesc =
                        goodsOrderDetail.getGoodsOrderDescVoList().get(position);
                Intent intent = new Intent(ShoppingDetailActivity.this, ShoppingApplyRefundActivity.class);
                intent.putExtra("descNo", goodsOrderDesc.getDescNo());
                startActivity(intent);
            }

            @Override
            public void onReturn(View v, int position) {
                ShoppingOrderDetailBean.ShoppingOrderDetail.GoodsOrderDesc goodsOrderDesc =
                        goodsOrderDetail.getGoodsOrderDescVoList().get(position);
                // After-sale uses the same per-item descNo, tagged with type "shopping" like the
                // logistics and payment screens.
                Intent intent = new Intent(ShoppingDetailActivity.this, AfterSaleActivity.class);
                intent.putExtra("descNo", goodsOrderDesc.getDescNo());
                intent.putExtra("type", "shopping");
                startActivity(intent);
            }
        });

        tvCopy.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (goodsOrderDetail == null) return;
                // Copies the server order number under the fixed label "Label", then confirms with
                // a toast.
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("Label", goodsOrderDetail.getOrderNo()));
                showToast("已复制");
            }
        });
    }

    @Override
    protected void exitActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView so EventBus stops delivering to this destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
