/*
 * Collects return-shipment details (company, tracking number, phone and message) and submits them
 * to one of three models chosen by the type extra. The "auction" and "selection" types read
 * orderNo from the intent; any other type reads descNo instead and submits through the shopping
 * model. A submission runs only after all five local checks pass; it shows a loading dialog and,
 * on success, opens the matching order-list activity with the same type. initData also looks up
 * the form views and registers the activity on the default EventBus, so it must run before
 * initListener attaches handlers to those views.
 */
package com.torvavik.artstation.main.mine.shopping.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseAppcompatActivity;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.auction.bean.submitAuctionLogistics;
import com.torvavik.artstation.main.auction.model.AuctionModel;
import com.torvavik.artstation.main.auction.model.AuctionModelImpl;
import com.torvavik.artstation.main.mine.auction.activity.MyAuctionActivity;
import com.torvavik.artstation.main.mine.celebrity.activity.MyCelebrityAuctionActivity;
import com.torvavik.artstation.main.mine.celebrity.mode.CelebrityModel;
import com.torvavik.artstation.main.mine.celebrity.mode.CelebrityModelImpl;
import com.torvavik.artstation.main.shopping.bean.submitGoodsLogistics;
import com.torvavik.artstation.main.shopping.model.ShoppingModel;
import com.torvavik.artstation.main.shopping.model.ShoppingModelImpl;
import com.torvavik.artstation.util.DialogUtils;
import com.torvavik.artstation.util.RegexUtils;
import com.torvavik.artstation.util.Utils;

import org.greenrobot.eventbus.EventBus;

public class ReturnGoodsInfoActivity extends BaseAppcompatActivity {


    private Button cancel;
    private TextView tvTitle;
    private EditText editTextExpressCompany;//快递公司名
    private EditText editTextExpressNumber;//快递单号
    private EditText editTextContactPhone;//联系方式
    private EditText editTextMessage;//留言
    private TextView tvHint;//控制字数文字
    private TextView tvSubmit;//提交
    private ShoppingModel shoppingModel;
    private Dialog dialog;
    private AuctionModel auctionModel;
    CelebrityModel celebrityModel;
    /**
     * Read for every type but sent only with the auction refund request.
     */
    private String fieldInfoId;
    private String type;
    /**
     * Set only for types other than auction and selection, while orderNo is set only for those
     * two.
     */
    private String descNo;
    private String orderNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_goods_info);
        initView();
        initData();
        initListener();
    }

    /**
     * Only the title-bar views are found here; the form views are looked up in initData.
     */
    private void initView() {
        cancel = findViewById(R.id.cancel);
        tvTitle = findViewById(R.id.tv_title);
    }

    private void initData() {
        type = getIntent().getStringExtra("type");

        fieldInfoId = getIntent().getStringExtra("fieldInfoId");
        if ("auction".equals(type)) {
            orderNo = getIntent().getStringExtra("orderNo");
        } else if ("selection".equals(type)) {
            orderNo = getIntent().getStringExtra("orderNo");
        } else {
            descNo = getIntent().getStringExtra("descNo");
        }

        tvTitle.setText("填写退货信息");
        editTextExpressCompany = findViewById(R.id.edittext_express_company);
        editTextExpressNumber = findViewById(R.id.edittext_express_number);
        editTextContactPhone = findViewById(R.id.edittext_contact_phone);
        editTextMessage = findViewById(R.id.edittext_message);
        tvHint = findViewById(R.id.tv_hint);
        tvSubmit = findViewById(R.id.tv_submit);


        dialog = DialogUtils.showDialogForLoading(this);
        shoppingModel = new ShoppingModelImpl();
        auctionModel = new AuctionModelImpl();
        celebrityModel = new CelebrityModelImpl();
        EventBus.getDefault().register(this);

    }

    private void initListener() {
        cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                exitActivity();
            }
        });
        editTextMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Shows 200 minus the current message length; for example, after 35 characters the
                // hint is formatted with "165".
                tvHint.setText(String.format(getResources().getString(R.string.most_input), (200 - charSequence.length()) + ""));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        tvSubmit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // All four fields are trimmed, so input made only of spaces counts as empty.
                String expressCompany = editTextExpressCompany.getText().toString().trim();
                String expressNumber = editTextExpressNumber.getText().toString().trim();
                String contactPhone = editTextContactPhone.getText().toString().trim();
                String message = editTextMessage.getText().toString().trim();
                // The checks run in field order and stop at the first failure, so each tap shows
                // at most one toast.
                if (TextUtils.isEmpty(expressCompany)) {
                    showToast("请填写快递公司");
                    return;
                }
                if (TextUtils.isEmpty(expressNumber)) {
                    showToast("请填写快递单号");
                    return;
                }
                if (TextUtils.isEmpty(contactPhone)) {
                    showToast("请填写联系方式");
                    return;
                }
                // The phone must also pass RegexUtils.isMobileSimple; an empty phone is caught by
                // the earlier check first.
                if (!RegexUtils.isMobileSimple(contactPhone)) {
                    showToast("请填写正确的联系方式");
                    return;
                }
                if (TextUtils.isEmpty(message)) {
                    showToast("请填写退货留言");
                    return;
                }
                // The dialog appears only after validation passes, and every callback below
                // dismisses it.
                dialog.show();

                if ("auction".equals(type)) {
                    // The auction request sends an orderNo-keyed bean and passes fieldInfoId
                    // alongside it.
                    submitAuctionLogistics submitLogistics = new submitAuctionLogistics();
                    submitLogistics.setOrderNo(orderNo);
                    submitLogistics.setExpressName(expressCompany);
                    submitLogistics.setExpressNo(expressNumber);
                    submitLogistics.setExpressPhone(contactPhone);
                    submitLogistics.setExpressNote(message);

                    auctionModel.submitAuctionRefundApply(submitLogistics, fieldInfoId, new OnDataCompletedListener() {
                        @Override
                        public void updateUi(String info) {
                            dialog.dismiss();
                            // Toasts the info string returned on success; the selection path shows
                            // no toast.
                            showToast(info);
                            Intent intent = new Intent(ReturnGoodsInfoActivity.this, MyAuctionActivity.class);
                            intent.putExtra("type", type);
                            // Opens the list without calling finish, so this screen stays on the
                            // back stack.
                            startActivity(intent);
                        }

                        @Override
                        public void onFail(String err) {
                            dialog.dismiss();
                            showToast(err);
                        }
                    });
                } else if ("selection".equals(type)){
                    // Selection passes the fields as separate arguments, with message placed
                    // before contactPhone.
                    celebrityModel.submitFamousLogistics(
                            expressCompany, expressNumber,
                            message, contactPhone,
                            orderNo, new OnDataCompletedListener() {
                                @Override
                                public void updateUi(String info) {
                                    dialog.dismiss();
                                    // Each path opens its own order list with the same type.
                                    Intent intent = new Intent(ReturnGoodsInfoActivity.this, MyCelebrityAuctionActivity.class);
                                    intent.putExtra("type", type);
                                    startActivity(intent);

                                }

                                @Override
                                public void onFail(String err) {
                                    dialog.dismiss();
                                    showToast(err);

                                }
                            }
                    );
                } else {
                    // The shopping path keys the return by descNo instead of orderNo.
                    submitGoodsLogistics submitLogistics = new submitGoodsLogistics();
                    submitLogistics.setDescNo(descNo);
                    submitLogistics.setExpressName(expressCompany);
                    submitLogistics.setExpressNo(expressNumber);
                    submitLogistics.setExpressPhone(contactPhone);
                    submitLogistics.setExpressNote(message);

                    shoppingModel.submitGoodsRefundApply(submitLogistics, new OnDataCompletedListener() {
                        @Override
                        public void updateUi(String info) {
                            dialog.dismiss();
                            showToast(info);
                            Intent intent = new Intent(ReturnGoodsInfoActivity.this, MyShoppingActivity.class);
                            intent.putExtra("type", type);
                            startActivity(intent);
                        }

                        @Override
                        public void onFail(String err) {
                            dialog.dismiss();
                            showToast(err);
                            // Only the shopping path checks for code 500101 and then calls
                            // Utils.login().
                            if (shoppingModel.getCode() == 500101) {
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
        finish();
    }
}
