/*
 * Hosts the user's auction orders as four pages, one AuctionOrderFragment per title, switched
 * through a TabLayout bound to a ViewPager. Creating the screen posts a CloseEventMessage of type
 * "mine" on the default EventBus. When the type extra equals "auction", the same message is posted
 * again on leaving through the cancel button or the back key.
 */
package com.torvavik.artstation.main.mine.auction.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torvavik.artstation.R;
import com.torvavik.artstation.adapter.FmPagerAdapter;
import com.torvavik.artstation.base.BaseAppcompatActivity;
import com.torvavik.artstation.event.CloseEventMessage;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.torvavik.artstation.main.mine.auction.AuctionOrderFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyAuctionActivity extends BaseAppcompatActivity {
    private Button cancel;
    private TextView tvTitle;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    /**
     * The order here fixes both the tab labels and the index string given to each fragment, so the
     * first title pairs with fragment "0".
     */
    private String[] titles = {"全部", "待付款", "待发货", "待收货"};//分页标题
    /**
     * Read from the intent; only the value "auction" changes exit behaviour, and a null value is
     * handled because equals is called on the literal.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_auction);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        cancel = findViewById(R.id.cancel);
        tvTitle = findViewById(R.id.tv_title);
        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewpager);
        fragments = new ArrayList<>();
        CloseEventMessage message = new CloseEventMessage();
        message.setType("mine");
        EventBus.getDefault().post(message);
    }

    private void initData() {
        type = getIntent().getStringExtra("type");
        tvTitle.setText("拍卖订单");
        for (int i = 0; i < titles.length; i++) {
            // Each fragment gets its page index as a string, from "0" for the first title to "3"
            // for the last.
            fragments.add(AuctionOrderFragment.getInstance("" + i));
            tabLayout.addTab(tabLayout.newTab());
        }
        FmPagerAdapter adapter = new FmPagerAdapter(getSupportFragmentManager(), this, fragments, titles);
        viewPager.setAdapter(adapter);
        // setupWithViewPager rebuilds the tabs from the adapter, so the labels are assigned
        // afterwards by position, and getTabAt(i) must find a tab for every title.
        tabLayout.setupWithViewPager(viewPager, false);
        for (int i = 0; i < titles.length; i++) {
            tabLayout.getTabAt(i).setText(titles[i]);
        }
    }

    private void initListener() {
        cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if ("auction".equals(type)) {
                    CloseEventMessage message = new CloseEventMessage();
                    message.setType("mine");
                    EventBus.getDefault().post(message);
                }
                exitActivity();
            }
        });
    }

    @Override
    protected void exitActivity() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ("auction".equals(type)) {
                CloseEventMessage message = new CloseEventMessage();
                message.setType("mine");
                EventBus.getDefault().post(message);
            }
            exitActivity();
        }
        // Every key event returns false; for the back key the activity has already been told to
        // finish.
        return false;
    }
}
