/*
 * Shows a fixed failure screen, which ArtGoldTransferActivity opens when the exchange request
 * fails. onCreate binds the header views, sets the title, white background and close icon, and
 * makes the close button finish the screen. No data is read from the intent.
 */
package com.torvavik.artstation.main.mine.gold.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseAppcompatActivity;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;

/**
 * 兑换失败界面
 */
public class ExchangeFailActivity extends BaseAppcompatActivity {

    /**
     * 顶部栏：关闭按钮
     */
    private Button cancel;
    /**
     * 标题
     */
    private TextView tvTitle;
    /**
     * 顶部栏
     */
    private RelativeLayout rlHead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_fail);
        initView();
        initData();
        initListener();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        cancel = findViewById(R.id.cancel);
        tvTitle = findViewById(R.id.tv_title);
        rlHead = findViewById(R.id.rl_head);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        tvTitle.setText(getResources().getString(R.string.exchange_fail));
        tvTitle.setTextColor(getResources().getColor(R.color.black));
        rlHead.setBackgroundColor(getResources().getColor(R.color.white));
        Drawable drawable = getResources().getDrawable(R.drawable.cancel);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // The drawable is given bounds first because setCompoundDrawables does not size it.
        cancel.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        // NoDoubleClickListener wraps the click, so closing goes through its onNoDoubleClick.
        cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                exitActivity();
            }
        });
    }

    @Override
    protected void exitActivity() {
        // Finishing returns to whatever screen is below, since the transfer screen has already
        // finished itself.
        finish();
    }
}
