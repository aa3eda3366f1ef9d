/*
 * Shows the shipment tracking for one order. The order kind, order number and optional field id
 * arrive as intent extras, and requestData uses the kind to pick one of three models to fetch the
 * data. onCreate must run initView before initData, because initData uses the views and
 * requestData shows the loading dialog that initView creates. On success, each callback gives the
 * whole list to the timeline adapter and keeps the first entry in expressInfo; that entry fills
 * the company and tracking-number labels and is later read by the copy button. On failure, each
 * callback dismisses the dialog, toasts the message and calls Utils.login() when the model's code
 * is 500101.
 */
package com.torvavik.artstation.main.mine.shopping.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvavik.artstation.R;
import com.torvavik.artstation.adapter.TimeLineAdapter;
import com.torvavik.artstation.base.BaseAppcompatActivity;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.auction.model.AuctionModel;
import com.torvavik.artstation.main.auction.model.AuctionModelImpl;
import com.torvavik.artstation.main.mine.celebrity.mode.CelebrityModel;
import com.torvavik.artstation.main.mine.celebrity.mode.CelebrityModelImpl;
import com.torvavik.artstation.main.mine.shopping.bean.ExpressInfoBean;
import com.torvavik.artstation.main.shopping.model.ShoppingModel;
import com.torvavik.artstation.main.shopping.model.ShoppingModelImpl;
import com.torvavik.artstation.util.DialogUtils;
import com.torvavik.artstation.util.Utils;

import java.util.List;

//物流
public class LogisticsActivity extends BaseAppcompatActivity {

    private Button cancel;
    private TextView tvTitle;
    private ImageView iv;
    private TextView tvExpressName;//快递公司
    private TextView tvLogisticsNumber;
    private TextView tvCopy;//复制
    private RecyclerView recyclerView;
    private TimeLineAdapter timeLineAdapter;
    /**
     * Entries from whichever model answered; the whole list is replaced on each successful
     * request.
     */
    private List<ExpressInfoBean.ExpressInfo> expressInfos;
    /**
     * First entry of expressInfos; it stays null until a request succeeds, and the copy handler
     * checks for that null before reading the number.
     */
    private ExpressInfoBean.ExpressInfo expressInfo;
    private AuctionModel auctionModel;
    private ShoppingModel shoppingModel;
    private Dialog dialog;
    private String orderNo;
    /**
     * Selects the model in requestData: "auction", "shopping" or "selection". Any other value,
     * including a missing extra, sends no request.
     */
    private String type;
    /**
     * Sent only on the shopping path, together with orderNo.
     */
    private String fieldInfoId;
    private CelebrityModel celebrityModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        cancel = findViewById(R.id.cancel);
        tvTitle = findViewById(R.id.tv_title);

        iv = findViewById(R.id.iv);
        tvExpressName = findViewById(R.id.tv_express_name);
        tvLogisticsNumber = findViewById(R.id.tv_logistics_number);
        tvCopy = findViewById(R.id.tv_copy);
        recyclerView = findViewById(R.id.recycler_view);
        auctionModel = new AuctionModelImpl();
        shoppingModel = new ShoppingModelImpl();
        celebrityModel = new CelebrityModelImpl();

        // Created once and reused: requestData shows it and every callback dismisses it.
        dialog = DialogUtils.showDialogForLoading(this);
    }

    private void initData() {
        type = getIntent().getStringExtra("type");
        orderNo = getIntent().getStringExtra("orderNo");
        fieldInfoId = getIntent().getStringExtra("fieldInfoId");

        tvTitle.setText("查看物流");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Orientation is set after the manager is attached; VERTICAL is also the
        // LinearLayoutManager default.
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        timeLineAdapter = new TimeLineAdapter(this);
        recyclerView.setAdapter(timeLineAdapter);

        requestData();
    }

    /**
     * Shows the loading dialog, then issues one asynchronous request chosen by type. The models
     * keep the parsed result, so each updateUi reads it back through getExpressInfo() instead of
     * using the info string.
     */
    public void requestData() {
        dialog.show();
        if ("auction".equals(type)) {
            auctionModel.getAuctionOrderExpress(orderNo, new OnDataCompletedListener() {
                @Override
                public void updateUi(String info) {
                    dialog.dismiss();
                    expressInfos = auctionModel.getExpressInfo();
                    timeLineAdapter.update(expressInfos);
                    // Only the first entry supplies the header. For example, with three entries
                    // the adapter lists all three, while the labels show entry 0's company and
                    // number.
                    expressInfo = expressInfos.get(0);
                    // Both label texts come from string resources formatted with the entry's
                    // company name and tracking number.
                    tvExpressName.setText(String.format(getResources().getString(R.string.express_name), expressInfo.getExpressName()));
                    tvLogisticsNumber.setText(String.format(getResources().getString(R.string.express_number), expressInfo.getExpressNo()));
                    // The auction and selection paths also load the entry's main picture into iv;
                    // the shopping path leaves iv unchanged.
                    Glide.with(LogisticsActivity.this).load(expressInfo.getMainPicUrl()).into(iv);
                }

                @Override
                public void onFail(String err) {
                    dialog.dismiss();
                    showToast(err);
                    // The error toast is shown first, then a model code of 500101 leads to
                    // Utils.login().
                    if (auctionModel.getCode() == 500101) {
                        Utils.login();
                    }
                }
            });
        } else if ("shopping".equals(type)) {
            // The shopping request also sends fieldInfoId with the order number.
            shoppingModel.getGoodsOrderExpress(orderNo, fieldInfoId, new OnDataCompletedListener() {
                @Override
                public void updateUi(String info) {
                    dialog.dismiss();
                    expressInfos = shoppingModel.getExpressInfo();
                    timeLineAdapter.update(expressInfos);
                    expressInfo = expressInfos.get(0);
                    tvExpressName.setText(String.format(getResources().getString(R.string.express_name), expressInfo.getExpressName()));
                    tvLogisticsNumber.setText(String.format(getResources().getString(R.string.express_number), expressInfo.getExpressNo()));
                }

                @Override
                public void onFail(String err) {
                    dialog.dismiss();
                    showToast(err);
                    if (shoppingModel.getCode() == 500101) {
                        Utils.login();
                    }
                }
            });
        } else if ("selection".equals(type)) {
            celebrityModel.getOrderExpress(orderNo, new OnDataCompletedListener() {
                @Override
                public void updateUi(String info) {
                    dialog.dismiss();
                    expressInfos = celebrityModel.getExpressInfo();
                    timeLineAdapter.update(expressInfos);
                    expressInfo = expressInfos.get(0);
                    tvExpressName.setText(String.format(getResources().getString(R.string.express_name), expressInfo.getExpressName()));
                    tvLogisticsNumber.setText(String.format(getResources().getString(R.string.express_number), expressInfo.getExpressNo()));
                    Glide.with(LogisticsActivity.this).load(expressInfo.getMainPicUrl()).into(iv);
                }

                @Override
                public void onFail(String err) {
                    dialog.dismiss();
                    showToast(err);
                    if (celebrityModel.getCode() == 500101) {
                        Utils.login();
                    }
                }
            });
        }
    }

    private void initListener() {
        cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                exitActivity();
            }
        });
        tvCopy.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // The clipboard service is fetched before the null check, but nothing is written
                // until a request has set expressInfo.
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                if (expressInfo == null) {
                    return;
                }
                // Copies only the tracking number, not the company name.
                ClipData clipData = ClipData.newPlainText("Label", expressInfo.getExpressNo());
                cm.setPrimaryClip(clipData);
                showToast("已复制");
            }
        });
    }

    @Override
    protected void exitActivity() {
        finish();
    }
}
