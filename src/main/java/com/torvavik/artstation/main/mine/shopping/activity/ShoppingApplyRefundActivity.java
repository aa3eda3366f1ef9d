/*
 * Lets the user request a refund for one shopping order item, identified by the "descNo" intent
 * extra. onCreate binds the views. initData then loads display resources and calls requestData,
 * which fetches the refund info through ShoppingModel and fills the screen in initDetail.
 * initListener wires the quantity buttons, spinners, text counter and submit button. Each quantity
 * change asks the server for a new price through getRefundPrice, and the refreshed
 * shoppingOrderRefundInfo supplies the refund price that submit sends. The screen stays open after
 * a successful submit and finishes when a CloseEventMessage of type "exit" arrives on the
 * EventBus.
 */
package com.torvavik.artstation.main.mine.shopping.activity;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseAppcompatActivity;
import com.torvavik.artstation.event.CloseEventMessage;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.mine.auction.bean.AuctionOrderRefundInfoBean;
import com.torvavik.artstation.main.mine.shopping.bean.ShoppingOrderRefundInfoBean;
import com.torvavik.artstation.main.shopping.model.ShoppingModel;
import com.torvavik.artstation.main.shopping.model.ShoppingModelImpl;
import com.torvavik.artstation.util.DialogUtils;
import com.torvavik.artstation.util.FormatUtils;
import com.torvavik.artstation.util.RegexUtils;
import com.torvavik.artstation.util.Utils;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressWarnings("all")
public class ShoppingApplyRefundActivity extends BaseAppcompatActivity {
    private Button cancel;
    private TextView tvTitle;
    private RelativeLayout rlHead;
    private ImageView iv;
    private TextView tvDescribe;
    private TextView tvMoney;
    private TextView tvNumber;
    private TextView tvAmountHint;
    private EditText editTextAmount;
    private Spinner spinnerStatus;//收货状态
    private Spinner spinnerReason;//退款原因
    private String[] statusList;// 收货状态列表
    private String[] reasonList;//退款原因列表
    private TextView tvInput;
    private EditText editTextExplain;
    private EditText editTextContactPhone;
    private TextView tvSubmit;
    private TextView tvReduce;
    private TextView tvNum;
    private TextView tvAdd;
    private Dialog dialog;
    /**
     * Refund quantity currently chosen. It starts at 1, initDetail overwrites it with the server's
     * refund count, and submit sends it as a string.
     */
    private int num = 1;
    private ShoppingModel shoppingModel;
    private String descNo;

    private AuctionOrderRefundInfoBean.AuctionOrderRefundInfo auctionOrderRefundInfo;
    /**
     * Latest refund info read from the model. It is replaced after the initial load and after each
     * successful quantity change, so its refund price reflects the last successful reply.
     */
    private ShoppingOrderRefundInfoBean.ShoppingOrderRefundInfo shoppingOrderRefundInfo;
    /**
     * Text of the selected spinner entry, taken from statusList or reasonList by position. Submit
     * compares it with prompt texts to detect that no real choice was made.
     */
    private String status;
    private String reason;
    private LinearLayout llAuth;
    private LinearLayout llAddBorders;
    private TextView tvAuthPrice;//公章价格
    private TextView tvAddBorderPrice;//镶边价格
    private TextView tvRefundNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_shopping_apply_refund);
        initView();
        // initView must run first because initData and initListener use the views, the loading
        // dialog and the model it creates.
        initData();
        initListener();
    }

    private void initView() {
        cancel = this.findViewById(R.id.cancel);
        tvTitle = this.findViewById(R.id.tv_title);
        rlHead = this.findViewById(R.id.rl_head);
        iv = this.findViewById(R.id.iv);
        tvDescribe = this.findViewById(R.id.tv_describe);
        tvMoney = this.findViewById(R.id.tv_money);
        tvNumber = this.findViewById(R.id.tv_number);
        editTextAmount = this.findViewById(R.id.et_amount);
        spinnerStatus = this.findViewById(R.id.spinner_receiving_status);
        spinnerReason = this.findViewById(R.id.spinner_apply_reason);
        tvInput = this.findViewById(R.id.tv_input);
        editTextExplain=this.findViewById(R.id.edittext_explain);
        editTextContactPhone = this.findViewById(R.id.et_contact_phone);
        tvSubmit = this.findViewById(R.id.tv_submit);
        tvReduce=this.findViewById(R.id.tv_reduce);
        tvNum = this.findViewById(R.id.tv_num);
        tvAdd = this.findViewById(R.id.tv_add);
        tvAuthPrice = this.findViewById(R.id.tv_auth_price);
        tvAddBorderPrice = this.findViewById(R.id.tv_add_borders_price);
        llAuth = this.findViewById(R.id.ll_auth);
        llAddBorders = this.findViewById(R.id.ll_add_borders);
        shoppingModel = new ShoppingModelImpl();
        // One loading dialog is created here and reused by every request. It is shown before each
        // call and dismissed in both callbacks.
        dialog = DialogUtils.showDialogForLoading(ShoppingApplyRefundActivity.this);
        // Registering lets close() receive the exit event posted from the result screen.
        EventBus.getDefault().register(ShoppingApplyRefundActivity.this);
    }


    /**
     * Delivered on the main thread, so the activity finishes on the UI thread. Events of any other
     * type are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void close(CloseEventMessage close)
    {
        if ("exit".equals(close.getType()))
        {
            this.exitActivity();
        }
    }



    private void initData() {
        Intent intent = getIntent();
        // Order key used for every request on this screen and passed on to the result screen.
        descNo = intent.getStringExtra("descNo");
        tvTitle.setText(getString(R.string.apply_refund));
        rlHead.setBackgroundColor(getResources().getColor(R.color.white));
        tvTitle.setTextColor(getResources().getColor(R.color.black));
        Drawable drawable = this.getResources().getDrawable(R.drawable.cancel);
        // setCompoundDrawables needs explicit bounds, so the icon is given its minimum width and
        // height before it is placed left of the cancel button's text.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        cancel.setCompoundDrawables(drawable, null, null, null);
        statusList = getResources().getStringArray(R.array.status);
        reasonList = getResources().getStringArray(R.array.reason);
        // Loading needs descNo, so it runs after the extra is read.
        requestData();
    }

    public void requestData()
    {
        dialog.show();
        shoppingModel.getRefundGoodsInfo(descNo, new OnDataCompletedListener() {
            @Override
            public void updateUi(String message) {
                dialog.dismiss();
                // The callback carries only a message, so the parsed refund info is read back from
                // the model, which holds the result of the last request.
                shoppingOrderRefundInfo = shoppingModel.getRefundGoodsInfo();
                initDetail();
            }

            @Override
            public void onFail(String message) {
                dialog.dismiss();
                showToast(message);
                // For error code 500101 the login flow starts in addition to the toast.
                if (shoppingModel.getCode() == 500101){
                    Utils.login();
                }
            }
        });
    }
    private void initDetail() {
        Glide.with(ShoppingApplyRefundActivity.this).load(shoppingOrderRefundInfo.getMainPicUrl()).into(iv);
        tvDescribe.setText(shoppingOrderRefundInfo.getGoodsName());
        String amount = shoppingOrderRefundInfo.getGoodsActualPrice();//展示实际支付价格
        // The actual paid price is formatted to two decimals and inserted into the amount string
        // resource.
        tvMoney.setText(String.format(getResources().getString(R.string.amount), FormatUtils.getFormat2Decimal(amount)));
        tvNumber.setText(String.format(getResources().getString(R.string.num), shoppingOrderRefundInfo.getGoodsNum()));
        tvNum.setText(shoppingOrderRefundInfo.getRefundNum());
        // Parsed with BigDecimal and truncated by intValue, so "3" gives 3 and "3.7" gives 3.
        num= new BigDecimal(shoppingOrderRefundInfo.getRefundNum()).intValue();
        String refundAmount = shoppingOrderRefundInfo.getRefundPrice();
        editTextAmount.setText(String.format(getResources().getString(R.string.amount), FormatUtils.getFormat2Decimal(refundAmount)));
        // Only the exact value "y" shows the add-borders row; any other value hides it. The auth
        // row below follows the same rule.
        llAddBorders.setVisibility(shoppingOrderRefundInfo.getIsAddBorders().equals("y")?View.VISIBLE:View.GONE);
        llAuth.setVisibility(shoppingOrderRefundInfo.getIsAuth().equals("y")?View.VISIBLE:View.GONE);
        // Both add-on prices are filled even when their rows are hidden.
        tvAuthPrice.setText(String.format(getResources().getString(R.string.amount), FormatUtils.getFormat2Decimal(shoppingOrderRefundInfo.getAuthPrice())));
        tvAddBorderPrice.setText(String.format(getResources().getString(R.string.amount), FormatUtils.getFormat2Decimal(shoppingOrderRefundInfo.getAddBordersPrice())));
    }

    /**
     * 根据退货数量获取金额
     */
    public void getRefundPrice(int num)
    {
        // The server recalculates the refund for the given quantity. On success the whole refund
        // info is replaced and the amount field shows its new refund price.
        dialog.show();
        shoppingModel.changeGoodsRefundNum(descNo, String.valueOf(num), new OnDataCompletedListener() {
            @Override
            public void updateUi(String message) {
                dialog.dismiss();
                shoppingOrderRefundInfo = shoppingModel.getRefundGoodsInfo();
                String refundAmount = shoppingOrderRefundInfo.getRefundPrice();
                editTextAmount.setText(String.format(getResources().getString(R.string.amount), FormatUtils.getFormat2Decimal(refundAmount)));
            }

            @Override
            public void onFail(String message) {
                dialog.dismiss();
                showToast(message);
                if (shoppingModel.getCode() == 500101){
                    Utils.login();
                }
            }
        });
    }

    private void initListener() {
        cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                exitActivity();
            }
        });

        //退货数量减
        tvReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the lower bound of 1 the click only disables this button. Otherwise the count
                // drops by one, the add button is re-enabled and the new price is requested.
                if(num==1)
                {
                    tvReduce.setEnabled(false);
                }else
                {
                    num--;
                    tvAdd.setEnabled(true);
                    tvNum.setText(String.valueOf(num));
                    getRefundPrice(num);
                }
            }
        });

        //退货数量加
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // The upper bound is read from the current refund info at click time. With a bound
              // of 3 and num at 2, a click makes num 3 and requests the price; the next click only
              // disables the button.
              int totalNum=new BigDecimal(shoppingOrderRefundInfo.getRefundNum()).intValue();
              if(num==totalNum)
              {
                  tvAdd.setEnabled(false);
              }else
              {
                  num++;
                  tvReduce.setEnabled(true);
                  tvNum.setText(String.valueOf(num));
                  getRefundPrice(num);
              }
            }
        });

        //货物状态下拉框
        spinnerStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the chosen entry's text, not its index.
                status = statusList[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //退款原因
        spinnerReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same as the status spinner; submit later compares this text with the reason
                // prompt.
                reason = reasonList[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //申请说明
        editTextExplain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
              // Shows how many of 200 characters remain; for example, 35 typed characters display
              // 165.
              tvInput.setText(String.format(getResources().getString(R.string.most_input),(200-s.length())+""));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        tvSubmit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {

                // Trimming means input made only of whitespace counts as empty.
                String content = editTextExplain.getText().toString().trim();
                String phoneNum = editTextContactPhone.getText().toString().trim();
                // Checks run in order and stop at the first failure: status prompt still selected,
                // reason prompt still selected, empty explanation, empty phone, then phone format
                // via RegexUtils.isMobileSimple.
                if("点击选择货物状态".equals(status))
                {
                    showToast("请选择收货状态");
                }else if("点击选择售后原因".equals(reason))
                {
                    showToast("请选择退款原因");
                }else if(TextUtils.isEmpty(content))
                {
                    showToast("请填写申请说明");
                }else if(TextUtils.isEmpty(phoneNum))
                {
                    showToast("请填写联系电话");
                }else if (!RegexUtils.isMobileSimple(phoneNum)) {
                    showToast("联系电话输入错误");
                }else
                {
                    dialog.show();
                    // The refund price comes from the last server reply, not from the amount
                    // field, so text typed into that field is not sent.
                    shoppingModel.submitGoodsRefund(phoneNum, descNo, status, String.valueOf(num), shoppingOrderRefundInfo.getRefundPrice(), reason,content, new OnDataCompletedListener() {
                        @Override
                        public void updateUi(String message) {
                            dialog.dismiss();
                            // This screen is not finished here. It closes later, when the result
                            // screen posts the exit event.
                            Intent intent=new Intent(ShoppingApplyRefundActivity.this,ShoppingApplyRefundResultActivity.class);
                            intent.putExtra("descNo",descNo);
                            startActivity(intent);
                        }

                        @Override
                        public void onFail(String message) {
                            dialog.dismiss();
                            showToast(message);
                            if (shoppingModel.getCode() == 500101){
                                Utils.login();
                            }

                        }
                    });
                }
            }
        });
    }

    @Override
    protected void exitActivity() {
        // Finishing is the whole exit action; both the cancel button and close() use it.
        this.finish();
    }

}
