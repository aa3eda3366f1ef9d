/*
 * Shows the result screen after a refund request for the order given by the "descNo" extra, and
 * offers three actions. One posts a CloseEventMessage of type "exit" so the subscribed apply
 * screen finishes, then finishes this screen too. Another closes the refund request through
 * ShoppingModel and opens the refund detail screen. The third sends an urge request and shows the
 * server's message. initView must run before initData and initListener because both use the views,
 * the dialog and the model it creates.
 */
package com.torvavik.artstation.main.mine.shopping.activity;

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
import com.torvavik.artstation.main.mine.shopping.bean.ShoppingOrderRefundInfoBean;
import com.torvavik.artstation.main.shopping.model.ShoppingModel;
import com.torvavik.artstation.main.shopping.model.ShoppingModelImpl;
import com.torvavik.artstation.util.DialogUtils;
import com.torvavik.artstation.util.Utils;

import org.greenrobot.eventbus.EventBus;

public class ShoppingApplyRefundResultActivity extends BaseAppcompatActivity {

    private TextView tvCancelOrder;
    private TextView tvCancel;
    private TextView tvApply;
    private Button cancel;
    private TextView tvTitle;
    private RelativeLayout rlHead;
    private Dialog dialog;
    private ShoppingModel shoppingModel;
    private String descNo;

    private ShoppingOrderRefundInfoBean.ShoppingOrderRefundInfo shoppingOrderRefundInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_auction_apply_refund_result);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        cancel = this.findViewById(R.id.cancel);
        tvTitle = this.findViewById(R.id.tv_title);
        rlHead = this.findViewById(R.id.rl_head);
        tvCancelOrder = this.findViewById(R.id.tv_cancel_order);
        tvCancel = this.findViewById(R.id.tv_cancel);
        tvApply = this.findViewById(R.id.tv_apply);
        // One loading dialog is shared by both network actions. It is shown before each call and
        // dismissed in both callbacks.
        dialog = DialogUtils.showDialogForLoading(ShoppingApplyRefundResultActivity.this);
        shoppingModel = new ShoppingModelImpl();

    }

    private void initData() {
        Intent intent = getIntent();
        // Key sent with both requests and forwarded to the detail screen.
        descNo = intent.getStringExtra("descNo");
        tvTitle.setText(getResources().getString(R.string.apply_refund));
        tvTitle.setTextColor(getResources().getColor(R.color.black));
        rlHead.setBackgroundColor(getResources().getColor(R.color.white));
        Drawable drawable = this.getResources().getDrawable(R.drawable.cancel);
        // setCompoundDrawables needs explicit bounds, so the icon gets its minimum size before it
        // is set left of the cancel button's text.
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
                // Posting before finishing lets the apply screen, which is registered for this
                // event, close as well, so both screens leave the stack.
                CloseEventMessage close=new CloseEventMessage();
                close.setType("exit");
                EventBus.getDefault().post(close);
                exitActivity();
            }
        });

        tvCancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                dialog.show();
                shoppingModel.clsoeGoodsOrderRefund(descNo, new OnDataCompletedListener() {
                    @Override
                    public void updateUi(String message) {
                        dialog.dismiss();
                        // On success the detail screen opens with the same key, and this screen
                        // stays open.
                        Intent intent=new Intent(ShoppingApplyRefundResultActivity.this,ShoppingRefundDetailActivity.class);
                        intent.putExtra("descNo",descNo);
                        startActivity(intent);
                    }

                    @Override
                    public void onFail(String message) {
                        dialog.dismiss();
                        showToast(message);
                        // Error code 500101 also starts the login flow.
                        if (shoppingModel.getCode() == 500101){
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
                // "Goods" is passed as the second argument of the model's urge call; on success
                // the returned message is shown unchanged.
                shoppingModel.urge(descNo, "Goods", new OnDataCompletedListener() {
                    @Override
                    public void updateUi(String message) {
                        dialog.dismiss();
                        showToast(message);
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
        });
    }
    @Override
    protected void exitActivity() {
        // Finishing is the whole exit action, used by the cancel button and after the exit event
        // is posted.
        this.finish();
    }
}
