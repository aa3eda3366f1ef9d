/*
 * Tests a session screen reached from the auction tab: its header and lots, the screens those lots
 * open, the search over preview lots, and the end-of-session reminder dialog. lots is the shared
 * wait for a session's list, and AuctionOrderTest uses it as well.
 */
package com.torvavik.artstation.main.auction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torvavik.artstation.MainActivity;
import com.torvavik.artstation.R;
import com.torvavik.artstation.Ui;
import com.torvavik.artstation.main.auction.activity.AuctionActivity;
import com.torvavik.artstation.main.auction.activity.AuctionPreviewActivity;
import com.torvavik.artstation.main.auction.activity.AuctionSpecialActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;

import server.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class AuctionSpecialTest {

    @Before
    public void setUp() throws Exception {
        Ui.backend();
    }

    /**
     * Returns the session's lot list only once it has rows, since the rows arrive after the screen
     * opens.
     */
    static RecyclerView lots(AuctionSpecialActivity special) {
        RecyclerView list = special.findViewById(R.id.recycler_view);
        Ui.await(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** A running session with its lots, which open for bidding; a preview's lots, searched, open for buying. */
    @Test
    public void showsASessionAndItsLots() throws Exception {
        MainActivity main = Auction.tab();
        AuctionSpecialActivity special = Auction.row(Auction.list(0), 0);
        RecyclerView lots = lots(special);
        assertEquals("春季书画精品专场 3件", Ui.text(special, R.id.tv_name) + " " + Ui.text(special, R.id.tv_num));
        assertTrue(Ui.texts(lots).startsWith("齐派虾趣图 | 起拍¥5000.00 | 拍卖中 | 楷书千字文册页 |"));
        // The first lot of the running session passes field id 101 to the bidding screen.
        assertEquals("101", Auction.<AuctionActivity>row(lots, 0).getIntent().getStringExtra("fieldInfoId"));

        ((TabLayout) main.findViewById(R.id.tablayout)).getTabAt(1).select();
        special = Auction.row(Auction.list(1), 0);
        RecyclerView previews = lots(special);
        // Typing in the search box filters the preview lots; a word with no match empties the list
        // and shows the tips view.
        Ui.type(special, R.id.clear_edittext, "粉彩");
        Ui.await(() -> Ui.texts(previews).equals("粉彩婴戏图碗 | 估价:¥8000.00 |"));
        assertEquals("202", Auction.<AuctionPreviewActivity>row(previews, 0).getIntent().getStringExtra("fieldInfoId"));
        View tips = special.findViewById(R.id.tv_tips);
        Ui.type(special, R.id.clear_edittext, "青铜");
        Ui.await(() -> previews.getAdapter().getItemCount() == 0 && tips.isShown());
    }

    /** The reminder shows 10 minutes before the end and the masked phone; it is set once. */
    @Test
    public void remindsBeforeTheSessionEnds() throws Exception {
        Auction.tab();
        AuctionSpecialActivity special = Auction.row(Auction.list(0), 0);
        lots(special);
        Ui.click(special, R.id.tv_remind);
        View dialog = Ui.dialog().getWindow().getDecorView();
        // The expected time comes from the seeded session's end time less 600000 ms, ten minutes,
        // formatted as the dialog shows it, so it follows the seed and not a fixed string. The
        // phone is expected with its middle four digits masked.
        long end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .parse(Backend.state.find("auctionFields", "fieldId", "1").get("endTime").getAsString()).getTime();
        String seen = "";
        for (int id : new int[]{R.id.tv_title, R.id.tv_time, R.id.tv_phone}) {
            seen += ((TextView) dialog.findViewById(id)).getText() + " ";
        }
        assertEquals("结束前10分钟提醒 " + new SimpleDateFormat("MM月dd日 HH:mm").format(end - 600000) + " 138****0000 ", seen);
        Ui.click(dialog, R.id.tv_confirm);
        Ui.toast("设置提醒成功");
        // The pause lets the repeat-tap window pass so the second tap counts; because the reminder
        // is already stored, its confirm gets a different toast.
        Ui.pause();
        Ui.click(special, R.id.tv_remind);
        Ui.click(Ui.dialog().getWindow().getDecorView(), R.id.tv_confirm);
        Ui.toast("您已设置过提醒");
    }
}
