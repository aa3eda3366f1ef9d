/*
 * Shows the art-gold hub screen: a white title bar with a back button, plus two entries that open
 * the detailed list and the record screen. onCreate binds the views, styles the bar, then attaches
 * click handlers, in that order, because each later step uses views bound by initView.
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

public class ArtGoldDetailActivity extends BaseAppcompatActivity {
    private Button cancel;
    private TextView tvTitle;
    private TextView tvDetail;
    private TextView tvRecord;
    private RelativeLayout rlHead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_art_gold_detail);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        cancel = findViewById(R.id.cancel);
        tvTitle = findViewById(R.id.tv_title);
        rlHead = findViewById(R.id.rl_head);
        tvDetail = findViewById(R.id.tv_detail);
        tvRecord = findViewById(R.id.tv_record);
    }

    private void initData() {
        tvTitle.setText(getResources().getString(R.string.art_gold_detail));
        tvTitle.setTextColor(getResources().getColor(R.color.black));
        rlHead.setBackgroundColor(getResources().getColor(R.color.white));
        Drawable drawable= getResources().getDrawable(R.drawable.cancel);
        // setCompoundDrawables draws with the drawable's own bounds, so they are first set to its
        // minimum size. Without bounds the back icon would not be drawn.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        cancel.setCompoundDrawables(drawable, null, null, null);

    }

    private void initListener() {
        // Each tap here either closes the screen or opens one of the two sub-pages through
        // showPage. NoDoubleClickListener delivers the tap to onNoDoubleClick.
        cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                exitActivity();
            }
        });
        tvDetail.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showPage(ArtGoldDetailedActivity.class);
            }
        });
        tvRecord.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showPage(ArtGoldRecordActivity.class);
            }
        });
    }

    @Override
    protected void exitActivity() {
        finish();
    }

}
