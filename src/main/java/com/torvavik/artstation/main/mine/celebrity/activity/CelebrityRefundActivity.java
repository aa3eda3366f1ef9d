/*
 * Shows a refund form for one celebrity order and sends the refund request. onCreate runs
 * initView, then initData, then initListener, and the order matters: initView creates the models
 * and the loading dialog that requestData (called from initData) uses right away. requestData
 * fetches the refund details for the intent's orderNo and stores them in celebrityRefunddataBean,
 * which both initDetail and the submit handler read. On submit the form is checked, the request
 * goes through celebrityModel, and success opens the refund result screen. The activity closes
 * itself when a CloseEventMessage of type "mine" or "exit" arrives over EventBus.
 */
package com.torvavik.artstation.main.mine.celebrity.activity;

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
import com.torvavik.artstation.main.mine.auction.activity.AuctionApplyRefundResultActivity;
import com.torvavik.artstation.main.mine.celebrity.bean.CelebrityRefundBean;
import com.torvavik.artstation.main.mine.celebrity.mode.CelebrityModel;
import com.torvavik.artstation.main.mine.celebrity.mode.CelebrityModelImpl;
import com.torvavik.artstation.util.DialogUtils;
import com.torvavik.artstation.util.FormatUtils;
import com.torvavik.artstation.util.RegexUtils;
import com.torvavik.artstation.util.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CelebrityRefundActivity extends BaseAppcompatActivity {


    private Button cancel;
    private TextView tvTitle;
    private RelativeLayout rlHead;

    private ImageView iv;
    private TextView tvDescribe;
    private TextView tvMoney;
    private TextView tvNumber;
    private TextView tvRefundNum;
    private TextView tvAmountHint;
    private EditText editTextAmount;
    private Spinner spinnerStatus;
    private Spinner spinnerReason;
    private TextView tvInput;
    private EditText editTextExplain;
    private EditText editTextContactPhone;
    private TextView tvSubmit;


    /**
     * One loading dialog serves every request: it is shown before each model call and dismissed in
     * both its success and failure callbacks.
     */
    private Dialog dialog;
    CelebrityModel celebrityModel;
    CelebrityRefundActivity activity = this;
    AuctionModel auctionModel;

    /**
     * statusList and reasonList are indexed by spinner position, so each array must list its
     * entries in the same order as its spinner; status and reason hold the selected entry text,
     * which is sent to the server as is.
     */
    private String[] statusList, reasonList;
    private String status, reason, orderNo, fieldInfoId;

    /**
     * Stays null until selectionOfReturns succeeds; the submit handler checks for this before
     * reading refund quantity and price from it.
     */
    private CelebrityRefundBean.DataBean celebrityRefunddataBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_celebrity_refund);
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


        celebrityModel = new CelebrityModelImpl();
        auctionModel = new AuctionModelImpl();
        // The dialog is only created here; requestData and submit show it.
        dialog = DialogUtils.showDialogForLoading(this);
        // Registration is what lets close() receive CloseEventMessage posts.
        EventBus.getDefault().register(this);
    }

    private void initData() {
        orderNo = getIntent().getStringExtra("orderNo");
        fieldInfoId = getIntent().getStringExtra("fieldInfoId");
        tvTitle.setText(getString(R.string.apply_refund));
        rlHead.setBackgroundColor(getResources().getColor(R.color.white));
        tvTitle.setTextColor(getResources().getColor(R.color.black));
        Drawable drawableLeft = getResources().getDrawable(R.drawable.cancel);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // to the drawable's minimum size first.
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        cancel.setCompoundDrawables(drawableLeft, null, null, null);

        statusList = getResources().getStringArray(R.array.status);
        reasonList = getResources().getStringArray(R.array.reason);

        requestData();
    }
    /**
     * On success the model has already parsed the response, so the bean comes from
     * getCelebrityRefundBean rather than from the response string. On failure only the dialog is
     * dismissed and the bean keeps its old value, null on a first load.
     */
    public void requestData() {
        dialog.show();
        celebrityModel.selectionOfReturns(orderNo, new OnDataCompletedListener() {
            @Override
            public void updateUi(String response) {
                dialog.dismiss();
                celebrityRefunddataBean = celebrityModel.getCelebrityRefundBean();
                initDetail();
            }

            @Override
            public void onFail(String msg) {
                dialog.dismiss();
            }
        });

    }

    private void initDetail() {
        Glide.with(this).load(celebrityRefunddataBean.getPicUrl()).into(iv);
        tvDescribe.setText(celebrityRefunddataBean.getFamousName());
        // Prices are turned into strings, then FormatUtils gives two decimals before they go into
        // the R.string.amount format.
        String money = String.valueOf(celebrityRefunddataBean.getFamousActualPrice());
        tvMoney.setText(String.format(getResources().getString(R.string.amount), FormatUtils.getFormat2Decimal(money)));
        tvNumber.setText(String.format(getResources().getString(R.string.num), String.valueOf(celebrityRefunddataBean.getAuctionNum())));
        // Adding an empty string turns the count into text before setText receives it.
        tvRefundNum.setText(celebrityRefunddataBean.getRefundNum() + "");

        String amount = String.valueOf(celebrityRefunddataBean.getRefundPrice());
        tvAmountHint.setText(String.format(getResources().getString(R.string.most), FormatUtils.getFormat2Decimal(amount)));
        // The amount field is pre-filled with the maximum refund, but submit sends getRefundPrice
        // from the bean, not the text in this field.
        editTextAmount.setText(String.format(getResources().getString(R.string.amount), FormatUtils.getFormat2Decimal(amount)));
        editTextContactPhone.setText(celebrityRefunddataBean.getContactPhone() + "");
    }


    private void initListener() {

        cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                exitActivity();
            }
        });


        spinnerStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //参数1：当前点击的Item所在容器控件
                //参数2：显示选中item的控件
                //参数4：当前点击的Item的id
                //参数3：当前点击的Item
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
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Shows how many of 200 characters are left, e.g. 35 typed characters give 165.
                tvInput.setText(String.format(getResources().getString(R.string.most_input), 200 - charSequence.length() + ""));

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        tvSubmit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Checks run in order: status, reason, explanation, phone present, phone format,
                // details loaded; the first failure shows a toast and stops the submit.
                String explain = editTextExplain.getText().toString().trim();
                String contactPhone = editTextContactPhone.getText().toString().trim();
                // The literal is on the left, so a status that is still null does not throw and
                // simply fails to match.
                if ("点击选择货物状态".equals(status)) {
                    showToast("请选择收货状态");
                    return;
                }
                if ("点击选择售后原因".equals(reason)) {
                    showToast("请选择退款原因");
                    return;
                }
                if (TextUtils.isEmpty(explain)) {
                    showToast("请填写申请说明");
                    return;
                }
                if (TextUtils.isEmpty(contactPhone)) {
                    showToast("请填写联系电话");
                    return;
                }
                if (!RegexUtils.isMobileSimple(contactPhone)) {
                    showToast("联系电话输入错误");
                    return;
                }
                // If the details never loaded, this tap reloads them instead of submitting, and
                // the user has to tap submit again.
                if (celebrityRefunddataBean == null) {
                    requestData();
                    return;
                }
                dialog.show();

                // Refund quantity and price come from the loaded bean and are turned into strings;
                // only phone, status, reason and explanation come from the form.
                celebrityModel.submitSelectionRefundInfo(contactPhone, orderNo, status, celebrityRefunddataBean.getRefundNum() + "", celebrityRefunddataBean.getRefundPrice() + "",
                        reason, explain, new OnDataCompletedListener() {
                            @Override
                            public void updateUi(String response) {
                                dialog.dismiss();
                                // The result screen gets the same orderNo and fieldInfoId, and
                                // this screen stays open until a close event arrives.
                                Intent intent = new Intent(activity, AuctionApplyRefundResultActivity.class);
                                intent.putExtra("orderNo", orderNo);
                                intent.putExtra("fieldInfoId", fieldInfoId);
                                startActivity(intent);
                            }

                            @Override
                            public void onFail(String msg) {
                                dialog.dismiss();
                                showToast(msg);
                                // After a failure the model's code is checked, and 500101 sends
                                // the user to login through Utils.login().
                                if (celebrityModel.getCode() == 500101) {
                                    Utils.login();
                                }
                            }
                        });


            }
        });


    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, so finish runs there whichever thread
     * posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void close(CloseEventMessage event) {
        // "exit" is what the refund result screen posts on 关闭.
        if ("mine".equals(event.getType()) || "exit".equals(event.getType())) {
            exitActivity();
        }
    }

    @Override
    protected void exitActivity() {
        finish();
    }
}
