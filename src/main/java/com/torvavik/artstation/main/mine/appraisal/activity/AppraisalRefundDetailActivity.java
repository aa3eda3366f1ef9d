/*
 * Shows the refund record of one appraisal order. The order number arrives as an Intent extra.
 * initData restyles the header to a light theme with a cancel icon, and requestData, run once from
 * onCreate, fetches the refund detail and fills the views on success. The copy button puts the
 * fetched order number on the clipboard, and does nothing until the detail has loaded.
 */
package com.torvavik.artstation.main.mine.appraisal.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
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
import com.torvavik.artstation.main.appraisal.mode.AppraisalModel;
import com.torvavik.artstation.main.appraisal.mode.AppraisalModelImpl;
import com.torvavik.artstation.main.mine.appraisal.bean.RefundDetailBean;
import com.torvavik.artstation.util.DialogUtils;
import com.torvavik.artstation.util.FormatUtils;
import com.torvavik.artstation.util.Utils;

public class AppraisalRefundDetailActivity extends BaseAppcompatActivity {

    private Button cancel;
    private TextView tvTitle;
    private RelativeLayout rlHead;
    private ImageView iv;
    private TextView tvGoodsTitle;
    private TextView tvClassification;
    private TextView tvAmount;
    private TextView tvOrderNumber;
    private TextView tvCopy;
    private TextView tvRefundTime;
    private TextView tvRefundType;
    private TextView tvPaymentNumber;
    private AppraisalModel appraisalModel;
    private Dialog dialog;
    private RefundDetailBean.RefundDetail refundDetail;
    private String orderNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appraisal_refund_detail);
        initView();
        initData();
        initListener();
        // requestData must stay last: it needs the dialog and model from initView and orderNo,
        // which initData reads.
        requestData();
    }

    private void initView() {
        cancel = findViewById(R.id.cancel);
        tvTitle = findViewById(R.id.tv_title);
        rlHead =  findViewById(R.id.rl_head);
        iv =  findViewById(R.id.iv);
        tvGoodsTitle =  findViewById(R.id.tv_goods_title);
        tvClassification =  findViewById(R.id.tv_classification);
        tvAmount =  findViewById(R.id.tv_amount);
        tvOrderNumber =  findViewById(R.id.tv_order_number);
        tvCopy =  findViewById(R.id.tv_copy);
        tvRefundTime =  findViewById(R.id.tv_refund_time);
        tvRefundType =  findViewById(R.id.tv_refund_type);
        tvPaymentNumber =  findViewById(R.id.tv_payment_number);
        appraisalModel = new AppraisalModelImpl();
        dialog = DialogUtils.showDialogForLoading(this);
    }

    private void initData() {
        // orderNo is read here rather than in initView, which is why initData has to run before
        // requestData.
        orderNo = getIntent().getStringExtra("orderNo");
        tvTitle.setText(getResources().getString(R.string.apply_refund));
        tvTitle.setTextColor(getResources().getColor(R.color.black));
        rlHead.setBackgroundColor(getResources().getColor(R.color.white));
        Drawable drawable = getResources().getDrawable(R.drawable.cancel);
        // setCompoundDrawables uses the bounds already on the drawable, so without setBounds the
        // icon would have zero size and not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        cancel.setCompoundDrawables(drawable, null, null, null);
    }

    public void requestData() {
        // Shown here and dismissed in both callbacks.
        dialog.show();
        appraisalModel.getRefundDetail(orderNo, new OnDataCompletedListener() {
            @Override
            public void updateUi(String response) {
                dialog.dismiss();
                // Assigned only on success; the copy listener checks this field before using it.
                refundDetail = appraisalModel.getRefundDetail();
                Glide.with(AppraisalRefundDetailActivity.this).load(refundDetail.getMainPicUrl()).into(iv);
                tvGoodsTitle.setText(refundDetail.getIdenName());
                tvClassification.setText(refundDetail.getCategoryName());
                String refundPrice = refundDetail.getRefundPrice();
                // The refund price string goes to the formatter unparsed, unlike the detail page,
                // which converts through BigDecimal first.
                tvAmount.setText(String.format(getResources().getString(R.string.amount), FormatUtils.getFormat2Decimal(refundPrice)));
                tvOrderNumber.setText(refundDetail.getOrderNo());
                tvRefundTime.setText(refundDetail.getFinishTime());
                tvRefundType.setText(refundDetail.getPayTypeNote());
                tvPaymentNumber.setText(refundDetail.getPayNo());
            }

            @Override
            public void onFail(String error) {
                dialog.dismiss();
                showToast(error);
                // On failure the message is shown, and code 500101 also triggers Utils.login.
                if (appraisalModel.getCode() == 500101) {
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
                // Before the fetch succeeds there is no order number to copy, so the tap is
                // ignored.
                if (refundDetail == null) {
                    return;
                }
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // "Label" is only the clip's description; the copied text is the order number from
                // the fetched refund detail.
                ClipData clipData = ClipData.newPlainText("Label", refundDetail.getOrderNo());
                clipboardManager.setPrimaryClip(clipData);
                showToast("已复制");
            }
        });
    }

    @Override
    protected void exitActivity() {
        finish();
    }
}
