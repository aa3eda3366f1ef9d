/*
 * Shows a preview of one auction item: its price, name, end time, a picture carousel and a list of
 * description pictures. The item is picked by the "fieldInfoId" and "productType" extras of the
 * launching Intent. requestData asks AuctionModel for the item, then reads the result back from
 * the model and fills the three areas through initDetail, initBanner and initRecyclerView.
 * EventBus is registered in initView and unregistered in onDestroy, so a "mine" CloseEventMessage
 * can close the screen while it is alive. The deal button opens the order confirmation only after
 * the item has loaded.
 */
package com.torvavik.artstation.main.auction.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseAppcompatActivity;
import com.torvavik.artstation.event.CloseEventMessage;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.auction.adapter.AuctionIntroduceAdapter;
import com.torvavik.artstation.main.auction.bean.AuctionFieldInfoBean;
import com.torvavik.artstation.main.auction.bean.CelebrityFieldInfoBean;
import com.torvavik.artstation.main.auction.model.AuctionModel;
import com.torvavik.artstation.main.auction.model.AuctionModelImpl;
import com.torvavik.artstation.util.DialogUtils;
import com.torvavik.artstation.util.FormatUtils;
import com.torvavik.artstation.util.SpanUtils;
import com.torvavik.artstation.util.TimeUtils;
import com.torvavik.artstation.util.Utils;
import com.torvavik.artstation.view.GlideImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc : 拍卖竞拍专场预展
 */
public class CelebrityPreviewActivity extends BaseAppcompatActivity {
    private Button cancel;
    private TextView tvTitle;
    private Banner banner;

    private TextView tvPrice,tvDescribe,tvAuctionTime;
    private RecyclerView recyclerView;
    private AuctionIntroduceAdapter introduceAdapter;
    private TextView tvDeal;
    /**
     * Null until requestData succeeds. The deal button checks it before building its Intent.
     */
    private CelebrityFieldInfoBean.CelebrityFieldInfo celebrityFieldInfo;
    /**
     * Both picture lists are taken from the loaded item, using the nested types of
     * AuctionFieldInfoBean. They are read only after a successful load.
     */
    private List<AuctionFieldInfoBean.AuctionFieldInfo.LoopPicVoList> loopPicVoList;
    private List<AuctionFieldInfoBean.AuctionFieldInfo.DescPicVoList> descPicVoList;

    private Dialog dialog;
    private AuctionModel auctionModel;
    private String fieldInfoId;
    private String productType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_celebrity_preview);
        // Order matters: initData uses tvTitle, recyclerView, dialog and auctionModel, which are
        // all assigned in initView, and it also starts the request.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        cancel = findViewById(R.id.cancel);
        tvTitle = findViewById(R.id.tv_title);
        banner = findViewById(R.id.banner);

        tvPrice = findViewById(R.id.tv_price);
        tvDescribe = findViewById(R.id.tv_describe);
        tvAuctionTime = findViewById(R.id.tv_auction_time);
        recyclerView = findViewById(R.id.recycler_view);
        tvDeal = findViewById(R.id.tv_deal);

        // One loading dialog is built here and reused; requestData shows it and each callback
        // dismisses it.
        dialog = DialogUtils.showDialogForLoading(this);
        auctionModel = new AuctionModelImpl();
        // Paired with unregister in onDestroy. Registering twice without unregistering would make
        // EventBus throw, so it must stay called once per instance.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void close(CloseEventMessage closeEventMessage) {
        // Only the "mine" type closes this screen; other types are ignored. Calling equals on the
        // literal also copes with a null type.
        if ("mine".equals(closeEventMessage.getType())) {
            exitActivity();
        }
    }
    private void initData() {
        Intent intent = getIntent();
        fieldInfoId = intent.getStringExtra("fieldInfoId");
        productType = intent.getStringExtra("productType");

        tvTitle.setText("甄选拍卖预展");

        // Vertical scrolling is refused and nested scrolling is turned off below, so the list
        // never scrolls on its own.
        LinearLayoutManager manager=new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;// 禁止滑动
            }
        };
        recyclerView.setLayoutManager(manager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);

        introduceAdapter=new AuctionIntroduceAdapter(this);
        recyclerView.setAdapter(introduceAdapter);

        requestData();
    }

    public void requestData(){
        dialog.show();
        // The response string is not parsed here. On success the parsed item is read back from the
        // model through its getter.
        auctionModel.getCelebrityFieldInfo(fieldInfoId, productType,new OnDataCompletedListener() {
            @Override
            public void updateUi(String data) {
                dialog.dismiss();
                celebrityFieldInfo = auctionModel.getCelebrityFieldInfo();
                loopPicVoList = celebrityFieldInfo.getFamousInfoLoopPicVoList();
                descPicVoList = celebrityFieldInfo.getFamousInfoDescPicVoList();
                initDetail();
                initBanner();
                initRecyclerView();
            }

            @Override
            public void onFail(String data) {
                dialog.dismiss();
                CelebrityPreviewActivity.this.showToast(data);
                // When the model reports code 500101 after a failure, Utils.login() is called in
                // addition to the toast.
                if(auctionModel.getCode()==500101){
                    Utils.login();
                }
            }
        });
    }

    private void initDetail() {
        String goodsPrice = celebrityFieldInfo.getGoodsPrice();
        String s=String.format(getResources().getString(R.string.price), FormatUtils.getFormat2Decimal(goodsPrice));
        // The price after the first ':' is coloured. For "Price:12.50", indexOf gives 5 and the
        // span covers 6..11, "12.50". With no ':' indexOf is -1, so the whole string from 0 is
        // coloured.
        int start = s.indexOf(":");
        SpannableString spannableString= SpanUtils.setStr(getResources().getColor(R.color.expertColor),start+1,s.length(),s);
        tvPrice.setText(spannableString);
        tvDescribe.setText(celebrityFieldInfo.getFamousName());
        // The end time string is parsed to millis, then reformatted as month, day and hour:minute,
        // for example "03月07日 14:30", in the default locale.
        SimpleDateFormat sf=new SimpleDateFormat("MM月dd日 HH:mm");
        String endTime = TimeUtils.millis2String(TimeUtils.string2Millis(celebrityFieldInfo.getEndTime()), sf);
        tvAuctionTime.setText(String.format(getResources().getString(R.string.auction_time),endTime));
    }

    private void initBanner() {
        List<String> listImg=new ArrayList<>();
        // Carousel images follow the order of the loop picture list, one URL per entry.
        for (AuctionFieldInfoBean.AuctionFieldInfo.LoopPicVoList loop : loopPicVoList) {
            listImg.add(loop.getPicLoopUrl());
        }
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(listImg);
        banner.setBannerAnimation(Transformer.FlipHorizontal);
        banner.isAutoPlay(true);
        // Auto play advances every 3000 ms. start() must come after all settings so they take
        // effect.
        banner.setDelayTime(3000);
        banner.setIndicatorGravity(BannerConfig.CENTER);
        banner.start();
    }
    private void initRecyclerView() {
        // The description pictures are handed to the adapter in one call after the item loads.
        introduceAdapter.update(descPicVoList);
    }
    private void initListener() {
        cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                exitActivity();
            }
        });
        tvDeal.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (celebrityFieldInfo == null) {
                    return;
                }
                Intent intent=new Intent(CelebrityPreviewActivity.this, AuctionOrderConfirmActivity.class);
                intent.putExtra("fieldInfoId", celebrityFieldInfo.getFieldInfoId());
                // The order screen receives the item id and type "2".
                intent.putExtra("type","2");
                startActivity(intent);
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
        // Unregisters the subscriber registered in initView.
        EventBus.getDefault().unregister(this);
    }
}
