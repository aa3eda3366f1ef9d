/*
 * Binds the four main tab buttons to four page fragments through BaseFragmentTabAdapter. Three
 * orders must stay aligned: the button order in createTabView, the indexes in
 * onCheckedChangedEvent and the class order in mainFragments. For example, index 2 is rb_news and
 * NewsFragment in all three.
 */
package com.torvavik.artstation;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.RadioButton;

import com.torvavik.artstation.adapter.BaseFragmentTabAdapter;
import com.torvavik.artstation.base.BaseFragment;
import com.torvavik.artstation.main.auction.fragment.AuctionFragment;
import com.torvavik.artstation.main.mine.fragment.fragment.MineFragment;
import com.torvavik.artstation.main.news.fragment.NewsFragment;
import com.torvavik.artstation.main.shopping.fragment.ShoppingFragment;

import java.util.ArrayList;

public class MainFragmentTabAdapter extends BaseFragmentTabAdapter<BaseFragment> {

    /**
     * Can be read only after construction, because the superclass constructor runs before this
     * initializer.
     */
    private Class[] mainFragments = {ShoppingFragment.class, AuctionFragment.class, NewsFragment.class, MineFragment.class};

    public MainFragmentTabAdapter(FragmentManager fragmentManager, FragmentActivity activity) {
        super(fragmentManager, activity);
    }

    @Override
    public ArrayList<RadioButton> createTabView(ArrayList<RadioButton> tabs) {
        tabs.add((RadioButton) findViewById(R.id.rb_shop));
        tabs.add((RadioButton) findViewById(R.id.rb_auction));
        tabs.add((RadioButton) findViewById(R.id.rb_news));
        tabs.add((RadioButton) findViewById(R.id.rb_mine));

        return tabs;
    }

    @Override
    public void onCheckedChangedEvent(View view) {
        switch (view.getId()) {
            case R.id.rb_shop:
                setSelectItem(0);
                break;
            case R.id.rb_auction:
                setSelectItem(1);
                break;
            case R.id.rb_news:
                setSelectItem(2);
                break;
            case R.id.rb_mine:
                setSelectItem(3);
                break;
        }
    }

    @Override
    public BaseFragment getFragmentItem(int position) {
        // Out-of-range positions fall back to 0; for example, 7 gives ShoppingFragment.
        if (position < 0 || position >= mainFragments.length) {
            position = 0;
        }
        // Reuses a fragment already in the manager under the class's simple name, and otherwise
        // creates a new one.
        return findFragmentByTag(mainFragments[position]);
    }
}
