/*
 * Shows the refund-submitted state for an order and offers three actions on the order number and
 * field info id passed in the intent. One action posts an "exit" CloseEventMessage so that
 * subscribed screens such as AuctionApplyRefundActivity finish, then finishes itself. Another
 * withdraws the refund through AuctionModel and opens AuctionRefundDetailActivity. The third sends
 * an urge request and toasts the reply. Each network action shows the shared loading dialog and
 * dismisses it in both callbacks.
 */
package com.torvavik.artstation.main.mine.auction.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseAppcompatActivity;
import com.torvavik.artstation.event.CloseEventMessage;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.auction.model.AuctionModel;
import com.torvavik.artstation.main.auction.model.AuctionModelImpl;
import com.torvavik.artstation.main.mine.auction.bean.AuctionOrderRefundInfoBean;
import com.torvavik.artstation.util.DialogUtils;
import com.torvavik.artstation.util.Utils;

import org.greenrobot.eventbus.EventBus;

public class AuctionApplyRefundResultActivity extends BaseAppcompatActivity {
    private Button cancel;
    private TextView tvTitle;
    private RelativeLayout rlHead;
    private TextView tvCancelOrder, tvCancel, tvApply;
    /**
     * Read from the intent in initData and sent unchanged to both model calls and to the detail
     * screen.
     */
    private String orderNo, fieldInfoId;
    private AuctionModel auctionModel;
    /**
     * Created once in initView and reused by both network actions.
     */
    private Dialog dialog;
    private AuctionOrderRefundInfoBean.AuctionOrderRefundInfo auctionOrderRefundInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auction_apply_refund_result);
        // initView must run before the listeners can fire, since the click handlers use dialog and
        // auctionModel.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        cancel = findViewById(R.id.cancel);
        tvTitle = findViewById(R.id.tv_title);
        rlHead = findViewById(R.id.rl_head);
        tvCancelOrder = findViewById(R.id.tv_cancel_order);
        tvCancel = findViewById(R.id.tv_cancel);
        tvApply = findViewById(R.id.tv_apply);

        dialog = DialogUtils.showDialogForLoading(this);
        auctionModel = new AuctionModelImpl();
    }

    private void initData() {
        orderNo = getIntent().getStringExtra("orderNo");
        fieldInfoId = getIntent().getStringExtra("fieldInfoId");

        tvTitle.setText(getResources().getString(R.string.apply_refund));
        tvTitle.setTextColor(getResources().getColor(R.color.black));
        rlHead.setBackgroundColor(getResources().getColor(R.color.white));
        Drawable drawable = getResources().getDrawable(R.drawable.cancel);
        // Bounds are set first because setCompoundDrawables does not size the drawable itself.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        cancel.setCompoundDrawables(drawable, null, null, null);
    }

    private void initListener() {
        cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                exitActivity();
            }
        });
        tvCancelOrder.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // This screen never registers on EventBus, so the exit event only closes other
                // subscribers such as the apply screen; this screen finishes itself directly after
                // posting.
                CloseEventMessage message = new CloseEventMessage();
                message.setType("exit");
                EventBus.getDefault().post(message);
                exitActivity();
            }
        });
        // Withdraws the refund. On success orderNo and fieldInfoId go to the detail screen, and
        // this screen stays open.
        tvCancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                dialog.show();
                auctionModel.closeAuctionRefund(orderNo, fieldInfoId, new OnDataCompletedListener() {
                    @Override
                    public void updateUi(String message) {
                        dialog.dismiss();
                        Intent intent = new Intent(AuctionApplyRefundResultActivity.this, AuctionRefundDetailActivity.class);
                        intent.putExtra("orderNo", orderNo);
                        intent.putExtra("fieldInfoId", fieldInfoId);
                        startActivity(intent);
                    }

                    @Override
                    public void onFail(String message) {
                        dialog.dismiss();
                        showToast(message);
                        // A failure code of 500101 also sends the user to login, as in the apply
                        // screen.
                        if (auctionModel.getCode() == 500101) {
                            Utils.login();
                        }
                    }
                });
            }
        });
        tvApply.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                dialog.show();
                // The second argument tags the urge as an auction order; the server message is
                // toasted on success as well as on failure.
                auctionModel.urge(orderNo, "auction", new OnDataCompletedListener() {
                    @Override
                    public void updateUi(String message) {
                        dialog.dismiss();
                        showToast(message);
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
