/*
 * Robolectric tests for the shopping orders list and the order detail, using the Mine helpers. As
 * used here, Mine.tab selects a tab and waits for the given row count, and Mine.rows waits on a
 * list in a screen. The tests check the list on screen together with OrderApi.orders on the server
 * side. The actions are cancel, pay, track, confirm receipt and delete, plus a refund and a return
 * parcel.
 */
package com.torvavik.artstation.main.mine.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.torvavik.artstation.R;
import com.torvavik.artstation.Ui;
import com.torvavik.artstation.main.mine.Mine;
import com.torvavik.artstation.main.mine.cart.activity.PaymentConfirmActivity;
import com.torvavik.artstation.main.mine.shopping.activity.LogisticsActivity;
import com.torvavik.artstation.main.mine.shopping.activity.MyShoppingActivity;
import com.torvavik.artstation.main.mine.shopping.activity.ShoppingDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Backend;
import server.OrderApi;

@RunWith(RobolectricTestRunner.class)
public class ShoppingOrderTest {

    @Before
    public void setUp() throws Exception {
        Ui.backend();
    }

    /** The four tabs; cancel, pay, track, confirm receipt and delete move orders between them. */
    @Test
    public void ordersMoveBetweenTabs() throws Exception {
        Activity orders = Mine.open(R.id.btn_shopping);
        // The seed gives 12 orders in all and 6 unpaid. After cancelling row 5, the unpaid tab is
        // awaited at 3.
        Mine.tab(orders, 0, 12);
        RecyclerView noPay = Mine.tab(orders, 1, 6);
        Ui.click(Ui.row(noPay, 5), R.id.tv_cancel);
        Ui.toast("订单已取消");
        Mine.tab(orders, 1, 3);
        Ui.click(Ui.row(noPay, 2), R.id.tv_payment);
        // Paying from the list starts a screen that carries the order number in its orderNo extra.
        assertEquals("G1004", Mine.quiet(Ui.next()).getIntent().getStringExtra("orderNo"));

        RecyclerView noReceipt = Mine.tab(orders, 3, 3);
        Ui.click(Ui.row(noReceipt, 2), R.id.tv_operation);
        assertTrue(Mine.quiet(Ui.next()) instanceof LogisticsActivity);
        // A confirmed receipt leaves the awaiting-receipt tab.
        Ui.click(Ui.row(noReceipt, 2), R.id.tv_confirm);
        Ui.toast("确认收货成功");
        Ui.await(() -> Mine.hidden(noReceipt));

        RecyclerView all = Mine.tab(orders, 0, 12);
        Mine.pull(all);
        // A pull refresh must show the closed order and the completed one in row 9.
        Ui.await(() -> Ui.texts(all).contains("交易关闭") && Ui.texts(Ui.row(all, 9)).contains("交易成功"));
        // On row 11, tv_cancel deletes the order, and the all tab then shows 9.
        Ui.click(Ui.row(all, 11), R.id.tv_cancel);
        Ui.toast("删除成功");
        Mine.tab(orders, 0, 9);
    }

    /** The list pages past 20 orders. */
    @Test
    public void ordersPagePastTwenty() throws Exception {
        JsonObject g = OrderApi.orders.get(0);
        for (int i = 0; i < 20; i++) {
            // Adds 20 more orders for the seeded user, modelled on the first order.
            OrderApi.create(Backend.state.userByPhone(Ui.PHONE), "goods", g);
        }
        RecyclerView all = Mine.tab(Mine.open(R.id.btn_shopping), 0, 60);
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) all.getParent()).autoLoadMore();
        // Loading more must bring the list from the 60 awaited above to 72.
        Ui.await(() -> all.getAdapter().getItemCount() == 72);
    }

    private static String clip(Activity screen) {
        // Reads the text of the first clip item; there must already be a clip.
        return ((ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** The detail; copy the number, track the parcel, pay an unpaid order, cancel one. */
    @Test
    public void detailCopiesTracksPaysAndCancels() throws Exception {
        Activity orders = Mine.open(R.id.btn_shopping);
        RecyclerView all = Mine.tab(orders, 0, 12);
        // Row 9 is the shipped order G1001.
        Ui.row(all, 9).performClick();
        ShoppingDetailActivity shipped = Ui.next();
        Ui.await(() -> Ui.text(shipped, R.id.tv_order_number).equals("G1001"));
        Ui.click(shipped, R.id.tv_copy);
        Ui.toast("已复制");
        assertEquals("G1001", clip(shipped));
        Ui.click(shipped, R.id.rl_info);
        LogisticsActivity track = Ui.next();
        Mine.rows(track, R.id.recycler_view, 3);
        // Joining the two texts checks company and tracking number in one assertion.
        assertEquals("物流公司：顺丰速运 运单编号：SF101001", Ui.text(track, R.id.tv_express_name) + " " + Ui.text(track, R.id.tv_logistics_number));
        assertTrue(Ui.texts(track.findViewById(R.id.recycler_view)).contains("【上海市】顺丰速运已收取快件"));
        Ui.click(track, R.id.tv_copy);
        assertEquals("SF101001", clip(track));

        Ui.row(all, 0).performClick();
        ShoppingDetailActivity unpaid = Ui.next();
        Ui.await(() -> Ui.text(unpaid, R.id.tv_order_number).equals("G1004"));
        Ui.click(unpaid, R.id.tv_payment);
        // Payment shows a dialog first and opens the payment screen once it closes.
        Ui.await(() -> !Ui.dialog().isShowing());
        PaymentConfirmActivity pay = Ui.next();
        assertEquals("G1004 ¥2600.00", Ui.text(pay, R.id.tv_number) + " " + Ui.text(pay, R.id.tv_amount));
        // The unpaid detail stays under the payment screen, so its cancel button still works and
        // closes it.
        Ui.click(unpaid, R.id.tv_cancel);
        Ui.toast("订单已取消");
        Ui.await(unpaid::isFinishing);
    }

    /** A refund of a goods line, its checks in order; then urge, give up, the refund detail. */
    @Test
    public void refundsAGoodsLine() throws Exception {
        RecyclerView all = Mine.tab(Mine.open(R.id.btn_shopping), 0, 12);
        Ui.row(all, 9).performClick();
        Activity detail = Ui.next();
        RecyclerView lines = Mine.rows(detail, R.id.recycler_view, 1);
        Ui.click(lines.getChildAt(0), R.id.tv_status);
        Activity form = Ui.next();
        Ui.await(() -> Ui.text(form, R.id.tv_describe).equals("花鸟四条屏"));
        Mine.refund(form, true);
        Ui.await(() -> !Ui.dialog().isShowing());
        Activity result = Ui.next();
        // The first goods line of the first order now carries the pending refund note on the
        // server.
        assertEquals("退款申请处理中", OrderApi.orders.get(0).getAsJsonArray("goodsOrderDescVoList").get(0).getAsJsonObject().get("refundStatusNote").getAsString());
        Ui.click(result, R.id.tv_apply);
        Ui.toast("已提醒商家尽快处理");
        Ui.click(result, R.id.tv_cancel);
        Ui.await(() -> !Ui.dialog().isShowing());
        Activity refund = Ui.next();
        Ui.await(() -> Ui.text(refund, R.id.tv_money).equals("¥12800.00"));
        // Cancelling the refund from the result screen also finishes the form and the detail.
        Ui.click(result, R.id.tv_cancel_order);
        assertTrue(form.isFinishing() && detail.isFinishing());
    }

    /** The return address; the return parcel, its checks in order. */
    @Test
    public void sendsTheGoodsBack() throws Exception {
        RecyclerView all = Mine.tab(Mine.open(R.id.btn_shopping), 0, 12);
        Ui.row(all, 6).performClick();
        RecyclerView lines = Mine.rows(Ui.next(), R.id.recycler_view, 1);
        Ui.click(lines.getChildAt(0), R.id.tv_status);
        Activity afterSale = Ui.next();
        // The return address shown is the seeded address.
        Ui.await(() -> Ui.text(afterSale, R.id.tv_address).contains("浙江省杭州市西湖区文三路100号"));
        Ui.click(afterSale, R.id.tv_fill_in);
        Activity parcel = Ui.next();
        // Each step is the toast expected on submit, the field that it names and the value to
        // type. "138" is rejected as a malformed contact before Ui.PHONE is accepted.
        String[][] steps = {{"请填写快递公司", "edittext_express_company", "顺丰速运"}, {"请填写快递单号", "edittext_express_number", "SF2001"},
                {"请填写联系方式", "edittext_contact_phone", "138"}, {"请填写正确的联系方式", "edittext_contact_phone", Ui.PHONE},
                {"请填写退货留言", "edittext_message", "已寄回"}};
        for (String[] step : steps) {
            Ui.click(parcel, R.id.tv_submit);
            Ui.toast(step[0]);
            Ui.type(parcel, parcel.getResources().getIdentifier(step[1], "id", parcel.getPackageName()), step[2]);
            Ui.pause();
        }
        Ui.click(parcel, R.id.tv_submit);
        Ui.toast("提交成功");
        assertTrue(Mine.quiet(Ui.next()) instanceof MyShoppingActivity);
        // The return updates the refund note of the first goods line of the second order.
        assertEquals("退货已寄出", OrderApi.orders.get(1).getAsJsonArray("goodsOrderDescVoList").get(0).getAsJsonObject().get("refundStatusNote").getAsString());
    }
}
