/*
 * Shows the refund details for the appraisal order whose number arrives in the "orderNo" intent
 * extra, and submits a refund application for it. On creation it registers with EventBus and
 * fetches the refund info through AppraisalModel. It then fills in the name, category, note, a
 * four-column image grid and the formatted amount. Confirm submits the refund using the order
 * number from the fetched info and then opens the result screen. That screen posts an "exit"
 * CloseEventMessage, which this activity receives before it finishes. A failure whose model code
 * is 500101 starts Utils.login.
 */
package com.torvavik.artstation.main.mine.appraisal.activity;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseAppcompatActivity;
import com.torvavik.artstation.event.CloseEventMessage;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.appraisal.mode.AppraisalModel;
import com.torvavik.artstation.main.appraisal.mode.AppraisalModelImpl;
import com.torvavik.artstation.main.mine.appraisal.adapter.OrderImageAdapter;
import com.torvavik.artstation.main.mine.appraisal.bean.AppraisalOrderDetailBean;
import com.torvavik.artstation.main.mine.appraisal.bean.AppraisalRefundInfoBean;
import com.torvavik.artstation.util.DialogUtils;
import com.torvavik.artstation.util.FormatUtils;
import com.torvavik.artstation.util.Utils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppraisalApplyRefundActivity extends BaseAppcompatActivity {

    private Button cancel;
    private TextView tvTitle;
    private TextView tvType;
    private TextView tvDescribe;
    private RecyclerView recyclerView;

    private RelativeLayout rlHead;
    private TextView tvAmount;
    private String orderNo;
    private TextView tvName;
    private TextView tvConfirm;
    private Dialog dialog;

    private AppraisalModel appraisalModel;
    private OrderImageAdapter imageAdapter;
    private List<AppraisalOrderDetailBean.AppraisalOrderDetail.Img> imgList;
    /**
     * This field is null until requestData succeeds, and the confirm handler checks it before
     * submitting.
     */
    private AppraisalRefundInfoBean.AppraisalRefundInfo appraisalRefundInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appraisal_apply_refund);

        initView();
        initData();
        initListener();
    }

    private void initView() {
        cancel = findViewById(R.id.cancel);
        tvTitle = findViewById(R.id.tv_title);
        rlHead = findViewById(R.id.rl_head);
        tvName = findViewById(R.id.tv_name);
        tvType = findViewById(R.id.tv_type);
        tvDescribe = findViewById(R.id.tv_describe);
        recyclerView = findViewById(R.id.recycler_view);
        tvAmount = findViewById(R.id.tv_amount);
        tvConfirm = findViewById(R.id.tv_confirm);
        // One loading dialog is shared by the detail fetch and the refund submission.
        dialog = DialogUtils.showDialogForLoading(this);
        appraisalModel = new AppraisalModelImpl();
        //注册事件
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the main thread for each CloseEventMessage posted on the default bus. Only the type
     * "exit" closes the screen, and every other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void close(CloseEventMessage message) {
        if ("exit".equals(message.getType())) {
            exitActivity();
        }
    }

    private void initData() {

        // The value is passed to the model unchecked, so a missing extra sends null as the order
        // number.
        orderNo = getIntent().getStringExtra("orderNo");

        tvTitle.setText(getResources().getString(R.string.apply_refund));
        tvTitle.setTextColor(getResources().getColor(R.color.black));
        rlHead.setBackgroundColor(getResources().getColor(R.color.white));
        Drawable drawable_cancel = getResources().getDrawable(R.drawable.cancel);
        // setCompoundDrawables draws the drawable using its own bounds, so without this call the
        // icon would have zero size.
        drawable_cancel.setBounds(0, 0, drawable_cancel.getMinimumWidth(), drawable_cancel.getMinimumHeight());
        cancel.setCompoundDrawables(drawable_cancel, null, null, null);

        //配置图片
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4); //显示的个数
        // The grid has four columns and scrolls vertically, so the images wrap onto a new row
        // after every fourth one.
        recyclerView.setLayoutManager((layoutManager));
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);//设置滚动方向
        imageAdapter = new OrderImageAdapter(this);
        recyclerView.setAdapter(imageAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());   //设置Item增加、移除动画

        // The request starts only after the adapter is attached, because initDetail pushes the
        // image list into that adapter.
        requestData();

    }

    /**
     * 请求数据
     */
    public void requestData() {
        dialog.show();
        appraisalModel.getRefundOrderInfo(orderNo, new OnDataCompletedListener() {
            @Override
            public void updateUi(String data) {
                dialog.dismiss();
                // The details are read from the model's getter, and the data string is only the
                // server message.
                appraisalRefundInfo = appraisalModel.getAppraisalRefundInfo();
                //展示数据
                initDetail();
            }

            @Override
            public void onFail(String data) {
                dialog.dismiss();
                showToast(data);
                // getCode reflects the model's last failure, and 500101 is the only value that
                // sends the user to Utils.login, after the toast has been shown.
                if(appraisalModel.getCode() == 500101){
                    Utils.login();
                }
            }
        });
    }

    /**
     * 展示申请退款详情信息
     */
    private void initDetail() {
        tvName.setText(appraisalRefundInfo.getIdenName());
        tvType.setText(appraisalRefundInfo.getCategoryName());
        tvDescribe.setText(appraisalRefundInfo.getIdenNote());
        imageAdapter.update(appraisalRefundInfo.getImgList());
        String orderActualPrice = appraisalRefundInfo.getOrderActualPrice();
        // The price string is passed through FormatUtils.getFormat2Decimal, and the result fills
        // the placeholder in the amount string resource.
        tvAmount.setText(String.format(getResources().getString(R.string.amount), FormatUtils.getFormat2Decimal(orderActualPrice)));
    }

    private void initListener() {

        cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                exitActivity();
            }
        });

        tvConfirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // This blocks submission while the details are still loading or after loading has
                // failed.
                if (appraisalRefundInfo == null) {
                    return;
                }
                dialog.show();
                // The order number comes from the fetched refund info, not from the intent extra.
                appraisalModel.submitApplyRefund(appraisalRefundInfo.getOrderNo(), new OnDataCompletedListener() {
                    @Override
                    public void updateUi(String data) {
                        dialog.dismiss();
                        showToast(data);
                        // This screen stays on the back stack and is closed later by the "exit"
                        // event that the result screen posts.
                        showPage(AppraisalApplyRefundResultActivity.class);
                    }

                    @Override
                    public void onFail(String data) {
                        dialog.dismiss();
                        showToast(data);
                        if(appraisalModel.getCode() == 500101){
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
