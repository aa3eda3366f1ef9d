/*
 * Shows a preview of one auction item, identified by the "fieldInfoId" intent extra, and lets the
 * user move on to order confirmation. onCreate binds the views, sets up the description list and
 * requests the preview; on success the callback fills in the price, name, start time, banner
 * images and description pictures. Tapping the deal view fetches the order detail for the loaded
 * item and opens AuctionOrderConfirmActivity with it packed into extras. One loading dialog is
 * shown before each request and dismissed in both callbacks, and either failure with code 500101
 * calls Utils.login().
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
import com.torvavik.artstation.main.auction.bean.AuctionOrderDetailBean;
import com.torvavik.artstation.main.auction.bean.PreviewAuctionFieldInfoBean;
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

public class AuctionPreviewActivity extends BaseAppcompatActivity {

    private Button cancel;
    private TextView tvDeal;
    private TextView tvTitle;
    private Banner banner;
    private TextView tvPrice;
    private TextView tvDescribe;
    private TextView tvAuctionTime;
    private RecyclerView recyclerView;
    private String fieldInfoId;
    private Dialog dialog;
    private AuctionModel auctionModel;
    /**
     * Set only by a successful preview response and null until then, so the deal click is ignored
     * before the first load finishes.
     */
    private PreviewAuctionFieldInfoBean.PreviewAuctionFieldInfo previewAuctionFieldInfo;
    private List<AuctionFieldInfoBean.AuctionFieldInfo.LoopPicVoList> loopPicVoList;
    private List<AuctionFieldInfoBean.AuctionFieldInfo.DescPicVoList> descPicVoList;
    private AuctionIntroduceAdapter introduceAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_auction_preview);

        // initView must run first, because initData shows the dialog and calls the model that
        // initView creates.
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

        // Created once here and reused by both requestData overloads, each of which shows it
        // before calling the model.
        dialog = DialogUtils.showDialogForLoading(this);

        auctionModel = new AuctionModelImpl();
        // Registration happens here and is undone in onDestroy, so close() receives events only
        // while the activity exists.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void close(CloseEventMessage messageEvent) {
        String type = messageEvent.getType();
        // Only the type "mine" finishes this screen; any other close type, including null, is
        // ignored.
        if("mine".equals(type)) {
            exitActivity();
        }
    }

    private void initData() {
        Intent intent = getIntent();
        fieldInfoId = intent.getStringExtra("fieldInfoId");

        tvTitle.setText("拍品预展");

        // Vertical scrolling is switched off here and nested scrolling is disabled below, so the
        // description list never scrolls by itself.
        recyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        introduceAdapter = new AuctionIntroduceAdapter(this);
        recyclerView.setAdapter(introduceAdapter);

        requestData();
    }

    public void requestData() {
        dialog.show();
        auctionModel.getPreviewAuctionFieldInfo(fieldInfoId, new OnDataCompletedListener() {
            @Override
            public void updateUi(String data) {
                dialog.dismiss();

                // The model keeps the parsed result, so the callback reads it through the getter
                // instead of parsing the data string.
                previewAuctionFieldInfo = auctionModel.getPreviewAuctionFieldInfo();
                loopPicVoList = previewAuctionFieldInfo.getAuctionInfoLoopPicVoList();
                descPicVoList = previewAuctionFieldInfo.getAuctionInfoDescPicVoList();

                initDetail();
                initBanner();
                initRecyclerView();
            }

            @Override
            public void onFail(String msg) {
                dialog.dismiss();
                showToast(msg);
                // On code 500101 this path calls Utils.login() but leaves the preview open, unlike
                // the order-detail failure, which also exits.
                if (auctionModel.getCode() == 500101) {
                    Utils.login();
                }
            }
        });
    }

    private void initDetail() {
        String auctionPrice = previewAuctionFieldInfo.getAuctionPrice();
        String price = String.format(getResources().getString(R.string.price), FormatUtils.getFormat2Decimal(auctionPrice));
        // Everything after the first ':' gets the highlight colour; for a formatted text like
        // "Price:12.50", indexOf is 5 and the span covers characters 6 to 11, "12.50". With no
        // ':', indexOf is -1 and the whole string is coloured.
        int indexOf = price.indexOf(":");
        SpannableString spannableStringForNum = SpanUtils.setStr(getResources().getColor(R.color.expertColor), indexOf + 1, price.length(), price);
        tvPrice.setText(spannableStringForNum);

        tvDescribe.setText(previewAuctionFieldInfo.getAuctionName());


        // The start time string is turned into milliseconds and then re-rendered as month, day,
        // hour and minute for the auction-time label.
        SimpleDateFormat sdr = new SimpleDateFormat("MM月dd日 HH:mm");
        long millis = TimeUtils.string2Millis(previewAuctionFieldInfo.getStartTime());
        String time = TimeUtils.millis2String(millis, sdr);
        tvAuctionTime.setText(String.format(getResources().getString(R.string.auction_time), time));
    }

    private void initBanner() {
        List<String> urls = new ArrayList<>();
        // Banner URLs keep the order of the loop-picture list from the preview response.
        for (AuctionFieldInfoBean.AuctionFieldInfo.LoopPicVoList loopPicVoList : loopPicVoList) {
            String url = loopPicVoList.getPicLoopUrl();
            urls.add(url);
        }

        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(urls);
        banner.setBannerAnimation(Transformer.FlipHorizontal);
        banner.isAutoPlay(true);
        // Slides change every 3000 ms while auto-play is on.
        banner.setDelayTime(3000);
        banner.setIndicatorGravity(BannerConfig.CENTER);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }

    private void initRecyclerView() {
        // The adapter receives the description pictures only after the preview has loaded, so the
        // list stays empty until then.
        introduceAdapter.update(descPicVoList);
    }

    private void initListener() {
        cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                exitActivity();
            }
        });

        tvDeal.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (previewAuctionFieldInfo == null) {
                    return;
                }
                // The id comes from the loaded preview, not from the intent, so the order request
                // always matches the item on screen.
                requestData(previewAuctionFieldInfo.getFieldInfoId());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void exitActivity() {
        finish();
    }

    /**
     * A second request, made only from the deal click, that loads order detail and hands it to the
     * confirmation screen instead of refreshing this one.
     */
    public void requestData(String fieldInfoId) {
        dialog.show();
        auctionModel.getPreviewOrderDetail(fieldInfoId, new OnDataCompletedListener() {
            @Override
            public void updateUi(String data) {
                dialog.dismiss();
                AuctionOrderDetailBean.AuctionOrderDetail auctionOrderDetail = auctionModel.getAuctionOrderDetail();
                // The storage periods and coupon orders are pulled out of the detail and sent as
                // separate list extras, alongside the detail object itself.
                ArrayList<String> storagePeriodList = auctionOrderDetail.getStoragePeriodList();
                ArrayList<AuctionOrderDetailBean.AuctionOrderDetail.OrderInfoVo> couponUserOrderInfoVoList = auctionOrderDetail.getCouponUserOrderInfoVoList();

                Intent intent = new Intent(AuctionPreviewActivity.this, AuctionOrderConfirmActivity.class);
                intent.putExtra("fieldInfoId", previewAuctionFieldInfo.getFieldInfoId());
                intent.putExtra("auctionOrderDetail", auctionOrderDetail);
                intent.putStringArrayListExtra("storagePeriodList", storagePeriodList);
                intent.putParcelableArrayListExtra("couponUserOrderInfoVoList", couponUserOrderInfoVoList);
                startActivity(intent);
            }

            @Override
            public void onFail(String msg) {
                dialog.dismiss();
                showToast(msg);
                if(auctionModel.getCode() == 500101) {
                    Utils.login();
                    // On this failure code the screen also finishes after login is triggered, so
                    // the user does not come back to a preview that needs a new session.
                    exitActivity();
                }
            }
        });
    }
}
