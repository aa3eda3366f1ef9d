/*
 * Shows the order summary after a successful exchange. The summary is read from the
 * ArtGoldExchangeInfo parcelable that ArtGoldTransferActivity puts under "artGoldExchangeInfo".
 * onCreate binds the views, then initData fills them once from that object with no network
 * request, and initListener makes the close button finish the screen. The extra must be present,
 * because initData uses it without checking.
 */
package com.torvavik.artstation.main.mine.gold.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseAppcompatActivity;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.torvavik.artstation.main.mine.gold.bean.ArtGoldExchangeInfoBean;

/**
 * 兑换成功界面
 */
public class ExchangeSuccessActivity extends BaseAppcompatActivity {

    /**
     * 顶部栏：关闭按钮
     */
    private Button cancel;
    /**
     * 标题
     */
    private TextView tvTitle;
    /**
     * 顶部栏
     */
    private RelativeLayout rlHead;
    /**
     * 基本信息（姓名，电话）
     */
    private TextView tvInfo;
    /**
     * 地址
     */
    private TextView tvAddress;
    /**
     * 产品图片
     */
    private ImageView ivProduct;
    /**
     * 产品名称
     */
    private TextView tvProduct;
    /**
     * 原价
     */
    private TextView tvMarketValue;
    /**
     * 换购艺术币
     */
    private TextView tvArtGold;
    /**
     * 数量
     */
    private TextView tvNum;
    /**
     * 订单编号
     */
    private TextView tvOrderNumber;
    /**
     * 发货时间
     */
    private TextView tvDeliverGoodsTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_success);
        initView();
        initData();
        initListener();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        cancel = findViewById(R.id.cancel);
        tvTitle = findViewById(R.id.tv_title);
        rlHead = findViewById(R.id.rl_head);
        tvInfo = findViewById(R.id.tv_info);
        tvAddress = findViewById(R.id.tv_address);
        ivProduct = findViewById(R.id.iv_product);
        tvProduct = findViewById(R.id.tv_product);
        tvMarketValue = findViewById(R.id.tv_market_value);
        tvArtGold = findViewById(R.id.tv_art_gold);
        tvNum = findViewById(R.id.tv_num);
        tvOrderNumber = findViewById(R.id.tv_order_number);
        tvDeliverGoodsTime = findViewById(R.id.tv_deliver_goods_time);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The key must match the one used by ArtGoldTransferActivity; a missing extra makes the
        // following lines fail on null.
        ArtGoldExchangeInfoBean.ArtGoldExchangeInfo artGoldExchangeInfo = getIntent().getParcelableExtra("artGoldExchangeInfo");
        tvTitle.setText(getResources().getString(R.string.exchange_success));
        // Unlike the other exchange screens, this header uses themeColor, and the title colour is
        // not changed.
        rlHead.setBackgroundColor(getResources().getColor(R.color.themeColor));
        // Name and phone share one line, separated by three spaces.
        String info = artGoldExchangeInfo.getContactName() + "   " + artGoldExchangeInfo.getContactPhone();
        tvInfo.setText(info);
        // The full address is joined without separators and, unlike on the transfer screen, is not
        // cut to 18 characters.
        String address = artGoldExchangeInfo.getProvinceName() + artGoldExchangeInfo.getCityName() + artGoldExchangeInfo.getDistrictName() + artGoldExchangeInfo.getAddress();
        tvAddress.setText(address);
        // Glide loads the product picture asynchronously, tied to this activity's lifecycle.
        Glide.with(this).load(artGoldExchangeInfo.getProductMainPicUrl()).into(ivProduct);
        tvProduct.setText(artGoldExchangeInfo.getProductName());
        // The market price is formatted twice: first through the amount resource, then inside the
        // market_value resource.
        String marketPrice = String.format(getResources().getString(R.string.amount), artGoldExchangeInfo.getMarketPrice());
        String marketValue = String.format(getResources().getString(R.string.market_value), marketPrice);
        tvMarketValue.setText(marketValue);
        // setFlags replaces the paint's whole flag set with the strike-through flag, so the
        // original price is drawn crossed out.
        tvMarketValue.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        String artGold = String.format(getResources().getString(R.string.integral_success), artGoldExchangeInfo.getOrderTotalScore());
        tvArtGold.setText(artGold);
        String num = String.format(getResources().getString(R.string.num), artGoldExchangeInfo.getRedeemCount());
        tvNum.setText(num);
        String orderNumber = String.format(getResources().getString(R.string.order_number), artGoldExchangeInfo.getOrderNo());
        tvOrderNumber.setText(orderNumber);
        // The delivery time is a fixed text, not a value taken from the exchange info.
        String deliverGoodsTime = String.format(getResources().getString(R.string.deliver_goods_time), "3个工作日内");
        tvDeliverGoodsTime.setText(deliverGoodsTime);
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                exitActivity();
            }
        });
    }

    @Override
    protected void exitActivity() {
        // Finishing only closes this summary; the transfer screen finished itself before this one
        // opened.
        finish();
    }
}
