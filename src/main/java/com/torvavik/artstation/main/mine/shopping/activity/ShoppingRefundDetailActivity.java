/*
 * Shows the refund details for one ordered item. The item id arrives as the "descNo" intent extra,
 * and the refund info is fetched through ShoppingModel behind a loading dialog. On success the
 * picture, name, refund amount, quantity and item number are filled in. The copy and apply
 * handlers act on the loaded info: copy puts its descNo on the clipboard, and apply opens
 * ShoppingApplyRefundActivity for it.
 */
package com.torvavik.artstation.main.mine.shopping.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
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
import com.torvavik.artstation.main.mine.shopping.bean.ShoppingOrderRefundInfoBean;
import com.torvavik.artstation.main.shopping.model.ShoppingModel;
import com.torvavik.artstation.main.shopping.model.ShoppingModelImpl;
import com.torvavik.artstation.util.DialogUtils;
import com.torvavik.artstation.util.FormatUtils;
import com.torvavik.artstation.util.Utils;

/**
 * 退款详情
 */
public class ShoppingRefundDetailActivity extends BaseAppcompatActivity {

    private Button cancel;

    private TextView tvTitle, tvName, tvMoney, tvNum, tvOrderNumber, tvOrderTime, tvApply, tvCopy;

    private ImageView iv;
    private RelativeLayout rlHead;

    /**
     * Item id from the "descNo" extra, used only for the request; copy and apply use the descNo
     * returned in the loaded info.
     */
    private String descNo;
    private ShoppingOrderRefundInfoBean.ShoppingOrderRefundInfo shoppingOrderRefundInfo;
    private Dialog dialog;
    /**
     * Holds the parsed refund info and the error code, which are read back after each callback.
     */
    private ShoppingModel shoppingModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auction_refund_detail);
        // initView must run first: it creates the model and dialog that requestData, called from
        // initData, uses.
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

        shoppingModel = new ShoppingModelImpl();
        dialog = DialogUtils.showDialogForLoading(this);

    }

    private void initData() {
        descNo = getIntent().getStringExtra("descNo");

        tvTitle.setText(getString(R.string.refund_detail));
        rlHead.setBackgroundColor(getResources().getColor(R.color.white));
        tvTitle.setTextColor(getResources().getColor(R.color.black));
        Drawable drawable = getResources().getDrawable(R.drawable.cancel);
        // Bounds are set to the drawable's minimum size because setCompoundDrawables does not size
        // it.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        cancel.setCompoundDrawables(drawable, null, null, null);

        requestData();
    }

    public void requestData() {
        dialog.show();
        // shoppingOrderRefundInfo is set only when this succeeds; until then the copy and apply
        // handlers do nothing.
        shoppingModel.getRefundGoodsInfo(descNo, new OnDataCompletedListener() {
            @Override
            public void updateUi(String result) {
                dialog.dismiss();
                // Read back from the model; result itself is not used on success.
                shoppingOrderRefundInfo = shoppingModel.getRefundGoodsInfo();

                // Glide.with(activity) ties the image load to this activity's lifecycle.
                Glide.with(ShoppingRefundDetailActivity.this).load(shoppingOrderRefundInfo.getMainPicUrl()).into(iv);
                tvName.setText(shoppingOrderRefundInfo.getGoodsName());

                String price = shoppingOrderRefundInfo.getRefundPrice();
                tvMoney.setText(String.format(getResources().getString(R.string.amount),
                        FormatUtils.getFormat2Decimal(price)));
                
                // The refund quantity fills the num template, and the order number row shows the
                // item's descNo.
                tvNum.setText(String.format(getResources().getString(R.string.num), shoppingOrderRefundInfo.getRefundNum()));
                tvOrderNumber.setText(shoppingOrderRefundInfo.getDescNo());
            }

            @Override
            public void onFail(String result) {
                dialog.dismiss();
                showToast(result);
                // Code 500101 from the model triggers Utils.login() after the error toast, as on
                // the order detail screen.
                if (shoppingModel.getCode() == 500101) Utils.login();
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
                if (shoppingOrderRefundInfo == null) return;
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the descNo shown in the order number row, under the fixed label "Label".
                cmb.setPrimaryClip(ClipData.newPlainText("Label", shoppingOrderRefundInfo.getDescNo()));
                showToast("已复制");
            }
        });

        tvApply.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (shoppingOrderRefundInfo == null) return;
                // Opens the refund application screen for the loaded item's descNo.
                Intent intent = new Intent(ShoppingRefundDetailActivity.this, ShoppingApplyRefundActivity.class);
                intent.putExtra("descNo", shoppingOrderRefundInfo.getDescNo());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void exitActivity() {
        // Exit just finishes the screen; nothing is registered with EventBus here, so there is
        // nothing to undo.
        finish();
    }
}
