package com.torvavik.artstation.main.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvavik.artstation.MainActivity;
import com.torvavik.artstation.R;
import com.torvavik.artstation.Ui;

import org.robolectric.RuntimeEnvironment;

/** Test steps shared by the wallet, cart and order tests: the Mine tab's entries, the number pad. */
public final class Mine {
    private Mine() {
    }

    /** Logs in, opens the Mine tab, taps the entry with that id and returns the screen it opens. */
    public static <T extends Activity> T open(int entry) throws Exception {
        MainActivity main = Ui.login();
        main.findViewById(R.id.rb_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Ui.click(main, entry);
        return Ui.next();
    }

    /** Taps the digits on the app's number pad (R.id.ll_customerKb). */
    public static void keys(Activity screen, String digits) {
        for (char c : digits.toCharArray()) {
            tap(screen.findViewById(R.id.ll_customerKb), String.valueOf(c));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the first view under root showing that text. */
    public static boolean tap(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (tap(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Waits for the list to show its rows; returns it. */
    public static android.support.v7.widget.RecyclerView rows(Activity screen, int id, int count) {
        android.support.v7.widget.RecyclerView list = screen.findViewById(id);
        Ui.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count && (count == 0 || list.getChildCount() > 0));
        return list;
    }

    /** The seeded account's payment password is pass (as if set before). */
    public static void payPass(String pass) {
        server.WalletApi.account(server.Backend.state.userByPhone(Ui.PHONE))
                .addProperty("payPass", com.torvavik.artstation.util.MD5Utils.MD5ToUpperCase(pass));
    }

    /** Shows tab i of the order screen's pager; returns the list of that tab's fragment once it has rows. */
    public static android.support.v7.widget.RecyclerView tab(Activity orders, int i, int rows) {
        ((android.support.v4.view.ViewPager) orders.findViewById(R.id.viewpager)).setCurrentItem(i);
        shadowOf(Looper.getMainLooper()).idle();
        android.support.v4.app.Fragment tab = (android.support.v4.app.Fragment)
                ((android.support.v4.view.ViewPager) orders.findViewById(R.id.viewpager)).getAdapter()
                        .instantiateItem((ViewGroup) orders.findViewById(R.id.viewpager), i);
        android.support.v7.widget.RecyclerView list = tab.getView().findViewById(R.id.recycler_view);
        Ui.await(() -> list.getAdapter().getItemCount() == rows && (rows == 0 || list.getChildCount() > 0));
        quiet(orders);
        return list;
    }

    /** Pulls the list down to reload it, as a user does. */
    public static void pull(android.support.v7.widget.RecyclerView list) {
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) list.getParent()).autoRefresh();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fills in a refund form (goods state, reason, explanation, phone) and submits it; with checks,
     * first submits it after each step and waits for the toast of the check not yet met.
     */
    public static void refund(Activity form, boolean checks) throws InterruptedException {
        String[] toasts = {"请选择收货状态", "请选择退款原因", "请填写申请说明", "请填写联系电话", "联系电话输入错误", null};
        Runnable[] steps = {
            () -> ((android.widget.Spinner) form.findViewById(R.id.spinner_receiving_status)).setSelection(2),
            () -> ((android.widget.Spinner) form.findViewById(R.id.spinner_apply_reason)).setSelection(1),
            () -> Ui.type(form, R.id.edittext_explain, "与描述不符"),
            () -> Ui.type(form, R.id.et_contact_phone, "1380000"),
            () -> Ui.type(form, R.id.et_contact_phone, Ui.PHONE)};
        Ui.type(form, R.id.et_contact_phone, "");
        for (int i = 0; i < toasts.length; i++) {
            if (checks || i == toasts.length - 1) {
                Ui.click(form, R.id.tv_submit);
                if (toasts[i] != null) {
                    Ui.toast(toasts[i]);
                    Ui.pause();
                }
            }
            if (i < steps.length) {
                steps[i].run();
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    /**
     * Waits until the screen has its answers: no loading dialog, no list still refreshing (an
     * answer handled after the test would touch the next test's app).
     */
    public static <T extends Activity> T quiet(T screen) {
        Ui.await(() -> (Ui.dialog() == null || !Ui.dialog().isShowing()) && !busy(screen.getWindow().getDecorView()));
        return screen;
    }

    private static boolean busy(View view) {
        if (view instanceof com.scwang.smartrefresh.layout.SmartRefreshLayout) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                if (child instanceof android.widget.ProgressBar && child.getVisibility() == View.VISIBLE) {
                    return true;
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (busy(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Pays on the payment screen with the balance and that password; returns the screen it leads to. */
    public static Activity payWithBalance(Activity pay, String pass) throws Exception {
        grantPhoneAndStorage();
        rows(pay, R.id.recycler_view, 3).getChildAt(2).performClick();
        Ui.click(pay, R.id.tv_payment);
        Ui.await(() -> !Ui.dialog().isShowing());
        Activity pad = Ui.next();
        keys(pad, pass);
        Ui.await(pad::isFinishing);
        return quiet(Ui.next());
    }

    /** Pays with the balance before any payment password: pass is set on the way (typed twice); returns the screen that follows. */
    public static Activity payWithNewPassword(Activity pay, String pass) throws Exception {
        grantPhoneAndStorage();
        rows(pay, R.id.recycler_view, 3).getChildAt(2).performClick();
        Ui.click(pay, R.id.tv_payment);
        Ui.await(() -> !Ui.dialog().isShowing());
        Activity set = Ui.next();
        keys(set, pass + pass);
        Ui.click(set, R.id.tv_complete);
        Ui.toast("支付密码设置成功");
        result(set, pay);
        Ui.await(pay::isFinishing);
        return quiet(Ui.next());
    }

    /** Whether the list's refresh layout is hidden (the order lists that hide themselves once an answer is empty). */
    public static boolean hidden(android.support.v7.widget.RecyclerView list) {
        return ((View) list.getParent()).getVisibility() != View.VISIBLE;
    }

    /**
     * The order screen behind button, holding one unpaid order (orderNo) and one to receive: open the first to pay,
     * cancel it, track and confirm the second (gone tells that each tab is left empty), then delete the closed one.
     */
    public static void ordersMoveBetweenTabs(int button, String orderNo,
                                             java.util.function.Predicate<android.support.v7.widget.RecyclerView> gone) throws Exception {
        Activity orders = open(button);
        tab(orders, 0, 3);
        android.support.v7.widget.RecyclerView noPay = tab(orders, 1, 1);
        Ui.click(Ui.row(noPay, 0), R.id.tv_payment);
        org.junit.Assert.assertEquals(orderNo, quiet(Ui.next()).getIntent().getStringExtra("orderNo"));
        Ui.click(Ui.row(noPay, 0), R.id.tv_cancel);
        Ui.toast("订单已取消");
        Ui.await(() -> gone.test(noPay));
        android.support.v7.widget.RecyclerView noReceipt = tab(orders, 3, 1);
        Ui.click(Ui.row(noReceipt, 0), R.id.tv_operation);
        rows(Ui.next(), R.id.recycler_view, 3);
        Ui.click(Ui.row(noReceipt, 0), R.id.tv_confirm);
        Ui.toast("确认收货成功");
        Ui.await(() -> gone.test(noReceipt));
        android.support.v7.widget.RecyclerView all = tab(orders, 0, 3);
        pull(all);
        Ui.await(() -> Ui.texts(Ui.row(all, 2)).contains("交易关闭"));
        Ui.click(Ui.row(all, 0), R.id.tv_cancel);
        Ui.toast("删除成功");
        tab(orders, 0, 2);
    }

    /** The state of the seeded order with that number. */
    public static String state(String orderNo, String key) {
        for (com.google.gson.JsonObject o : server.OrderApi.orders) {
            if (o.get("orderNo").getAsString().equals(orderNo)) {
                return o.get(key).getAsString();
            }
        }
        return null;
    }

    /** Hands the result that screen from set (it was started for a result) back to screen to. */
    public static void result(Activity from, Activity to) {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The payment screens ask for these before any payment. */
    public static void grantPhoneAndStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }
}
