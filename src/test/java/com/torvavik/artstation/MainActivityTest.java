/*
 * Robolectric tests of the main screen after logging in with the seeded account against a freshly
 * started local backend. They cover tab switching, the appraisal entry, double back to exit and
 * the logout message. setUp calls Ui.backend, which clears the EventBus default instance and the
 * tab fragment singletons, so no test sees another's subscribers or fragments.
 */
package com.torvavik.artstation;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.torvavik.artstation.event.CloseEventMessage;
import com.torvavik.artstation.main.appraisal.activity.AppraisalActivity;
import com.torvavik.artstation.main.auction.fragment.AuctionFragment;
import com.torvavik.artstation.main.login.activity.LoginActivity;
import com.torvavik.artstation.main.mine.fragment.fragment.MineFragment;
import com.torvavik.artstation.main.news.fragment.NewsFragment;
import com.torvavik.artstation.main.shopping.fragment.ShoppingFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Ui.backend();
        main = Ui.login();
    }

    private Fragment shown() {
        // An always-true condition only drains the main thread until no request is pending, so the
        // tab switch and its loading have finished.
        Ui.await(() -> true);
        // The fragment in ll_container is the tab being shown.
        return main.getSupportFragmentManager().findFragmentById(R.id.ll_container);
    }

    private static void post(String type) {
        CloseEventMessage message = new CloseEventMessage();
        message.setType(type);
        EventBus.getDefault().post(message);
    }

    @Test
    public void tabsSwitchTheScreenBelowThem() {
        // The shop tab is shown right after login.
        assertTrue(shown() instanceof ShoppingFragment);
        Ui.click(main, R.id.rb_auction);
        assertTrue(shown() instanceof AuctionFragment);
        Ui.click(main, R.id.rb_news);
        assertTrue(shown() instanceof NewsFragment);
        Ui.click(main, R.id.rb_mine);
        assertTrue(shown() instanceof MineFragment);
        Ui.click(main, R.id.rb_shop);
        assertTrue(shown() instanceof ShoppingFragment);
        // A mine message switches to the mine tab with no tap.
        post("mine");
        assertTrue(shown() instanceof MineFragment);
    }

    @Test
    public void appraisalButtonOpensTheAppraisalMenu() throws Exception {
        Ui.click(main, R.id.ll_appraisal);
        assertTrue(Ui.next() instanceof AppraisalActivity);
    }

    @Test
    public void backTwiceWithinThreeSecondsCloses() {
        main.onBackPressed();
        // The first back only shows the exit prompt and keeps the screen open; the second,
        // straight after, finishes it.
        Ui.toast(main.getString(R.string.toast_prompt_exit));
        assertTrue(!main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void logoutMessageOpensTheLoginScreen() throws Exception {
        post("logout");
        // The main screen finishes itself and starts LoginActivity as the next screen.
        assertTrue(main.isFinishing());
        assertTrue(Ui.next() instanceof LoginActivity);
    }
}
