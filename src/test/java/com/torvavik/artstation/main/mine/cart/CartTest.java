/*
 * Checks the shopping cart: ticking rows, the running total, quantity buttons, deleting, and
 * settling through order confirmation and payment. Two goods sit in the cart, at 3800.00 and
 * 5400.00 each, and the totals the asserts expect are built from these two prices. One test cuts
 * the network before the cart reloads, to check that no rows the cart no longer holds are still
 * shown.
 */
package com.torvavik.artstation.main.mine.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torvavik.artstation.R;
import com.torvavik.artstation.Ui;
import com.torvavik.artstation.constant.Constant;
import com.torvavik.artstation.main.mine.Mine;
import com.torvavik.artstation.main.mine.cart.activity.GoodsOrderConfirmActivity;
import com.torvavik.artstation.main.mine.cart.activity.PaymentConfirmActivity;
import com.torvavik.artstation.main.mine.shopping.activity.MyShoppingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.gson.JsonObject;

import server.Backend;
import server.GoldApi;
import server.MineApi;
import server.WalletApi;

@RunWith(RobolectricTestRunner.class)
public class CartTest {

    /**
     * Runs before every test so each one starts from the backend state that Ui.backend sets up.
     */
    @Before
    public void setUp() throws Exception {
        Ui.backend();
    }

    /**
     * Returns the cart's total label, prefix included, such as 合计:¥3800.00.
     */
    private static String total(Activity cart) {
        return Ui.text(cart, R.id.tv_all);
    }

    /** Ticks and running total, +/- (minus stops at 1), delete and clear, the empty-choice toasts. */
    @Test
    public void editsTheCart() throws Exception {
        Activity cart = Mine.open(R.id.tv_shopping_car);
        RecyclerView rows = Mine.rows(cart, R.id.recycler_view, 2);
        // Settling with nothing ticked only shows a toast.
        Ui.click(cart, R.id.tv_settlement);
        Ui.toast("您还没有选择宝贝哟!");
        Ui.click(rows.getChildAt(0), R.id.ll_item);
        assertEquals("合计:¥3800.00", total(cart));
        Ui.click(rows.getChildAt(0), R.id.tv_add);
        // Adding one more of row 0 doubles its line price, 2 × 3800.00 = 7600.00, and the total
        // follows after the update comes back.
        Ui.await(() -> total(cart).equals("合计:¥7600.00"));
        assertEquals("¥7600.00", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_price)).getText().toString());
        Ui.click(rows.getChildAt(0), R.id.tv_reduce);
        Ui.await(() -> total(cart).equals("合计:¥3800.00"));
        Ui.click(rows.getChildAt(0), R.id.tv_reduce);
        // Reducing at a quantity of 1 leaves the count at 1.
        assertEquals("1", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_num)).getText().toString());
        Ui.click(cart, R.id.iv_all);
        // Select-all ticks both rows, 3800.00 + 5400.00 = 9200.00, and a second press clears them
        // to 0.00.
        assertEquals("合计:¥9200.00", total(cart));
        Ui.click(cart, R.id.iv_all);
        assertEquals("合计:¥0.00", total(cart));

        // Switches the cart into edit mode, where the delete button is shown.
        Ui.click(cart, R.id.tv_right);
        Ui.click(cart, R.id.tv_delete);
        Ui.toast("请选择要删除的商品");
        // Deleting with nothing ticked only shows a toast and opens no confirm dialog.
        assertFalse(Ui.dialog().isShowing());
        Ui.click(rows.getChildAt(1), R.id.ll_item);
        Ui.click(cart, R.id.tv_delete);
        // After row 1 is deleted, one row remains.
        RecyclerView left = Mine.rows(cart, R.id.recycler_view, 1);
        assertTrue(Ui.texts(left).contains("山水清音图"));
        Ui.click(left.getChildAt(0), R.id.ll_item);
        Ui.click(cart, R.id.tv_delete);
        Ui.toast("删除成功");
        Mine.rows(cart, R.id.recycler_view, 0);
    }

    /** Select-all after every row was ticked by hand unticks them all. */
    @Test
    public void selectAllAfterTickingEveryRowClears() throws Exception {
        Activity cart = Mine.open(R.id.tv_shopping_car);
        RecyclerView rows = Mine.rows(cart, R.id.recycler_view, 2);
        Ui.click(rows.getChildAt(0), R.id.ll_item);
        Ui.click(rows.getChildAt(1), R.id.ll_item);
        Ui.click(cart, R.id.iv_all);
        // When every row has been ticked by hand, select-all clears them all, so the total drops
        // to 0.00.
        assertEquals("合计:¥0.00", total(cart));
    }

    /** Back from the confirm screen while the network is down: the cart shows no rows that it no longer holds. */
    @Test
    public void aReloadThatFailsShowsNoStaleRows() throws Exception {
        Activity cart = Mine.open(R.id.tv_shopping_car);
        Ui.click(Mine.rows(cart, R.id.recycler_view, 2).getChildAt(0), R.id.ll_item);
        Ui.click(cart, R.id.tv_settlement);
        Ui.await(() -> !Ui.dialog().isShowing());
        GoodsOrderConfirmActivity confirm = Ui.next();
        // Points the app at a local port where nothing answers, so the reload that follows fails.
        Constant.API_SERVER = "http://127.0.0.1:9/";
        Ui.click(confirm, R.id.cancel);
        // The confirm screen's result goes back to the cart, which must come up empty with a
        // network-error toast.
        Mine.result(confirm, cart);
        Mine.rows(cart, R.id.recycler_view, 0);
        Ui.toast("请检查网络连接");
    }

    /** Settle the ticked goods, confirm with an address picked and a coupon, pay with the balance. */
    @Test
    public void settlesConfirmsAndPays() throws Exception {
        Mine.payPass("123456");
        // Adds a second address, 李四, copied from the first, so the address list has two rows to
        // pick from.
        JsonObject address = MineApi.addresses.get(0).deepCopy();
        address.addProperty("addrId", "2");
        address.addProperty("contactName", "李四");
        MineApi.addresses.add(address);
        // Gives the user a copy of coupon 1, so the order total comes in under the goods amount.
        JsonObject coupon = Backend.state.find("coupons", "couponId", "1").deepCopy();
        coupon.addProperty("userId", "1");
        GoldApi.coupons.add(coupon);
        Activity cart = Mine.open(R.id.tv_shopping_car);
        RecyclerView rows = Mine.rows(cart, R.id.recycler_view, 2);
        Ui.click(rows.getChildAt(1), R.id.ll_item);
        Ui.click(cart, R.id.tv_settlement);
        Ui.await(() -> !Ui.dialog().isShowing());
        GoodsOrderConfirmActivity confirm = Ui.next();
        // Two of the 2700.00 item come to 5400.00, and the total is 50.00 less, 5350.00.
        assertEquals("张三 ¥5400.00 共2件 合计:¥5350.00", Ui.text(confirm, R.id.tv_name) + " "
                + Ui.text(confirm, R.id.tv_total_amount) + " " + Ui.text(confirm, R.id.tv_total));
        Ui.click(confirm, R.id.rl_address);
        Activity addresses = Ui.next();
        Mine.rows(addresses, R.id.recycler_view, 2).getChildAt(1).performClick();
        Mine.result(addresses, confirm);
        assertEquals("李四", Ui.text(confirm, R.id.tv_name));
        Ui.click(confirm, R.id.tv_submit);
        Ui.await(() -> !Ui.dialog().isShowing());
        PaymentConfirmActivity pay = Ui.next();
        assertEquals("¥5350.00 李四", Ui.text(pay, R.id.tv_amount) + " " + Mine.state(Ui.text(pay, R.id.tv_number), "contactName"));
        // Submitting the order removes the settled goods from the cart, leaving one row.
        Mine.rows(cart, R.id.recycler_view, 1);

        Mine.grantPhoneAndStorage();
        Ui.click(pay, R.id.tv_payment);
        // Paying with no method chosen only shows a toast.
        Ui.toast("请选择支付方式");
        RecyclerView methods = Mine.rows(pay, R.id.recycler_view, 3);
        methods.getChildAt(0).performClick();
        // Neither the WeChat app nor the Alipay app is installed, so choosing either one is
        // refused with an install toast.
        Ui.refused(pay, R.id.tv_payment, "请安装微信");
        methods.getChildAt(1).performClick();
        Ui.refused(pay, R.id.tv_payment, "请安装支付宝");
        methods.getChildAt(2).performClick();
        Ui.pause();
        Ui.click(pay, R.id.tv_payment);
        Ui.await(() -> !Ui.dialog().isShowing());
        Activity pad = Ui.next();
        // A wrong password is refused with a toast, and the keypad stays open for the correct one.
        Mine.keys(pad, "111111");
        Ui.toast("支付密码错误");
        Mine.keys(pad, "123456");
        Ui.await(pad::isFinishing);
        assertTrue(Mine.quiet(Ui.next()) instanceof MyShoppingActivity);
        // Paying 5350.00 from a 20000.00 balance leaves 14650.00.
        assertEquals("14650.00", WalletApi.account(Backend.state.userByPhone(Ui.PHONE)).get("balance").getAsString());
    }
}
