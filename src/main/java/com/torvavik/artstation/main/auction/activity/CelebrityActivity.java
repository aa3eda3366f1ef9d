/*
 * Shows one celebrity auction field and lets the user bid on it, either by stepping a bid amount
 * up and down or by placing and cancelling a proxy bid. onCreate binds the views, reads
 * fieldInfoId and productType from the launching intent and wires the listeners. Each onResume
 * calls requestData, which loads the field through AuctionModel and then fills the detail texts,
 * the banner and the description list. The Double field price holds the amount shown in tvPrice:
 * each load resets it to the current price, the step buttons move it, and the bid button sends it.
 * A "mine" close event or the cancel button finishes the activity, and onDestroy cancels the
 * countdown and unregisters from EventBus.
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
import com.torvavik.artstation.main.auction.bean.CelebrityFieldInfoBean;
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

public class CelebrityActivity extends BaseAppcompatActivity {


    private Button cancel;
    private TextView tvTitle, tvEntrust, tvStatus, tvTime;
    private Banner banner;
    private TextView tvName, tvCurrentPrice, tvSignUp, tvWatch, tvNum, tvStartPrice,
            tvBond, tvNotes, tvRange, tvCommission, tvHint;
    private RecyclerView recyclerView;
    private TextView tvReduce, tvPrice, tvAdd;
    private TextView tvOffer, tvHighOffer, tvOfferRange;
    private LinearLayout llMarkup, llEntrust;

    /**
     * Sends the requests and also holds their outcome: callbacks read the loaded field with
     * getCelebrityFieldInfo() and the last error code with getCode().
     */
    private AuctionModel auctionModel;
    /**
     * Both come from intent extras, so they are null if the launcher did not put them.
     */
    private String fieldInfoId, productType;

    private AuctionIntroduceAdapter introduceAdapter;

    /**
     * Stays null until the first successful load; the step and bid handlers return early while it
     * is null.
     */
    private CelebrityFieldInfoBean.CelebrityFieldInfo celebrityFieldInfo;
    private List<AuctionFieldInfoBean.AuctionFieldInfo.LoopPicVoList> loopPicVoList;
    private List<AuctionFieldInfoBean.AuctionFieldInfo.DescPicVoList> descPicVoList;
    /**
     * Boxed so that null can mean "nothing loaded yet". initDetail sets it from the current price,
     * and the add and reduce buttons change it in steps of the increment price.
     */
    private Double price;
    /**
     * Created once and reused. Each request shows it before the call and dismisses it in both the
     * success and the failure callback.
     */
    private Dialog dialog;
    /**
     * Kept as a field so a reload can cancel the running countdown before starting another, and so
     * onDestroy can stop it.
     */
    private CountDownTimerUtils timerTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_celebrity);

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
        dialog = DialogUtils.showDialogForLoading(this);
        // Registration must happen before close() can receive events; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the main thread. Only a message of type "mine" finishes the screen; every other type
     * is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void close(CloseEventMessage message) {
        String type = message.getType();
        if ("mine".equals(type)){
            exitActivity();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestData();
    }

    private void initData() {

        tvTitle.setText(getResources().getString(R.string.auction));
        tvEntrust.setVisibility(View.VISIBLE);

        Intent intent = getIntent();
        fieldInfoId = intent.getStringExtra("fieldInfoId");
        productType = intent.getStringExtra("productType");

        // The list never scrolls by itself. Together with nested scrolling being off, this leaves
        // all scrolling to whatever contains it.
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

    }

    /**
     * Shows the loading dialog and asks the model for the field. On success it reads the result
     * back from the model and fills the screen in the order initDetail, initBanner,
     * initRecyclerView.
     */
    public void requestData() {
        dialog.show();
        auctionModel.getCelebrityFieldInfo(fieldInfoId, productType, new OnDataCompletedListener() {
            @Override
            public void updateUi(String msg) {
                dialog.dismiss();

                // The callback gets only a message string; the data itself is held by the model.
                celebrityFieldInfo = auctionModel.getCelebrityFieldInfo();
                loopPicVoList = celebrityFieldInfo.getFamousInfoLoopPicVoList();
                descPicVoList = celebrityFieldInfo.getFamousInfoDescPicVoList();

                initDetail();
                initBanner();
                initRecyclerView();
            }

            @Override
            public void onFail(String errorMsg) {
                dialog.dismiss();
                showToast(errorMsg);
                // The failure code is read from the model after the call. 500101 leads to
                // Utils.login() after the toast.
                if (auctionModel.getCode() == 500101){
                    Utils.login();
                }
            }
        });
    }

    private void initDetail() {
        // Any amount stepped before the reload is discarded here. The current price string must
        // parse as a decimal, or the BigDecimal constructor throws.
        price = new BigDecimal(celebrityFieldInfo.getCurrentPrice()).doubleValue();

        String endTime = celebrityFieldInfo.getEndTime();
        long currentTime = System.currentTimeMillis();
        long endTimeMillis = TimeUtils.string2Millis(endTime);
        // Loads repeat on every onResume and after every successful bid, so the old countdown is
        // stopped first and two timers never write to tvTime together.
        if (timerTxt != null) {
            timerTxt.cancel();
        }
        // Counts down only when the end lies in the future. For an end 90 seconds ahead, the timer
        // runs for 90000 ms with a tick every 1000 ms. Otherwise the status reads "ended" ("已结束")
        // and no timer starts.
        if (endTimeMillis > currentTime) {
            timerTxt = new CountDownTimerUtils(this, tvTime,
                    getResources().getString(R.string.end_time),
                    (endTimeMillis - currentTime), 1 * 1000);
            timerTxt.start();
            timerTxt.setFinishTxt("");

            tvStatus.setText("正在进行");
        } else {
            tvStatus.setText("已结束");
        }

        tvName.setText(celebrityFieldInfo.getFamousName());

        //当前价
        String currentPrice = celebrityFieldInfo.getCurrentPrice();
        // This local String shadows the Double field price for the rest of the method; the field
        // keeps the value set at the top.
        String price = String.format(getResources().getString(R.string.current_price),
                FormatUtils.getFormat2Decimal(currentPrice));
        // The span runs from just after the first colon to the end of the text. If the text has no
        // colon, indexOf returns -1 and the range starts at 0, so the whole string is passed.
        int index = price.indexOf(":");
        SpannableString currentSpanString = SpanUtils.setStr(getResources().
                        getColor(R.color.expertColor),
                index + 1, price.length(), price);
        tvCurrentPrice.setText(currentSpanString);

        SpannableString signUpSpanString = SpanUtils.setStr(this, R.string.enroll,
                R.color.red, 0, 1, celebrityFieldInfo.getSignupCount());
        tvSignUp.setText(signUpSpanString);
        SpannableString watchSpanString = SpanUtils.setStr(this, R.string.watch,
                R.color.red, 0, 1, celebrityFieldInfo.getWatchCount());
        tvWatch.setText(watchSpanString);

        tvNum.setText(String.format(getResources().getString(R.string.markup),
                celebrityFieldInfo.getIncCount() + ""));
        //起拍价
        SpannableString startSpanString = SpanUtils.setStr(this, R.string.start_price,
                R.color.black, 3, celebrityFieldInfo.getStartPrice());
        tvStartPrice.setText(startSpanString);
        //保证金
        SpannableString bondSpanString = SpanUtils.setStr(this, R.string.auction_bond,
                R.color.black, 3, celebrityFieldInfo.getBondPrice());
        tvBond.setText(bondSpanString);

        //加价
        SpannableString incRangeSpanString = SpanUtils.setStr(this, R.string.markup_range,
                R.color.black, 4, celebrityFieldInfo.getIncRangePrice());
        tvRange.setText(incRangeSpanString);
        //佣金比例
        SpannableString commissionSpanString = SpanUtils.setStr(this, R.string.auction_commission,
                R.color.black, 4, celebrityFieldInfo.getCommissionPriceRatio());
        tvCommission.setText(commissionSpanString);

        // Starts from the raw current-price string, not the two-decimal form used in
        // tvCurrentPrice above.
        tvPrice.setText(String.format(getResources().getString(R.string.amount),
                celebrityFieldInfo.getCurrentPrice()));

    }

    /**
     * Collects the loop picture URLs in list order, then configures and starts the banner with a
     * flip animation that autoplays every 3000 ms. loopPicVoList must not be null here.
     */
    private void initBanner() {
        List<String> images = new ArrayList<>();
        for (AuctionFieldInfoBean.AuctionFieldInfo.LoopPicVoList loopPicVoList : loopPicVoList) {
            images.add(loopPicVoList.getPicLoopUrl());
        }
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(images);
        banner.setBannerAnimation(Transformer.FlipHorizontal);
        banner.isAutoPlay(true);
        banner.setDelayTime(3000);
        banner.setIndicatorGravity(BannerConfig.CENTER);
        banner.start();
    }


    private void initRecyclerView() {
        // Hands the description picture list to the adapter, which fills the non-scrolling list.
        introduceAdapter.update(descPicVoList);
    }

    private void initListener() {
        cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                exitActivity();
            }
        });

        // Steps the amount down only while it is above the current price. With current price 100
        // and increment 10, taps take 120 to 110 and then 100; at 100 the text goes back to the
        // current price string and price stays unchanged.
        tvReduce.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (celebrityFieldInfo == null || price == null) {
                    return;
                }
                double currentPrice = new BigDecimal(celebrityFieldInfo.
                        getCurrentPrice()).doubleValue();
                double incRangePrice = new BigDecimal(celebrityFieldInfo.
                        getIncRangePrice()).doubleValue();
                if (price > currentPrice) {
                    // Doing the arithmetic on BigDecimal.valueOf avoids double drift. 0.1 + 0.2 as
                    // doubles is 0.30000000000000004, but through valueOf it is 0.3.
                    price = BigDecimal.valueOf(price).subtract(BigDecimal.valueOf(incRangePrice)).doubleValue();
                    tvPrice.setText(String.format(getResources().getString(R.string.amount),
                            String.valueOf(price) + ""));
                } else {
                    tvPrice.setText(String.format(getResources().getString(R.string.amount),
                            celebrityFieldInfo.getCurrentPrice()));
                }
            }
        });

        // Raises the amount by one increment per tap with no upper limit. 100 plus an increment of
        // 10 becomes 110.0, shown as "110.0" because String.valueOf prints a double.
        tvAdd.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (celebrityFieldInfo == null || price == null) {
                    return;
                }
                double incRangePrice = new BigDecimal(celebrityFieldInfo.
                        getIncRangePrice()).doubleValue();
                price = BigDecimal.valueOf(price).add(BigDecimal.valueOf(incRangePrice)).doubleValue();
                tvPrice.setText(String.format(getResources().getString(R.string.amount),
                        String.valueOf(price) + ""));
            }
        });

        // Opens the proxy-bid dialog. An empty entry only shows a toast. Otherwise the typed price
        // must be strictly above the current price before famousProxy is called.
        tvEntrust.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                DialogUtils.showEntrustDialog(CelebrityActivity.this, new DialogUtils.OnEntrustListener() {
                    @Override
                    public void entrust(String price) {
                        if (TextUtils.isEmpty(price)) {
                            showToast("请输入价格");
                        } else {
                            double inputPrice = new BigDecimal(price).doubleValue();
                            double currentPrice = new BigDecimal(celebrityFieldInfo.
                                    getCurrentPrice()).doubleValue();
                            if (inputPrice > currentPrice) {
                                dialog.show();
                                auctionModel.famousProxy(celebrityFieldInfo.getFieldInfoId(), price, new OnDataCompletedListener() {
                                    @Override
                                    public void updateUi(String msg) {
                                        // After a successful proxy the step controls are hidden
                                        // and the proxy panel is shown. tvOffer gets the cancel
                                        // label that its own handler checks, and tvEntrust is
                                        // disabled so that no second proxy can start until this
                                        // one is cancelled.
                                        dialog.dismiss();
                                        llMarkup.setVisibility(View.GONE);
                                        llEntrust.setVisibility(View.VISIBLE);
                                        tvOffer.setText("取消委托出价");
                                        tvEntrust.setEnabled(false);
                                    }

                                    @Override
                                    public void onFail(String errorMsg) {
                                        dialog.dismiss();
                                        int code = auctionModel.getCode();
                                        // 500301 opens AuctionBondActivity for this field. 500101
                                        // shows the error and calls Utils.login(). Any other code
                                        // only shows the error. The bid path below branches the
                                        // same way.
                                        if (code == 500301){
                                            Intent intent = new Intent(CelebrityActivity.this,
                                                    AuctionBondActivity.class);
                                            intent.putExtra("fieldInfoId",
                                                    celebrityFieldInfo.getFieldInfoId());
                                            startActivity(intent);
                                        } else if (code == 500101){
                                            showToast(errorMsg);
                                            Utils.login();
                                        } else{
                                            showToast(errorMsg);
                                        }
                                    }
                                });
                            } else {
                                showToast("出价要大于当前价");
                            }
                        }
                    }
                });

            }
        });

        tvOffer.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (celebrityFieldInfo == null || price == null) {
                    return;
                }
                // The mode is read from the button label. The cancel label means a proxy bid is in
                // place. Tapping it cancels the proxy and, once cancelled, restores the step controls.
                if ("取消委托出价".equals(tvOffer.getText().toString())) {
                    dialog.show();
                    auctionModel.canelProxyBid(celebrityFieldInfo.getFieldInfoId(), new OnDataCompletedListener() {
                        @Override
                        public void updateUi(String msg) {
                            // Undoes what a successful proxy did: it shows the step controls
                            // again, restores the plain bid label ("出价") and enables tvEntrust.
                            dialog.dismiss();
                            showToast(msg);
                            llMarkup.setVisibility(View.VISIBLE);
                            llEntrust.setVisibility(View.GONE);
                            tvOffer.setText("出价");
                            tvEntrust.setEnabled(true);
                        }

                        @Override
                        public void onFail(String errorMsg) {
                            dialog.dismiss();
                            showToast(errorMsg);
                            if (auctionModel.getCode() == 500101){
                                Utils.login();
                            }
                        }
                    });
                } else {
                    // The bid must be strictly above the current price. Right after a load, price
                    // equals the current price, so a bid is refused with a toast until the add
                    // button has been tapped at least once.
                    double currentPrice = new BigDecimal(celebrityFieldInfo.
                            getCurrentPrice()).doubleValue();
                    double inputPrice = new BigDecimal(price).doubleValue();
                    if (inputPrice > currentPrice) {
                        dialog.show();
                        // BigDecimal.valueOf keeps the shown decimal. A stepped amount such as
                        // 110.1 is sent as "110.1".
                        String inputPriceValue = BigDecimal.valueOf(inputPrice).stripTrailingZeros().toPlainString();
                        auctionModel.famousOffer(celebrityFieldInfo.getFieldInfoId(), inputPriceValue,
                                new OnDataCompletedListener() {
                                    @Override
                                    public void updateUi(String msg) {
                                        dialog.dismiss();
                                        // A successful bid reloads the field. That resets price to
                                        // the new current price and restarts the countdown.
                                        requestData();
                                    }

                                    @Override
                                    public void onFail(String errorMsg) {
                                        dialog.dismiss();
                                        int code = auctionModel.getCode();
                                        if (code == 500301){
                                            Intent intent = new Intent(CelebrityActivity.this,
                                                    AuctionBondActivity.class);
                                            intent.putExtra("fieldInfoId",
                                                    celebrityFieldInfo.getFieldInfoId());
                                            startActivity(intent);
                                        } else if (code == 500101){
                                            showToast(errorMsg);
                                            Utils.login();
                                        } else{
                                            showToast(errorMsg);
                                        }
                                    }
                                });
                    } else {
                        showToast("出价要大于当前价");
                    }
                }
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
        // Stops the countdown so that it no longer writes to tvTime once the activity is gone.
        if (timerTxt != null) {
            timerTxt.cancel();
        }
        EventBus.getDefault().unregister(this);
    }
}
