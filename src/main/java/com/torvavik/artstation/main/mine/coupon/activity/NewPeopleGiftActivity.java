/*
 * Shows the new-user gift coupons, lets the user claim one row or all of them at once, and closes
 * with a slide-out animation. requestData builds newCouponList from the model's result and leaves
 * out any coupon whose id equals a string already recorded in user_coupon. receive sends the
 * claim, records the exact string it sent, and re-requests the list. The screen closes once one
 * claim covers as many ids as were listed. Row clicks and claim-all both read newCouponList, so
 * they only act after a fetch has filled it.
 */
package com.torvavik.artstation.main.mine.coupon.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseAppcompatActivity;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.mine.coupon.adapter.NewCouponAdapter;
import com.torvavik.artstation.main.mine.coupon.bean.NewCouponBean;
import com.torvavik.artstation.main.mine.coupon.model.CouponModel;
import com.torvavik.artstation.main.mine.coupon.model.CouponModelImpl;
import com.torvavik.artstation.util.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class NewPeopleGiftActivity extends BaseAppcompatActivity {
    private RecyclerView recyclerView;
    private LinearLayout llReceive;
    private ImageView ivQuit;
    private TextView tvTime, tvReceive;
    private CouponModel couponModel;
    private NewCouponAdapter newCouponAdapter;
    private Dialog dialog;
    private List<NewCouponBean.NewCoupon> newCouponList;
    /**
     * Holds the exact strings passed to successful claims. A claim-all entry is the joined ids,
     * for example "A,B", and the filter in requestData compares each coupon id for equality with
     * whole entries.
     */
    private List<String> user_coupon = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_people_gift);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        recyclerView = findViewById(R.id.recycler_view);
        llReceive = findViewById(R.id.ll_receive);
        tvTime = findViewById(R.id.tv_time);
        ivQuit = findViewById(R.id.iv_quit);
        tvReceive = findViewById(R.id.tv_receive);
        couponModel = new CouponModelImpl();
        dialog = DialogUtils.showDialogForLoading(this);
    }

    private void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        newCouponAdapter = new NewCouponAdapter(this);
        recyclerView.setAdapter(newCouponAdapter);
        requestData();
    }

    public void requestData() {
        couponModel.getNewCouponInfo(new OnDataCompletedListener() {
            @Override
            public void updateUi(String msg) {
                // Builds a new list on every fetch. Each coupon from the model is kept unless its
                // id equals some entry of user_coupon.
                newCouponList = new ArrayList<>();
                newCouponList.clear();
                for (int i = 0; i < couponModel.getNewCouponInfo().size(); i++) {
                    boolean cancel = false;
                    for (int j = 0; j < user_coupon.size(); j++) {
                        if (couponModel.getNewCouponInfo().get(i).getCouponId().equals(user_coupon.get(j))) {
                            cancel = true;
                        }
                    }

                    if (cancel == false) {
                        newCouponList.add(couponModel.getNewCouponInfo().get(i));
                    }
                }
                newCouponAdapter.update(newCouponList);
                // The validity text comes from the first remaining coupon only. When none remain,
                // tvTime keeps whatever text it had.
                if (newCouponList.size() > 0) {
                    tvTime.setText(newCouponList.get(0).getValidLong());
                }
            }

            @Override
            public void onFail(String msg) {
                showToast(msg);
            }
        });
    }

    private void initListener() {
        ivQuit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onBackPressed();
            }
        });
        newCouponAdapter.setOnItemClickListener(new NewCouponAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                NewCouponBean.NewCoupon newCouponBean = newCouponList.get(position);
                receive(newCouponBean.getCouponId());
            }
        });
        tvReceive.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Before the first fetch completes there is no list to claim from.
                if (newCouponList == null) {
                    return;
                }
                // Joins the ids with commas and no trailing comma: A, B, C becomes "A,B,C". An
                // empty list leaves id empty, and that empty string is still sent.
                String id = "";
                for (int i = 0; i < newCouponList.size(); i++) {
                    String couponId = newCouponList.get(i).getCouponId();
                    if (i == newCouponList.size() - 1) {
                        id += couponId;
                    } else {
                        id += couponId + ",";
                    }
                }
                receive(id);
            }
        });
    }

    /**
     * couponIds is either a single id or a comma-joined list. It is final so the callback can
     * record it and count its parts.
     */
    public void receive(final String couponIds) {
        dialog.show();
        couponModel.receiveCoupon(couponIds, new OnDataCompletedListener() {
            @Override
            public void updateUi(String msg) {
                dialog.dismiss();
                showToast(msg);
                requestData();
                // Recording the sent string lets later fetches drop any coupon whose id equals it.
                user_coupon.add(couponIds);
                // Closes once this claim takes every coupon still listed (newCouponList holds the
                // coupons shown when it was made; an all-at-once claim joins their ids).
                if (couponIds.split(",").length == newCouponList.size()) {
                    // For example, claiming "A,B" with two coupons listed splits into 2 parts, so
                    // the screen closes; claiming one of two does not. onBackPressed plays the
                    // slide-out transition, and exitActivity then calls finish.
                    onBackPressed();
                    exitActivity();
                }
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Replaces the default transition for the finish started by super.onBackPressed with the
        // app's slide-to-bottom animations.
        overridePendingTransition(R.anim.share_bottom_nomal, R.anim.bottom_out);
    }
}
