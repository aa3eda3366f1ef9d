/*
 * Tests the coupons: claiming in a goods item's coupon centre, the new-user gift screen after
 * registering, and the list under My coupons. The helper myCoupons switches to the Mine tab, opens
 * My coupons and waits for rows to load, and both tests use it to read the result. couponCentre
 * opens the first home item's detail and then its coupon centre, so a coupon can be claimed twice.
 */
package com.torvavik.artstation.main.mine.coupon;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torvavik.artstation.MainActivity;
import com.torvavik.artstation.R;
import com.torvavik.artstation.Ui;
import com.torvavik.artstation.main.mine.fragment.fragment.MineFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.GoldApi;
import server.State;

/** Coupons: the coupon centre of a goods item, the new-user gift, and My coupons. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {

    /**
     * Runs before every test so each one starts from the backend state that Ui.backend sets up.
     */
    @Before
    public void setUp() throws Exception {
        Ui.backend();
    }

    /** My coupons, opened from the Mine tab, once it shows rows. */
    static RecyclerView myCoupons(MainActivity main) throws Exception {
        main.findViewById(R.id.rb_mine).performClick();
        Ui.await(() -> MineFragment.getInstance().isResumed());
        Ui.click(main, R.id.tv_coupon);
        RecyclerView list = Ui.<Activity>next().findViewById(R.id.recycler_view);
        Ui.await(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    private static Activity couponCentre(MainActivity main) throws Exception {
        Ui.pause();
        Ui.row(main.findViewById(R.id.recycler_view), 0).performClick();
        Activity detail = Ui.next();
        // The coupon centre button is pressed only after the detail's name has loaded.
        Ui.await(() -> ((TextView) detail.findViewById(R.id.tv_name)).length() > 0);
        Ui.click(detail, R.id.tv_coupon_center);
        return Ui.next();
    }

    @Test
    public void claimsInTheCouponCentreOnce() throws Exception {
        MainActivity main = Ui.login();
        Activity centre = couponCentre(main);
        RecyclerView list = centre.findViewById(R.id.recycler_view);
        Ui.click(Ui.row(list, 0), R.id.tv_receive);
        Ui.toast("领取成功");
        // A successful claim closes the coupon centre, so it is opened again for the second
        // attempt.
        assertTrue(centre.isFinishing());
        centre = couponCentre(main);
        Ui.click(Ui.row(centre.findViewById(R.id.recycler_view), 0), R.id.tv_receive);
        Ui.toast("您已领取过该优惠券");
        // The first ten characters of the backend's time format give today's date, which is where
        // the claimed coupon's validity starts.
        String today = State.time(System.currentTimeMillis()).substring(0, 10);
        String coupons = Ui.texts(myCoupons(main));
        assertTrue(coupons, coupons.startsWith("¥100 | 满1000可用 | 商城可用 | 有效期：" + today + "至"));
    }

    /** After registering with an invite code: claim one, then all that are left. */
    @Test
    public void claimsTheNewUserGift() throws Exception {
        Ui.login();
        // Launches the main screen with the register type, which opens the new-user gift screen on
        // top of it.
        Intent registered = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("type", "register");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, registered).setup().get();
        Activity gift = Ui.next();
        RecyclerView list = gift.findViewById(R.id.recycler_view);
        Ui.await(() -> Ui.text(gift, R.id.tv_time).equals("领取后30天内有效"));
        Ui.row(list, 1).performClick();
        Ui.toast("领取成功");
        // Claiming row 1 removes it from the list, leaving one row for the claim-all button.
        Ui.await(() -> list.getAdapter().getItemCount() == 1);
        Ui.click(gift.findViewById(R.id.ll_receive), R.id.tv_receive);
        Ui.toast("领取成功");
        Ui.await(gift::isFinishing);
        for (int i = 0; i < 21; i++) { // with the 2 claimed, 23 in My coupons: two pages
            GoldApi.coupons.add(GoldApi.coupons.get(0).deepCopy());
        }
        Ui.pages(myCoupons(main), 23);
    }
}
