/*
 * Feeds a ViewPager from a fixed fragment list and a matching array of titles; positions index
 * both.
 */
package com.torvavik.artstation.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * 选项卡适配器
 */
public class FmPagerAdapter extends FragmentPagerAdapter {
    /* 页卡内容 */
    private List<Fragment> fragmentList;
    private Context context;
    private String[] list_Title;

    public FmPagerAdapter(FragmentManager fm, Context context, List<Fragment> fragmses, String[] list_Title) {
        super(fm);
        this.context = context;
        fragmentList = fragmses;
        this.list_Title = list_Title;
    }

    @Override
    public Fragment getItem(int index) {
        return fragmentList.get(index);
    }

    @Override
    public int getCount() {
        // The page count comes from the titles, so the fragment list must hold at least as many
        // items, or getItem fails with an index out of range.
        return list_Title.length;
    }


    @Override
    public CharSequence getPageTitle(int position) {

        return list_Title[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so
        // all current pages are reloaded.
        return POSITION_NONE;
    }

}
