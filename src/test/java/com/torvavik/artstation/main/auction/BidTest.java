/*
 * Robolectric tests of bidding on a lot screen: plain bids raised by the step button, typed bids
 * and their floor, and proxy (entrust) bids. lot(i) goes from the auction tab through the first
 * session to lot i and returns it only once its name has loaded. answer fills the text box of the
 * dialog shown last and taps a button in it. BondTest and CelebrityTest reuse both helpers. Each
 * test starts from the Ui.backend() call in setUp.
 */
package com.torvavik.artstation.main.auction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.torvavik.artstation.R;
import com.torvavik.artstation.Ui;
import com.torvavik.artstation.main.auction.activity.AuctionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The h1600dp qualifier gives the emulated device a screen 1600dp tall.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class BidTest {

    @Before
    public void setUp() throws Exception {
        Ui.backend();
    }

    /** Lot i of the running session, loaded. */
    static AuctionActivity lot(int i) throws Exception {
        Auction.tab();
        // Opens row 0 of list 0, takes that session's lot list and opens row i of it.
        AuctionActivity lot = Auction.row(AuctionSpecialTest.lots(Auction.row(Auction.list(0), 0)), i);
        // The name stays empty until the lot's details arrive, so callers always get a filled
        // screen.
        Ui.await(() -> !Ui.text(lot, R.id.tv_name).isEmpty());
        return lot;
    }

    /** Types into the latest dialog's box and taps its button. */
    static void answer(int box, String text, int button) {
        // Looks up the box and the button in the dialog's own decor view, not in the activity's
        // views.
        View dialog = Ui.dialog().getWindow().getDecorView();
        ((TextView) dialog.findViewById(box)).setText(text);
        Ui.click(dialog, button);
    }

    /** A bid must beat the current price; stepped up by the increment it is taken; less than that the server refuses. */
    @Test
    public void bidsByTheIncrement() throws Exception {
        AuctionActivity lot = lot(0);
        // Lot 0 starts at 5000.00 with no bids.
        assertEquals("齐派虾趣图 当前价:¥5000.00 出价0次", Ui.text(lot, R.id.tv_name) + " "
                + Ui.text(lot, R.id.tv_current_price) + " " + Ui.text(lot, R.id.tv_num));
        // The bid box still holds no raise, so the tap only brings the toast that a bid must beat
        // the current price.
        Ui.click(lot, R.id.tv_offer);
        Ui.toast("出价要大于当前价");
        // One step up is 5000 + 200, shown with one decimal as 5200.0, while the current price
        // shows two decimals.
        Ui.click(lot, R.id.tv_add);
        assertEquals("¥5200.0", Ui.text(lot, R.id.tv_price));
        Ui.refused(lot, R.id.tv_offer, "出价成功");
        // The taken bid makes 5200.00 the current price and sets the count to 1.
        Ui.await(() -> Ui.text(lot, R.id.tv_current_price).equals("当前价:¥5200.00")
                && Ui.text(lot, R.id.tv_num).equals("出价1次"));

        Ui.click(lot, R.id.tv_price);
        // 5300 is below 5200.00 + 200 = 5400.00, so the server refuses it and names that floor.
        answer(R.id.edittext_price, "5300", R.id.tv_confirm);
        Ui.refused(lot, R.id.tv_offer, "出价不能低于¥5400.00");
    }

    /** Stepping a typed bid down stops at the current price. */
    @Test
    public void reducesNoLowerThanTheCurrentPrice() throws Exception {
        AuctionActivity lot = lot(0);
        Ui.click(lot, R.id.tv_price);
        // The typed 5100 is above the current 5000.00.
        answer(R.id.edittext_price, "5100", R.id.tv_confirm);
        // One step down would reach 5100 - 200 = 4900, so the box stops at the current price,
        // 5000.0.
        Ui.click(lot, R.id.tv_reduce);
        assertEquals("¥5000.0", Ui.text(lot, R.id.tv_price));
    }

    /** A proxy bid above the current price puts the lot in entrust mode, kept on reload, until cancelled. */
    @Test
    public void entrustsAndCancels() throws Exception {
        AuctionActivity lot = lot(1);
        Ui.click(lot, R.id.tv_entrust);
        // 2000 does not beat lot 1's current price, so the entrust is refused with the same toast
        // as a plain bid.
        answer(R.id.edittext_high, "2000", R.id.tv_entrust);
        Ui.toast("出价要大于当前价");
        Ui.pause();
        // The entrust dialog is opened anew for a second try.
        Ui.click(lot, R.id.tv_entrust);
        answer(R.id.edittext_high, "3000", R.id.tv_entrust);
        // Once the 3000 ceiling is taken, the offer button turns into a cancel-entrust button and
        // one bid is placed straight away.
        Ui.await(() -> Ui.text(lot, R.id.tv_offer).equals("取消委托出价") && Ui.text(lot, R.id.tv_num).equals("出价1次"));
        assertEquals("您已委托出价，最高价¥3000.00，系统将按加价幅度自动代您出价", Ui.text(lot, R.id.tv_hint));

        // A new activity built from the same intent shows that the entrust state comes back from
        // the server, not from the old screen.
        AuctionActivity again = Robolectric.buildActivity(AuctionActivity.class, lot.getIntent()).setup().get();
        Ui.await(() -> Ui.text(again, R.id.tv_offer).equals("取消委托出价"));
        // In entrust mode the entrust panel is shown and the step panel is hidden.
        assertTrue(again.findViewById(R.id.ll_entrust).isShown() && !again.findViewById(R.id.ll_markup).isShown());
        // While entrusting, the offer button cancels the entrust, and its label reverts to a plain
        // bid.
        Ui.click(again, R.id.tv_offer);
        Ui.toast("已取消委托出价");
        assertEquals("出价", Ui.text(again, R.id.tv_offer));
    }
}
