/*
 * Shows the refund details of one auction order and lets the user copy its order number or go on
 * to apply for a refund. onCreate runs initView, initData and initListener in that order. initView
 * finds the views and creates the model and the loading dialog. initData reads the orderNo and
 * fieldInfoId extras, styles the header and calls requestData, which asks the model for the refund
 * info and, on success, reads the result back from that same model to fill the views. The loaded
 * info is kept in a field that the copy and apply handlers read, and both do nothing until it is
 * set.
 */
package com.torvavik.artstation.main.mine.auction.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.auction.model.AuctionModel;
import com.torvavik.artstation.main.auction.model.AuctionModelImpl;
import com.torvavik.artstation.main.mine.auction.bean.AuctionOrderRefundInfoBean;
import com.torvavik.artstation.util.DialogUtils;
import com.torvavik.artstation.util.FormatUtils;
import com.torvavik.artstation.util.Utils;

public class AuctionRefundDetailActivity extends BaseAppcompatActivity {
    private Button cancel;
    private TextView tvTitle;
    private RelativeLayout rlHead;
    private ImageView iv;
    private TextView tvName;
    private TextView tvMoney;
    private TextView tvNum;
    private TextView tvOrderNumber;
    private TextView tvOrderTime;
    private TextView tvApply;
    private TextView tvCopy;
    /**
     * Model that performs the request and holds its outcome; requestData reads both the refund
     * info and the error code from it once the callback fires.
     */
    private AuctionModel auctionModel;
    /**
     * Loading dialog built once in initView; requestData shows it and both callbacks dismiss it.
     */
    private Dialog dialog;
    /**
     * Both ids come from the launching intent's extras and are null if the caller did not supply
     * them.
     */
    private String orderNo;
    private String fieldInfoId;
    /**
     * Null until the first successful response; the copy and apply handlers check it before use.
     */
    private AuctionOrderRefundInfoBean.AuctionOrderRefundInfo auctionOrderRefundInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auction_refund_detail);
        // initView must run first: initData styles views found there, and its requestData call
        // uses the dialog and model created there.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        cancel = findViewById(R.id.cancel);
        tvTitle = findViewById(R.id.tv_title);
        rlHead = findViewById(R.id.rl_head);
        iv = findViewById(R.id.iv);
        tvName = findViewById(R.id.tv_name);
        tvMoney = findViewById(R.id.tv_money);
        tvNum = findViewById(R.id.tv_num);
        tvOrderNumber = findViewById(R.id.tv_order_number);
        tvOrderTime = findViewById(R.id.tv_order_time);
        tvApply = findViewById(R.id.tv_apply);
        tvCopy = findViewById(R.id.tv_copy);
        auctionModel = new AuctionModelImpl();
        // Created here but only shown when requestData runs.
        dialog = DialogUtils.showDialogForLoading(this);
    }

    private void initData() {
        orderNo = getIntent().getStringExtra("orderNo");
        fieldInfoId = getIntent().getStringExtra("fieldInfoId");
        tvTitle.setText(getString(R.string.refund_detail));
        rlHead.setBackgroundColor(getResources().getColor(R.color.white));
        tvTitle.setTextColor(getResources().getColor(R.color.black));
        Drawable drawable = getResources().getDrawable(R.drawable.cancel);
        // setCompoundDrawables draws a drawable within its own bounds, so they are set to its
        // minimum size first; without this the icon would have no size and would not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        cancel.setCompoundDrawables(drawable, null, null, null);
        requestData();
    }

    /**
     * Each call shows the loading dialog and issues a new request; a successful result replaces
     * the stored refund info.
     */
    public void requestData() {
        dialog.show();
        auctionModel.getRefundAuctionInfo(orderNo, fieldInfoId, new OnDataCompletedListener() {
            @Override
            public void updateUi(String msg) {
                dialog.dismiss();
                // The listener receives only a message string, so the refund info itself is read
                // from the model.
                auctionOrderRefundInfo = auctionModel.getAuctionOrderRefundInfo();
                Glide.with(AuctionRefundDetailActivity.this).load(auctionOrderRefundInfo.getPicUrl()).into(iv);
                tvName.setText(auctionOrderRefundInfo.getAuctionName());
                String refundPrice = auctionOrderRefundInfo.getRefundPrice();
                // The refund price string goes through FormatUtils.getFormat2Decimal, and the
                // result fills the amount format resource.
                tvMoney.setText(String.format(getResources().getString(R.string.amount), FormatUtils.getFormat2Decimal(refundPrice)));
                tvNum.setText(String.format(getResources().getString(R.string.num), auctionOrderRefundInfo.getRefundNum()));
                tvOrderNumber.setText(auctionOrderRefundInfo.getOrderNo());
                tvOrderTime.setText(auctionOrderRefundInfo.getCreateTime());
            }

            @Override
            public void onFail(String msg) {
                dialog.dismiss();
                showToast(msg);
                // The model's code is checked after the toast; a code of 500101 leads to
                // Utils.login().
                if (auctionModel.getCode() == 500101) {
                    Utils.login();
                }
            }
        });
    }

    private void initListener() {
        cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                exitActivity();
            }
        });
        tvCopy.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Ignores taps until data has loaded.
                if (auctionOrderRefundInfo == null) {
                    return;
                }
                ClipboardManager cm = (ClipboardManager) getSystemService(AuctionRefundDetailActivity.this.CLIPBOARD_SERVICE);
                // Copies the order number from the loaded info, not the orderNo intent extra.
                ClipData mClipData = ClipData.newPlainText("Label", auctionOrderRefundInfo.getOrderNo());
                cm.setPrimaryClip(mClipData);
                showToast("已复制");
            }
        });
        tvApply.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (auctionOrderRefundInfo == null) {
                    return;
                }
                Intent intent = new Intent(AuctionRefundDetailActivity.this, AuctionApplyRefundActivity.class);
                // Passes the loaded order number together with the fieldInfoId extra this activity
                // received; this activity is not finished, so it stays beneath the new one.
                intent.putExtra("orderNo", auctionOrderRefundInfo.getOrderNo());
                intent.putExtra("fieldInfoId", fieldInfoId);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void exitActivity() {
        // The cancel button calls this, and it only finishes the activity.
        finish();
    }
}
