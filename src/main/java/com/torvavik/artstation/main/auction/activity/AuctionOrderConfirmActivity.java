/*
 * Shows an auction order for confirmation and submits it. onCreate binds the views, reads the
 * order detail, coupon list and storage-period list from the launching Intent, and fills the
 * address, goods and price rows from that detail. The coupon spinner, the period spinner and the
 * delivery switch all lead to getForwardDelivery, which asks AuctionModel for new prices and
 * redraws the total, plus the split-payment rows when forward pay is on. The address row is
 * replaced in onActivityResult by results from the add and manage address screens. Submit sends
 * the current addrId, couponId, isForwardPay and storagePeriod, then opens PaymentConfirmActivity
 * with the model's Payment.
 */
package com.torvavik.artstation.main.auction.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseAppcompatActivity;
import com.torvavik.artstation.event.CloseEventMessage;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.auction.adapter.AuctionCounponAdapter;
import com.torvavik.artstation.main.auction.adapter.PeriodsAdapter;
import com.torvavik.artstation.main.auction.bean.AuctionOrderDetailBean;
import com.torvavik.artstation.main.auction.bean.ForwardDeliveryBean;
import com.torvavik.artstation.main.auction.model.AuctionModel;
import com.torvavik.artstation.main.auction.model.AuctionModelImpl;
import com.torvavik.artstation.main.mine.cart.activity.PaymentConfirmActivity;
import com.torvavik.artstation.main.mine.setting.activity.AddAddressActivity;
import com.torvavik.artstation.main.mine.setting.activity.ManageAddressActivity;
import com.torvavik.artstation.main.mine.setting.bean.AddressBean;
import com.torvavik.artstation.main.shopping.bean.Payment;
import com.torvavik.artstation.util.DialogUtils;
import com.torvavik.artstation.util.FormatUtils;
import com.torvavik.artstation.util.SpanUtils;
import com.torvavik.artstation.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AuctionOrderConfirmActivity extends BaseAppcompatActivity {


    private Button cancel;
    private TextView tvTitle;
    private TextView tvAdd;
    private TextView tvName;
    private TextView tvPhone;
    private TextView tvAddress;
    private RelativeLayout rlAddress;
    private RecyclerView recyclerView;
    private TextView tvTotalAmount;
    private RelativeLayout rlDiscount;
    private TextView tvPostage;
    private TextView tvTotal;
    private TextView tvSubmit;
    private Spinner spinnerDiscount;
    private LinearLayout llDelivery;
    private Switch switchDelivery;
    private Spinner spinnerPeriods;
    private TextView tvDownPayment;
    private TextView tvDepositFee;
    private TextView tvTailMoney;
    private LinearLayout llDeliveryInfo;

    private AuctionCounponAdapter counponAdapter;

    /**
     * Its initial empty list is replaced in initData by the Intent's "couponUserOrderInfoVoList"
     * extra; positions match the coupon spinner's rows.
     */
    private List<AuctionOrderDetailBean.AuctionOrderDetail.OrderInfoVo> couponUserOrderInfoVoList = new ArrayList<>();

    private PeriodsAdapter periodsAdapter;

    private AuctionModel auctionModel;

    /**
     * Address id sent on submit: first taken from the order detail, then replaced by address
     * results, or set to "" when the manage screen reports no address.
     */
    private String addrId;

    /**
     * Read from the Intent and sent only by submit; price refreshes use
     * auctionOrderDetail.getFieldInfoId() instead.
     */
    private String fieldInfoId;

    private String type;

    /**
     * Stays "0" until the coupon spinner reports a selection, so every request before that carries
     * "0".
     */
    private String couponId = "0";

    private List<String> storagePeriodList;

    /**
     * Starts at "3" and is replaced by the chosen row of storagePeriodList; it is the value the
     * price refresh and the submit both send.
     */
    private String storagePeriod = "3";

    /**
     * Holds "y" while the delivery switch is on and "n" otherwise; getForwardDelivery reads it to
     * decide whether to fill the split-payment rows.
     */
    private String isForwardPay = "n";

    /**
     * One loading dialog is built in initView and reused; every request callback dismisses it.
     */
    private Dialog dialog;

    /**
     * Parcelable from the Intent; initAddress and initDetail read it without a null check, so the
     * launching screen must supply it.
     */
    private AuctionOrderDetailBean.AuctionOrderDetail auctionOrderDetail;

    private ImageView ivGoods;
    private TextView tvGoodsName;
    private TextView tvPrice;
    private TextView tvNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData and initListener, because both use the views and the
        // model it creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auction_confirm);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        cancel = findViewById(R.id.cancel);
        tvTitle = findViewById(R.id.tv_title);
        cancel = findViewById(R.id.cancel);
        tvTitle = findViewById(R.id.tv_title);
        rlAddress = findViewById(R.id.rl_address);
        tvAdd = findViewById(R.id.tv_add);
        tvName = findViewById(R.id.tv_name);
        tvPhone = findViewById(R.id.tv_phone);
        tvAddress = findViewById(R.id.tv_address);
        recyclerView = findViewById(R.id.recycler_view);
        tvTotalAmount = findViewById(R.id.tv_total_amount);
        rlDiscount = findViewById(R.id.rl_discount);

        tvPostage = findViewById(R.id.tv_postage);
        tvTotal = findViewById(R.id.tv_total);
        spinnerDiscount = findViewById(R.id.spinner_discount);

        switchDelivery = findViewById(R.id.switch_delivery);
        spinnerPeriods = findViewById(R.id.spinner_periods);
        tvDownPayment = findViewById(R.id.tv_down_payment);
        tvDepositFee = findViewById(R.id.tv_deposit_fee);
        tvTailMoney = findViewById(R.id.tv_tail_money);
        llDeliveryInfo = findViewById(R.id.ll_delivery_info);
        llDelivery = findViewById(R.id.ll_delivery);

        ivGoods = findViewById(R.id.iv_goods);
        tvGoodsName = findViewById(R.id.tv_goods_name);
        tvPrice = findViewById(R.id.tv_price);
        tvNum = findViewById(R.id.tv_num);
        tvSubmit = findViewById(R.id.tv_submit);

        auctionModel = new AuctionModelImpl();
        // The model and dialog are created here rather than in initData, because the listeners
        // added later call both.
        dialog = DialogUtils.showDialogForLoading(this);
        // Registered here and unregistered in onDestroy, so close() receives events only while the
        // activity exists.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void close(CloseEventMessage messageEvent) {
        // Only events of type "mine" finish this screen; all others are ignored.
        if ("mine".equals(messageEvent.getType())) {
            exitActivity();
        }
    }

    private void initData() {
        // Reads all four extras before initAddress and initDetail, which depend on them.
        fieldInfoId = getIntent().getStringExtra("fieldInfoId");
        auctionOrderDetail = getIntent().getParcelableExtra("auctionOrderDetail");
        storagePeriodList = getIntent().getStringArrayListExtra("storagePeriodList");
        couponUserOrderInfoVoList = getIntent().getParcelableArrayListExtra("couponUserOrderInfoVoList");
        tvTitle.setText("确认订单");
        counponAdapter = new AuctionCounponAdapter(this);
        periodsAdapter = new PeriodsAdapter(this);
        spinnerDiscount.setAdapter(counponAdapter);
        spinnerPeriods.setAdapter(periodsAdapter);
        initAddress();
        initDetail();

    }

    private void initAddress() {
        // An empty contact address shows only the add prompt; otherwise the filled address row is
        // shown and the prompt hidden.
        if (TextUtils.isEmpty(auctionOrderDetail.getContactAddress())) {
            rlAddress.setVisibility(View.GONE);
            tvAdd.setVisibility(View.VISIBLE);
        } else {
            rlAddress.setVisibility(View.VISIBLE);
            tvAdd.setVisibility(View.GONE);

            tvName.setText(auctionOrderDetail.getContactName());
            tvPhone.setText(auctionOrderDetail.getContactPhone());
            String addressStr = auctionOrderDetail.getContactAddress();
            // Addresses shorter than 18 characters show in full; any longer text keeps its first
            // 18 characters plus "...". A 25-character address shows 18 characters and "...", and
            // one of exactly 18 also gets "..." appended.
            if (addressStr.length() < 18){
                tvAddress.setText(auctionOrderDetail.getContactAddress());
            }else {
                String address = addressStr.substring(0,18);
                tvAddress.setText(address+"...");
            }
        }


    }

    private void initDetail() {
        // With no storage periods the whole delivery block is hidden, so the switch and period
        // spinner cannot be used.
        if (storagePeriodList.size() == 0)
            llDelivery.setVisibility(View.GONE);

        addrId = auctionOrderDetail.getAddrId();
        // With no coupons the discount row is hidden and couponId keeps its default.
        if (couponUserOrderInfoVoList.size() == 0) {
            rlDiscount.setVisibility(View.GONE);
        } else {
            counponAdapter.update(couponUserOrderInfoVoList);
        }

        Glide.with(this).load(auctionOrderDetail.getAuctionMainPicUrl()).into(ivGoods);
        tvGoodsName.setText(auctionOrderDetail.getAuctionName());
        String auctionPrice = auctionOrderDetail.getAuctionPrice();
        tvPrice.setText(String.format(getResources().getString(R.string.amount),
                FormatUtils.getFormat2Decimal(auctionPrice)));
        tvNum.setText(String.format(getResources().getString(R.string.num),
                auctionOrderDetail.getAuctionNum()));

        // The goods total shown is the auction price itself, the same value as the single item
        // price above.
        String goodsPrice = auctionOrderDetail.getAuctionPrice();
        tvTotalAmount.setText(String.format(getResources().getString(R.string.amount),
                FormatUtils.getFormat2Decimal(goodsPrice)));

        String postage = auctionOrderDetail.getPostage();
        tvPostage.setText(String.format(getResources().getString(R.string.amount),
                FormatUtils.getFormat2Decimal(postage)));

        String orderActualPrice = auctionOrderDetail.getOrderActualPrice();
        String str = String.format(getResources().getString(R.string.actual_payment),
                FormatUtils.getFormat2Decimal(orderActualPrice));
        // The colour span starts just after the first ':'. If that colon is at index 4, the span
        // starts at 5. With no colon, indexOf gives -1 and the span starts at 0, covering the
        // whole text.
        int startIndex = str.indexOf(":");
        SpannableString spannableString = SpanUtils.setAuctionOrderStr(getResources().getColor(R.color.expertColor), startIndex + 1, str);
        tvTotal.setText(spannableString);
    }

    private void initListener() {
        cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                exitActivity();
            }
        });

        tvAdd.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(AuctionOrderConfirmActivity.this, AddAddressActivity.class);
                intent.putExtra("type", "order");
                intent.putExtra("addrId", "");
                // Request code 1 tells onActivityResult to read the new address from flat extras.
                startActivityForResult(intent, 1);
            }
        });

        rlAddress.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(AuctionOrderConfirmActivity.this, ManageAddressActivity.class);
                intent.putExtra("type", "select");
                // Request code 100 tells onActivityResult to read the "not_address" flag and an
                // AddressBean.Address parcel.
                startActivityForResult(intent, 100);
            }
        });

        spinnerDiscount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Guards the list lookup, since the adapter may report a position while the list
                // is empty.
                if (couponUserOrderInfoVoList.size() > 0) {
                    AuctionOrderDetailBean.AuctionOrderDetail.OrderInfoVo orderInfoVo = couponUserOrderInfoVoList.get(position);
                    couponId = orderInfoVo.getCouponId();
                    // Reprices with the new coupon and the currently chosen period; the dialog is
                    // not shown first here, unlike the switch path.
                    getForwardDelivery(storagePeriod);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Either way the loading dialog shows and the server is asked for the prices with the chosen
        // coupon: the split prices when on; off hides the delivery block and shows the total.
        switchDelivery.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isForwardPay = "y";
                } else {
                    llDeliveryInfo.setVisibility(View.GONE);
                    isForwardPay = "n";
                }
                dialog.show();
                getForwardDelivery(storagePeriod);
            }
        });

        spinnerPeriods.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (storagePeriodList.size() > 0) {
                    // The position indexes storagePeriodList directly, which assumes the spinner
                    // rows were built from that same list in the same order.
                    storagePeriod = storagePeriodList.get(position);
                    getForwardDelivery(storagePeriod);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        tvSubmit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialog.show();
                // Submit uses whatever the spinners and switch last set; with no interaction that
                // is coupon "0", period "3" and forward pay "n".
                auctionModel.submitPreviewOrder(addrId, couponId, fieldInfoId,
                        auctionOrderDetail.getFormId(), isForwardPay, storagePeriod, new OnDataCompletedListener() {
                            @Override
                            public void updateUi(String result) {
                                dialog.dismiss();
                                // The Payment is read from the model only after success, so it
                                // comes from this submit call.
                                Payment payment = auctionModel.getPayment();
                                Intent intent = new Intent(AuctionOrderConfirmActivity.this, PaymentConfirmActivity.class);
                                intent.putExtra("payment", payment);
                                intent.putExtra("type", "auction");
                                startActivity(intent);
                            }

                            @Override
                            public void onFail(String result) {
                                dialog.dismiss();
                                showToast(result);
                                // A failure whose model code equals 500101 also calls
                                // Utils.login() after the toast.
                                if (auctionModel.getCode() == 500101) {
                                    Utils.login();
                                }
                            }
                        });
            }
        });
    }

    /**
     * The parameter shadows the storagePeriod field; callers pass the field, so both are the same
     * value. couponId is read from the field when the request is built.
     */
    public void getForwardDelivery(String storagePeriod) {
        auctionModel.changeOrderPayPrice(auctionOrderDetail.getFieldInfoId(), couponId, storagePeriod, new OnDataCompletedListener() {
            @Override
            public void updateUi(String result) {
                dialog.dismiss();
                // The success callback reads the result from the model's state, not from the
                // result string.
                ForwardDeliveryBean.ForwardDelivery forwardDelivery = auctionModel.getForwardDelivery();
                if ("y".equals(isForwardPay)) {
                    llDeliveryInfo.setVisibility(View.VISIBLE);
                    // The period spinner is refilled on each successful refresh while forward pay
                    // is on, so its rows come from storagePeriodList.
                    periodsAdapter.update(storagePeriodList);

                    String forwardFirstPrice = forwardDelivery.getForwardFirstPrice();
                    tvDownPayment.setText(String.format(getResources().getString(R.string.amount),
                            FormatUtils.getFormat2Decimal(forwardFirstPrice)));

                    String storagePrice = forwardDelivery.getStoragePrice();
                    tvDepositFee.setText(String.format(getResources().getString(R.string.amount),
                            FormatUtils.getFormat2Decimal(storagePrice)));

                    String forwardBalancePrice = forwardDelivery.getForwardBalancePrice();
                    tvTailMoney.setText(String.format(getResources().getString(R.string.amount),
                            FormatUtils.getFormat2Decimal(forwardBalancePrice)));
                }

                // The total is redrawn on every success whether or not forward pay is on, so
                // turning the switch off still updates the payable amount.
                String orderActualPrice = forwardDelivery.getOrderActualPrice();
                String str = String.format(getResources().getString(R.string.actual_payment),
                        FormatUtils.getFormat2Decimal(orderActualPrice));

                int startIndex = str.indexOf(":");
                SpannableString spannableString = SpanUtils.setAuctionOrderStr(getResources().getColor(R.color.expertColor), startIndex + 1, str);
                tvTotal.setText(spannableString);
            }

            @Override
            public void onFail(String result) {
                dialog.dismiss();
                showToast(result);
                if (auctionModel.getCode() == 500101) {
                    Utils.login();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 is handled; any other result code leaves the address rows and
        // addrId unchanged.
        if (resultCode == 100) {
            switch (requestCode) {
                case 1:
                    // The add screen returns the id as an int; a missing extra becomes "0" after
                    // conversion.
                    addrId = String.valueOf(data.getIntExtra("addrId", 0));
                    String address = data.getStringExtra("address");
                    String name = data.getStringExtra("contactName");
                    String phone = data.getStringExtra("contactPhone");
                    rlAddress.setVisibility(View.VISIBLE);
                    tvAdd.setVisibility(View.GONE);
                    tvName.setText(name);
                    tvPhone.setText(phone);
                    // Same 18-character truncation as initAddress.
                    if (address.length() < 18){
                        tvAddress.setText(address);
                    }else {
                        String addressStr = address.substring(0,18);
                        tvAddress.setText(addressStr+"...");
                    }

                    break;
                case 100:
                    // -1 means no address remains: the prompt is shown and addrId and the rows are
                    // cleared. Any other value, including the default 0 when the extra is missing,
                    // shows the row and reads the "address" parcel.
                    int notAddress = data.getIntExtra("not_address", 0);
                    tvAdd.setVisibility(notAddress == -1 ? View.VISIBLE : View.GONE);
                    rlAddress.setVisibility(notAddress > -1 ? View.VISIBLE : View.GONE);
                    if (notAddress == -1) {
                        addrId = "";
                        tvName.setText("");
                        tvPhone.setText("");
                        tvAddress.setText("");
                    } else {
                        AddressBean.Address addressBean = data.getParcelableExtra("address");
                        addrId = addressBean.getAddrId();
                        tvName.setText(addressBean.getContactName());
                        tvPhone.setText(addressBean.getContactPhone());
                        // Province, city, district and street are joined without separators before
                        // the 18-character truncation is applied.
                        String address1 = addressBean.getProvinceName()
                                + addressBean.getCityName() + addressBean.getDistrictName()
                                + addressBean.getAddress();
                        if (address1.length() < 18){
                            tvAddress.setText(address1);
                        }else {
                            String addressStr = address1.substring(0,18);
                            tvAddress.setText(addressStr+"...");
                        }
                    }
                    break;


            }
        }

    }

    @Override
    protected void exitActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }
}
