/*
 * Covers buying a preview lot from the auction tab: the confirm screen's prices with a coupon and
 * with forward delivery, and the order that submit creates in the fake backend. preview goes
 * through the tab's preview page to the first session and its second lot, and waits for the lot's
 * price; both tests start from it. The second test seeds a coupon in GoldApi before opening the
 * lot and inspects OrderApi and GoldApi afterwards.
 */
package com.torvavik.artstation.main.auction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.widget.Spinner;
import android.widget.Switch;

import com.google.gson.JsonObject;
import com.torvavik.artstation.MainActivity;
import com.torvavik.artstation.R;
import com.torvavik.artstation.Ui;
import com.torvavik.artstation.main.auction.activity.AuctionOrderConfirmActivity;
import com.torvavik.artstation.main.auction.activity.AuctionPreviewActivity;
import com.torvavik.artstation.main.mine.cart.activity.PaymentConfirmActivity;
import com.torvavik.artstation.main.mine.setting.activity.ManageAddressActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.Backend;
import server.GoldApi;
import server.OrderApi;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class AuctionOrderTest {

    @Before
    public void setUp() throws Exception {
        Ui.backend();
    }

    /** The preview lot 粉彩婴戏图碗 (start price 8000), through the preview tab and its session. */
    static AuctionPreviewActivity preview() throws Exception {
        MainActivity main = Auction.tab();
        ((TabLayout) main.findViewById(R.id.tablayout)).getTabAt(1).select();
        // Row 0 of page 1 opens the session, and row 1 of its lots is the lot valued at 8000.
        AuctionPreviewActivity lot = Auction.row(AuctionSpecialTest.lots(Auction.row(Auction.list(1), 0)), 1);
        // The price text is waited for, since the lot's details arrive after the screen opens.
        Ui.await(() -> Ui.text(lot, R.id.tv_price).equals("估价:¥8000.00"));
        return lot;
    }

    /** Buying a previewed lot opens the order confirm screen with the lot, the default address and its price. */
    @Test
    public void buysAPreviewedLot() throws Exception {
        AuctionPreviewActivity lot = preview();
        assertEquals("粉彩婴戏图碗", Ui.text(lot, R.id.tv_describe));
        Ui.click(lot, R.id.tv_deal);
        AuctionOrderConfirmActivity confirm = Auction.next();
        assertEquals("粉彩婴戏图碗 ¥8000.00 张三 浙江省杭州市西湖区文三路100号 实付：¥8000.00",
                Ui.text(confirm, R.id.tv_goods_name) + " " + Ui.text(confirm, R.id.tv_price) + " "
                        + Ui.text(confirm, R.id.tv_name) + " " + Ui.text(confirm, R.id.tv_address) + " "
                        + Ui.text(confirm, R.id.tv_total));
    }

    /** The coupon and forward delivery re-price; submit makes the order to pay; the lot is sold then. */
    @Test
    public void confirmsTheOrder() throws Exception {
        // The seeded user holds the new-user coupon (满500减50, for all).
        JsonObject coupon = Backend.state.find("coupons", "couponId", "1").deepCopy();
        coupon.addProperty("userId", "1");
        GoldApi.coupons.add(coupon);
        AuctionPreviewActivity lot = preview();
        Ui.click(lot, R.id.tv_deal);
        AuctionOrderConfirmActivity confirm = Auction.next();
        Ui.click(confirm, R.id.rl_address);
        // Tapping the address row only starts the address screen, which is checked by class name.
        // The total then settles at 8000 minus the coupon's 50.
        assertEquals(ManageAddressActivity.class.getName(), Auction.started().getComponent().getClassName());
        Ui.await(() -> Ui.text(confirm, R.id.tv_total).equals("实付：¥7950.00"));

        ((Switch) confirm.findViewById(R.id.switch_delivery)).setChecked(true);
        ((Spinner) confirm.findViewById(R.id.spinner_periods)).setSelection(2);
        // Forward delivery with the third period option gives a ¥480.00 fee. The down payment
        // ¥2385.00 plus the tail ¥6045.00 make 8430, which is 7950 + 480, so the fee is added to
        // the discounted price.
        Ui.await(() -> Ui.text(confirm, R.id.tv_deposit_fee).equals("¥480.00"));
        assertEquals("¥2385.00 ¥6045.00", Ui.text(confirm, R.id.tv_down_payment) + " " + Ui.text(confirm, R.id.tv_tail_money));
        ((Switch) confirm.findViewById(R.id.switch_delivery)).setChecked(false);
        // Switching delivery off restores the plain total and hides the delivery block; switching
        // it back on must show the block again before submit.
        Ui.await(() -> Ui.text(confirm, R.id.tv_total).equals("实付：¥7950.00") && !confirm.findViewById(R.id.ll_delivery_info).isShown());
        ((Switch) confirm.findViewById(R.id.switch_delivery)).setChecked(true);
        Ui.await(() -> confirm.findViewById(R.id.ll_delivery_info).isShown());

        Ui.click(confirm, R.id.tv_submit);
        PaymentConfirmActivity pay = Auction.next();
        // With delivery on, the payment screen asks only for the down payment.
        assertEquals("¥2385.00", Ui.text(pay, R.id.tv_amount));
        JsonObject order = OrderApi.orders.get(OrderApi.orders.size() - 1);
        // The last order in OrderApi is the one just made: lot 202, unpaid, forward pay on,
        // storage period 12.
        assertEquals("202 NoPay y 12", order.get("fieldInfoId").getAsString() + " " + order.get("orderStatus").getAsString()
                + " " + order.get("isForwardPay").getAsString() + " " + order.get("storagePeriod").getAsString());
        assertTrue(GoldApi.coupons.get(0).has("used"));
        // The lot screen is still open and now refuses a second purchase.
        Ui.refused(lot, R.id.tv_deal, "该拍品已被购买");
    }
}
