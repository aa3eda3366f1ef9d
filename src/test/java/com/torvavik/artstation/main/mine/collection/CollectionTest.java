package com.torvavik.artstation.main.mine.collection;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torvavik.artstation.MainActivity;
import com.torvavik.artstation.R;
import com.torvavik.artstation.Ui;
import com.torvavik.artstation.main.mine.fragment.fragment.MineFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My favourites: what the user collected on a goods item, each row back to that item. */
@RunWith(RobolectricTestRunner.class)
public class CollectionTest {

    /**
     * Runs before every test so each one starts from the backend state that Ui.backend sets up.
     */
    @Before
    public void setUp() throws Exception {
        Ui.backend();
    }

    @Test
    public void listsCollectedGoods() throws Exception {
        MainActivity main = Ui.login();
        RecyclerView home = main.findViewById(R.id.recycler_view);
        // Collects home rows 2 and 0. Each detail is used only after its name has loaded, because
        // the collect button depends on that data.
        for (int i : new int[]{2, 0}) {
            Ui.row(home, i).performClick();
            Activity detail = Ui.next();
            Ui.await(() -> ((TextView) detail.findViewById(R.id.tv_name)).length() > 0);
            Ui.click(detail, R.id.tv_collection);
            Ui.toast("收藏成功");
        }
        main.findViewById(R.id.rb_mine).performClick();
        // The Mine tab's entries are clicked only after its fragment has resumed.
        Ui.await(() -> MineFragment.getInstance().isResumed());
        Ui.click(main, R.id.tv_collection);
        Activity mine = Ui.next();
        RecyclerView list = mine.findViewById(R.id.recycler_view);
        // Both collected goods show up, and the second row leads back to goods item 3.
        Ui.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("山水清音图 | 行书《兰亭序》节选 |", Ui.texts(list));
        Ui.row(list, 1).performClick();
        assertEquals("3", Ui.next().getIntent().getStringExtra("goodsId"));
    }
}
