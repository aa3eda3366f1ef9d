package com.torvavik.artstation.main.news;

import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torvavik.artstation.MainActivity;
import com.torvavik.artstation.R;
import com.torvavik.artstation.Ui;
import com.torvavik.artstation.main.news.fragment.NewsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    @Before
    public void setUp() throws Exception {
        Ui.backend();
    }

    /** The 系统 tab holds 23 notices: 20 on the first page, the other 3 on the next, then no more. */
    @Test
    public void pagesTheSystemNoticesByTwenty() throws Exception {
        MainActivity main = Ui.login();
        Ui.row(main.findViewById(R.id.recycler_view), 0);
        ((RadioButton) main.findViewById(R.id.rb_news)).setChecked(true);
        Ui.await(() -> NewsFragment.getInstance().isResumed());
        android.view.View tab = NewsFragment.getInstance().getChildFragmentManager().getFragments().get(0).getView();
        RecyclerView list = tab.findViewById(R.id.recycler_view);
        SmartRefreshLayout refresh = tab.findViewById(R.id.refreshLayout);
        Ui.await(() -> list.getAdapter().getItemCount() == 20);
        assertTrue(Ui.texts(list).contains("平台升级公告 | 平台升级公告：详情"));
        refresh.autoLoadMore();
        Ui.await(() -> list.getAdapter().getItemCount() == 23);
        refresh.autoLoadMore();
        refresh.autoRefresh();
        Ui.await(() -> list.getAdapter().getItemCount() == 20);
    }
}
