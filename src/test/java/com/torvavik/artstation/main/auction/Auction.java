package com.torvavik.artstation.main.auction;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;

import com.torvavik.artstation.MainActivity;
import com.torvavik.artstation.R;
import com.torvavik.artstation.Ui;
import com.torvavik.artstation.main.auction.activity.NoticeActivity;
import com.torvavik.artstation.main.auction.fragment.AuctionFragment;
import com.torvavik.artstation.main.shopping.fragment.ShoppingFragment;

import org.robolectric.RuntimeEnvironment;

/** Test steps shared by the auction tests. */
public final class Auction {
    private Auction() {
    }

    /** Shows the shop tab and waits for its goods. */
    public static void shop(MainActivity main) {
        tab(main, R.id.rb_shop);
        RecyclerView goods = ShoppingFragment.getInstance().getView().findViewById(R.id.recycler_view);
        Ui.await(() -> goods.getAdapter().getItemCount() > 0);
    }

    /** Logs in and opens the auction tab, accepting the trading rules it asks for first. */
    public static MainActivity tab() throws Exception {
        MainActivity main = Ui.login();
        tab(main, R.id.rb_auction);
        NoticeActivity notice = Ui.next();
        tick(notice, R.id.checkbox_agreement);
        Ui.click(notice, R.id.tv_agree);
        assertTrue(notice.isFinishing());
        Ui.await(() -> AuctionFragment.getInstance().isResumed());
        // The tab selects its first page 100 ms later.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        return main;
    }

    /** Switches the main screen to the tab of that radio button. */
    public static void tab(MainActivity main, int id) {
        ((RadioButton) main.findViewById(id)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Ticks a check box or radio button. */
    public static void tick(android.app.Activity screen, int id) {
        ((android.widget.CompoundButton) screen.findViewById(id)).setChecked(true);
    }

    /** The list of page i (0 sessions, 1 previews) of the auction tab, once it has rows. */
    public static RecyclerView list(int i) {
        Fragment page = AuctionFragment.getInstance().getChildFragmentManager().getFragments().get(i);
        RecyclerView list = page.getView().findViewById(R.id.recycler_view);
        Ui.await(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** The Intent of the screen the app started last (popped), or null. */
    public static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits until the app starts a screen (after a server answer) and opens it. */
    public static <T extends android.app.Activity> T next() throws Exception {
        Ui.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return Ui.next();
    }

    /** Taps row i of a list and returns the screen it opens. */
    public static <T extends android.app.Activity> T row(RecyclerView list, int i) throws Exception {
        View row = list.getLayoutManager().findViewByPosition(i);
        assertTrue(row.performClick());
        return Ui.next();
    }
}
