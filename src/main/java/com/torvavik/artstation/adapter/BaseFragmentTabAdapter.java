/*
 * Drives a radio-button tab bar that shows one fragment at a time in ll_container, using show and
 * hide instead of replace. A subclass supplies the buttons (createTabView, called during
 * construction), maps a checked button to an index (onCheckedChangedEvent) and supplies a fragment
 * for each index (getFragmentItem). setSelectItem then shows that index. Each fragment is created
 * and added the first time its tab is shown and cached by position, so it stays alive while
 * hidden. Views are looked up in the given View first and otherwise in the activity.
 */
package com.torvavik.artstation.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseFragmentTabAdapter<FRG extends BaseFragment> implements CompoundButton.OnCheckedChangeListener {
    /**
     * Stays -1 until the first valid setSelectItem.
     */
    private int mSelectItem = -1;
    private FragmentManager mFragmentManager;
    /**
     * Cache keyed by tab index; an index missing here has never been shown.
     */
    private Map<Integer, FRG> fragments = new HashMap<>();
    private ArrayList<RadioButton> mTabs = new ArrayList<>();
    private FragmentActivity mFragmentActivity;
    private View mView;
    private OnTabChangeListener onTabChangeListener;

    public BaseFragmentTabAdapter(FragmentManager fragmentManager, FragmentActivity activity) {
        this.mFragmentManager = fragmentManager;
        this.mFragmentActivity = activity;
        // Calls into the subclass before the subclass's own field initializers have run.
        this.mTabs = createTabView(mTabs);
        initListener();
    }

    public BaseFragmentTabAdapter(FragmentManager fragmentManager, View view) {
        this.mFragmentManager = fragmentManager;
        this.mView = view;
        this.mTabs = createTabView(mTabs);
        initListener();
    }

    protected <TView extends View> TView findViewById(int id) {
        if (mView != null) {
            return mView.findViewById(id);
        } else if (mFragmentActivity != null) {
            return mFragmentActivity.findViewById(id);
        }
        return null;
    }

    /**
     * 目的是获取用户需要隐藏、显示的Tab
     *
     * @param tabs
     */
    public abstract ArrayList<RadioButton> createTabView(ArrayList<RadioButton> tabs);

    /**
     * 点击某个Item 加载相应的Fragment
     *
     * @param view
     */
    public abstract void onCheckedChangedEvent(View view);

    /**
     * 初始化Fragment数据
     *
     * @param position
     * @return
     */
    public abstract FRG getFragmentItem(int position);

    /**
     * 初始化动作
     */
    private void initListener() {

        for (int i = 0; i < mTabs.size(); i++) {
            mTabs.get(i).setOnCheckedChangeListener(this);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking the previous button also fires this; only the newly checked button acts.
        if (isChecked) {
            if (!onClickBaseEvent(buttonView)) {
                onCheckedChangedEvent(buttonView);
            }
        }
    }


    /**
     * 点击监听事件
     */
    private boolean onClickBaseEvent(View view) {

        // Always returns false, so every checked tab reaches onCheckedChangedEvent.
        return false;
    }

    public void setSelectItem(int index) {
        // Example with four tabs: index 3 is shown, while 4 or -1 only logs an error and changes
        // nothing.
        if (index >= 0 && index < mTabs.size()) {
            showFragment(index);
            this.mSelectItem = index;
            if (onTabChangeListener != null)
                onTabChangeListener.onTabChange(mSelectItem, getSelectItem());

            // setChecked notifies only when the state changes. If the tab was unchecked,
            // onCheckedChanged runs and calls setSelectItem once more; by then the button is
            // already checked, so nothing further fires.
            mTabs.get(mSelectItem).setChecked(true);
        } else {
            Log.e(getClass().getSimpleName(), "IndexOutOfBoundsException : " + getClass().getSimpleName() + " setSelectItem(int index)");
        }

    }

    /**
     * 显示隐藏Fragment 选中当前点击的位置
     *
     * @param position
     */
    private void showFragment(int position) {
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        for (int i = 0; i < mTabs.size(); i++) {
            if (i == position) {
                ft.show(initFragment(i));
            } else {
                // Tabs that were never shown are skipped, so hiding does not create their
                // fragments.
                if (fragments.get(i) != null) {
                    ft.hide(initFragment(i));
                }
            }
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * 初始化Fragment
     *
     * @param position
     * @return
     */
    private FRG initFragment(int position) {
        FRG fragment = fragments.get(position);
        if (fragment == null) {
            fragment = getFragmentItem(position);
            fragments.put(position, fragment);
            // The add is committed in its own transaction, ahead of the caller's show/hide commit.
            // A fragment that is already added, such as one found by tag, is not added twice.
            if (!fragment.isAdded()) {
                addFragment(fragment);
            }
        }
        return fragment;
    }

    /**
     * 添加Fragment
     *
     * @param fragment
     */
    private void addFragment(FRG fragment) {
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        // The tag is the simple class name, which is the same key findFragmentByTag searches for.
        ft.add(R.id.ll_container, fragment, fragment.getClass().getSimpleName());
        ft.commitAllowingStateLoss();
    }

    public FRG getSelectItem() {
        // Returns null before any selection, because -1 is never a key.
        return fragments.get(mSelectItem);
    }

    public int getSelectPosition() {
        return mSelectItem;
    }

    public interface OnTabChangeListener {
        void onTabChange(int position, BaseFragment currentFRG);
    }

    public void setOnTabChangeListener(OnTabChangeListener onTabChangeListener) {
        this.onTabChangeListener = onTabChangeListener;
    }

    public int getCount() {
        return mTabs.size();
    }

    public void onDestroy() {
        // After this the manager, cache and tabs are gone, so no other method may be called.
        this.mFragmentManager = null;
        if (this.fragments != null)
            this.fragments.clear();
        this.fragments = null;

        if (this.mTabs != null)
            this.mTabs.clear();

        this.mTabs = null;
    }

    protected FRG findFragmentByTag(Class<? extends FRG> clz) {
        FRG frg = (FRG) mFragmentManager.findFragmentByTag(clz.getSimpleName());
        if (frg == null) {
            try {
                // Needs an accessible no-argument constructor. If instantiation fails, the error
                // is printed and null is returned.
                frg = clz.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return frg;
    }
}
