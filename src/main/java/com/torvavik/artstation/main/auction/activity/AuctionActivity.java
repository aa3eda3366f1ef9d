/*
 * Shows one auction field's details and lets the user step or type a bid, place it, or set and
 * cancel an entrusted bid. onCreate binds views and listeners; onResume and each successful bid or
 * entrust reload the detail through AuctionModel, whose callback fills the text, banner and
 * picture list and switches between the markup panel and the entrust panel. current_price is the
 * shared bid amount: each load resets it to the server's current price, the add, reduce and
 * typed-price handlers move it, and the offer handler sends it. A failure with code 500301 opens
 * AuctionBondActivity, and a RESULT_OK return from the one started for result retries offer(). A
 * CloseEventMessage of type "mine" posted on EventBus finishes the screen.
 */
package com.torvavik.artstation.main.auction.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseAppcompatActivity;
import com.torvavik.artstation.event.CloseEventMessage;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.auction.adapter.AuctionIntroduceAdapter;
import com.torvavik.artstation.main.auction.bean.AuctionFieldInfoBean;
import com.torvavik.artstation.main.auction.model.AuctionModel;
import com.torvavik.artstation.main.auction.model.AuctionModelImpl;
import com.torvavik.artstation.util.CountDownTimerUtils;
import com.torvavik.artstation.util.DialogUtils;
import com.torvavik.artstation.util.FormatUtils;
import com.torvavik.artstation.util.SpanUtils;
import com.torvavik.artstation.util.TimeUtils;
import com.torvavik.artstation.util.Utils;
import com.torvavik.artstation.view.GlideImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AuctionActivity extends BaseAppcompatActivity {
    private AuctionModel auctionModel;
    private TextView tvEntrust,tvName,tvCurrentPrice,tvPrice,tvSignUp,tvHint,tvStatus,tvOffer,tvHighOffer,tvOfferRange;
    private TextView tvWatch,tvNum,tvStartPrice,tvBond,tvNotes,tvRange,tvCommission,tvTitle,tvAdd,tvReduce,tvTime;
    private Banner banner;
    private RecyclerView recyclerView;
    private AuctionIntroduceAdapter introduceAdapter;
    private AuctionFieldInfoBean.AuctionFieldInfo auctionFieldInfo;
    private List<AuctionFieldInfoBean.AuctionFieldInfo.LoopPicVoList> loopPicVoList;
    private List<AuctionFieldInfoBean.AuctionFieldInfo.DescPicVoList> descPicVoList;
    private Dialog dialog;
    private Button cancel;
    /**
     * fieldInfoId, read from the Intent in initData, is the id sent with every detail request;
     * nowPrice carries the bid string from the offer click into offer() and stays set, so a retry
     * from onActivityResult sends the same amount.
     */
    private String type,fieldInfoId,nowPrice;
    /**
     * current_price is the amount shown in tvPrice and sent as the bid; it is reset to the
     * server's current price on every load, so unsent adjustments are lost when the screen
     * resumes.
     */
    private double current_price,addPrice;
    private LinearLayout llEntrust,llMarkup;
    /**
     * Kept as a field so a reload can cancel the running countdown before starting a new one, and
     * onDestroy can cancel the last one.
     */
    private CountDownTimerUtils countDownTimerUtils;

    /**
     * Set on each load only when the server flag is exactly "y"; it picks which of the two bottom
     * panels is visible.
     */
    private boolean isEntrust = false;//是否委托

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auction);
        // initView must run first because initData and initListener use the views, model and
        // dialog it assigns; no request is made here since onResume, which always follows
        // onCreate, performs the first load.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        cancel = findViewById(R.id.cancel);
        tvTitle = findViewById(R.id.tv_title);
        tvEntrust = findViewById(R.id.tv_entrust);
        tvStatus = findViewById(R.id.tv_status);
        tvTime = findViewById(R.id.tv_time);
        banner = findViewById(R.id.banner);
        tvName = findViewById(R.id.tv_name);
        tvCurrentPrice = findViewById(R.id.tv_current_price);
        tvSignUp = findViewById(R.id.tv_sign_up);
        tvWatch = findViewById(R.id.tv_watch);
        tvNum = findViewById(R.id.tv_num);
        tvStartPrice = findViewById(R.id.tv_start_price);
        tvBond = findViewById(R.id.tv_bond);
        tvNotes = findViewById(R.id.tv_notes);
        tvRange = findViewById(R.id.tv_range);
        tvCommission = findViewById(R.id.tv_commission);
        tvHint = findViewById(R.id.tv_hint);
        recyclerView = findViewById(R.id.recycler_view);
        tvReduce = findViewById(R.id.tv_reduce);
        tvPrice = findViewById(R.id.tv_price);
        tvAdd = findViewById(R.id.tv_add);
        tvOffer = findViewById(R.id.tv_offer);
        llMarkup = findViewById(R.id.ll_markup);
        llEntrust = findViewById(R.id.ll_entrust);
        tvHighOffer = findViewById(R.id.tv_high_offer);
        tvOfferRange = findViewById(R.id.tv_offer_range);
        auctionModel = new AuctionModelImpl();
        // One loading dialog is created here and shown and dismissed around every model call on
        // this screen.
        dialog = DialogUtils.showDialogForLoading(this);
        // Registration is paired with the unregister in onDestroy; without it close() never
        // receives events.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void close(CloseEventMessage message){
        // Constant-first equals also handles a null type; any type other than "mine" is ignored.
        if ("mine".equals(message.getType())){
            exitActivity();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes prices and status each time the user comes back from
        // another screen, including the bond page.
        requestData();
    }

    private void initData() {
        tvTitle.setText(getResources().getString(R.string.auction));
        tvEntrust.setVisibility(View.VISIBLE);
        type = getIntent().getStringExtra("type");
        fieldInfoId = getIntent().getStringExtra("fieldInfoId");
        // Vertical scrolling is turned off for this list, together with nested scrolling below, so
        // the list does not scroll on its own.
        recyclerView.setLayoutManager(new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        introduceAdapter = new AuctionIntroduceAdapter(this);
        recyclerView.setAdapter(introduceAdapter);
    }

    /**
     * 详情
     */
    public void requestData(){
        dialog.show();
        auctionModel.getAuctionFieldInfo(fieldInfoId, new OnDataCompletedListener() {
            @Override
            public void updateUi(String message) {
                dialog.dismiss();
                // The listener only passes a message; the loaded detail is read back from the
                // model's getter after the callback fires.
                auctionFieldInfo = auctionModel.getAuctionFieldInfo();
                loopPicVoList = auctionFieldInfo.getAuctionInfoLoopPicVoList();
                descPicVoList = auctionFieldInfo.getAuctionInfoDescPicVoList();
                // An empty or null flag counts as not entrusted, and the comparison is
                // case-sensitive, so "Y" also gives false.
                isEntrust = !TextUtils.isEmpty(auctionFieldInfo.getIsEntrust()) && auctionFieldInfo.getIsEntrust().equals("y");
                llMarkup.setVisibility(isEntrust ? View.GONE : View.VISIBLE);
                llEntrust.setVisibility(isEntrust ? View.VISIBLE : View.GONE);
                tvEntrust.setVisibility(isEntrust ? View.GONE : View.VISIBLE);
                // This label doubles as state: tvOffer's click handler compares its text to the
                // cancel label to choose between cancelling and bidding, so both strings must stay
                // identical.
                tvOffer.setText(isEntrust ? "取消委托出价" : "出价");
                // initDetail runs before the banner and list so current_price and the countdown
                // are reset from the fresh data first.
                initDetail();
                initBanner();
                initRecyclerView();
            }

            @Override
            public void onFail(String message) {
                dialog.dismiss();
                showToast(message);
                // On code 500101 Utils.login() is called but this screen stays open, unlike the
                // bid and entrust failure paths, which also finish it.
                if (auctionModel.getCode() == 500101){
                    Utils.login();
                }
            }
        });
    }

    private void initDetail() {
        // Built from the server's price string; a non-numeric string makes the BigDecimal
        // constructor throw NumberFormatException.
        current_price = new BigDecimal(auctionFieldInfo.getCurrentPrice()).doubleValue();
        String endTime = auctionFieldInfo.getEndTime();
        long nowTime = System.currentTimeMillis();
        long endTimes = TimeUtils.string2Millis(endTime);
        // A countdown runs only while the end time is in the future; for example an end 90 s away
        // gives a 90000 ms timer ticking every 1000 ms.
        if (endTimes > nowTime){
            // Without this cancel, each resume would start another timer and several would write
            // to tvTime at once.
            if (countDownTimerUtils != null){
                countDownTimerUtils.cancel();
            }
            countDownTimerUtils = new CountDownTimerUtils(this,tvTime,getResources().getString(R.string.end_time),endTimes - nowTime,1000L);
            countDownTimerUtils.start();
            countDownTimerUtils.setFinishTxt("");
            tvStatus.setText("正在进行");
        }else {
            // Once ended, both the bid button and the entrust button are disabled.
            tvStatus.setText("已结束");
            tvOffer.setEnabled(false);
            tvEntrust.setEnabled(false);
        }
        tvName.setText(auctionFieldInfo.getAuctionName());
        String current = String.format(getResources().getString(R.string.current_price), FormatUtils.getFormat2Decimal(String.valueOf(current_price)));
        // Everything after the first colon is coloured; for a text like "Current:100.00" the span
        // covers "100.00", and with no colon indexOf gives -1, so the span starts at 0 and covers
        // the whole text.
        int index = current.indexOf(":");
        SpannableString spannable = SpanUtils.setStr(getResources().getColor(R.color.expertColor),index + 1,current.length(),current);
        tvCurrentPrice.setText(spannable);
        String count = String.valueOf(auctionFieldInfo.getSignupCount());
        tvSignUp.setText(count);
        SpannableString spannableWatch = SpanUtils.setStr(this,R.string.watch,R.color.red,0,1,"" + auctionFieldInfo.getWatchCount());
        tvWatch.setText(spannableWatch);
        tvNum.setText(String.format(getResources().getString(R.string.markup),"" + auctionFieldInfo.getIncCount()));
        SpannableString spannableStart = SpanUtils.setStr(this,R.string.start_price,R.color.black,3,"" + auctionFieldInfo.getStartPrice());
        tvStartPrice.setText(spannableStart);
        SpannableString spannableBond = SpanUtils.setStr(this,R.string.auction_bond,R.color.black,3,"" + auctionFieldInfo.getBondPrice());
        tvBond.setText(spannableBond);
        SpannableString spannableRange = SpanUtils.setStr(this,R.string.markup_range,R.color.black,4,"" + auctionFieldInfo.getIncRangePrice());
        tvRange.setText(spannableRange);
        SpannableString spannableCommission = SpanUtils.setStr(this,R.string.auction_commission,R.color.black,4,""+auctionFieldInfo.getCommissionPriceRatio());
        tvCommission.setText(spannableCommission);
        // Shows the server's price string, so right after a load tvPrice may read "100.00" while
        // the handlers below show the double form such as "110.0".
        tvPrice.setText(String.format(getResources().getString(R.string.amount),""+auctionFieldInfo.getCurrentPrice()));
        tvHint.setText(String.format(getResources().getString(R.string.auction_max_price),auctionFieldInfo.getMaxPrice()));
        tvHighOffer.setText(String.format(getResources().getString(R.string.auction_high_price),auctionFieldInfo.getMaxPrice()));
        // %1$s takes the first format argument, the increment string.
        tvOfferRange.setText(String.format("出价幅度:¥%1$s",auctionFieldInfo.getIncRangePrice()));
    }

    private void initBanner() {
        List<String> list = new ArrayList<>();
        // The list is rebuilt from scratch on every load so the banner shows only the latest
        // pictures.
        for (AuctionFieldInfoBean.AuctionFieldInfo.LoopPicVoList info : loopPicVoList) {
            list.add(info.getPicLoopUrl());
        }
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(list);
        //设置banner样式
        banner.setBannerAnimation(Transformer.FlipHorizontal);
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(3000);
        banner.setIndicatorGravity(BannerConfig.CENTER);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }

    private void initRecyclerView() {
        // The description pictures go to the adapter on every load, alongside the banner refresh.
        introduceAdapter.update(descPicVoList);
    }

    private void initListener() {
        // Cancel, price, entrust and offer use NoDoubleClickListener, while add and reduce below
        // use a plain listener so every tap takes a step.
        cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                exitActivity();
            }
        });
        tvReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the first load completes do nothing, since the increment and price
                // come from the loaded detail.
                if (auctionFieldInfo == null){
                    return;
                }
                BigDecimal bigDecimal = new BigDecimal(auctionFieldInfo.getIncRangePrice());
                double price = bigDecimal.doubleValue();
                BigDecimal current = new BigDecimal(auctionFieldInfo.getCurrentPrice());
                double c_price = current.doubleValue();
                // Steps down by one increment but never below the server's current price; with
                // current 100 and increment 10, 115 becomes 105, 105 becomes max(100, 95) = 100,
                // and at 100 the else branch shows the server string.
                if (current_price > c_price){
                    // new BigDecimal(double) keeps the double's exact binary value, so setScale(2,
                    // ROUND_HALF_UP) is what rounds the result back to cents.
                    BigDecimal current_p = new BigDecimal(current_price);
                    BigDecimal reduce = new BigDecimal(price);
                    current_price = Math.max(c_price, current_p.subtract(reduce).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
                    tvPrice.setText(String.format(getResources().getString(R.string.amount),""+current_price));
                }else {
                    tvPrice.setText(String.format(getResources().getString(R.string.amount),""+auctionFieldInfo.getCurrentPrice()));
                }
            }
        });
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (auctionFieldInfo == null){
                    return;
                }
                BigDecimal bigDecimal = new BigDecimal(auctionFieldInfo.getIncRangePrice());
                double price = bigDecimal.doubleValue();
                BigDecimal current = new BigDecimal(current_price);
                BigDecimal add = new BigDecimal(price);
                // Adding has no upper bound; with current_price 100 and increment 10 the result is
                // 110.0, shown as "110.0" because a double is concatenated.
                current_price = current.add(add).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                tvPrice.setText(String.format(getResources().getString(R.string.amount),""+current_price));
            }
        });

        tvPrice.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The dialog starts from current_price; empty input is ignored, a lower value is
                // rejected with a toast, and an equal or higher value replaces current_price.
                DialogUtils.showPriceDialog(AuctionActivity.this, current_price, new DialogUtils.onInputListener() {
                    @Override
                    public void select(String number) {
                        if (!TextUtils.isEmpty(number)){
                            double bondPrice = new BigDecimal(number).doubleValue();
                            if (bondPrice < current_price){
                                showToast("该宝贝价格不能减少哦");
                                return;
                            }
                            tvPrice.setText(String.format(getResources().getString(R.string.amount),""+bondPrice));
                            current_price = bondPrice;
                        }
                    }
                });
            }
        });

        /**
         * 委托出价
         */
        tvEntrust.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The entrusted price is checked against the server's current price, not against
                // current_price, and must be strictly greater; an equal price is rejected.
                DialogUtils.showEntrustDialog(AuctionActivity.this, new DialogUtils.OnEntrustListener() {
                    @Override
                    public void entrust(String price) {
                        if (TextUtils.isEmpty(price)){
                            showToast("请输入价格");
                            return;
                        }
                        double p = new BigDecimal(price).doubleValue();
                        double cur = new BigDecimal(auctionFieldInfo.getCurrentPrice()).doubleValue();
                        if (p > cur){
                            dialog.show();
                            // The typed string is sent as entered, not the parsed double.
                            auctionModel.entrust(auctionFieldInfo.getFieldInfoId(), price, new OnDataCompletedListener() {
                                @Override
                                public void updateUi(String message) {
                                    dialog.dismiss();
                                    // Panels switch at once for feedback, then the reload below
                                    // sets them again from the server's flag.
                                    llMarkup.setVisibility(View.GONE);
                                    llEntrust.setVisibility(View.VISIBLE);
                                    tvEntrust.setVisibility(View.GONE);
                                    tvOffer.setText("取消委托出价");
                                    tvEntrust.setEnabled(false);
                                    // Reloading shows the new price, bid count and maximum.
                                    requestData();
                                }

                                @Override
                                public void onFail(String message) {
                                    dialog.dismiss();
                                    int code = auctionModel.getCode();
                                    // Here the bond page is opened with startActivity, so unlike
                                    // offer() no result comes back and the entrust is not retried
                                    // automatically.
                                    if (code == 500301){
                                        Intent intent = new Intent(AuctionActivity.this, AuctionBondActivity.class);
                                        intent.putExtra("fieldInfoId",auctionFieldInfo.getFieldInfoId());
                                        startActivity(intent);
                                    }else if (code == 500101){
                                        showToast(message);
                                        Utils.login();
                                        // After asking for login the screen is closed, so a fresh
                                        // load happens when it is opened again.
                                        exitActivity();
                                    }else {
                                        showToast(message);
                                    }
                                }
                            });
                        }else {
                            showToast("出价要大于当前价");
                        }
                    }
                });
            }
        });
        //出价或取消委托出价
        tvOffer.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (auctionFieldInfo == null){
                    return;
                }
                // The mode is read from the button text set in requestData and in the cancel
                // success branch below.
                if ("取消委托出价".equals(tvOffer.getText().toString())){
                    dialog.show();
                    // On success the panels are restored locally without a reload, re-enabling the
                    // entrust button.
                    auctionModel.canelProxyBid(auctionFieldInfo.getFieldInfoId(), new OnDataCompletedListener() {
                        @Override
                        public void updateUi(String message) {
                            dialog.dismiss();
                            showToast(message);
                            llMarkup.setVisibility(View.VISIBLE);
                            llEntrust.setVisibility(View.GONE);
                            tvOffer.setText("出价");
                            tvEntrust.setVisibility(View.VISIBLE);
                            tvEntrust.setEnabled(true);
                        }

                        @Override
                        public void onFail(String message) {
                            dialog.dismiss();
                            // Only code 500101 gives feedback; any other failure just closes the
                            // loading dialog.
                            if (auctionModel.getCode() == 500101){
                                showToast(message);
                                Utils.login();
                                exitActivity();
                            }
                        }
                    });
                    return;
                }
                BigDecimal current = new BigDecimal(auctionFieldInfo.getCurrentPrice());
                double c_price = current.doubleValue();
                BigDecimal recent = new BigDecimal(current_price);
                double price = recent.doubleValue();
                // The bid must be strictly above the server's current price; with current 100 and
                // no taps, 100 is rejected, while one add of 10 sends "110.0".
                if (price > c_price){
                    // The dialog shown here is dismissed inside offer()'s callbacks.
                    dialog.show();
                    nowPrice = String.valueOf(price);
                    offer();
                }else {
                    showToast("出价要大于当前价");
                }
            }
        });
    }

    /**
     * Depends on auctionFieldInfo and nowPrice already being set by the offer click handler, which
     * calls this only after both are in place.
     */
    public void offer(){
        auctionModel.offer(auctionFieldInfo.getFieldInfoId(), nowPrice, new OnDataCompletedListener() {
            @Override
            public void updateUi(String message) {
                dialog.dismiss();
                showToast(message);
                // A successful bid reloads the detail, which resets current_price to the new
                // server price.
                requestData();
            }

            @Override
            public void onFail(String message) {
                dialog.dismiss();
                int code = auctionModel.getCode();
                if (code == 500301){
                    Intent intent = new Intent(AuctionActivity.this, AuctionBondActivity.class);
                    intent.putExtra("fieldInfoId",auctionFieldInfo.getFieldInfoId());
                    // Request code 1 is passed, but onActivityResult checks only the result code.
                    startActivityForResult(intent,1);
                }else if (code == 500101){
                    showToast(message);
                    Utils.login();
                    exitActivity();
                }else {
                    showToast(message);
                }
            }
        });
    }

    @Override
    protected void exitActivity() {
        // Closing is a plain finish, used by the cancel button, the EventBus close and the login
        // failure paths.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it no longer updates tvTime after the screen is destroyed.
        if (countDownTimerUtils != null){
            countDownTimerUtils.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK return retries the bid with the stored nowPrice, whatever the request
        // code.
        if (RESULT_OK == resultCode){
            offer();
        }
    }
}
