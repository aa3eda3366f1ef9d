/*
 * Hosts a tabbed pager with one MessageFragment per entry in titles, each given its own category
 * string. initView finds the views and initData adjusts the shared header. initListener builds the
 * child fragments, connects the ViewPager to the TabLayout and labels the tabs.
 */
package com.torvavik.artstation.main.news.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvavik.artstation.R;
import com.torvavik.artstation.adapter.FmPagerAdapter;
import com.torvavik.artstation.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends BaseFragment {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView tvTitle;
    private ImageView ivRight;
    private Button cancel;
    private List<Fragment> fragments;

    /**
     * Tab labels; their count sets how many pages and categories exist.
     */
    private String[] titles = new String[]{"系统", "拍卖", "鉴定", "订单"};

    /**
     * getInstance returns this one shared instance, created lazily with a double check inside a
     * lock on the class.
     */
    private static NewsFragment instance;

    public static NewsFragment getInstance() {
        if (instance == null) {
            synchronized (NewsFragment.class) {
                if (instance == null) {
                    instance = new NewsFragment();
                }
            }
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initView();
        initData();
        initListener();
    }

    private void initView() {
        cancel = findViewById(R.id.cancel);
        tvTitle = findViewById(R.id.tv_title);
        ivRight = findViewById(R.id.iv_right);
        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewpager);
    }

    private void initData() {
        // Hides the header's cancel button and sets the header title to the news string.
        cancel.setVisibility(View.GONE);
        tvTitle.setText(getString(R.string.news));
    }

    private void initListener() {
        fragments = new ArrayList<Fragment>();
        // The loop runs from 1 to titles.length, so tab index j gets category string j+1: the
        // first tab requests "1" and the fourth requests "4".
        for (int i = 1; i < titles.length + 1; i++){
            fragments.add(MessageFragment.getInstance("" + i));
            tabLayout.addTab(tabLayout.newTab());
        }
        // The child fragment manager ties the pages' lifecycles to this fragment.
        FmPagerAdapter adapter = new FmPagerAdapter(this.getChildFragmentManager(),getContext(), fragments, titles);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager, false);

        // Labels are assigned by index after setupWithViewPager, so each tab's text comes from
        // titles.
        for (int j = 0; j < titles.length; j++) {
            tabLayout.getTabAt(j).setText(titles[j]);
        }
    }
}
