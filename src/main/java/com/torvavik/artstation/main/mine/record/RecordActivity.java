/*
 * Shows two record lists in a tabbed pager, one RecordFragment for each entry of titles, and opens
 * on the tab whose index is held in the static position field. onCreate binds the views, then
 * builds the fragments and tabs, then wires the back button. initData relies on initView having
 * already created the fragments list.
 */
package com.torvavik.artstation.main.mine.record;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torvavik.artstation.R;
import com.torvavik.artstation.adapter.FmPagerAdapter;
import com.torvavik.artstation.base.BaseAppcompatActivity;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.torvavik.artstation.main.mine.fragment.fragment.RecordFragment;

import java.util.ArrayList;
import java.util.List;

public class RecordActivity extends BaseAppcompatActivity {

    /**
     * Index of the tab selected when the screen opens. It is read only in the delayed runnable and
     * never reset here, so it must be 0 or 1, or getTabAt returns null.
     */
    public static int position = 0;
    private String[] titles = {"送拍记录", "质押记录"};
    private Button cancel;
    private TextView tvTitle;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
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
        tvTitle.setText("记录");

        // Each title index is passed to its fragment as a string, so the first tab's fragment gets
        // "0" and the second gets "1".
        for(int x = 0; x<titles.length; x++){
            fragments.add(RecordFragment.getInstance(x+""));
            tabLayout.addTab(tabLayout.newTab());
        }

        FmPagerAdapter adapter = new FmPagerAdapter(getSupportFragmentManager(), this, fragments, titles);
        viewPager.setAdapter(adapter);
        // Linking the tabs to the pager makes them follow the adapter's pages, so the labels are
        // set again from titles right after.
        tabLayout.setupWithViewPager(viewPager, false);

        for(int x = 0; x<titles.length; x++){
            tabLayout.getTabAt(x).setText(titles[x]);
        }

        // Selection waits 100 ms instead of running inline. With position 1, this switches to the
        // second tab once the pager is showing.
        tabLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                tabLayout.getTabAt(position).select();;
            }
        }, 100);
    }

    private void initListener() {
        cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                exitActivity();
            }
        });
    }

    /**
     * Back only finishes the activity and sets no result.
     */
    @Override
    protected void exitActivity() {
        finish();
    }
}
