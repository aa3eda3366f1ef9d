/*
 * Tests the auction tab of the main screen: the trading-rules screen shown before the tab opens,
 * the sessions and previews pages with their search boxes and paging, and the share dialog's copy
 * action. Auction.tab logs in and agrees to the rules. The first test walks that path by hand so
 * it can also cover refusal and going back.
 */
package com.torvavik.artstation.main.auction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torvavik.artstation.MainActivity;
import com.torvavik.artstation.R;
import com.torvavik.artstation.Ui;
import com.torvavik.artstation.main.auction.activity.NoticeActivity;
import com.torvavik.artstation.main.auction.fragment.AuctionFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import server.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class AuctionTabTest {

    @Before
    public void setUp() throws Exception {
        Ui.backend();
    }

    /** The rules pages open; back goes to the shop tab; agreeing needs the tick and is kept. */
    @Test
    public void acceptsTheTradingRulesOnce() throws Exception {
        MainActivity main = Ui.login();
        Auction.tab(main, R.id.rb_auction);
        NoticeActivity notice = Ui.next();
        // Each rules link starts a web screen whose jumpUrl names an asset page; the two arrays
        // pair up by index.
        String[] pages = {"paimaiyindao", "paimaixuzhi", "jiaoyiguize", "baozhengjinxuzhi"};
        int[] ids = {R.id.tv_guide, R.id.tv_notice, R.id.tv_rule, R.id.tv_bond_rule};
        for (int i = 0; i < ids.length; i++) {
            Ui.click(notice, ids[i]);
            assertEquals("file:///android_asset/agree/" + pages[i] + ".html", Auction.started().getStringExtra("jumpUrl"));
        }
        // Back on the rules screen sets a result code, which is passed by hand to the main screen
        // with no data; the main screen then switches back to the shop tab.
        notice.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(main).receiveResult(notice.getIntent(), shadowOf(notice).getResultCode(), null);
        Ui.await(() -> ((RadioButton) main.findViewById(R.id.rb_shop)).isChecked());
        Auction.shop(main);

        Auction.tab(main, R.id.rb_auction);
        notice = Ui.next();
        // Agreeing without the tick is refused with a toast.
        Ui.click(notice, R.id.tv_agree);
        Ui.toast("请先阅读协议");
        Auction.tick(notice, R.id.checkbox_agreement);
        // The pause lets the repeat-tap window pass so the second tap on agree is not dropped.
        Ui.pause();
        Ui.click(notice, R.id.tv_agree);
        assertTrue(notice.isFinishing());
        Auction.shop(main);
        // Once the rules are agreed to, opening the tab again starts no screen, so the agreement
        // is kept.
        Auction.tab(main, R.id.rb_auction);
        assertNull(Auction.started());
    }

    /** Sessions with their state, searched by name from the tab's box, paged by 20. */
    @Test
    public void listsAndSearchesTheSessions() throws Exception {
        MainActivity main = Auction.tab();
        RecyclerView list = Auction.list(0);
        // The running session's countdown changes with time, so only its day and hour are fixed,
        // and the minutes and seconds may be any digits.
        assertTrue(Ui.texts(list).matches("春季书画精品专场 \\| 拍卖中 1天21小时\\d+分\\d+秒 \\| 明清瓷器专场 \\| 未开始 \\| 玉器杂项专场 \\| 已结束 \\|"));
        Ui.type(main, R.id.clear_edittext, "瓷器");
        Ui.await(() -> Ui.texts(list).equals("明清瓷器专场 | 未开始 |"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the row keeps no countdown of the row before
        assertEquals("明清瓷器专场 | 未开始 |", Ui.texts(list));
        Ui.type(main, R.id.clear_edittext, "");
        Ui.await(() -> list.getAdapter().getItemCount() == 3);
        // Twenty copies of the first session, with ids 4 to 23, bring the total to 23, so Ui.pages
        // can check a full first page of 20 and a second page of 3.
        for (int i = 4; i <= 23; i++) {
            JsonObject f = Backend.state.list("auctionFields").get(0).getAsJsonObject().deepCopy();
            f.addProperty("fieldId", "" + i);
            Backend.state.list("auctionFields").add(f);
        }
        Ui.pages(list, 23);
    }

    /** The preview tab lists only sessions not started yet, and searches among them. */
    @Test
    public void listsAndSearchesThePreviews() throws Exception {
        MainActivity main = Auction.tab();
        ((TabLayout) main.findViewById(R.id.tablayout)).getTabAt(1).select();
        RecyclerView list = Auction.list(1);
        assertTrue(Ui.texts(list).startsWith("明清瓷器专场 | 开拍时间:"));
        // This page's search box sits two levels above the list, not on the main screen as on the
        // sessions page.
        TextView search = ((View) list.getParent().getParent()).findViewById(R.id.clear_edittext);
        search.setText("书画");
        // A word matching only a running session gives no preview rows, while the second word
        // matches the one preview.
        Ui.await(() -> list.getAdapter().getItemCount() == 0);
        search.setText("瓷器");
        Ui.await(() -> list.getAdapter().getItemCount() == 1);
    }

    /** The share icon shows the app link, which copy puts on the clipboard. */
    @Test
    public void copiesTheAppLink() throws Exception {
        Auction.tab();
        Ui.click(AuctionFragment.getInstance().getView(), R.id.iv_right);
        View dialog = Ui.dialog().getWindow().getDecorView();
        Ui.click(dialog, R.id.tv_copy);
        Ui.toast("已复制");
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard must hold exactly the link text the dialog shows.
        assertEquals(((TextView) dialog.findViewById(R.id.tv_logistics_number)).getText().toString(),
                clip.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
