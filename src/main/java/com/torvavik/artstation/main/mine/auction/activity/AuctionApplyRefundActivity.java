/*
 * Collects a refund request for one auction order. It reads the order number and field info id
 * from the launching intent, loads the refundable details through AuctionModel and shows them. It
 * then checks the chosen receiving status, reason, explanation and phone before submitting. The
 * two spinners write their picks into status and reason, and the explanation watcher keeps a
 * remaining-character count. A successful submit opens AuctionApplyRefundResultActivity with the
 * same two ids, and this screen stays open until its cancel button or an "exit" CloseEventMessage
 * finishes it. The one loading dialog is shown before each model call and dismissed in both
 * callbacks.
 */
package com.torvavik.artstation.main.mine.auction.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseAppcompatActivity;
import com.torvavik.artstation.event.CloseEventMessage;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.auction.model.AuctionModel;
import com.torvavik.artstation.main.auction.model.AuctionModelImpl;
import com.torvavik.artstation.main.mine.auction.bean.AuctionOrderRefundInfoBean;
import com.torvavik.artstation.util.DialogUtils;
import com.torvavik.artstation.util.FormatUtils;
import com.torvavik.artstation.util.RegexUtils;
import com.torvavik.artstation.util.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AuctionApplyRefundActivity extends BaseAppcompatActivity {
    private Button cancel;
    private TextView tvTitle;
    private RelativeLayout rlHead;
    private ImageView iv;
    private TextView tvDescribe, tvMoney, tvNumber, tvRefundNum, tvAmountHint;
    private EditText editTextAmount;
    private Spinner spinnerStatus, spinnerReason;
    /**
     * Entries for the two spinners; the listeners index these arrays by the selected spinner
     * position, so each spinner must list the same entries in the same order.
     */
    private String[] statusList, reasonList;
    private TextView tvInput;
    private EditText editTextExplain;
    private EditText editTextContactPhone;
    private TextView tvSubmit;
    private String orderNo, fieldInfoId;
    /**
     * Text of the current spinner picks; submit compares these strings against the prompt entries.
     */
    private String status, reason;
    private AuctionModel auctionModel;
    private Dialog dialog;
    /**
     * Refund details from the last successful load; null until then, and while it is null submit
     * fetches the details again instead of sending.
     */
    private AuctionOrderRefundInfoBean.AuctionOrderRefundInfo auctionOrderRefundInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auction_apply_refund);
        // Order matters: initView creates the dialog and model that requestData in initData uses,
        // so it must run first.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        cancel = findViewById(R.id.cancel);
        tvTitle = findViewById(R.id.tv_title);
        rlHead = findViewById(R.id.rl_head);
        iv = findViewById(R.id.iv);
        tvDescribe = findViewById(R.id.tv_describe);
        tvMoney = findViewById(R.id.tv_money);
        tvNumber = findViewById(R.id.tv_number);
        tvRefundNum = findViewById(R.id.tv_refund_num);
        tvAmountHint = findViewById(R.id.tv_amount_hint);
        editTextAmount = findViewById(R.id.et_amount);
        spinnerStatus = findViewById(R.id.spinner_receiving_status);
        spinnerReason = findViewById(R.id.spinner_apply_reason);
        tvInput = findViewById(R.id.tv_input);
        editTextExplain = findViewById(R.id.edittext_explain);
        editTextContactPhone = findViewById(R.id.et_contact_phone);
        tvSubmit = findViewById(R.id.tv_submit);

        auctionModel = new AuctionModelImpl();
        dialog = DialogUtils.showDialogForLoading(this);
        // Registered so that close() can receive the exit event posted by the result screen.
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the main thread; only an event of type "exit" finishes this screen, and other types
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void close(CloseEventMessage message) {
        if ("exit".equals(message.getType())) {
            exitActivity();
        }
    }

    private void initData() {
        // Both ids come from the launching intent and are passed unchanged to every model call and
        // to the result screen.
        orderNo = getIntent().getStringExtra("orderNo");
        fieldInfoId = getIntent().getStringExtra("fieldInfoId");
        tvTitle.setText(getString(R.string.apply_refund));
        rlHead.setBackgroundColor(getResources().getColor(R.color.white));
        tvTitle.setTextColor(getResources().getColor(R.color.black));
        Drawable drawable = getResources().getDrawable(R.drawable.cancel);
        // setCompoundDrawables does not size the drawable, so its bounds are set to its minimum
        // size first or nothing would be drawn.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        cancel.setCompoundDrawables(drawable, null, null, null);
        statusList = getResources().getStringArray(R.array.status);
        reasonList = getResources().getStringArray(R.array.reason);
        requestData();
    }

    /**
     * Shows the loading dialog and fetches the refund info. On success it copies the info stored
     * in the model and renders it; on failure it toasts the message.
     */
    public void requestData() {
        dialog.show();
        auctionModel.getRefundAuctionInfo(orderNo, fieldInfoId, new OnDataCompletedListener() {
            @Override
            public void updateUi(String message) {
                dialog.dismiss();
                auctionOrderRefundInfo = auctionModel.getAuctionOrderRefundInfo();
                initDetail();
            }

            @Override
            public void onFail(String message) {
                dialog.dismiss();
                showToast(message);
                // The model's code after the failure decides whether to also send the user to
                // login; 500101 is the only code that does.
                if (auctionModel.getCode() == 500101) {
                    Utils.login();
                }
            }
        });
    }

    /**
     * Fills the header from auctionOrderRefundInfo, which must be non-null here; it is only called
     * from the success callback.
     */
    private void initDetail() {
        Glide.with(this).load(auctionOrderRefundInfo.getPicUrl()).into(iv);
        tvDescribe.setText(auctionOrderRefundInfo.getAuctionName());
        String totalPrice = auctionOrderRefundInfo.getAuctionActualPrice();
        tvMoney.setText(String.format(getResources().getString(R.string.amount), FormatUtils.getFormat2Decimal(totalPrice)));
        tvNumber.setText(String.format(getResources().getString(R.string.num), auctionOrderRefundInfo.getAuctionNum()));
        tvRefundNum.setText(auctionOrderRefundInfo.getRefundNum());
        String most = auctionOrderRefundInfo.getRefundPrice();
        tvAmountHint.setText(String.format(getResources().getString(R.string.most), FormatUtils.getFormat2Decimal(most)));
        // The amount field is prefilled with the maximum refundable price, in the same amount
        // format as the total price.
        editTextAmount.setText(String.format(getResources().getString(R.string.amount), FormatUtils.getFormat2Decimal(most)));
        editTextContactPhone.setText(auctionOrderRefundInfo.getContactPhone());
    }

    private void initListener() {
        cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                exitActivity();
            }
        });
        spinnerStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the chosen entry's text rather than its position, so submit works with
                // strings.
                status = statusList[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinnerReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                reason = reasonList[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        editTextExplain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts down from 200 by the current length; for example, 35 typed characters
                // show 165.
                tvInput.setText(String.format(getResources().getString(R.string.most_input), (200 - s.length()) + ""));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The checks run in order and stop at the first failure with a toast: status still on its
        // prompt, reason still on its prompt, empty explanation, empty phone, then a phone that
        // fails the simple mobile format check.
        tvSubmit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                String explain = editTextExplain.getText().toString().trim();
                String contactPhone = editTextContactPhone.getText().toString().trim();
                if ("点击选择货物状态".equals(status)) {
                    showToast("请选择收货状态");
                    return;
                } else if ("点击选择售后原因".equals(reason)) {
                    showToast("请选择退款原因");
                    return;
                } else if (TextUtils.isEmpty(explain)) {
                    showToast("请填写申请说明");
                    return;
                } else if (TextUtils.isEmpty(contactPhone)) {
                    showToast("请填写联系电话");
                    return;
                } else if (!RegexUtils.isMobileSimple(contactPhone)) {
                    showToast("联系电话输入错误");
                    return;
                }
                // Without loaded details there is no refund price to send, so the details are
                // fetched again and the user must tap submit once more.
                if (auctionOrderRefundInfo == null) {
                    requestData();
                    return;
                }
                dialog.show();
                // The amount sent is the loaded refund price; the text in the amount field is
                // never read.
                auctionModel.submitAuctionRefundInfo(contactPhone, orderNo, status, auctionOrderRefundInfo.getRefundPrice(),
                        reason, explain, fieldInfoId, new OnDataCompletedListener() {
                            @Override
                            public void updateUi(String message) {
                                dialog.dismiss();
                                Intent intent = new Intent(AuctionApplyRefundActivity.this, AuctionApplyRefundResultActivity.class);
                                intent.putExtra("orderNo", orderNo);
                                intent.putExtra("fieldInfoId", fieldInfoId);
                                // This screen is not finished here; the result screen can close it
                                // later through the exit event.
                                startActivity(intent);
                            }

                            @Override
                            public void onFail(String message) {
                                dialog.dismiss();
                                showToast(message);
                                if (auctionModel.getCode() == 500101) {
                                    Utils.login();
                                }
                            }
                        });
            }
        });
    }

    @Override
    protected void exitActivity() {
        finish();
    }
}
