/*
 * Shows the user's celebrity auction orders in four tabs, each tab a CelebrityAuctionOrderFragment
 * that receives its tab index as a string. A ViewPager with FmPagerAdapter holds the fragments and
 * is linked to the TabLayout, and the tab texts come from titles. When the intent extra "type" is
 * "selection", leaving through the cancel button or the back key first posts a CloseEventMessage
 * of type "mine", which makes a subscribed CelebrityRefundActivity finish too.
 */
package com.torvavik.artstation.main.mine.celebrity.activity;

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
import com.torvavik.artstation.main.mine.celebrity.CelebrityAuctionOrderFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyCelebrityAuctionActivity extends BaseAppcompatActivity {


    private Button cancel;
    private TextView tvTitle;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    /**
     * The length of this array sets how many fragments and tabs are built; position i maps to
     * fragment argument i.
     */
    private String[] titles = {"全部", "待付款", "待发货", "待收货"};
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
    }

    private void initData() {
        // Only "selection" changes behaviour: it decides whether leaving posts the "mine" close
        // event.
        type = getIntent().getStringExtra("type");
        tvTitle.setText(getResources().getString(R.string.celebrity_orders));

        for (int i = 0; i < titles.length; i++) {
            // Each fragment gets its position as a string, e.g. the second tab gets "1".
            fragments.add(CelebrityAuctionOrderFragment.getInstance(i + ""));
            tabLayout.addTab(tabLayout.newTab());
        }

        FmPagerAdapter fmPagerAdapter = new FmPagerAdapter(getSupportFragmentManager(), this, fragments, titles);
        viewPager.setAdapter(fmPagerAdapter); //给ViewPager设置适配器
        // The false argument keeps the tabs from refreshing automatically when the adapter's data
        // changes.
        tabLayout.setupWithViewPager(viewPager, false); //将TabLayout和ViewPager关联起来

        // Titles are set on the tabs that exist after linking, and getTabAt(i) relies on the
        // adapter supplying titles.length pages.
        for (int i = 0; i < titles.length; i++) {
            tabLayout.getTabAt(i).setText(titles[i]);
        }

    }


    private void initListener() {

        cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The close event is posted before finishing, so the refund screen closes together
                // with this list.
                if ("selection".equals(type)) {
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
        // The back key repeats the cancel button's path, posting the event when type is
        // "selection" and then finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ("selection".equals(type)) {
                CloseEventMessage closeEventMessage = new CloseEventMessage();
                closeEventMessage.setType("mine");
                EventBus.getDefault().post(closeEventMessage);
            }
            exitActivity();
        }

        // Returns false for every key, including back, without calling the superclass.
        return false;
    }

    @Override
    protected void exitActivity() {
        finish();
    }
}
