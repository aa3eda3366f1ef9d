/*
 * Tests the auction orders under the Mine screen: moving orders between tabs, the detail with its
 * prices and copy button, paying with the balance, tracking, and the refund flows. In the first
 * tab, row 2 is A1001 awaiting payment, row 1 is A1002 where a refund can be requested, and row 0
 * is A1003 awaiting the user's return. Refund and payment steps are checked against the order
 * fields the backend holds afterwards.
 */
package com.torvavik.artstation.main.mine.auction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;

import com.torvavik.artstation.R;
import com.torvavik.artstation.Ui;
import com.torvavik.artstation.main.mine.Mine;
import com.torvavik.artstation.main.mine.auction.activity.AuctionDetailActivity;
import com.torvavik.artstation.main.mine.auction.activity.AuctionRefundDetailActivity;
import com.torvavik.artstation.main.mine.auction.activity.MyAuctionActivity;
import com.torvavik.artstation.main.mine.shopping.activity.LogisticsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyAuctionTest {

    /**
     * Runs before every test so each one starts from the backend state that Ui.backend sets up.
     */
    @Before
    public void setUp() throws Exception {
        Ui.backend();
    }

    /** The tabs; open to pay, cancel, track, confirm receipt, delete. */
    @Test
    public void ordersMoveBetweenTabs() throws Exception {
        // Passes Mine::hidden as the check that a list has no rows.
        Mine.ordersMoveBetweenTabs(R.id.btn_auction, "A1001", Mine::hidden);
    }

    /** The detail's prices and instalments, address, copy; pay with the balance. */
    @Test
    public void detailShowsPricesAndPays() throws Exception {
        // Setting the payment password up front means the payment later takes the balance route
        // with an existing password.
        Mine.payPass("123456");
        Ui.row(Mine.tab(Mine.open(R.id.btn_auction), 0, 3), 2).performClick();
        AuctionDetailActivity detail = Ui.next();
        // The detail is read only once its order number has loaded, so the price fields are filled
        // by then.
        Ui.await(() -> Ui.text(detail, R.id.tv_order_number).equals("A1001"));
        assertEquals("¥3000.00 ¥150.00 ¥885.00 张三", Ui.text(detail, R.id.tv_money) + " " + Ui.text(detail, R.id.tv_commission)
                + " " + Ui.text(detail, R.id.tv_down_payments) + " " + Ui.text(detail, R.id.tv_name));
        // No instalments are chosen, so both the period count and the fee are zero.
        assertEquals("0个月 ¥0.00", Ui.text(detail, R.id.tv_periods) + " " + Ui.text(detail, R.id.tv_fee));
        Ui.click(detail, R.id.tv_copy);
        assertEquals("A1001", ((ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        Ui.click(detail, R.id.tv_payment);
        // Waits for the dialog shown while the payment request runs to close before taking the
        // payment screen.
        Ui.await(() -> !Ui.dialog().isShowing());
        Activity pay = Ui.next();
        assertEquals("¥2950.00", Ui.text(pay, R.id.tv_amount));
        assertTrue(Mine.payWithBalance(pay, "123456") instanceof MyAuctionActivity);
        // Once A1001 is paid, it waits for shipping.
        assertEquals("NoShip", Mine.state("A1001", "orderStatus"));
    }

    /** Track from the detail; a refund, urge, give up, the refund detail. */
    @Test
    public void tracksAndRefunds() throws Exception {
        Ui.row(Mine.tab(Mine.open(R.id.btn_auction), 0, 3), 1).performClick();
        AuctionDetailActivity detail = Ui.next();
        Ui.await(() -> Ui.text(detail, R.id.tv_status).equals("申请退款"));
        Ui.click(detail, R.id.rl_info);
        assertTrue(Mine.quiet(Ui.next()) instanceof LogisticsActivity);
        Ui.click(detail, R.id.tv_status);
        Activity form = Ui.next();
        Ui.await(() -> Ui.text(form, R.id.tv_describe).equals("明式黄花梨笔筒"));
        // The false argument is passed straight to the shared refund helper.
        Mine.refund(form, false);
        Ui.await(() -> !Ui.dialog().isShowing());
        Activity result = Ui.next();
        // The submitted request shows up in the backend as a note that the refund is being
        // processed.
        assertEquals("退款申请处理中", Mine.state("A1002", "refundStatusNote"));
        Ui.click(result, R.id.tv_apply);
        Ui.toast("已提醒商家尽快处理");
        Ui.click(result, R.id.tv_cancel);
        Ui.await(() -> !Ui.dialog().isShowing());
        Activity refund = Ui.next();
        Ui.await(() -> Ui.text(refund, R.id.tv_money).equals("¥2950.00"));
        // The result screen's button finishes both the refund form and the order detail.
        Ui.click(result, R.id.tv_cancel_order);
        assertTrue(form.isFinishing() && detail.isFinishing());
    }

    /** The return address; giving up cancels the refund. */
    @Test
    public void givesUpTheReturn() throws Exception {
        Ui.row(Mine.tab(Mine.open(R.id.btn_auction), 0, 3), 0).performClick();
        AuctionDetailActivity detail = Ui.next();
        Ui.await(() -> Ui.text(detail, R.id.tv_status).equals("待用户寄出(详情)"));
        Ui.click(detail, R.id.tv_status);
        Activity afterSale = Ui.next();
        Ui.await(() -> Ui.text(afterSale, R.id.tv_address).contains("文三路100号"));
        Ui.click(afterSale, R.id.tv_cancel);
        Ui.await(() -> !Ui.dialog().isShowing());
        assertTrue(Mine.quiet(Ui.next()) instanceof AuctionRefundDetailActivity);
        // Giving up the return clears the request, so the backend note reads that there is no
        // refund request.
        assertEquals("无退款申请", Mine.state("A1003", "refundStatusNote"));
    }

    /** Tracking a finished order without records says so; copy then copies nothing. */
    @Test
    public void tracksAnOrderWithoutRecords() throws Exception {
        Ui.click(Ui.row(Mine.tab(Mine.open(R.id.btn_auction), 0, 3), 0), R.id.tv_operation);
        Activity logistics = Ui.next();
        // With no tracking records, the screen only shows a toast, and the copy button then
        // repeats it.
        Ui.toast("暂无物流信息");
        Ui.click(logistics, R.id.tv_copy);
        assertEquals("暂无物流信息", ShadowToast.getTextOfLatestToast());
    }
}
