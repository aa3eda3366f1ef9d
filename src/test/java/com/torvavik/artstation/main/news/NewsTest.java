/*
 * Robolectric tests of the news tab's notice lists: paging, a failed load-more and pull-down. The
 * first test pages the 系统 tab by 20 and makes one load-more fail by pointing Constant.API_SERVER
 * at a closed local port, then restores the address. The second removes every notice of type 4
 * before login so that tab starts empty, then puts one back and pulls down.
 */
package com.torvavik.artstation.main.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torvavik.artstation.MainActivity;
import com.torvavik.artstation.R;
import com.torvavik.artstation.constant.Constant;
import com.torvavik.artstation.Ui;
import com.torvavik.artstation.main.news.fragment.NewsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

import server.Backend;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    @Before
    public void setUp() throws Exception {
        Ui.backend();
    }

    /**
     * The 系统 tab holds 23 notices: 20 on the first page, the other 3 on the next, then no more. A load-more
     * that fails for the network is asked again for the same page.
     */
    @Test
    public void pagesTheSystemNoticesByTwenty() throws Exception {
        MainActivity main = Ui.login();
        Ui.row(main.findViewById(R.id.recycler_view), 0);
        ((RadioButton) main.findViewById(R.id.rb_news)).setChecked(true);
        Ui.await(() -> NewsFragment.getInstance().isResumed());
        // Child fragment 0 is taken as the 系统 tab.
        View tab = NewsFragment.getInstance().getChildFragmentManager().getFragments().get(0).getView();
        RecyclerView list = tab.findViewById(R.id.recycler_view);
        SmartRefreshLayout refresh = tab.findViewById(R.id.refreshLayout);
        Ui.await(() -> list.getAdapter().getItemCount() == 20);
        assertTrue(Ui.texts(list).contains("平台升级公告 | 平台升级公告：详情"));
        String server = Constant.API_SERVER;
        Constant.API_SERVER = "http://127.0.0.1:9/";
        refresh.autoLoadMore();
        Ui.toast("请检查网络连接");
        // The address is restored before the next load-more. That load-more must ask for page 2
        // again and so reach 23; skipping to page 3 would leave 20.
        Constant.API_SERVER = server;
        refresh.autoLoadMore();
        Ui.await(() -> list.getAdapter().getItemCount() == 23);
        // A third load-more finds nothing more. The refresh then goes back to page 1, leaving 20
        // rows.
        refresh.autoLoadMore();
        refresh.autoRefresh();
        Ui.await(() -> list.getAdapter().getItemCount() == 20);
    }

    /** A tab without notices says so, yet can still be pulled down: the notice sent since then shows. */
    @Test
    public void anEmptyTabCanBePulledDownAgain() throws Exception {
        // Type 4 notices are taken out before login, so that tab's first request comes back empty.
        List<JsonObject> orders = Backend.state.notices.stream().filter(n -> n.get("noticeType").getAsString().equals("4"))
                .collect(Collectors.toList());
        Backend.state.notices.removeAll(orders);
        MainActivity main = Ui.login();
        ((RadioButton) main.findViewById(R.id.rb_news)).setChecked(true);
        Ui.await(() -> NewsFragment.getInstance().isResumed());
        ((TabLayout) main.findViewById(R.id.tablayout)).getTabAt(3).select();
        // Fragments are created as tabs are selected, so the test waits for more than two before
        // searching them.
        Ui.await(() -> NewsFragment.getInstance().getChildFragmentManager().getFragments().size() > 2);
        // The type 4 tab is found by its intentType argument rather than by its index in the
        // fragment list.
        View tab = NewsFragment.getInstance().getChildFragmentManager().getFragments().stream()
                .filter(f -> "4".equals(f.getArguments().getString("intentType"))).findFirst().get().getView();
        Ui.await(() -> tab.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        SmartRefreshLayout refresh = tab.findViewById(R.id.refreshLayout);
        // The refresh layout stays visible beside the no-data view, which is what lets the
        // pull-down below reach the server.
        assertEquals(View.VISIBLE, refresh.getVisibility());
        // Only the first removed notice is put back, so after the refresh its text is expected at
        // the end of the tab.
        Backend.state.notices.add(orders.get(0));
        refresh.autoRefresh();
        Ui.await(() -> Ui.texts(tab).endsWith(" | 订单已发货 | 您购买的“紫砂石瓢壶”已发货，请注意查收。 |"));
    }
}
