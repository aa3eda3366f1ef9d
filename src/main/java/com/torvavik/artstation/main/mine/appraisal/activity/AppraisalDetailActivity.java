/*
 * Shows one appraisal order. The order number and status come from the launching Intent, and the
 * status alone decides which hints and action buttons are visible before any data arrives.
 * requestData then fetches the full detail through AppraisalModel and fills in the text, the
 * expert block, the three prices and the image grid. The action listeners do nothing while
 * orderDetail is still null; once it is set they close the order or open the payment, refund or
 * report screens. The activity is registered with EventBus from initView until onDestroy, so an
 * "exit" CloseEventMessage finishes it.
 */
package com.torvavik.artstation.main.mine.appraisal.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseAppcompatActivity;
import com.torvavik.artstation.event.CloseEventMessage;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.appraisal.mode.AppraisalModel;
import com.torvavik.artstation.main.appraisal.mode.AppraisalModelImpl;
import com.torvavik.artstation.main.auction.activity.IdentificationDetailsActivity;
import com.torvavik.artstation.main.mine.appraisal.adapter.OrderImageAdapter;
import com.torvavik.artstation.main.mine.appraisal.bean.AppraisalOrderDetailBean;
import com.torvavik.artstation.main.mine.cart.activity.PaymentConfirmActivity;
import com.torvavik.artstation.main.shopping.bean.Payment;
import com.torvavik.artstation.util.DialogUtils;
import com.torvavik.artstation.util.FormatUtils;
import com.torvavik.artstation.util.Utils;

import java.math.BigDecimal;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppraisalDetailActivity extends BaseAppcompatActivity {

    private Button cancel;
    private AppraisalModel appraisalModel;
    private Dialog dialog;
    private TextView tvName;
    private TextView tvType;
    private TextView tvDescribe;
    private ImageView ivHead;
    private TextView tvExpertName;
    private TextView tvExpertTitle;
    private TextView tvCost;
    private TextView tvDiscount;
    private TextView tvTotal;
    private RelativeLayout rlBottom;
    private RecyclerView recyclerView;
    private ImageView imageView;
    private OrderImageAdapter imageAdapter;
    private List<AppraisalOrderDetailBean.AppraisalOrderDetail.Img> imgList;
    private TextView tvCancel;
    private TextView tvPayment;
    private TextView tvPresentation;
    /**
     * Stays null until the first successful fetch; every action listener checks it so taps made
     * while loading are ignored.
     */
    private AppraisalOrderDetailBean.AppraisalOrderDetail orderDetail;
    /**
     * Reduction (discount) amount parsed from the detail, 0 when the server sends an empty string.
     */
    private Double price;
    /**
     * Order total before reduction, parsed the same way as price; it is a primitive double, unlike
     * the other two.
     */
    private double totalPrice;
    /**
     * Amount actually payable, shown in tvTotal.
     */
    private Double actualprice;
    private TextView tvApplyRefund;
    private TextView tvTopHint;
    private TextView tvBottomHint;
    private RelativeLayout rlPayment;
    private RelativeLayout rlExpert;
    private TextView tvAppraisal;
    private TextView tvHint;
    private RelativeLayout rlHint;
    /**
     * Taken from the Intent, not from the fetched detail, so the visible state reflects what the
     * caller passed.
     */
    private String orderStatus;
    private String orderNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appraisal_detail);
        // Order matters: initView finds the views and creates the dialog and model that initData
        // and initListener both use.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        // If either extra is absent the value is null; a null orderStatus matches no branch in
        // setStatus, so the layout defaults stay.
        orderNo = getIntent().getStringExtra("orderNo");
        orderStatus = getIntent().getStringExtra("orderStatus");
        cancel = findViewById(R.id.cancel);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("鉴定订单");
        recyclerView = findViewById(R.id.recycler_view);
        tvName = findViewById(R.id.tv_name);
        tvType = findViewById(R.id.tv_type);
        tvDescribe =  findViewById(R.id.tv_describe);
        ivHead =  findViewById(R.id.iv_head);
        tvExpertName =  findViewById(R.id.tv_expert_name);
        tvExpertTitle =  findViewById(R.id.tv_expert_title);
        tvCost = findViewById(R.id.tv_cost);
        tvDiscount = findViewById(R.id.tv_discount);
        tvTotal = findViewById(R.id.tv_total);
        rlBottom = findViewById(R.id.rl_bottom);
        rlHint = findViewById(R.id.rl_hint);
        tvTopHint = findViewById(R.id.tv_top_hint);
        tvBottomHint = findViewById(R.id.tv_bottom_hint);
        tvApplyRefund = findViewById(R.id.tv_apply_refund);
        rlPayment = findViewById(R.id.rl_pament);
        imageView = findViewById(R.id.image);
        tvAppraisal = findViewById(R.id.tv_appraisal);
        rlExpert = findViewById(R.id.rl_expert);
        tvHint = findViewById(R.id.tv_hint);
        tvCancel = findViewById(R.id.tv_cancel);
        tvPayment = findViewById(R.id.tv_payment);
        tvPresentation = findViewById(R.id.tv_presentation);
        appraisalModel = new AppraisalModelImpl();
        // One loading dialog is created here and reused by every request, which shows it before
        // calling the model and dismisses it in both callbacks.
        dialog = DialogUtils.showDialogForLoading(this);
        // Paired with unregister in onDestroy; without this registration the close subscriber
        // below would never receive events.
        EventBus.getDefault().register(this);
    }

    //收到退出事件时关闭页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void close(CloseEventMessage event) {
        // Any other event type is ignored by this page.
        if ("exit".equals(event.getType())) {
            exitActivity();
        }
    }

    private void initData() {
        // Four images per row in a vertical grid; the adapter starts empty and is filled only
        // after the detail arrives.
        GridLayoutManager layoutManager  = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        imageAdapter = new OrderImageAdapter(this);
        recyclerView.setAdapter(imageAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Runs before requestData so the status hints and buttons are already in place while the
        // loading dialog is up.
        setStatus();
        requestData();
    }

    private void setStatus() {
        // Each branch only changes text and visibility; views a branch leaves alone keep their
        // layout defaults, and an unknown status changes nothing.
        if ("NoPay".equals(orderStatus)) {
            tvTopHint.setText("等待用户付款");
            tvBottomHint.setText("逾期未付款,订单将自动取消");
            rlPayment.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.no_pay);
        } else if ("WaitIden".equals(orderStatus)) {
            tvTopHint.setText("正在快速鉴定中,请耐心等待哟");
            tvBottomHint.setVisibility(View.GONE);
            tvApplyRefund.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.wait_iden);
        } else if ("SuccessIden".equals(orderStatus)) {
            tvTopHint.setText("鉴定已完成");
            tvBottomHint.setVisibility(View.GONE);
            tvPresentation.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.success_iden);
        } else if ("Close".equals(orderStatus)) {
            // A closed order hides the whole bottom action bar and the status image, leaving just
            // the top hint.
            rlBottom.setVisibility(View.GONE);
            tvTopHint.setText("订单已关闭");
            tvBottomHint.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
        }
    }

    public void requestData() {
        dialog.show();
        appraisalModel.getApprasialOrderDetail(orderNo, new OnDataCompletedListener() {
            @Override
            public void updateUi(String response) {
                dialog.dismiss();
                // The model keeps the parsed result itself; the raw response string passed in is
                // not used here.
                orderDetail = appraisalModel.getOrderDetail();
                imgList = orderDetail.getImgList();
                // Text and prices are filled first, then the image grid is handed the list taken
                // from the same detail.
                initDetail();
                iniRecyclerView();
            }

            @Override
            public void onFail(String error) {
                dialog.dismiss();
                showToast(error);
                // Both requests on this page handle failure the same way: dismiss, show the
                // message, and call Utils.login when the model's code is 500101.
                if (appraisalModel.getCode() == 500101) {
                    Utils.login();
                }
            }
        });
    }

    private void iniRecyclerView() {
        // Replaces the adapter's data with the order's image list from the latest fetch.
        imageAdapter.update(imgList);
    }

    private void initDetail() {
        tvName.setText(orderDetail.getIdenName());
        tvType.setText(orderDetail.getCategoryName());
        tvDescribe.setText(orderDetail.getIdenNote());
        String orderType = orderDetail.getOrderType();
        tvAppraisal.setText(orderDetail.getOrderTypeNote());
        // The avatar is loaded only when a URL is present; otherwise ivHead keeps whatever the
        // layout gives it.
        if (!TextUtils.isEmpty(orderDetail.getExpPicUrl())) {
            Glide.with(this).load(orderDetail.getExpPicUrl()).into(ivHead);
        }
        // Only the "ExpIden" type shows the expert's name and title; any other type hides the
        // expert row and shows the extreme-speed hint instead.
        if ("ExpIden".equals(orderType)) {
            tvExpertName.setText(orderDetail.getExpName());
            tvExpertTitle.setText(orderDetail.getExpInfo());
        } else {
            rlExpert.setVisibility(View.GONE);
            tvHint.setVisibility(View.VISIBLE);
            tvHint.setText(getResources().getString(R.string.extreme_speed_hint));
        }

        // Each of the three prices follows one pattern: empty or null becomes 0, otherwise
        // BigDecimal parses it, which throws on non-numeric text. For example "128.5" becomes
        // 128.5, then String.valueOf gives "128.5" for the formatter.
        String orderTotalPrice = orderDetail.getOrderTotalPrice();
        if (TextUtils.isEmpty(orderTotalPrice)) {
            totalPrice = 0D;
        } else {
            totalPrice = new BigDecimal(orderTotalPrice).doubleValue();
        }
        tvCost.setText(String.format(getResources().getString(R.string.amount),
                FormatUtils.getFormat2Decimal(String.valueOf(totalPrice))));

        // Same empty-to-zero parse as the total, feeding the discount line.
        String reductionPrice = orderDetail.getReductionPrice();
        if (TextUtils.isEmpty(reductionPrice)) {
            price = 0D;
        } else {
            price = new BigDecimal(reductionPrice).doubleValue();
        }
        tvDiscount.setText(String.format(getResources().getString(R.string.amount),
                FormatUtils.getFormat2Decimal(String.valueOf(price))));

        // Same parse again for the payable amount shown as the final total.
        String orderActualPrice = orderDetail.getOrderActualPrice();
        if (TextUtils.isEmpty(orderActualPrice)) {
            actualprice = 0D;
        } else {
            actualprice = new BigDecimal(orderActualPrice).doubleValue();
        }
        tvTotal.setText(String.format(getResources().getString(R.string.amount),
                FormatUtils.getFormat2Decimal(String.valueOf(actualprice))));
    }

    private void initListener() {
        cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                exitActivity();
            }
        });
        tvCancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Ignored until the detail has loaded, since the order number is read from
                // orderDetail rather than the Intent.
                if (orderDetail == null) {
                    return;
                }
                dialog.show();
                // Success finishes the page at once, with no refresh of this screen's state.
                appraisalModel.closeOrderInfo(orderDetail.getOrderNo(), new OnDataCompletedListener() {
                    @Override
                    public void updateUi(String response) {
                        dialog.dismiss();
                        exitActivity();
                    }

                    @Override
                    public void onFail(String error) {
                        dialog.dismiss();
                        showToast(error);
                        if (appraisalModel.getCode() == 500101) {
                            Utils.login();
                        }
                    }
                });
            }
        });
        tvPayment.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (orderDetail == null) {
                    return;
                }
                Payment payment = new Payment();
                payment.setOrderNo(orderDetail.getOrderNo());
                // Uses the server's actual-price string as it came, not the parsed actualprice
                // double.
                payment.setPayPrice(orderDetail.getOrderActualPrice());
                Intent intent = new Intent(AppraisalDetailActivity.this, PaymentConfirmActivity.class);
                intent.putExtra("payment", payment);
                // The fixed "appraisal" tag is sent alongside the Payment object to the payment
                // confirmation screen.
                intent.putExtra("type", "appraisal");
                startActivity(intent);
            }
        });
        tvApplyRefund.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (orderDetail == null) {
                    return;
                }
                Intent intent = new Intent(AppraisalDetailActivity.this, AppraisalApplyRefundActivity.class);
                // The refund screen receives the order number from the fetched detail.
                intent.putExtra("orderNo", orderDetail.getOrderNo());
                startActivity(intent);
            }
        });
        tvPresentation.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (orderDetail == null) {
                    return;
                }
                // The report screen is opened with the same order number the detail fetch
                // returned.
                Intent intent = new Intent(AppraisalDetailActivity.this, IdentificationDetailsActivity.class);
                intent.putExtra("orderNo", orderDetail.getOrderNo());
                startActivity(intent);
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
        // Unregisters after the base class teardown, mirroring the register call in initView.
        EventBus.getDefault().unregister(this);
    }
}
