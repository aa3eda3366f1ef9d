/*
 * Tests the celebrity auction orders under the Mine screen: moving orders between tabs, cancelling
 * and paying from the detail, tracking, requesting a refund, and sending the goods back with
 * courier details. In the first tab, row 1 is F1002 after shipping, row 0 is F1003 awaiting the
 * user's return, and F1001 awaits payment. Each refund step is checked against the order note the
 * backend holds afterwards.
 */
package com.torvavik.artstation.main.mine.celebrity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.torvavik.artstation.R;
import com.torvavik.artstation.Ui;
import com.torvavik.artstation.main.mine.Mine;
import com.torvavik.artstation.main.mine.celebrity.activity.MyCelebrityAuctionActivity;
import com.torvavik.artstation.main.mine.shopping.activity.LogisticsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Backend;
import server.OrderApi;

@RunWith(RobolectricTestRunner.class)
public class MyCelebrityTest {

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
        // The list check passes when the list's adapter holds no rows.
        Mine.ordersMoveBetweenTabs(R.id.btn_celebrity_auction, "F1001", list -> list.getAdapter().getItemCount() == 0);
    }

    /** The detail; cancel one unpaid order, copy and pay another with the balance (password set there). */
    @Test
    public void detailCancelsCopiesAndPays() throws Exception {
        // Creates another order from OrderApi.orders.get(5), which raises the first tab to four
        // rows and takes row 0, moving F1001 to row 3.
        OrderApi.create(Backend.state.userByPhone(Ui.PHONE), "famous", OrderApi.orders.get(5));
        RecyclerView all = Mine.tab(Mine.open(R.id.btn_celebrity_auction), 0, 4);
        Ui.row(all, 0).performClick();
        Activity other = Ui.next();
        Ui.await(() -> !Ui.dialog().isShowing());
        Ui.click(other, R.id.tv_cancel);
        // The cancelled order is the newly created one, so F1001 can still be paid afterwards.
        Ui.toast("订单已取消");
        Ui.row(all, 3).performClick();
        Activity detail = Ui.next();
        Ui.await(() -> Ui.text(detail, R.id.tv_order_number).equals("F1001"));
        assertEquals("《晨雾》 ¥4800.00", Ui.text(detail, R.id.tv_describe) + " " + Ui.text(detail, R.id.tv_goods_amount));
        Ui.click(detail, R.id.tv_copy);
        assertEquals("F1001", ((ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        Ui.click(detail, R.id.tv_payment);
        // The detail finishes as soon as payment is pressed, before the payment screen is used.
        Ui.await(detail::isFinishing);
        // No payment password exists in this test, so the helper sets 123456 while paying.
        assertTrue(Mine.payWithNewPassword(Ui.next(), "123456") instanceof MyCelebrityAuctionActivity);
        assertEquals("NoShip", Mine.state("F1001", "orderStatus"));
    }

    /** Track and refund from the detail; send the goods back. */
    @Test
    public void tracksRefundsAndSendsBack() throws Exception {
        RecyclerView all = Mine.tab(Mine.open(R.id.btn_celebrity_auction), 0, 3);
        Ui.row(all, 1).performClick();
        Activity shipped = Ui.next();
        Ui.await(() -> Ui.text(shipped, R.id.tv_status).equals("申请退款"));
        Ui.click(shipped, R.id.rl_info);
        assertTrue(Mine.quiet(Ui.next()) instanceof LogisticsActivity);
        Ui.click(shipped, R.id.tv_status);
        Activity form = Ui.next();
        Ui.await(() -> Ui.text(form, R.id.tv_describe).equals("《晨雾》"));
        Mine.refund(form, false);
        Ui.await(() -> !Ui.dialog().isShowing());
        // The result screen's button finishes the refund form behind it.
        Ui.click(Ui.next(), R.id.tv_cancel_order);
        assertTrue(form.isFinishing());
        assertEquals("退款申请处理中", Mine.state("F1002", "refundStatusNote"));

        Ui.row(all, 0).performClick();
        Activity done = Ui.next();
        Ui.await(() -> Ui.text(done, R.id.tv_status).equals("待用户寄出(详情)"));
        Ui.click(done, R.id.tv_status);
        Activity afterSale = Ui.next();
        // Waits for the after-sale screen's dialog to close before pressing the button to fill in
        // the return.
        Ui.await(() -> !Ui.dialog().isShowing());
        Ui.click(afterSale, R.id.tv_fill_in);
        Activity parcel = Ui.next();
        Ui.type(parcel, R.id.edittext_express_company, "顺丰速运");
        Ui.type(parcel, R.id.edittext_express_number, "SF3001");
        Ui.type(parcel, R.id.edittext_contact_phone, Ui.PHONE);
        Ui.type(parcel, R.id.edittext_message, "已寄回");
        Ui.click(parcel, R.id.tv_submit);
        Ui.await(() -> !Ui.dialog().isShowing());
        assertTrue(Mine.quiet(Ui.next()) instanceof MyCelebrityAuctionActivity);
        // Submitting the courier details marks F1003's refund note as the return having been sent.
        assertEquals("退货已寄出", Mine.state("F1003", "refundStatusNote"));
    }
}
