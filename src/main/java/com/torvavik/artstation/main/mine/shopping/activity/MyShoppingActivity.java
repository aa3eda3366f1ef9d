/*
 * Shows a tabbed list of shopping orders. Four ShoppingOrderFrament pages, one per title, are each
 * created with their index as a string and paged by a ViewPager linked to a TabLayout. The type
 * extra only changes how the screen closes: when it is "shopping", both the cancel button and the
 * back key post a CloseEventMessage of type "mine" on the default EventBus before finishing.
 */
package com.torvavik.artstation.main.mine.shopping.activity;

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
import com.torvavik.artstation.main.mine.shopping.ShoppingOrderFrament;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

//商城订单
public class MyShoppingActivity extends BaseAppcompatActivity {


    private Button cancel;
    private TextView tvTitle;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    /**
     * The title order matches the fragment index, because page i is built with the string form of
     * i; for example, the third title's page gets "2".
     */
    private String[] titles = new String[]{"全部", "待付款", "待发货", "待收货"};
    /**
     * Read from the intent; only the value "shopping" changes behaviour, in the close handlers.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_shopping);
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

    }

    private void initData() {
        type = getIntent().getStringExtra("type");


        tvTitle.setText("商城订单");

        for (int i = 0; i < titles.length; i++) {
            fragments.add(ShoppingOrderFrament.getInstance("" + i));
            tabLayout.addTab(tabLayout.newTab());
        }
        FmPagerAdapter fmPagerAdapter = new FmPagerAdapter(getSupportFragmentManager(), this, fragments, titles);
        viewPager.setAdapter(fmPagerAdapter);
        // setupWithViewPager rebuilds the tabs from the pager adapter, and false stops it from
        // refreshing when the adapter's data changes, so the loop below sets each tab's text
        // explicitly.
        tabLayout.setupWithViewPager(viewPager, false);
        for (int i = 0; i < titles.length; i++) {
            // Depends on the pager having produced one tab per title, so getTabAt(i) finds a tab
            // for every index.
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            tabAt.setText(titles[i]);
        }
    }

    private void initListener() {
        cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if ("shopping".equals(type)) {
                    CloseEventMessage closeEventMessage = new CloseEventMessage();
                    closeEventMessage.setType("mine");
                    EventBus.getDefault().post(closeEventMessage);
                }
                exitActivity();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key follows the same close path as the cancel button, posting the same event
        // when type is "shopping".
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ("shopping".equals(type)) {
                CloseEventMessage closeEventMessage = new CloseEventMessage();
                closeEventMessage.setType("mine");
                EventBus.getDefault().post(closeEventMessage);
            }
            exitActivity();
        }
        return false;
    }

    @Override
    protected void exitActivity() {
        finish();
    }
}
