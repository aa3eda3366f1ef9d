/*
 * Tests the Mine tab: the profile name and membership level, every entry and the screen it starts,
 * applying for gold membership with an invite code, and showing and copying a gold member's own
 * code. Each test edits the first backend user before MineTab.open logs in and shows the tab, so
 * the tab reads the changed level.
 */
package com.torvavik.artstation.main.mine.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torvavik.artstation.MainActivity;
import com.torvavik.artstation.R;
import com.torvavik.artstation.Ui;
import com.torvavik.artstation.main.mine.about.AboutActivity;
import com.torvavik.artstation.main.mine.collection.activity.MyCollectionActivity;
import com.torvavik.artstation.main.mine.coupon.activity.MyCouponActivity;
import com.torvavik.artstation.main.mine.gold.activity.MyArtGoldActivity;
import com.torvavik.artstation.main.mine.member.activity.ApplyMemberActivity;
import com.torvavik.artstation.main.mine.record.RecordActivity;
import com.torvavik.artstation.main.mine.service.CustomerServiceActivity;
import com.torvavik.artstation.main.mine.setting.activity.PersonActivity;
import com.torvavik.artstation.main.mine.setting.activity.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Backend;

/** The Mine tab: profile and level, its entries, gold membership, the invite code. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    /**
     * Runs before every test so each one starts from the backend state that Ui.backend sets up.
     */
    @Before
    public void setUp() throws Exception {
        Ui.backend();
    }

    /**
     * Returns the first backend user, whose fields the tests change before the tab loads and read
     * back afterwards.
     */
    private static JsonObject user() {
        return Backend.state.users.get(0);
    }

    @Test
    public void showsProfileRefreshesLevelAndOpensEachEntry() throws Exception {
        // Set before the tab opens, so the level it loads reads 银牌会员.
        user().addProperty("userType", "Silver");
        MainActivity main = MineTab.open();
        TextView level = main.findViewById(R.id.tv_vip);
        Ui.await(() -> level.getText().toString().equals("银牌会员"));
        assertEquals("艺术爱好者", ((TextView) main.findViewById(R.id.tv_user_name)).getText().toString());
        // The entries and screens arrays pair up by index, so both must keep the same order and
        // length.
        int[] entries = {R.id.iv_right, R.id.ll_person, R.id.tv_record, R.id.tv_collection, R.id.tv_coupon,
                R.id.tv_art_gold, R.id.tv_customer_service, R.id.tv_about};
        Class<?>[] screens = {SettingsActivity.class, PersonActivity.class, RecordActivity.class, MyCollectionActivity.class,
                MyCouponActivity.class, MyArtGoldActivity.class, CustomerServiceActivity.class, AboutActivity.class};
        for (int i = 0; i < entries.length; i++) {
            Ui.click(main, entries[i]);
            // getNextStartedActivity removes the intent from the queue, so each pass checks only
            // the intent from its own click.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void appliesForGoldWithAGoldMembersCode() throws Exception {
        // Creates a gold member whose invite code is the valid one to apply with.
        JsonObject gold = Backend.state.newUser("13900000000", "x");
        gold.addProperty("userType", "Gold");
        MainActivity main = MineTab.open();
        Ui.click(main, R.id.tv_apply_members);
        Ui.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        // The intent is only peeked at and kept, so the result can be sent back to the main screen
        // once the apply screen finishes.
        Intent asked = shadowOf(main).peekNextStartedActivity();
        ApplyMemberActivity apply = Ui.next();
        Ui.click(apply, R.id.tv_confirm);
        Ui.toast("请输邀请码");
        Ui.type(apply, R.id.et_edit, "NOPE");
        Ui.click(apply, R.id.tv_confirm);
        Ui.toast("邀请码无效");
        Ui.type(apply, R.id.et_edit, gold.get("inviteCode").getAsString());
        Ui.click(apply, R.id.tv_confirm);
        Ui.await(apply::isFinishing);
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, null);
        // Returning RESULT_OK does not change the level shown yet.
        assertEquals("普通会员", ((TextView) main.findViewById(R.id.tv_vip)).getText().toString());
        Ui.click(main, R.id.tv_apply_members);
        // The next click on the apply button finds the upgrade, shows a congratulation toast,
        // updates the level and hides the button.
        Ui.toast("恭喜您成为金牌会员");
        assertEquals("金牌会员", ((TextView) main.findViewById(R.id.tv_vip)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.tv_apply_members).getVisibility());
        assertEquals("Gold", user().get("userType").getAsString());
    }

    @Test
    public void goldMemberShowsAndCopiesTheInviteCode() throws Exception {
        // As a gold member, the user gets the invite-code entry.
        user().addProperty("userType", "Gold");
        MainActivity main = MineTab.open();
        Ui.click(main, R.id.tv_invitation_code);
        Activity code = Ui.next();
        assertEquals(true, ((TextView) code.findViewById(R.id.tv_invite_code)).getText().toString().contains("ART888"));
        Ui.click(code, R.id.tv_copy);
        Ui.toast("已复制");
        ClipboardManager clip = (ClipboardManager) code.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ART888", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
