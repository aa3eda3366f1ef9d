/*
 * Shows one product's detail page, loading it either as a shop item by goodsId or, when the intent
 * carries no goodsId, as an auction or custom item by fieldInfoId and productType, then filling
 * the banner, picture list and info views from the single CommodityDetail result. From that stored
 * detail a bottom popup lets the user pick a count and the optional border and authentication
 * extras, then either adds the first sku to the cart or builds a buy request whose order detail is
 * passed to GoodsOrderConfirmActivity. The fields num, isAuth, isAddBorders, orderType and type
 * are shared between the button handlers, the popup and the network callbacks, so the buttons set
 * orderType before the popup opens. The activity also listens on EventBus for close messages,
 * registering in initView and unregistering in onDestroy.
 */
package com.torvavik.artstation.main.shopping.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseAppcompatActivity;
import com.torvavik.artstation.event.CloseEventMessage;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.auction.bean.AuctionOrderDetailBean;
import com.torvavik.artstation.main.auction.bean.CommodityDetail;
import com.torvavik.artstation.main.auction.model.AuctionModel;
import com.torvavik.artstation.main.auction.model.AuctionModelImpl;
import com.torvavik.artstation.main.mine.cart.activity.GoodsOrderConfirmActivity;
import com.torvavik.artstation.main.mine.cart.activity.ShoppingCart2Activity;
import com.torvavik.artstation.main.mine.collection.model.CollectionModel;
import com.torvavik.artstation.main.mine.collection.model.CollectionModelImpl;
import com.torvavik.artstation.main.mine.coupon.activity.CouponCenterActivity;
import com.torvavik.artstation.main.shopping.adapter.IntroduceAdapter;
import com.torvavik.artstation.main.shopping.bean.OrderBean;
import com.torvavik.artstation.main.shopping.bean.OrderDetailBean;
import com.torvavik.artstation.main.shopping.model.ShoppingModel;
import com.torvavik.artstation.main.shopping.model.ShoppingModelImpl;
import com.torvavik.artstation.util.DialogUtils;
import com.torvavik.artstation.util.FormatUtils;
import com.torvavik.artstation.util.GsonUtils;
import com.torvavik.artstation.util.Utils;
import com.torvavik.artstation.view.GlideImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//商品详情页
public class CommodityDetailActivity extends BaseAppcompatActivity {

    /**
     * Each model runs one request and then holds its result, which the callbacks read back through
     * getters such as getCommodityDetail and getCode.
     */
    private ShoppingModel shoppingModel;
    private CollectionModel collectionModel;
    private AuctionModel auctionModel;
    /**
     * Loading dialog created once in initView, shown before each request and dismissed in every
     * callback and again in onDestroy.
     */
    private Dialog dialog;
    private RecyclerView recyclerView;
    private IntroduceAdapter introduceAdapter; // 商品图片介绍
    private Banner banner;
    private Button cancel;
    private TextView tvTitle, tvMoney, tvSpecification, tvName, tvAuthor, tvGuarantee;
    private TextView tvCollection, tvShare, tvAdd, tvPurchase, tvCouponCenter;
    private ImageView ivRight;
    private CheckBox cbKz, cbKjg;
    /**
     * Comes from the intent and is then replaced by the id in the loaded detail, so the auction
     * path, which starts with none, still has an id for the collection requests.
     */
    private String goodsId;
    /**
     * A non-empty value marks an auction item: it selects the famous-collection request and the
     * selection-style buy payload, and is forwarded to buyGoods and the confirm page.
     */
    private String fieldInfoId;
    /**
     * Null until a detail request succeeds; showAddCartPopupWindow returns early while it is null.
     */
    private CommodityDetail commodityDetail;
    /**
     * Loaded in initDetail, so a null value tells the collection click that no detail has been
     * shown yet.
     */
    private Drawable drawableSelected;
    private Drawable drawableNormal;
    /**
     * Quantity kept between 1 and 10 by the popup buttons; because it is a field, it keeps its
     * value when the popup is closed and reopened.
     */
    private int num = 1;
    /**
     * y or n flags for the border and authentication extras, flipped by toggleAddBorders and
     * toggleAuth and set back to n after each cart or buy use.
     */
    private String isAddBorders = "n";
    private String isAuth = "n";
    private String productType;
    /**
     * CartBuy or NowBuy, set by the add and purchase buttons and read by the popup's confirm
     * handler and by the buy request.
     */
    private String orderType;
    /**
     * Set to shopping or selection by the confirm handler just before the buy request, then
     * forwarded to the confirm page.
     */
    private String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_detail);
        // initView must run first: initData uses the views, the models and the loading dialog it
        // creates, and initListener attaches handlers to the views it finds.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        cancel = findViewById(R.id.cancel);
        tvTitle = findViewById(R.id.tv_title);
        banner = findViewById(R.id.banner);
        tvMoney = findViewById(R.id.tv_money);
        tvSpecification = findViewById(R.id.tv_specification);
        tvName = findViewById(R.id.tv_name);
        ivRight = findViewById(R.id.iv_right);
        tvCollection = findViewById(R.id.tv_collection);
        tvShare = findViewById(R.id.tv_share);
        tvAdd = findViewById(R.id.tv_add);
        tvPurchase = findViewById(R.id.tv_purchase);
        recyclerView = findViewById(R.id.recycler_view);
        cbKz = findViewById(R.id.checkbox_kz);
        cbKjg = findViewById(R.id.checkbox_kjg);
        tvAuthor = findViewById(R.id.tv_author);
        tvGuarantee = findViewById(R.id.tv_guarantee);
        tvCouponCenter = findViewById(R.id.tv_coupon_center);
        shoppingModel = new ShoppingModelImpl();
        collectionModel = new CollectionModelImpl();
        auctionModel = new AuctionModelImpl();

        dialog = DialogUtils.showDialogForLoading(CommodityDetailActivity.this);
        // Paired with unregister in onDestroy; without that pairing the bus would keep referencing
        // and calling into this activity after it finishes.
        EventBus.getDefault().register(this); // 注册eventbus
    }

    // 接收关闭页面消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void close(CloseEventMessage eventMessage){
        //当状态为mine时可结束当前页面
        if ("mine".equals(eventMessage.getType())){
            exitActivity();
        }
    }

    private void initData() {
        tvTitle.setText("商品详情");
        ivRight.setBackgroundResource(R.drawable.icon_shopping);
        ivRight.setVisibility(View.VISIBLE);
        goodsId = getIntent().getStringExtra("goodsId"); // 商品goodsId
        fieldInfoId = getIntent().getStringExtra("fieldInfoId"); // 拍卖fieldInfoId
        productType = getIntent().getStringExtra("productType"); // 定制商品类型
        // The layout manager refuses vertical scrolling and nested scrolling is switched off
        // below, so the picture list never scrolls by itself.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(CommodityDetailActivity.this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        // Tells RecyclerView that changes to the adapter contents do not change the list's own
        // size.
        recyclerView.setHasFixedSize(true);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        introduceAdapter = new IntroduceAdapter(this);
        recyclerView.setAdapter(introduceAdapter);
        if (!TextUtils.isEmpty(goodsId)){ // 商品goodsId不为空，则为商品详情，反之为拍卖商品或定制商品
            reauestData();
        }else { // 拍卖商品或定制商品
            // The cart button and cart icon are hidden for auction and custom items, so only the
            // purchase button, which sets NowBuy, can open the popup here.
            tvAdd.setVisibility(View.GONE);
            ivRight.setVisibility(View.GONE);
            requestData();
        }
    }

    //购物商品
    public void reauestData(){
        // Loads a shop item by goodsId; on success the model's stored detail fills the banner, the
        // picture list and the info views, the same steps requestData() takes.
        dialog.show();
        shoppingModel.getGoodsDetail(goodsId, new OnDataCompletedListener() {
            @Override
            public void updateUi(String message) {
                dialog.dismiss();
                commodityDetail = shoppingModel.getCommodityDetail(); // 商品信息
                // Overwrites goodsId with the id the server returned.
                goodsId = commodityDetail.getGoodsId();
                List<CommodityDetail.GoodsLoopPic> goodsLoopPicList = commodityDetail.getGoodsLoopPicList();
                List<CommodityDetail.GoodsDescPic> goodsDescPicList = commodityDetail.getGoodsDescPicList();
                initBanner(goodsLoopPicList);
                initIntroduce(goodsDescPicList);
                initDetail();
            }

            @Override
            public void onFail(String errorMessage) {
                dialog.dismiss();
                showToast(errorMessage);
                // For code 500101 Utils.login() is called, but unlike the buy and collection
                // failures this page stays open.
                if (shoppingModel.getCode() == 500101) {
                    Utils.login();
                }
            }
        });
    }

    //拍卖商品
    public void requestData(){
        dialog.show();
        // The detail is fetched by fieldInfoId and productType; goodsId is still empty at this
        // point and is filled from the result in the success callback.
        auctionModel.getPreviewCelebrityFieldInfo(fieldInfoId, productType, new OnDataCompletedListener() {
            @Override
            public void updateUi(String message) {
                dialog.dismiss();
                commodityDetail = auctionModel.getCommodityDetail(); // 商品信息
                goodsId = commodityDetail.getGoodsId();
                List<CommodityDetail.GoodsLoopPic> goodsLoopPicList = commodityDetail.getGoodsLoopPicList();
                List<CommodityDetail.GoodsDescPic> goodsDescPicList = commodityDetail.getGoodsDescPicList();
                initBanner(goodsLoopPicList);
                initIntroduce(goodsDescPicList);
                initDetail();
            }

            @Override
            public void onFail(String errorMessage) {
                dialog.dismiss();
                showToast(errorMessage);
                if (auctionModel.getCode() == 500101) {
                    Utils.login();
                }
            }
        });
    }

    private void initBanner(List<CommodityDetail.GoodsLoopPic> goodsLoopPicList) { // banner初始化
        List<String> images = new ArrayList<>();
        // Every element is read in list order, so the loop-picture list must be non-null; an empty
        // list leaves the banner with no images.
        for(CommodityDetail.GoodsLoopPic goodsLoopPic : goodsLoopPicList){
            images.add(goodsLoopPic.getPicLoopUrl());
        }
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banner.setImages(images);
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.FlipHorizontal);
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(3000);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(BannerConfig.CENTER);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }

    private void initDetail() { // 商品相关信息
        // The price goes through FormatUtils.getFormat2Decimal and is then inserted into the
        // R.string.amount format string.
        tvMoney.setText(getResources().getString(R.string.amount, FormatUtils.getFormat2Decimal(commodityDetail.getGoodsPrice())));
        // getGoodsSize must be non-null; an empty size hides the specification row rather than
        // showing the bare prefix.
        if(commodityDetail.getGoodsSize().isEmpty()){
            tvSpecification.setVisibility(View.GONE);
        }else {
            tvSpecification.setVisibility(View.VISIBLE);
            tvSpecification.setText("规格：" + commodityDetail.getGoodsSize()); // 商品参数 规格尺寸
        }
        tvName.setText(commodityDetail.getGoodsName()); // 商品名称
        tvAuthor.setText(commodityDetail.getAuthor()); // 作者
        tvGuarantee.setText(commodityDetail.getServiceGuarantee()); // 服务担保
        // Only the exact value y checks a box; n, null or any other value leaves it unchecked.
        if ("y".equals(commodityDetail.getIsPledgeable())){ // 是否可抵押
            cbKz.setChecked(true);
        }else {
            cbKz.setChecked(false);
        }
        if ("y".equals(commodityDetail.getIsForwardPay())){
            cbKjg.setChecked(true);
        }else {
            cbKjg.setChecked(false);
        }
        // The drawables are fetched on each detail load, and once set they unlock the collection
        // click, which returns early while they are null.
        drawableSelected = getResources().getDrawable(R.drawable.collection_selected);
        drawableNormal = getResources().getDrawable(R.drawable.collection_normal);
        if ("y".equals(commodityDetail.getIsCollection())) { // 是否收藏
            // setCompoundDrawables draws a drawable inside its own bounds, so the bounds are first
            // set to its minimum size; without them the icon would have zero size.
            drawableSelected.setBounds(0, 0, drawableSelected.getMinimumWidth(), drawableSelected.getMinimumHeight());
            tvCollection.setCompoundDrawables(null, drawableSelected, null, null);
            tvCollection.setText("已收藏");
        } else {
            drawableNormal.setBounds(0, 0, drawableNormal.getMinimumWidth(), drawableNormal.getMinimumHeight());
            tvCollection.setCompoundDrawables(null, drawableNormal, null, null);
            tvCollection.setText("收藏");
        }
    }

    private void initIntroduce(List<CommodityDetail.GoodsDescPic> goodsDescPicList) { // 商品介绍
        // Hands the description pictures to the adapter, which fills the non-scrolling list below
        // the banner.
        introduceAdapter.update(goodsDescPicList);
    }

    private void initListener() {
        // 商品详情页面结束
        cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                exitActivity();
            }
        });
        // banner图点击事件
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {

            }
        });
        // 购物车页面
        ivRight.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Opening the cart also resets both extra flags to n.
                showPage(ShoppingCart2Activity.class);
                isAddBorders = "n";
                isAuth = "n";
            }
        });
        // 领取优惠券
        tvCouponCenter.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showPage(CouponCenterActivity.class);
            }
        });
        // 收藏
        tvCollection.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Stops clicks that arrive before initDetail has run.
                if (drawableSelected == null || drawableNormal == null) {
                    return;
                }
                // An empty fieldInfoId means a shop item, which goes through collection; otherwise
                // famousCollection is used, and both are keyed by goodsId.
                if (TextUtils.isEmpty(fieldInfoId)){ // 商品收藏
                    collectionModel.collection(goodsId, new OnDataCompletedListener() {
                        @Override
                        public void updateUi(String message) {
                            showToast(message);
                            // The handler works out the new state from the current label rather
                            // than from the reply: 收藏 becomes 已收藏 with the selected icon, and any
                            // other text returns to 收藏 with the normal icon.
                            if ("收藏".equals(tvCollection.getText().toString())) {
                                drawableSelected.setBounds(0, 0, drawableSelected.getMinimumWidth(), drawableSelected.getMinimumHeight());
                                tvCollection.setCompoundDrawables(null, drawableSelected, null, null);
                                tvCollection.setText("已收藏");
                            } else {
                                drawableNormal.setBounds(0, 0, drawableNormal.getMinimumWidth(), drawableNormal.getMinimumHeight());
                                tvCollection.setCompoundDrawables(null, drawableNormal, null, null);
                                tvCollection.setText("收藏");
                            }
                        }

                        @Override
                        public void onFail(String errorMessage) {
                            showToast(errorMessage);
                            // On code 500101 the login flow starts and this page finishes.
                            if (collectionModel.getCode() == 500101) {
                                Utils.login();
                                exitActivity();
                            }
                        }
                    });
                }else { // 名家拍品收藏
                    collectionModel.famousCollection(goodsId, new OnDataCompletedListener() {
                        @Override
                        public void updateUi(String message) {
                            showToast(message);
                            if ("收藏".equals(tvCollection.getText().toString())) {
                                drawableSelected.setBounds(0, 0, drawableSelected.getMinimumWidth(), drawableSelected.getMinimumHeight());
                                tvCollection.setCompoundDrawables(null, drawableSelected, null, null);
                                tvCollection.setText("已收藏");
                            } else {
                                drawableNormal.setBounds(0, 0, drawableNormal.getMinimumWidth(), drawableNormal.getMinimumHeight());
                                tvCollection.setCompoundDrawables(null, drawableNormal, null, null);
                                tvCollection.setText("收藏");
                            }
                        }

                        @Override
                        public void onFail(String errorMessage) {
                            showToast(errorMessage);
                            if (collectionModel.getCode() == 500101) {
                                Utils.login();
                                exitActivity();
                            }
                        }
                    });
                }
            }
        });
        // 分享
        tvShare.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // A new dialog is inflated on each click and shows a fixed share link in the
                // tv_logistics_number view.
                View shareView = LinearLayout.inflate(CommodityDetailActivity.this, R.layout.dialog_shopping_detailed, null);
                TextView tvLogisticsNumber = shareView.findViewById(R.id.tv_logistics_number);
                tvLogisticsNumber.setText("http://203.0.113.10/shopIndex/shareApp?requestType=Android");
                TextView copyView = shareView.findViewById(R.id.tv_copy);
                // 创建Dialog
                final Dialog shareDialog = new Dialog(CommodityDetailActivity.this);
                shareDialog.setContentView(shareView);
                // 复制链接
                copyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        //创建剪贴对象，并将内容复制到剪贴板
                        ClipData mClipData = ClipData.newPlainText("Label", tvLogisticsNumber.getText().toString().trim());
                        cm.setPrimaryClip(mClipData);
                        showToast("已复制");
                        shareDialog.cancel();
                    }
                });
                shareDialog.show();
            }
        });
        // 加入购物车
        tvAdd.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // orderType must be set before the popup opens, because its confirm handler reads
                // it to choose between adding to the cart and buying now.
                orderType = "CartBuy";
                showAddCartPopupWindow();
            }
        });
        // 立即购买
        tvPurchase.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                orderType = "NowBuy";
                showAddCartPopupWindow();
            }
        });
    }

    public void showAddCartPopupWindow() { // 购物车半弹窗
        // Needs a loaded detail; taps made before a detail request succeeds do nothing.
        if (commodityDetail == null) {
            return;
        }
        // The radio images start unchecked in every new popup, so the flags start at "n" too.
        isAddBorders = "n";
        isAuth = "n";
        View scopeSelect = LayoutInflater.from(CommodityDetailActivity.this).inflate(R.layout.dialog_commodity_select, null);
        final PopupWindow popupWindow = new PopupWindow(scopeSelect, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);  // 设置为true时，popupWindow才能点击里面的控件
        // Outside touches dismiss the popup; the background drawable set below is also needed for
        // that on older Android releases.
        popupWindow.setOutsideTouchable(true);
        // 添加弹出、弹入的动画
        popupWindow.setAnimationStyle(R.style.popwindowStyle);

        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x4c000000);
        // 设置弹出窗体的背景
        popupWindow.setBackgroundDrawable(dw);

        // 设置弹出窗体的显示位置为从底部
        popupWindow.showAtLocation(scopeSelect, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ImageView ivDelete = scopeSelect.findViewById(R.id.iv_delete);
        ImageView ivGoods = scopeSelect.findViewById(R.id.iv);
        TextView tvReduce = scopeSelect.findViewById(R.id.tv_reduce);
        TextView tvNum = scopeSelect.findViewById(R.id.tv_num);
        TextView tvIncrease = scopeSelect.findViewById(R.id.tv_add);
        LinearLayout llIsAddBorders = scopeSelect.findViewById(R.id.ll_is_add_borders);
        LinearLayout llIsAuth = scopeSelect.findViewById(R.id.ll_is_auth);
        ImageView ivIsAddBorders = scopeSelect.findViewById(R.id.iv_is_add_borders);
        ImageView ivIsAuth = scopeSelect.findViewById(R.id.iv_is_auth);
        TextView tvConfirm = scopeSelect.findViewById(R.id.tv_confirm);
        View viewOutside = scopeSelect.findViewById(R.id.view);
        TextView tvDescribe = scopeSelect.findViewById(R.id.tv_describe); // sku描述
        TextView tvPrice = scopeSelect.findViewById(R.id.tv_price); // sku价格
        TextView tvStock = scopeSelect.findViewById(R.id.tv_stock); // sku库存

        // Shows the retained num, so a count chosen in an earlier popup reappears here.
        tvNum.setText(num + ""); // 当前数量
        // Only the first sku is used: its name, price and stock are shown and its skuId goes into
        // both the cart and the buy requests, so the sku list must hold at least one entry.
        CommodityDetail.GoodsSkuVo goodsSkuVo = commodityDetail.getGoodsSkuVoList().get(0); // 默认取第一个sku属性
        tvDescribe.setText(goodsSkuVo.getSkuName());
        tvPrice.setText(String.format(getResources().getString(R.string.amount), FormatUtils.getFormat2Decimal(goodsSkuVo.getSkuPrice())));
        tvStock.setText(String.format(getResources().getString(R.string.stock), goodsSkuVo.getStock() + "")); // 默认取库存
        Glide.with(CommodityDetailActivity.this).load(commodityDetail.getGoodsSpecPicUrl()).into(ivGoods); // 默认取商品图片

        // 关闭弹窗
        ivDelete.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                popupWindow.dismiss();
            }
        });
        // 蒙版
        viewOutside.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                popupWindow.dismiss();
            }
        });

        // 商品数量减
        tvReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lower bound: at 1 the count stays 1 and only the label is refreshed. Example:
                // from 2, one tap gives 1 and a second tap leaves 1.
                if (num == 1){
                    tvNum.setText(num + "");  // 最少一件
                }else {
                    num--;
                    tvNum.setText(num + "");
                }
            }
        });

        // 商品数量加
        tvIncrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Upper bound of 10: from 9 one tap gives 10, and further taps keep 10 and rewrite
                // the label.
                if (num < 10){
                    num++;
                    tvNum.setText(num + "");
                }else {
                    tvNum.setText("10"); // 最多一次10件
                }
            }
        });

        // 确认：立即购买或加入购物车
        tvConfirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The popup closes first, then the request for the current orderType is built from
                // the num, isAuth and isAddBorders values at this moment.
                popupWindow.dismiss();
                if (orderType.equals("NowBuy")){
                    String s;
                    if (TextUtils.isEmpty(fieldInfoId)){
                        // Shop item: the payload is a one-element JSON array holding an OrderBean
                        // with the skuId, the count as text and both extras; for example num 2
                        // gives goodsNum "2".
                        OrderBean orderBean = new OrderBean();
                        orderBean.setSkuId(goodsSkuVo.getSkuId());
                        orderBean.setGoodsNum(num + "");
                        orderBean.setIsAuth(isAuth);
                        orderBean.setIsAddBorders(isAddBorders);
                        s = "[" + GsonUtils.toJson(orderBean) + "]";
                        type = "shopping";
                    }else {
                        // Auction or custom item: only skuId and goodsNum go into the single map,
                        // so the extras are not sent, and type becomes selection.
                        Map<String, Object> map = new HashMap<>();
                        map.put("skuId", goodsSkuVo.getSkuId());
                        map.put("goodsNum", num + "");
                        s = "[" + GsonUtils.toJson(map) + "]";
                        type = "selection";
                    }
                    requestData(s);
                }else {
                    // The only other value set by the buttons is CartBuy, which adds the first sku
                    // to the cart.
                    addCart(goodsSkuVo);
                }
                // Both the cart call and the buy payload have already read the flags, so resetting
                // them here does not change what was sent.
                isAddBorders = "n";
                isAuth = "n";
            }
        });
    // 是否添加边框 是否鉴定 状态
        if (TextUtils.isEmpty(commodityDetail.getIsAuth())) {
            commodityDetail.setIsAuth("");
        }
        if (TextUtils.isEmpty(commodityDetail.getIsAddBorders())) {
            commodityDetail.setIsAddBorders("");
        }
        llIsAuth.setVisibility(commodityDetail.getIsAuth().equals("y") ? View.VISIBLE : View.GONE);
        llIsAddBorders.setVisibility(commodityDetail.getIsAddBorders().equals("y") ? View.VISIBLE : View.GONE);
        // Tapping a visible row flips its flag and radio image through the toggle methods.
        llIsAddBorders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleAddBorders(ivIsAddBorders);
            }
        });
        llIsAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleAuth(ivIsAuth);
            }
        });
    }

    public void toggleAddBorders(ImageView ivIsAddBorders) { // 是否添加边框
        // Any value other than n, including y, switches back to n, so repeated taps alternate n,
        // y, n.
        if (isAddBorders.equals("n")) {
            ivIsAddBorders.setImageResource(R.drawable.radio_checked);
            isAddBorders = "y";
        } else {
            ivIsAddBorders.setImageResource(R.drawable.radio_normal);
            isAddBorders = "n";
        }
    }

    public void toggleAuth(ImageView ivIsAuth) { // 是否鉴定
        // Same alternation as toggleAddBorders, applied to the authentication flag and its radio
        // image.
        if (isAuth.equals("n")) {
            ivIsAuth.setImageResource(R.drawable.radio_checked);
            isAuth = "y";
        } else {
            ivIsAuth.setImageResource(R.drawable.radio_normal);
            isAuth = "n";
        }
    }

    //点击立即购买
    public void requestData(String str) {
        // str is the JSON array built in the popup; it is sent together with orderType and
        // fieldInfoId.
        dialog.show();
        shoppingModel.buyGoods(str, orderType, fieldInfoId, new OnDataCompletedListener() {
            @Override
            public void updateUi(String message) {
                dialog.dismiss();
                // On success the returned order detail, its goods and coupon lists, the original
                // JSON payload, orderType, type and fieldInfoId are all passed to
                // GoodsOrderConfirmActivity, and this page stays open beneath it.
                OrderDetailBean.OrderDetail orderDetail = shoppingModel.getOrderDetail();
                ArrayList<OrderDetailBean.OrderDetail.GoodsInfoVo> goodsInfoVoList =
                        orderDetail.getOrderGoodsInfoVoList();
                ArrayList<AuctionOrderDetailBean.AuctionOrderDetail.OrderInfoVo> orderInfoVoList =
                        orderDetail.getCouponUserOrderInfoVoList();
                Intent intent = new Intent(CommodityDetailActivity.this, GoodsOrderConfirmActivity.class);
                intent.putExtra("orderDetail", orderDetail);
                intent.putParcelableArrayListExtra("goodsInfoVoList", goodsInfoVoList);
                intent.putParcelableArrayListExtra("orderInfoVoList", orderInfoVoList);
                intent.putExtra("buyGoodsInfoVoList", str);
                intent.putExtra("orderType", orderType);
                intent.putExtra("type", type);
                intent.putExtra("fieldInfoId", fieldInfoId);
                startActivity(intent);
                isAddBorders = "n";
                isAuth = "n";
            }

            @Override
            public void onFail(String errorMessage) {
                dialog.dismiss();
                showToast(errorMessage);
                // Code 500101 starts login and finishes this page.
                if (shoppingModel.getCode() == 500101) {
                    Utils.login();
                    exitActivity();
                }
            }
        });
    }

    //加入购物车
    public void addCart(CommodityDetail.GoodsSkuVo goodsSkuVo) {
        dialog.show();
        // Sends the first sku's id together with the current num and both extra flags.
        shoppingModel.addCart(goodsSkuVo.getSkuId(), num, isAuth, isAddBorders, new OnDataCompletedListener() {
            @Override
            public void updateUi(String message) {
                dialog.dismiss();
                // The success toast and the flag reset happen only when the reply message is
                // exactly true; any other message just closes the loading dialog.
                if (message.equals("true")) {
                    showToast("加入购物车成功");
                    isAddBorders = "n";
                    isAuth = "n";
                }
            }

            @Override
            public void onFail(String errorMessage) {
                dialog.dismiss();
                showToast(errorMessage);
                if (shoppingModel.getCode() == 500101) {
                    Utils.login();
                }
            }
        });
    }

    @Override
    protected void exitActivity() { // 结束当前页面
        // The close event, the cancel button and several 500101 failures all end the page through
        // this method.
        finish();
    }

    @Override
    protected void onDestroy() {
        // The loading dialog is dismissed before teardown so it is not left attached to a
        // destroyed window.
        dialog.dismiss();
        super.onDestroy();
        EventBus.getDefault().unregister(this); // 解注册
    }
}
