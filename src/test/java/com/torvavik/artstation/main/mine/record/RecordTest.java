/*
 * Robolectric tests for the record screen opened from the Mine tab. tabs() opens it and returns
 * the fragments of its fragment manager, which the first test reads as the auction tab then the
 * pledge tab. With sessionEnded, the backend's tokens are cleared after the Mine tab has opened,
 * so only the requests made by the record screen meet an ended session.
 */
package com.torvavik.artstation.main.mine.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.torvavik.artstation.MainActivity;
import com.torvavik.artstation.R;
import com.torvavik.artstation.Ui;
import com.torvavik.artstation.main.mine.fragment.MineTab;
import com.torvavik.artstation.main.login.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.Backend;

/** My records: the send-for-auction and pledge tabs, and a failed request. */
@RunWith(RobolectricTestRunner.class)
public class RecordTest {

    @Before
    public void setUp() throws Exception {
        Ui.backend();
    }

    private static List<Fragment> tabs(boolean sessionEnded) throws Exception {
        MainActivity main = MineTab.open();
        if (sessionEnded) {
            // Clearing after MineTab.open() lets the Mine tab load normally; only the later record
            // requests are refused.
            Backend.state.tokens.clear();
        }
        Ui.click(main, R.id.tv_record);
        RecordActivity records = Ui.next();
        return records.getSupportFragmentManager().getFragments();
    }

    @Test
    public void showsEachKindInItsTab() throws Exception {
        List<Fragment> tabs = tabs(false);
        // For tab i, the item text and the status text that its one row must show.
        String[][] shown = {{"清代青花缠枝莲纹瓶", "拍卖中"}, {"和田玉籽料手把件", "已质押"}};
        for (int i = 0; i < 2; i++) {
            RecyclerView list = tabs.get(i).getView().findViewById(R.id.recycler_view);
            Ui.await(() -> list.getAdapter().getItemCount() == 1);
            assertTrue(Ui.texts(list).contains(shown[i][0]) && Ui.texts(list).contains(shown[i][1]));
        }
    }

    /** A refused request is reported: here the session has ended, so the login screen opens. */
    @Test
    public void reportsAFailedRequest() throws Exception {
        tabs(true);
        Ui.toast("登录失效，请重新登录");
        // The login screen is started through the application context, so its shadow is checked
        // rather than the activity's; the start follows the response, hence the await.
        Ui.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
