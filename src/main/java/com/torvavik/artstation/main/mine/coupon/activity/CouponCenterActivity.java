/*
 * Lists the coupons the user can claim and claims one when a row is tapped. onCreate binds the
 * views and creates the model and loading dialog, then initData installs a vertical list and
 * fetches coupons under the "ShowMall" key. The fetched list is kept in couponInfoList so that a
 * tapped position can be mapped back to its coupon id. A successful claim shows the server message
 * and closes the screen.
 */
package com.torvavik.artstation.main.mine.coupon.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseAppcompatActivity;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.mine.coupon.adapter.CouponCenterAdapter;
import com.torvavik.artstation.main.mine.coupon.bean.CouponCenterBean;
import com.torvavik.artstation.main.mine.coupon.model.CouponModel;
import com.torvavik.artstation.main.mine.coupon.model.CouponModelImpl;
import com.torvavik.artstation.util.DialogUtils;

import java.util.List;

/**
 * 领取优惠券
 */
public class CouponCenterActivity extends BaseAppcompatActivity {
    private Button cancel;
    private TextView tvTitle, tvNoData;
    private RecyclerView recyclerView;
    private CouponModel couponModel;
    private CouponCenterAdapter couponCenterAdapter;
    private Dialog dialog;
    /**
     * The last fetched list; row clicks index into it, so a position only matches if the adapter
     * shows this same list in the same order.
     */
    private List<CouponCenterBean.CouponCenter.couponInfo> couponInfoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_center);
        initView();
        initData();
        // initListener has to run after initData because it registers on couponCenterAdapter,
        // which stays null until initData creates it.
        initListener();
    }

    private void initView() {
        cancel = findViewById(R.id.cancel);
        tvTitle = findViewById(R.id.tv_title);
        recyclerView = findViewById(R.id.recycler_view);
        tvNoData = findViewById(R.id.tv_no_data);
        couponModel = new CouponModelImpl();
        // One dialog is shared by both requests: it is shown before each call and dismissed in
        // both the success and the failure callback.
        dialog = DialogUtils.showDialogForLoading(this);
    }

    private void initData() {
        tvTitle.setText("领劵中心");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        couponCenterAdapter = new CouponCenterAdapter(this);
        recyclerView.setAdapter(couponCenterAdapter);
        requestData();
    }

    public void requestData() {
        dialog.show();
        // The callback only signals completion; the parsed data is read back afterwards through
        // the model's no-argument getCouponInfo().
        couponModel.getCouponInfo("ShowMall", new OnDataCompletedListener() {
            @Override
            public void updateUi(String msg) {
                dialog.dismiss();
                CouponCenterBean.CouponCenter couponCenter = couponModel.getCouponInfo();
                couponInfoList = couponCenter.getCouponInfoList();
                // A null list skips the adapter update and shows the no-data text instead.
                if (couponInfoList != null) {
                    couponCenterAdapter.update(couponInfoList);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    tvNoData.setVisibility(View.VISIBLE);
                }

                // An empty list was already passed to the adapter above; this check then swaps the
                // list for the no-data text, so null and empty both end in the same state.
                if (couponInfoList != null && couponInfoList.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    tvNoData.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(String msg) {
                dialog.dismiss();
                showToast(msg);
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
        couponCenterAdapter.setOnItemClickListener(new CouponCenterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped row is mapped back to its coupon through the stored list, and its id
                // is sent to the claim overload below.
                CouponCenterBean.CouponCenter.couponInfo couponCenter = couponInfoList.get(position);
                requestData(couponCenter.getCouponId());
            }
        });
    }

    /**
     * Claims a single coupon by id. On success the screen finishes, so the list is not fetched
     * again.
     */
    public void requestData(String couponId) {
        dialog.show();
        couponModel.receiveCoupon(couponId, new OnDataCompletedListener() {
            @Override
            public void updateUi(String msg) {
                dialog.dismiss();
                showToast(msg);
                finish();
            }

            @Override
            public void onFail(String msg) {
                dialog.dismiss();
                showToast(msg);
            }
        });
    }

    @Override
    protected void exitActivity() {
        finish();
    }
}
