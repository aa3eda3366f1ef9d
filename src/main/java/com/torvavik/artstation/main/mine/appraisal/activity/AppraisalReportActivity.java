/*
 * Shows the appraisal report screen with a dark header and a fixed title. The cancel button
 * finishes the activity, and a listener is attached to the rating bar. No data is requested or
 * loaded here.
 */
package com.torvavik.artstation.main.mine.appraisal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseAppcompatActivity;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;

public class AppraisalReportActivity extends BaseAppcompatActivity {

    private Button cancel;
    private TextView tvTitle;
    private RelativeLayout rlHead;
    private ImageView iv;
    private RatingBar ratingBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appraisal_report);
        // initView must run first because initData and initListener use the views it finds.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        cancel = findViewById(R.id.cancel);
        tvTitle = findViewById(R.id.tv_title);
        rlHead =  findViewById(R.id.rl_head);
        iv =  findViewById(R.id.iv);
        ratingBar =  findViewById(R.id.rating_bar);
    }

    private void initData() {
        // Dark header, unlike the light header used on the refund detail page.
        rlHead.setBackgroundColor(getResources().getColor(R.color.globalBlackColor));
        tvTitle.setText("鉴定报告");
    }

    private void initListener() {
        cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Leaving goes through exitActivity, which this class overrides to call finish.
                exitActivity();
            }
        });
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            }
        });
    }

    @Override
    protected void exitActivity() {
        finish();
    }
}
