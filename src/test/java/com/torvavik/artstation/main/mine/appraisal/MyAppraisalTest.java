/*
 * Drives the appraisal orders opened from the Mine screen through paying, refunding, opening the
 * report and cancelling. Each test checks the screens reached and the order and wallet state read
 * back from the backend. The list shows three rows, and the asserts fix their order: row 2 is the
 * unpaid E1001, row 1 is E1002 still awaiting appraisal, and row 0 is the finished E1003.
 */
package com.torvavik.artstation.main.mine.appraisal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.torvavik.artstation.R;
import com.torvavik.artstation.Ui;
import com.torvavik.artstation.main.auction.activity.IdentificationDetailsActivity;
import com.torvavik.artstation.main.mine.Mine;
import com.torvavik.artstation.main.mine.appraisal.activity.AppraisalApplyRefundActivity;
import com.torvavik.artstation.main.mine.appraisal.activity.MyAppraisalActivity;
import com.torvavik.artstation.main.mine.cart.activity.PaymentConfirmActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Backend;
import server.WalletApi;

@RunWith(RobolectricTestRunner.class)
public class MyAppraisalTest {

    /**
     * Runs before every test, so each one starts from the backend state that Ui.backend sets up.
     */
    @Before
    public void setUp() throws Exception {
        Ui.backend();
    }

    /**
     * Reads the user's wallet balance straight from the backend as a string, such as 19800.00, so
     * it can be compared with the order status in one assert.
     */
    private static String balance() {
        return WalletApi.account(Backend.state.userByPhone(Ui.PHONE)).get("balance").getAsString();
    }

    /** Pay the unpaid order; with no password yet, one is set and the payment goes on. */
    @Test
    public void paysAnUnpaidAppraisal() throws Exception {
        Activity list = Mine.open(R.id.btn_appraisal);
        Ui.click(Ui.row(Mine.rows(list, R.id.recycler_view, 3), 2), R.id.tv_operation);
        PaymentConfirmActivity pay = Ui.next();
        assertEquals("E1001 ¥200.00", Ui.text(pay, R.id.tv_number) + " " + Ui.text(pay, R.id.tv_amount));
        // No payment password exists yet, so the helper sets 123456 before paying, and the flow
        // returns to the appraisal list.
        assertTrue(Mine.payWithNewPassword(pay, "123456") instanceof MyAppraisalActivity);
        // Paying 200.00 from a starting balance of 20000.00 leaves 19800.00, and the order moves
        // on to WaitIden.
        assertEquals("WaitIden 19800.00", Mine.state("E1001", "orderStatus") + " " + balance());
    }

    /** A refund of an appraisal not made yet (back to the balance); the report of a finished one. */
    @Test
    public void refundsAndShowsReport() throws Exception {
        Activity list = Mine.open(R.id.btn_appraisal);
        RecyclerView rows = Mine.rows(list, R.id.recycler_view, 3);
        Ui.click(Ui.row(rows, 1), R.id.tv_operation);
        Activity refund = Ui.next();
        // The refund form fills in only after its request returns, so confirm is pressed once the
        // item name has arrived.
        Ui.await(() -> Ui.text(refund, R.id.tv_name).equals("青花缠枝纹罐"));
        Ui.click(refund, R.id.tv_confirm);
        Ui.toast("退款成功，款项已退回余额");
        Activity result = Ui.next();
        Ui.click(result, R.id.tv_cancel_appraisal);
        // Leaving the result screen also finishes the refund form behind it.
        assertTrue(refund.isFinishing());
        // The refund goes back to the balance, 20000.00 + 200.00 = 20200.00, and E1002 is closed.
        assertEquals("Close 20200.00", Mine.state("E1002", "orderStatus") + " " + balance());
        Ui.click(Ui.row(rows, 0), R.id.tv_operation);
        assertEquals("E1003", Mine.quiet(Ui.next()).getIntent().getStringExtra("orderNo"));
    }

    /** The detail; pay, refund and report lead on; cancel closes an unpaid order. */
    @Test
    public void detailLeadsOnAndCancels() throws Exception {
        RecyclerView rows = Mine.rows(Mine.open(R.id.btn_appraisal), R.id.recycler_view, 3);
        Ui.row(rows, 0).performClick();
        Activity done = Ui.next();
        Ui.click(done, R.id.tv_presentation);
        assertTrue(Mine.quiet(Ui.next()) instanceof IdentificationDetailsActivity);
        Ui.row(rows, 1).performClick();
        Activity waiting = Ui.next();
        // The detail shows a dialog while it loads, and the refund button is pressed only after
        // the dialog has closed.
        Ui.await(() -> !Ui.dialog().isShowing());
        Ui.click(waiting, R.id.tv_apply_refund);
        assertTrue(Mine.quiet(Ui.next()) instanceof AppraisalApplyRefundActivity);
        Ui.row(rows, 2).performClick();
        Activity unpaid = Ui.next();
        Ui.await(() -> Ui.text(unpaid, R.id.tv_total).equals("¥200.00"));
        Ui.click(unpaid, R.id.tv_payment);
        assertTrue(Ui.next() instanceof PaymentConfirmActivity);
        // The unpaid detail stays open behind the payment screen, so its cancel button can still
        // be pressed.
        Ui.click(unpaid, R.id.tv_cancel);
        Ui.await(unpaid::isFinishing);
        assertEquals("Close", Mine.state("E1001", "orderStatus"));
    }
}
