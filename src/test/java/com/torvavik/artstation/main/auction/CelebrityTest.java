/*
 * Follows the celebrity auction path from the main screen: the session list, one session's header
 * and reminder, a bid and a proxy bid on its first lot, and a tap on its second lot. A paid bond
 * is seeded in WalletApi.bonds before login, so bidding goes through without the bond screen that
 * BondTest walks. Lot screens are opened with Auction.row and filled through BidTest.answer. The
 * last step checks only which activity the tap would start.
 */
package com.torvavik.artstation.main.auction;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.torvavik.artstation.MainActivity;
import com.torvavik.artstation.R;
import com.torvavik.artstation.Ui;
import com.torvavik.artstation.main.auction.activity.CelebrityActivity;
import com.torvavik.artstation.main.auction.activity.CelebritySpecialActivity;
import com.torvavik.artstation.main.shopping.activity.CommodityDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.WalletApi;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class CelebrityTest {

    @Before
    public void setUp() throws Exception {
        Ui.backend();
    }

    /**
     * A celebrity session from the shop shows its header and lots and sets its reminder;
     * an auction lot takes a bid and a proxy bid (its bond paid); a fixed-price lot opens as goods.
     */
    @Test
    public void showsACelebritySessionAndBidsOnItsLot() throws Exception {
        // Marks the bond for user 1 and the lot named 《秋韵》 as paid.
        JsonObject bond = new JsonObject();
        bond.addProperty("userId", "1");
        bond.addProperty("name", "《秋韵》");
        bond.addProperty("bondPayStatus", "Paid");
        WalletApi.bonds.add(bond);
        MainActivity main = Ui.login();
        Ui.click(main, R.id.tv_celebrity);
        android.app.Activity sessions = Ui.next();
        RecyclerView list = sessions.findViewById(R.id.recycler_view);
        // The session list is ready when it holds two rows.
        Ui.await(() -> list.getAdapter().getItemCount() == 2);
        CelebritySpecialActivity special = Auction.row(list, 0);
        RecyclerView lots = special.findViewById(R.id.recycler_view);
        // Waits for both the three lot rows and the header name, since they fill in separately.
        Ui.await(() -> lots.getAdapter().getItemCount() == 3 && !Ui.text(special, R.id.tv_name).isEmpty());
        assertEquals("当代名家油画甄选 拍卖中 3件", Ui.text(special, R.id.tv_name) + " "
                + Ui.text(special, R.id.tv_preview_status) + " " + Ui.text(special, R.id.tv_num));
        Ui.click(special, R.id.tv_remind);
        // The reminder asks for confirmation in a dialog.
        Ui.click(Ui.dialog().getWindow().getDecorView(), R.id.tv_confirm);
        Ui.toast("设置提醒成功");

        CelebrityActivity lot = Auction.row(lots, 0);
        // The first lot opens at 6000.00.
        Ui.await(() -> Ui.text(lot, R.id.tv_current_price).equals("当前价:¥6000.00"));
        Ui.click(lot, R.id.tv_add);
        Ui.click(lot, R.id.tv_offer);
        // One step up and a bid bring the current price to 6300.00, a step of 300 on this lot.
        Ui.await(() -> Ui.text(lot, R.id.tv_current_price).equals("当前价:¥6300.00"));
        Ui.click(lot, R.id.tv_entrust);
        // 8000 is above 6300.00, so the proxy bid is taken.
        BidTest.answer(R.id.edittext_high, "8000", R.id.tv_entrust);
        Ui.await(() -> Ui.text(lot, R.id.tv_offer).equals("取消委托出价"));
        Ui.pause();
        Ui.click(lot, R.id.tv_offer);
        Ui.toast("已取消委托出价");
        assertEquals("出价", Ui.text(lot, R.id.tv_offer));

        // Row 1 is a fixed-price lot, and tapping it starts the goods detail screen.
        lots.getLayoutManager().findViewByPosition(1).performClick();
        // Only the started intent is checked; that screen is never built.
        assertEquals(CommodityDetailActivity.class.getName(), Auction.started().getComponent().getClassName());
    }
}
