/*
 * Menu for the payment password offering back, change and reset. The three views share this
 * activity's onClick, which switches on the view id. Change and reset pass
 * PaymentPwdModifyActivity or PaymentPwdForgetActivity to the base class's showPage, and back
 * finishes the activity.
 */
package com.torvavik.artstation.main.mine.wallet.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseAppcompatActivity;

public class PaymentPwdActivity extends BaseAppcompatActivity implements View.OnClickListener {
    private TextView tvTitle, tvModify, tvForget;
    private Button cancel;
    private RelativeLayout rlHead;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_pwd);

        initView();
        initData();
        initListener();
    }

    private void initView() {
        cancel = findViewById(R.id.cancel);
        tvTitle = findViewById(R.id.tv_title);
        rlHead = findViewById(R.id.rl_head);
        tvModify = findViewById(R.id.tv_modify);
        tvForget = findViewById(R.id.tv_forget);
    }

    private void initData() {
        // Gives the header a white background, a black title and the cancel icon, the same setup
        // as the other wallet screens above.
        rlHead.setBackgroundColor(getResources().getColor(R.color.white));

        tvTitle.setText(getString(R.string.payment_pwd));
        tvTitle.setTextColor(getResources().getColor(R.color.black));

        Drawable drawable = getResources().getDrawable(R.drawable.cancel);
        // The bounds are set to the drawable's minimum size because setCompoundDrawables draws
        // with the drawable's own bounds.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        cancel.setCompoundDrawables(drawable, null, null, null);
    }
    
    private void initListener() {
        // All three views use this activity as their listener, so onClick tells them apart by id.
        cancel.setOnClickListener(this);
        tvModify.setOnClickListener(this);
        tvForget.setOnClickListener(this);
    }

    @Override
    protected void exitActivity() {
        this.finish();
    }

    @Override
    public void onClick(View v) {
        // Ids other than these three fall through and do nothing.
        switch (v.getId()) {
            case R.id.cancel://返回上一级
                exitActivity();
                break;
            case R.id.tv_modify://修改支付密码
                showPage(PaymentPwdModifyActivity.class);
                break;
            case R.id.tv_forget://忘记支付密码
                showPage(PaymentPwdForgetActivity.class);
                break;
        }
    }
}
