/*
 * Shows the confirmation after a refund application has been submitted. The back button finishes
 * only this screen. The cancel-appraisal text posts a CloseEventMessage of type "exit" on the
 * default EventBus and then finishes this screen, so any subscribed screen, such as the
 * apply-refund activity, closes as well.
 */
package com.torvavik.artstation.main.mine.appraisal.activity;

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

import org.greenrobot.eventbus.EventBus;

public class AppraisalApplyRefundResultActivity extends BaseAppcompatActivity {

    private Button cancel;
    private TextView tvTitle;

    private RelativeLayout rlHead;
    private TextView tvCancelAppraisal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appraisal_apply_refund_result);

        initView();
        initData();
        initListener();
    }

    private void initView() {
        cancel = findViewById(R.id.cancel);
        tvTitle = findViewById(R.id.tv_title);
        rlHead = findViewById(R.id.rl_head);
        tvCancelAppraisal = findViewById(R.id.tv_cancel_appraisal);
    }

    private void initData() {

        tvTitle.setText(getResources().getString(R.string.apply_refund));
        rlHead.setBackgroundColor(getResources().getColor(R.color.white));
        Drawable drawable_cancel = getResources().getDrawable(R.drawable.cancel);
        // Bounds are required here, because setCompoundDrawables draws the drawable at the size
        // its bounds give it.
        drawable_cancel.setBounds(0, 0, drawable_cancel.getMinimumWidth(), drawable_cancel.getMinimumHeight());
        cancel.setCompoundDrawables(drawable_cancel, null, null, null);

    }

    private void initListener() {

        cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                exitActivity();
            }
        });

        tvCancelAppraisal.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //发送eventbus事件总线消息
                CloseEventMessage eventMessage = new CloseEventMessage();
                // Subscribers compare this type with equals against "exit", so it has to match
                // exactly for them to close.
                eventMessage.setType("exit");
                EventBus.getDefault().post(eventMessage);
                // The event is posted before this screen finishes, so the screens beneath it
                // receive the close message while it is still being dismissed.
                exitActivity();
            }
        });

    }


    @Override
    protected void exitActivity() {
        finish();
    }

}
