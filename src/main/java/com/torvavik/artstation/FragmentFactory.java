/*
 * Maps a tab choice to a page fragment and swaps that page into the container, and maps the same
 * choice to its radio button id. buttonClick passes through setFragment, which looks up the
 * fragment in getFragment, keeps it in the static currentFragment and hands it to showFragment for
 * a single replace transaction. getCheckIdByStatus lets callers check the matching button, so the
 * tab bar and the shown page agree.
 */
package com.torvavik.artstation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.torvavik.artstation.base.BaseFragment;
import com.torvavik.artstation.main.auction.fragment.AuctionFragment;
import com.torvavik.artstation.main.mine.fragment.fragment.MineFragment;
import com.torvavik.artstation.main.news.fragment.NewsFragment;
import com.torvavik.artstation.main.shopping.fragment.ShoppingFragment;

/**
 * fragment 工厂类
 */
public class FragmentFactory {

    /**
     * Static, so it is shared by every caller; it holds the fragment most recently passed to
     * showFragment.
     */
    private static Fragment currentFragment;

    public enum FragmentStatus {
        None,
        Shop,
        Auction,
        News,
        Mine
    }

    /**
     * 切换按钮点击监听
     *
     * @param fragmentStatus 页面类型
     * @param fragmentManager FragmentManager
     */
    public static void buttonClick(FragmentStatus fragmentStatus, FragmentManager fragmentManager) {
        setFragment(fragmentStatus, fragmentManager);
    }

    /**
     * 设置页面
     *
     * @param fragmentStatus 页面类型
     * @param fragmentManager FragmentManager
     */
    private static void setFragment(FragmentStatus fragmentStatus, FragmentManager fragmentManager) {
        currentFragment = getFragment(fragmentStatus);
        showFragment(currentFragment, fragmentManager);
    }

    /**
     * 显示页面
     *
     * @param fragment fragment
     * @param fragmentManager FragmentManager
     */
    private static void showFragment(Fragment fragment, FragmentManager fragmentManager) {
        // Replace removes whatever sits in ll_container before adding this fragment, with a fade
        // on both. commitAllowingStateLoss lets the commit go through even after the activity's
        // state has been saved.
        fragmentManager.beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                .replace(R.id.ll_container, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * 获取Fragment
     *
     * @param fragmentStatus 页面类型
     * @return
     */
    private static Fragment getFragment(FragmentStatus fragmentStatus) {
        BaseFragment fragment = null;
        // None falls through to default and leaves the result null.
        switch (fragmentStatus) {
            case Shop:
                fragment = ShoppingFragment.getInstance();
                break;
            case Auction:
                fragment = AuctionFragment.getInstance();
                break;
            case News:
                fragment = NewsFragment.getInstance();
                break;
            case Mine:
                fragment = MineFragment.getInstance();
                break;
            default:
                break;
        }
        return fragment;
    }

    /**
     * 获取每个页面的id
     *
     * @param fragmentStatus 页面类型
     * @return id
     */
    public static int getCheckIdByStatus(FragmentStatus fragmentStatus) {
        /* 根据传入的参数，返回相应页面的id */
        int checkedId = R.id.rb_shop;
        // Shop and None both fall through to the default and keep rb_shop; for example, News gives
        // rb_news.
        switch (fragmentStatus) {
            case Auction:
                checkedId = R.id.rb_auction;
                break;
            case News:
                checkedId = R.id.rb_news;
                break;
            case Mine:
                checkedId = R.id.rb_mine;
                break;
            default:
                break;
        }
        return checkedId;
    }
}
