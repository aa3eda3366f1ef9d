/*
 * Checks that a finished appraisal in the Mine tab's appraisal orders opens its report screen,
 * which loads the report for order E1003. Then it opens the same report again and destroys that
 * screen before its answer comes. The second part passes as long as the late answer reaches the
 * destroyed screen without throwing.
 */
package com.torvavik.artstation.main.auction;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.torvavik.artstation.MainActivity;
import com.torvavik.artstation.R;
import com.torvavik.artstation.Ui;
import com.torvavik.artstation.constant.Constant;
import com.torvavik.artstation.main.appraisal.mode.AppraisalModel;
import com.torvavik.artstation.main.auction.activity.IdentificationDetailsActivity;
import com.torvavik.artstation.main.mine.Mine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ReportTest {

    @Before
    public void setUp() throws Exception {
        Ui.backend();
    }

    /** A finished appraisal in My appraisals opens its report, which the screen loads. */
    @Test
    public void showsTheAppraisalReport() throws Exception {
        MainActivity main = Ui.login();
        Ui.click(main, R.id.rb_mine);
        Ui.click(main, R.id.btn_appraisal);
        Activity orders = Ui.next();
        // The await keeps retrying, since the tap finds nothing until the order rows are in the
        // list.
        Ui.await(() -> Mine.tap(orders.findViewById(R.id.recycler_view), "查看鉴定报告"));
        IdentificationDetailsActivity report = Ui.next();
        // The row hands its order number to the report screen.
        assertEquals("E1003", report.getIntent().getStringExtra("orderNo"));
        // The report's image address is held only in the private appraisalModel field, so it is
        // read by reflection.
        Field model = IdentificationDetailsActivity.class.getDeclaredField("appraisalModel");
        model.setAccessible(true);
        // The loading dialog closes once the report answer is handled, so the field is set by
        // then.
        Ui.await(() -> !Ui.dialog().isShowing());
        // The image address is the API server base plus the path for this order.
        assertEquals(Constant.API_SERVER + "img/report_E1003.jpg", ((AppraisalModel) model.get(report)).getExpertOrder().getIdenReport());

        // Left before the report arrives: the late answer finds the screen gone.
        Mine.tap(orders.findViewById(R.id.recycler_view), "查看鉴定报告");
        // Takes the intent of the screen the second tap asked for, without letting the app build
        // it.
        Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Created and destroyed at once, so the report request goes out but its answer arrives
        // after the screen is gone.
        Robolectric.buildActivity(IdentificationDetailsActivity.class, again).create().destroy();
        Ui.await(() -> true);
    }
}
