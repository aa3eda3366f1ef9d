/*
 * Robolectric tests that drive the art gold screens against the backend that Ui.backend() seeds
 * before each test. artGold() opens the screen from the Mine tab and keeps the MainActivity in
 * main, so later calls in the same test go through the same main screen. The tests either change
 * Backend.state before the screen loads or read GoldApi.scores afterwards to check the server
 * side. exchange() chains the product screen, the address picker and the confirm dialog, and
 * returns whichever result screen follows.
 */
package com.torvavik.artstation.main.mine.gold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torvavik.artstation.MainActivity;
import com.torvavik.artstation.R;
import com.torvavik.artstation.Ui;
import com.torvavik.artstation.main.mine.fragment.MineTab;
import com.torvavik.artstation.main.mine.gold.activity.ExchangeFailActivity;
import com.torvavik.artstation.main.mine.gold.activity.ExchangeSuccessActivity;
import com.torvavik.artstation.main.mine.setting.activity.ManageAddressActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Backend;
import server.GoldApi;

/** Art gold (艺金): balance and products, a transfer, an exchange and the history. */
@RunWith(RobolectricTestRunner.class)
public class ArtGoldTest {
    /**
     * Null at the start of each test, because JUnit builds a new instance per test; artGold()
     * fills it once and then reuses it.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The assertions below depend on the seeded data, such as a starting balance of 1000 and a
        // first address whose name is 张三.
        Ui.backend();
    }

    /** The art gold screen from the Mine tab, once balance and products are shown. */
    private Activity artGold() throws Exception {
        if (main == null) {
            main = MineTab.open();
        }
        Ui.click(main, R.id.tv_art_gold);
        Activity gold = Ui.next();
        // The row is fetched only so that the product list has loaded before callers read it.
        Ui.row(gold.findViewById(R.id.recycler_view), 0);
        return gold;
    }

    private static String balance(Activity gold) {
        return ((TextView) gold.findViewById(R.id.tv_art_gold)).getText().toString();
    }

    @Test
    public void showsTheBalanceAndPagesTheProducts() throws Exception {
        // Adds ids 4 through 23, which is 20 copies of product 0. deepCopy keeps the seeded
        // product unchanged when the copies get their new id and name. With the seeded products
        // the list totals 23, so the first page holds 20 and loading more brings it to 23.
        for (int i = 4; i <= 23; i++) {
            JsonObject p = Backend.state.list("products").get(0).getAsJsonObject().deepCopy();
            p.addProperty("productId", "" + i);
            p.addProperty("productName", "周边" + i);
            Backend.state.list("products").add(p);
        }
        Activity gold = artGold();
        RecyclerView list = gold.findViewById(R.id.recycler_view);
        assertEquals("1000", balance(gold));
        Ui.await(() -> list.getAdapter().getItemCount() == 20);
        ((SmartRefreshLayout) gold.findViewById(R.id.refreshLayout)).autoLoadMore();
        Ui.await(() -> list.getAdapter().getItemCount() == 23);
    }

    /** The checks in their order, then both balances change. */
    @Test
    public void transfersToAnotherUser() throws Exception {
        Backend.state.newUser("13900000000", "x");
        Activity gold = artGold();
        Ui.click(gold, R.id.tv_tansfer);
        // Each row holds the account, the account again, the amount and the expected toast. Each
        // step fixes only the field the previous check rejected, so the order is the order of the
        // checks. "123" is a malformed account, 1001 exceeds the balance of 1000, and "." counts
        // as no amount.
        String[][] steps = {{"", "", "", "请输入账户名"}, {"13900000000", "", "", "请再次输入账户名"},
                {"13900000000", "123", "", "账户名输入有误"}, {"13900000000", "13900000001", "", "两次输入的账户不一样"},
                {"13900000000", "13900000000", "", "请输入转入数量"}, {"13900000000", "13900000000", "1001", "转让数量不能大于当前艺金"},
                {"13900000000", "13900000000", ".", "请输入转入数量"},
                {"13900000000", "13900000000", "100", "转让成功"}};
        for (String[] step : steps) {
            Ui.type(gold, R.id.edittext_account, step[0]);
            Ui.type(gold, R.id.edittext_account_again, step[1]);
            Ui.type(gold, R.id.edittext_num, step[2]);
            Ui.pause();
            Ui.click(gold, R.id.tv_tansfer);
            Ui.toast(step[3]);
        }
        // The sender "1" drops from 1000 to 900 and the new user "2" receives 100; the screen
        // updates later, hence the await below.
        assertEquals("900", GoldApi.scores.get("1").get("artScore").getAsString());
        assertEquals("100", GoldApi.scores.get("2").get("artScore").getAsString());
        Ui.await(() -> balance(gold).equals("900"));
    }

    /** Exchanges product row i with the seeded address; returns the screen that follows. */
    private Activity exchange(int i) throws Exception {
        // Each call reopens the art gold screen through artGold(), so a second exchange starts
        // from a fresh list.
        Ui.row(artGold().findViewById(R.id.recycler_view), i).performClick();
        Activity product = Ui.next();
        Ui.await(() -> ((TextView) product.findViewById(R.id.tv_product_name)).length() > 0);
        Ui.click(product, R.id.tv_exchange);
        // Tapping exchange before any address is chosen must be refused.
        Ui.toast("请选择地址");
        Ui.click(product, R.id.tv_select);
        // The address picker is built by hand from the captured intent. After its row 0 is tapped,
        // its result intent is fed back to the product screen with result code 100.
        Intent select = shadowOf(product).getNextStartedActivity();
        ManageAddressActivity addresses = Robolectric.buildActivity(ManageAddressActivity.class, select).setup().get();
        Ui.row(addresses.findViewById(R.id.recycler_view), 0).performClick();
        assertTrue(addresses.isFinishing());
        shadowOf(product).receiveResult(select, 100, shadowOf(addresses).getResultIntent());
        assertEquals("张三", ((TextView) product.findViewById(R.id.tv_name)).getText().toString());
        Ui.pause();
        Ui.click(product, R.id.tv_exchange);
        Ui.click(Ui.dialog().getWindow().getDecorView(), R.id.tv_confirm);
        Ui.await(product::isFinishing);
        return Ui.next();
    }

    @Test
    public void exchangesAProductThenShowsItInTheHistory() throws Exception {
        // exchange(0) succeeds and shows the product name; exchange(2) ends on the failure screen.
        Activity done = exchange(0);
        assertTrue(done instanceof ExchangeSuccessActivity);
        assertTrue(Ui.texts(done.getWindow().getDecorView()).contains("艺术台历"));
        assertTrue(exchange(2) instanceof ExchangeFailActivity);

        Activity gold = artGold();
        // 1000 - 200 = 800, so only the successful exchange is charged.
        assertEquals("800", balance(gold));
        Ui.click(gold, R.id.tv_right);
        Activity menu = Ui.next();
        Ui.click(menu, R.id.tv_detail);
        RecyclerView deals = Ui.<Activity>next().findViewById(R.id.recycler_view);
        // Waiting for row 1 makes both deals load before they are counted.
        Ui.row(deals, 1);
        assertEquals(2, deals.getAdapter().getItemCount());
        assertTrue(Ui.texts(Ui.row(deals, 0)), Ui.texts(Ui.row(deals, 0)).contains("兑换积分") && Ui.texts(Ui.row(deals, 0)).contains("-200"));
        Ui.row(deals, 0).performClick();
        Activity deal = Ui.next();
        TextView type = deal.findViewById(R.id.tv_type);
        Ui.await(() -> type.getText().toString().equals("兑换积分"));
        assertEquals("支出 -200", ((TextView) deal.findViewById(R.id.tv_account_entry)).getText().toString());
        // menu is still alive behind the deal screens, so its record entry can be tapped; the
        // single record is the successful exchange.
        Ui.click(menu, R.id.tv_record);
        RecyclerView records = Ui.<Activity>next().findViewById(R.id.recycler_view);
        Ui.row(records, 0);
        assertTrue(Ui.texts(records), Ui.texts(records).contains("艺术台历"));
        assertEquals(1, records.getAdapter().getItemCount());
    }
}
