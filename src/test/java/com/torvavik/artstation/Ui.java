package com.torvavik.artstation;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torvavik.artstation.constant.Constant;
import com.torvavik.artstation.main.auction.fragment.AuctionFragment;
import com.torvavik.artstation.main.login.activity.LoginActivity;
import com.torvavik.artstation.main.mine.fragment.fragment.MineFragment;
import com.torvavik.artstation.main.news.fragment.NewsFragment;
import com.torvavik.artstation.main.shopping.fragment.ShoppingFragment;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;

import server.Backend;

/** Drives the app under Robolectric, as a user would, against the backend stand-in on this machine. */
public final class Ui {
    public static final String PHONE = "13800000000";
    public static final String PASSWORD = "123456";

    private Ui() {
    }

    /** Starts the backend stand-in with fresh state; the app's server setting points at it. */
    public static void backend() throws Exception {
        Constant.API_SERVER = "http://127.0.0.1:" + Backend.start(0) + "/";
        // Each test starts as a new process would: no bus subscribers, no tab fragments of earlier tests.
        reset(EventBus.class, "defaultInstance");
        for (Class<?> tab : new Class<?>[] {ShoppingFragment.class, AuctionFragment.class, NewsFragment.class, MineFragment.class}) {
            reset(tab, "instance");
        }
    }

    private static void reset(Class<?> owner, String staticField) throws Exception {
        Field field = owner.getDeclaredField(staticField);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Logs in with the seeded account through the login screen; returns the main screen it opens. */
    public static MainActivity login() throws Exception {
        return login(PHONE, PASSWORD);
    }

    public static MainActivity login(String phone, String password) throws Exception {
        LoginActivity login = open(LoginActivity.class);
        Dialog agreement = dialog();
        if (agreement != null && agreement.isShowing()) {
            click(agreement.getWindow().getDecorView(), R.id.tv_sure);
        }
        type(login, R.id.clear_edittext_username, phone);
        type(login, R.id.clear_edittext_password, password);
        click(login, R.id.tv_login);
        await(login::isFinishing);
        MainActivity main = next();
        await(() -> true); // the home tab loads
        return main;
    }

    public static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Opens the screen that the app started last, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next() throws ClassNotFoundException {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Runs the main thread until done holds and no request is on its way: answers from the server arrive on
     * other threads, and a late one would overwrite what the test then looks at.
     */
    public static void await(BooleanSupplier done) {
        Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Quiet before the main thread runs (every answer is posted) and after (it sent no new request).
            boolean quiet = calls.runningCallsCount() + calls.queuedCallsCount() == 0;
            shadowOf(Looper.getMainLooper()).idle();
            if (quiet && calls.runningCallsCount() + calls.queuedCallsCount() == 0 && done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void click(View root, int id) {
        View view = root.findViewById(id);
        assertNotNull("no view " + id, view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity screen, int id) {
        click(screen.getWindow().getDecorView(), id);
    }

    /** The text of a view of the screen. */
    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Lets the app's guard against double taps (600 ms) pass before the next tap on the same view. */
    public static void pause() throws InterruptedException {
        Thread.sleep(650);
    }

    /** Taps the button again, once the double-tap guard lets it, and waits for the toast that refuses. */
    public static void refused(Activity screen, int button, String toast) throws InterruptedException {
        pause();
        click(screen, button);
        toast(toast);
    }

    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Waits until the latest toast says text. */
    public static void toast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Row i of the list, scrolled into view once the list has it. */
    public static View row(android.support.v7.widget.RecyclerView list, int i) {
        await(() -> list.getAdapter().getItemCount() > i);
        list.scrollToPosition(i);
        await(() -> list.findViewHolderForAdapterPosition(i) != null);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * Paging by 20 of a list inside its SmartRefreshLayout, all (21..40) rows on the server: a pull down shows 20,
     * load more brings the rest; then load more does not start, so a pull down right after it reloads 20.
     */
    public static void pages(android.support.v7.widget.RecyclerView list, int all) {
        SmartRefreshLayout refresh = (SmartRefreshLayout) list.getParent();
        refresh.autoRefresh();
        shadowOf(Looper.getMainLooper()).idle(); // the pull down sends its request
        await(() -> list.getAdapter().getItemCount() == 20);
        refresh.autoLoadMore();
        await(() -> list.getAdapter().getItemCount() == all);
        refresh.autoLoadMore();
        refresh.autoRefresh();
        await(() -> list.getAdapter().getItemCount() == 20);
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The texts that a user sees on the screen, in order. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString().trim();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
