/*
 * Lets the user review a goods order before submitting it. onCreate reads the order summary, goods
 * list, coupon options and order parameters from the launching intent. It fills the address block,
 * goods list, price lines and a coupon spinner, then wires the click handlers. Address changes
 * come back through onActivityResult and overwrite addrId and the address views, while a coupon
 * choice overwrites couponId and the total. Submit sends these values to ShoppingModel and, on
 * success, opens PaymentConfirmActivity. An EventBus subscription lets a "mine" close event finish
 * the screen.
 */
package com.torvavik.artstation.main.mine.cart.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseAppcompatActivity;
import com.torvavik.artstation.event.CloseEventMessage;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.auction.adapter.AuctionCounponAdapter;
import com.torvavik.artstation.main.auction.bean.AuctionOrderDetailBean;
import com.torvavik.artstation.main.auction.model.AuctionModel;
import com.torvavik.artstation.main.auction.model.AuctionModelImpl;
import com.torvavik.artstation.main.mine.setting.activity.AddAddressActivity;
import com.torvavik.artstation.main.mine.setting.activity.ManageAddressActivity;
import com.torvavik.artstation.main.mine.setting.bean.AddressBean;
import com.torvavik.artstation.main.shopping.adapter.GoodsOrderAdapter;
import com.torvavik.artstation.main.shopping.bean.OrderDetailBean;
import com.torvavik.artstation.main.shopping.bean.Payment;
import com.torvavik.artstation.main.shopping.model.ShoppingModel;
import com.torvavik.artstation.main.shopping.model.ShoppingModelImpl;
import com.torvavik.artstation.util.DialogUtils;
import com.torvavik.artstation.util.FormatUtils;
import com.torvavik.artstation.util.SpanUtils;
import com.torvavik.artstation.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoodsOrderConfirmActivity extends BaseAppcompatActivity {

    private Button cancel;
    private TextView tvTitle;
    private RelativeLayout rlAddress;
    private TextView tvAdd;
    private TextView tvName;
    private TextView tvPhone;
    private TextView tvAddress;
    private RecyclerView recyclerView;
    private TextView tvTotalAmount;
    private RelativeLayout rlDiscount;
    private TextView tvPostage;
    private TextView tvTotal;
    private TextView tvSubmit;
    private OrderDetailBean.OrderDetail orderDetail;
    private List<OrderDetailBean.OrderDetail.GoodsInfoVo> goodsInfoVoList;
    private GoodsOrderAdapter orderAdapter;
    private ShoppingModel shoppingModel;
    private Dialog dialog;
    /**
     * Address id sent on submit. It starts as orderDetail's id, is replaced by either address
     * result, and becomes an empty string when the user ends up with no address.
     */
    private String addrId;
    /**
     * This, orderType and fieldInfoId come from the launching intent and are passed unchanged into
     * submitGoodsOrder; fieldInfoId is also forwarded to the payment screen.
     */
    private String buyGoodsInfoVoList;
    private String orderType;
    private String fieldInfoId;
    private AuctionModel auctionModel;
    /**
     * Coupon id sent on submit. It stays "0" until a spinner entry is selected, after which it
     * holds that entry's coupon id.
     */
    private String couponId = "0";
    private AuctionCounponAdapter couponAdapter;
    /**
     * Coupon options. initData replaces this empty list with the intent extra, and the list's
     * order defines the spinner positions.
     */
    private List<AuctionOrderDetailBean.AuctionOrderDetail.OrderInfoVo> orderInfoVoList = new ArrayList<>();
    private Spinner spinner;
    /**
     * Spinner labels, holding one coupon name per orderInfoVoList entry at the same index, so a
     * spinner position indexes both arrays.
     */
    String[] spring_date;
    private LinearLayout llDiscount;
    private TextView tvDiscount;
    /**
     * Read from the intent and forwarded untouched to PaymentConfirmActivity.
     */
    String  type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirm);
        // Order matters here: initData uses views found by initView, and initListener builds the
        // coupon spinner from the orderInfoVoList that initData loads.
        initView();
        initData();
        initListener();
    }

    private void initView(){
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
        tvSubmit = findViewById(R.id.tv_submit);
        spinner = findViewById(R.id.spinner);
        llDiscount = findViewById(R.id.ll_discount);
        tvDiscount = findViewById(R.id.tv_discount);
        auctionModel = new AuctionModelImpl();
        shoppingModel = new ShoppingModelImpl();
        // The loading dialog is created once here, then shown and dismissed around submission.
        dialog = DialogUtils.showDialogForLoading(this);
        // This registration is paired with the unregister in onDestroy; without it close() never
        // receives events.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void close(CloseEventMessage messageEvent) {
        // Only events typed "mine" close this screen; events of any other type are ignored.
        if("mine".equals(messageEvent.getType())){
            exitActivity();
        }
    }

    private void initData(){
        tvTitle.setText("确认订单");
        // The intent must carry orderDetail and orderInfoVoList, since initAddress dereferences
        // both directly.
        orderDetail = getIntent().getParcelableExtra("orderDetail");
        goodsInfoVoList = getIntent().getParcelableArrayListExtra("goodsInfoVoList");
        orderInfoVoList = getIntent().getParcelableArrayListExtra("orderInfoVoList");

        buyGoodsInfoVoList = getIntent().getStringExtra("buyGoodsInfoVoList");
        orderType = getIntent().getStringExtra("orderType");
        fieldInfoId = getIntent().getStringExtra("fieldInfoId");
        type = getIntent().getStringExtra("type");

        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        orderAdapter = new GoodsOrderAdapter(this);
        recyclerView.setAdapter(orderAdapter);
        couponAdapter = new AuctionCounponAdapter(this);
        initAddress();
        initGoods();
    }

    private void initAddress(){
        // With no contact address, only the add-address prompt is shown; otherwise the filled
        // address block replaces it.
        if(TextUtils.isEmpty(orderDetail.getContactAddress())){
            rlAddress.setVisibility(View.GONE);
            tvAdd.setVisibility(View.VISIBLE);
        }else{
            rlAddress.setVisibility(View.VISIBLE);
            tvAdd.setVisibility(View.GONE);
            tvName.setText(orderDetail.getContactName());
            tvPhone.setText(orderDetail.getContactPhone());
            String str =orderDetail.getContactAddress();
            // Addresses of 18 or more characters are cut to their first 18 characters plus "...".
            // For example, a 25-character address shows 18 characters and the ellipsis.
            // onActivityResult applies the same rule.
            if(str.length()<18){
                tvAddress.setText(orderDetail.getContactAddress());
            }else{
                String str1 = str.substring(0,18);
                tvAddress.setText(str1+"...");
            }
        }

        addrId = orderDetail.getAddrId();
        // With no coupon options, the coupon row is hidden and tvDiscount is shown in its place.
        if(orderInfoVoList.size() ==0 ){
            llDiscount.setVisibility(View.GONE);
            tvDiscount.setVisibility(View.VISIBLE);
        }else{
            couponAdapter.update(orderInfoVoList);
        }
        String orderGoodsPrice = orderDetail.getOrderGoodsPrice();
        tvTotalAmount.setText(String.format(getResources().getString(R.string.amount),
                FormatUtils.getFormat2Decimal(orderGoodsPrice)));
        String postage = orderDetail.getPostage();
        tvPostage.setText(String.format(getResources().getString(R.string.amount),
                FormatUtils.getFormat2Decimal(postage)));
        // The initial total uses the order's actual price before any coupon; selecting a coupon
        // replaces it with that coupon entry's price.
        String orderActualPrice = orderDetail.getOrderActualPrice();
        String str = String.format(getResources().getString(R.string.goods_num),
                orderDetail.getOrderGoodsNum() + "", FormatUtils.getFormat2Decimal(orderActualPrice));
        // Only the text from the first colon to the end is coloured, which sets off the value part
        // of the formatted string.
        SpannableString col = SpanUtils.setColor(this, R.color.expertColor, str.indexOf(":"), str.length(), str);
        tvTotal.setText(col);
    }

    private void initGoods(){
        orderAdapter.update(goodsInfoVoList);
    }

    private void initListener(){
        cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                final Intent intent = getIntent();
                // Leaving via cancel or a key press both return the original intent with
                // RESULT_OK.
                setResult(RESULT_OK, intent);
                exitActivity();
            }
        });
        tvAdd.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(GoodsOrderConfirmActivity.this, AddAddressActivity.class);
                intent.putExtra("type", "order");
                intent.putExtra("addrId", "");
                startActivityForResult(intent, 1);

            }
        });
        rlAddress.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(GoodsOrderConfirmActivity.this,ManageAddressActivity.class);
                intent.putExtra("type","select");
                startActivityForResult(intent,100);
            }
        });

        // Built here rather than in initView because orderInfoVoList is only known after initData
        // has run.
        spring_date=new String[orderInfoVoList.size()];
        for(int i = 0; i < orderInfoVoList.size(); i++){
            AuctionOrderDetailBean.AuctionOrderDetail.OrderInfoVo orderInfoVo= orderInfoVoList.get(i);
            spring_date[i] = orderInfoVo.getCouponName();
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,spring_date);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if(orderInfoVoList.size()>0){
                    // The position indexes orderInfoVoList directly because spring_date was filled
                    // in the same order.
                    AuctionOrderDetailBean.AuctionOrderDetail.OrderInfoVo orderInfoVo = orderInfoVoList.get(position);
                    couponId = orderInfoVo.getCouponId();
                    // Each coupon entry carries its own actual price, so the total is taken from
                    // that entry rather than recomputed here.
                    String orderActualPrice = orderInfoVo.getOrderActualPrice();
                    String str = String.format(getResources().getString(R.string.goods_num),
                            orderDetail.getOrderGoodsNum()+"", FormatUtils.getFormat2Decimal(orderActualPrice));
                    int startIndex = str.indexOf(":");
                    SpannableString col = SpanUtils.setColor(GoodsOrderConfirmActivity.this, R.color.expertColor,startIndex, str.length(), str);
                    tvTotal.setText(col);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        tvSubmit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The dialog stays up until one of the two callbacks dismisses it.
                dialog.show();
                shoppingModel.submitGoodsOrder(addrId, buyGoodsInfoVoList, couponId,
                        orderDetail.getFormId(), orderType, fieldInfoId, new OnDataCompletedListener() {
                            @Override
                            public void updateUi(String message) {
                                dialog.dismiss();
                                // The payment is read from the model after success, so the model
                                // must have stored it before calling updateUi.
                                Payment payment = shoppingModel.getPayment();
                                Intent intent = new Intent(GoodsOrderConfirmActivity.this, PaymentConfirmActivity.class);
                                intent.putExtra("payment", payment);
                                intent.putExtra("type", type);
                                intent.putExtra("fieldInfoId", fieldInfoId);
                                Intent intent4  = new Intent();  //Itent就是我们要发送的内容
                                intent4.setAction("finish");
                                // A broadcast with action "finish" goes out before the payment
                                // screen opens, letting any receiver registered for that action
                                // react.
                                sendBroadcast(intent4);   //发送广播
                                startActivity(intent);
                            }

                            @Override
                            public void onFail(String message) {
                                dialog.dismiss();
                                showToast(message);
                                // Model code 500101 triggers Utils.login() after the failure toast
                                // is shown.
                                if(shoppingModel.getCode() == 500101){
                                    Utils.login();
                                }
                            }
                        });
            }
        });
    }

    public void requestDiscount(){
        dialog.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both address screens are expected to reply with result code 100. Any other result code,
        // including RESULT_CANCELED, leaves the address unchanged.
        if(resultCode==100){
            switch (requestCode){
                case 1:
                    // The add-address screen returns the id as an int (0 if the extra is missing),
                    // which is converted to a String to match addrId.
                    int addrId = data.getIntExtra("addrId",0);
                    String address = data.getStringExtra("address");
                    String contactName = data.getStringExtra("contactName");
                    String contactPhone = data.getStringExtra("contactPhone");
                    this.addrId = String.valueOf(addrId);
                    rlAddress.setVisibility(View.VISIBLE);
                    tvAdd.setVisibility(View.GONE);
                    tvName.setText(contactName);
                    tvPhone.setText(contactPhone);
                    if(address.length()<18){
                        tvAddress.setText(address);
                    }else{
                        String str1 = address.substring(0,18);
                        tvAddress.setText(str1+"...");
                    }
                    break;
                case 100:
                    // A not_address value of -1 means no address remains: the prompt is shown,
                    // addrId is emptied and the fields are cleared. Any value above -1 reads the
                    // selected AddressBean.Address instead.
                    int notAddr = data.getIntExtra("not_address",0);
                    tvAdd.setVisibility(notAddr == -1?View.VISIBLE:View.GONE);
                    rlAddress.setVisibility(notAddr > -1?View.VISIBLE:View.GONE);
                    if(notAddr == -1){
                        this.addrId="";
                        tvName.setText("");
                        tvPhone.setText("");
                        tvAddress.setText("");
                    }else{
                        AddressBean.Address selectedAddress = data.getParcelableExtra("address");
                        this.addrId = selectedAddress.getAddrId();
                        tvName.setText(selectedAddress.getContactName());
                        tvPhone.setText(selectedAddress.getContactPhone());
                        // The displayed address joins province, city, district and street before
                        // the 18-character cut is applied.
                        String str = selectedAddress.getProvinceName()+selectedAddress.getCityName()+selectedAddress.getDistrictName()+selectedAddress.getAddress();
                        if(str.length()<18){
                            tvAddress.setText(str);
                        }else{
                            String str1 = str.substring(0,18);
                            tvAddress.setText(str1+"...");
                        }
                    }
                    break;

            }

        }
    }

    @Override
    protected void exitActivity() {
      // Used by close() and the cancel button; it only finishes the activity.
      finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This unregister pairs with the register in initView, so the destroyed activity stops
        // receiving close events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This runs for every key code, not only back, and then the default key handling proceeds.
        setResult(RESULT_OK, getIntent());
        return super.onKeyDown(keyCode, event);
    }
}
