/*
 * Shows the product whose id arrives in the "productId" intent extra, lets the user pick a
 * delivery address, and submits the exchange. After the views are bound, requestData loads the
 * product detail through the model, then fills the banner and the score text. Tapping the select
 * text or the address block opens ManageAddressActivity with request code 100, and
 * onActivityResult stores the chosen addrId and shows the contact details. The exchange button
 * needs both addrId and the loaded detail before it shows a confirmation dialog and calls the
 * model's exchange. Success opens ExchangeSuccessActivity with the returned info, failure opens
 * ExchangeFailActivity, and this screen finishes in both cases. One loading dialog is shared by
 * the detail request and the exchange request.
 */
package com.torvavik.artstation.main.mine.gold.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseAppcompatActivity;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.mine.gold.bean.ArtGoldExchangeInfoBean;
import com.torvavik.artstation.main.mine.gold.bean.ArtGoldProductDetailBean;
import com.torvavik.artstation.main.mine.gold.model.ArtGoldModel;
import com.torvavik.artstation.main.mine.gold.model.ArtGoldModelImpl;
import com.torvavik.artstation.main.mine.setting.activity.ManageAddressActivity;
import com.torvavik.artstation.main.mine.setting.bean.AddressBean;
import com.torvavik.artstation.util.DialogUtils;
import com.torvavik.artstation.util.FormatUtils;
import com.torvavik.artstation.util.SpanUtils;
import com.torvavik.artstation.view.GlideImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.List;

/**
 * "周边"界面
 */
public class ArtGoldTransferActivity extends BaseAppcompatActivity {

    /**
     * 顶部栏：关闭按钮
     */
    private Button cancel;
    /**
     * 标题
     */
    private TextView tvTitle;
    /**
     * 规则
     */
    private TextView tvRight;
    /**
     * 顶部栏
     */
    private RelativeLayout rlHead;
    /**
     * 轮播
     */
    private Banner banner;
    /**
     * 商品名称
     */
    private TextView tvProductName;
    /**
     * 所需数量
     */
    private TextView tvIntegral;
    /**
     * 点击出现选择地址列表
     */
    private TextView tvSelect;
    /**
     * 兑换
     */
    private TextView tvExchange;
    /**
     * 初始隐藏，地址选择后显示
     */
    private RelativeLayout rlAddress;
    /**
     * 姓名
     */
    private TextView tvName;
    /**
     * 电话
     */
    private TextView tvPhone;
    /**
     * 地址
     */
    private TextView tvAddress;
    /**
     * 艺术币数据模型
     */
    private ArtGoldModel artGoldModel;
    /**
     * 商品详情
     */
    private ArtGoldProductDetailBean.ArtGoldProductDetail artGoldProductDetail;
    /**
     * 产品id
     */
    private String productId;
    /**
     * 地址id
     */
    private String addrId;
    /**
     * 产品轮播列表
     */
    private List<ArtGoldProductDetailBean.ArtGoldProductDetail.ProductLoopPic> productLoopPicList;
    /**
     * 加载动画
     */
    private Dialog dialog;
    /**
     * 地址
     */
    private AddressBean.Address address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_art_gold_transfer);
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
        tvRight = findViewById(R.id.tv_right);
        rlHead = findViewById(R.id.rl_head);
        banner = findViewById(R.id.banner);
        tvProductName = findViewById(R.id.tv_product_name);
        tvIntegral = findViewById(R.id.tv_integral);
        tvSelect = findViewById(R.id.tv_select);
        tvExchange = findViewById(R.id.tv_exchange);
        rlAddress = findViewById(R.id.rl_address);
        tvName = findViewById(R.id.tv_name);
        tvPhone = findViewById(R.id.tv_phone);
        tvAddress = findViewById(R.id.tv_address);
        artGoldModel = new ArtGoldModelImpl();
        // The loading dialog is created once and reused; every request shows it first and
        // dismisses it in both its success and failure callbacks.
        dialog = DialogUtils.showDialogForLoading(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // productId is read before requestData runs, and the same id is later sent with the
        // exchange request.
        productId = getIntent().getStringExtra("productId");
        tvTitle.setText(getResources().getString(R.string.periphery));
        tvTitle.setTextColor(getResources().getColor(R.color.black));
        rlHead.setBackgroundColor(getResources().getColor(R.color.white));
        Drawable drawable = getResources().getDrawable(R.drawable.cancel);
        // setCompoundDrawables needs bounds already set on the drawable, otherwise the icon is not
        // drawn.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        cancel.setCompoundDrawables(drawable, null, null, null);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(getResources().getString(R.string.rule));
        tvRight.setTextColor(getResources().getColor(R.color.black));
        // The detail request is the last step of initData, so productId and the header are ready
        // before any callback can arrive.
        requestData();
    }

    /**
     * 获取商品详情
     */
    public void requestData() {
        dialog.show();
        artGoldModel.getProductDetail(productId, new OnDataCompletedListener() {
            @Override
            public void updateUi(String result) {
                dialog.dismiss();
                // The detail is read from the model only after success; the exchange button checks
                // this field to know whether loading has finished.
                artGoldProductDetail = artGoldModel.getArtGoldProductDetail();
                // The picture list is stored before initBanner, which iterates over it.
                productLoopPicList = artGoldProductDetail.getProductLoopPicList();
                initBanner();
                initDetail();
            }

            @Override
            public void onFail(String message) {
                dialog.dismiss();
                showToast(message);
            }
        });
    }

    /**
     * 初始化轮播
     */
    private void initBanner() {
        // The banner receives only the URL strings, in the same order as the product's picture
        // list.
        List<String> bannerList = new ArrayList<>();
        for (ArtGoldProductDetailBean.ArtGoldProductDetail.ProductLoopPic productLoopPic : productLoopPicList) {
            bannerList.add(productLoopPic.getPicLoopUrl());
        }
        banner.setImageLoader(new GlideImageLoader());//设置Glide加载图片
        banner.setImages(bannerList);//设置图片数据
        banner.setBannerAnimation(Transformer.FlipHorizontal);//设置动画
        banner.isAutoPlay(false);//关闭自动播放
        banner.setDelayTime(3000);//设置轮播时间
        banner.setIndicatorGravity(BannerConfig.CENTER);//设置指示器位置（当banner模式中有指示器时）
        banner.start();//banner设置方法全部调用完毕时必须调用此方法
    }

    /**
     * 初始化商品详情
     */
    private void initDetail() {
        tvProductName.setText(artGoldProductDetail.getProductName());
        // The redeem score goes through FormatUtils.addComma, and the result is placed into the
        // integral string resource before the span is built.
        String redeemScore = FormatUtils.addComma(artGoldProductDetail.getRedeemScore());
        String score = String.format(getResources().getString(R.string.integral), redeemScore);
        // SpanUtils.setStr gets black, the fixed offsets 0 and 2, and the full string length, and
        // its result replaces plain text in the view.
        SpannableString spannableString = SpanUtils.setStr(getResources().getColor(R.color.black),
                0, 2, score.length(), score);
        tvIntegral.setText(spannableString);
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
        // The select text and the address block start the same picker with the same request code,
        // so choosing a first address and changing it both go through onActivityResult.
        tvSelect.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(ArtGoldTransferActivity.this,
                        ManageAddressActivity.class);
                intent.putExtra("type", "select");
                startActivityForResult(intent, 100);
            }
        });
        rlAddress.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(ArtGoldTransferActivity.this,
                        ManageAddressActivity.class);
                intent.putExtra("type", "select");
                startActivityForResult(intent, 100);
            }
        });
        tvExchange.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // TextUtils.isEmpty covers both the initial null and the "" stored when the picker
                // reports no address, so either case stops here with a toast.
                if (TextUtils.isEmpty(addrId)) {
                    showToast("请选择地址");
                    return;
                }
                // Without the product detail there is nothing to exchange yet, so it is requested again.
                if (artGoldProductDetail == null) {
                    requestData();
                    return;
                }
                // The exchange request is sent only from the dialog's confirm callback; dismissing
                // the dialog sends nothing.
                DialogUtils.showExchangeDialog(ArtGoldTransferActivity.this,
                        artGoldProductDetail.getProductName(), new DialogUtils.OnConfirmListener() {
                    @Override
                    public void confirm() {
                        dialog.show();
                        // The score sent is the one from the loaded detail, not the formatted text
                        // shown on screen.
                        artGoldModel.exchange(productId, addrId,
                                artGoldProductDetail.getRedeemScore(), new OnDataCompletedListener() {
                            @Override
                            public void updateUi(String result) {
                                dialog.dismiss();
                                ArtGoldExchangeInfoBean.ArtGoldExchangeInfo artGoldExchangeInfo = artGoldModel.getArtGoldExchangeInfo();
                                Intent intent = new Intent(ArtGoldTransferActivity.this, ExchangeSuccessActivity.class);
                                // The key "artGoldExchangeInfo" must match the one
                                // ExchangeSuccessActivity reads in its initData.
                                intent.putExtra("artGoldExchangeInfo", artGoldExchangeInfo);
                                startActivity(intent);
                                exitActivity();
                            }

                            @Override
                            public void onFail(String message) {
                                dialog.dismiss();
                                // On failure the message is not shown; the user is sent to the
                                // fail screen and this screen closes.
                                showPage(ExchangeFailActivity.class);
                                exitActivity();
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result of 100 for request 100 is handled; any other result code leaves the
        // current address unchanged. For a handled result, data is used without a null check.
        if (requestCode == 100 && resultCode == 100) {
            // A missing "not_address" extra reads as 0 and falls through to the address branch;
            // only -1 clears the selection.
            int intExtra = data.getIntExtra("not_address", 0);
            if (intExtra == -1) {//没有地址
                // addrId is set to "" so the exchange button's empty check blocks until a new
                // address is picked.
                addrId = "";
                tvSelect.setVisibility(View.VISIBLE);
                rlAddress.setVisibility(View.GONE);
                tvName.setText("");
                tvPhone.setText("");
                tvAddress.setText("");
            } else {
                address = data.getParcelableExtra("address");
                // The picked address supplies the addrId sent with the exchange request.
                addrId = address.getAddrId();
                tvSelect.setVisibility(View.GONE);
                rlAddress.setVisibility(View.VISIBLE);
                tvName.setText(address.getContactName());
                tvPhone.setText(address.getContactPhone());
                // The parts are joined with no separators.
                String totalAddr = address.getProvinceName() + address.getCityName() +
                        address.getDistrictName() + address.getAddress();
                // Addresses under 18 characters are shown whole. Otherwise the first 18 characters
                // are kept and "..." is appended. For example, a 25-character address shows 18
                // characters plus "...", and one of exactly 18 also gets "...".
                if (totalAddr.length() < 18) {
                    tvAddress.setText(totalAddr);
                } else {
                    String addr = totalAddr.substring(0, 18);
                    tvAddress.setText(addr + "...");
                }
            }
        }
    }

    @Override
    protected void exitActivity() {
        // Finishing here also ends the flow after success or failure, since both exchange
        // callbacks call this method.
        finish();
    }
}
