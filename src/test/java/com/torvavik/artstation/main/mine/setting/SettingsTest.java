/*
 * Robolectric tests for Settings and the screens it opens. open() starts from a fresh Mine tab and
 * keeps it in main, so tests can return to it after the child screens finish. user() reads the
 * first seeded user from the backend to check what the server stored. pick() answers a picture
 * request the way the picker does and is package-visible for other tests. Each form test triggers
 * its checks one at a time, fixing only the field just rejected.
 */
package com.torvavik.artstation.main.mine.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.app.AlertDialog;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torvavik.artstation.MainActivity;
import com.torvavik.artstation.R;
import com.torvavik.artstation.Ui;
import com.torvavik.artstation.main.mine.fragment.MineTab;
import com.torvavik.artstation.common.LoginUser;
import com.torvavik.artstation.main.login.activity.LoginActivity;
import com.torvavik.artstation.main.mine.fragment.fragment.MineFragment;
import com.torvavik.artstation.main.mine.setting.activity.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import server.Backend;

/** Settings and the screens it opens: profile, cache, real-name check, password, logout, deletion. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Set by each open() call and used again once the child screens have closed.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Ui.backend();
    }

    private Activity open(int entry) throws Exception {
        main = MineTab.open();
        Ui.click(main, entry);
        return Ui.next();
    }

    private static JsonObject user() {
        // Index 0 is the logged-in user, as the sex and avatar assertions show.
        return Backend.state.users.get(0);
    }

    /** Taps the view that asks for a picture and answers as the picker does (result 1, a file path). */
    static void pick(Activity screen, int id) throws Exception {
        File photo = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        Ui.click(screen, id);
        Intent asked = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(asked, 1, new Intent().putExtra("image", photo.getPath()));
        // Waits for the dialog shown after the picture arrives to close, so the next step does not
        // race it.
        Ui.await(() -> !Ui.dialog().isShowing());
    }

    @Test
    public void editsNameSexAndAvatar() throws Exception {
        Activity person = open(R.id.ll_person);
        // A single space counts as an empty nickname.
        Ui.type(person, R.id.clear_edittext, " ");
        Ui.click(person, R.id.tv_save);
        Ui.toast("请输入昵称");
        pick(person, R.id.circle_image_view);
        Ui.type(person, R.id.clear_edittext, "新昵称");
        ((Spinner) person.findViewById(R.id.spinner)).setSelection(1);
        // The spinner's selection callback is posted to the main looper; idling it makes the
        // choice register before saving.
        shadowOf(Looper.getMainLooper()).idle();
        Ui.pause();
        Ui.click(person, R.id.tv_save);
        Ui.toast("修改成功");
        assertTrue(person.isFinishing());
        // Spinner position 1 is stored as userSex "2".
        assertEquals("2", user().get("userSex").getAsString());
        // The uploaded avatar is stored under a path that starts with "upload/".
        assertTrue(user().get("userImg").getAsString().startsWith("upload/"));
        // Switching to the shop tab and back resumes the Mine fragment, which reloads the user and
        // shows the new name.
        main.findViewById(R.id.rb_shop).performClick();
        Ui.await(() -> ((RecyclerView) main.findViewById(R.id.recycler_view)).getAdapter().getItemCount() > 0);
        main.findViewById(R.id.rb_mine).performClick();
        Ui.await(() -> MineFragment.getInstance().isResumed());
        assertEquals("新昵称", ((TextView) main.findViewById(R.id.tv_user_name)).getText().toString());
    }

    @Test
    public void showsAndClearsTheCache() throws Exception {
        // 2 × 1024 × 1024 bytes in the cache directory, shown as 2.00M, that is megabytes to two
        // decimals.
        try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "big"))) {
            out.write(new byte[2 * 1024 * 1024]);
        }
        Activity settings = open(R.id.iv_right);
        TextView cache = settings.findViewById(R.id.tv_cache);
        assertEquals("2.00M", cache.getText().toString());
        Ui.click(settings, R.id.rl_clear);
        // Clearing completes on a delayed task; idling one second of looper time runs it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("0.00M", cache.getText().toString());
    }

    /** The checks in their order, then the request; Settings then shows the check as pending. */
    @Test
    public void verifiesTheRealName() throws Exception {
        SettingsActivity settings = (SettingsActivity) open(R.id.iv_right);
        Ui.await(() -> !Ui.dialog().isShowing());
        Ui.click(settings, R.id.rl_authentication);
        Activity auth = Ui.next();
        // A step "name:text" types text into that view, a bare view name picks a picture for it,
        // and an empty step just taps save. All presence checks precede the format checks, so
        // phone "123" passes until both photos are in.
        String[][] steps = {{"", "请输入姓名"}, {"edittext_name:张三", "请输入电话号码"},
                {"edittext_phone:123", "请输入身份证号码"}, {"edittext_idcard:123", "请上传身份证正面照"},
                {"tv_positive", "请输入身份证反面照"}, {"tv_reverse", "电话号码格式不对"},
                {"edittext_phone:13800000000", "身份证号码格式不对"}, {"edittext_idcard:110101199003071234", "上传成功"}};
        for (String[] step : steps) {
            String[] input = step[0].split(":");
            // An empty name maps to 0, which neither types nor picks.
            int id = input[0].isEmpty() ? 0 : auth.getResources().getIdentifier(input[0], "id", auth.getPackageName());
            if (input.length == 2) {
                Ui.type(auth, id, input[1]);
            } else if (id != 0) {
                pick(auth, id);
            }
            Ui.pause();
            Ui.click(auth, R.id.tv_save);
            Ui.toast(step[1]);
        }
        assertTrue(auth.isFinishing());
        Ui.click(main, R.id.iv_right);
        Activity again = Ui.next();
        TextView status = again.findViewById(R.id.tv_status);
        Ui.await(() -> status.getText().toString().equals("审核中"));
        Ui.click(again, R.id.rl_authentication);
        // While the check is pending, tapping the entry again starts nothing.
        assertEquals(null, shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void changesThePasswordThenLogsInWithTheNewOne() throws Exception {
        Activity settings = open(R.id.iv_right);
        Ui.click(settings, R.id.tv_modify);
        // Peeking keeps the intent queued for Ui.next() and saves it, so it can be answered later
        // with receiveResult.
        Intent asked = shadowOf(settings).peekNextStartedActivity();
        Activity modify = Ui.next();
        Ui.type(modify, R.id.clear_edittext_old_password, "111111");
        Ui.type(modify, R.id.clear_edittext_new_password, "654321");
        // The new passwords differ here, yet the old password is checked first, so its error comes
        // first.
        Ui.type(modify, R.id.clear_edittext_password, "654320");
        Ui.click(modify, R.id.tv_confirm);
        Ui.toast("原密码错误");
        Ui.type(modify, R.id.clear_edittext_old_password, Ui.PASSWORD);
        Ui.pause();
        Ui.click(modify, R.id.tv_confirm);
        Ui.toast("两次输入的密码不一致");
        Ui.type(modify, R.id.clear_edittext_password, "654321");
        Ui.pause();
        Ui.click(modify, R.id.tv_confirm);
        Ui.toast("密码修改成功");
        assertTrue(modify.isFinishing());
        // Result code 100 back on Settings makes it finish and log the user out.
        shadowOf(settings).receiveResult(asked, 100, null);
        assertTrue(settings.isFinishing());
        assertFalse(LoginUser.getInstance().isLogin());
        LoginActivity login = Ui.next();
        Ui.type(login, R.id.clear_edittext_username, Ui.PHONE);
        Ui.type(login, R.id.clear_edittext_password, Ui.PASSWORD);
        Ui.click(login, R.id.tv_login);
        // The old password no longer works.
        Ui.toast("手机号或密码错误");
        Ui.type(login, R.id.clear_edittext_password, "654321");
        Ui.click(login, R.id.tv_login);
        Ui.await(login::isFinishing);
    }

    @Test
    public void logsOutAndStaysLoggedOut() throws Exception {
        Activity settings = open(R.id.iv_right);
        Ui.click(settings, R.id.tv_logout);
        Ui.await(settings::isFinishing);
        LoginActivity login = Ui.next();
        assertFalse(login.isFinishing());
        // Opening the login screen again must not start any other screen.
        assertTrue(Ui.open(LoginActivity.class).getWindow() != null);
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void deletesTheAccount() throws Exception {
        Activity settings = open(R.id.iv_right);
        Ui.click(settings, R.id.tv_cancellation);
        Activity cancel = Ui.next();
        Ui.click(cancel, R.id.bt_zhuxiao);
        ((AlertDialog) Ui.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.await(cancel::isFinishing);
        assertTrue(settings.isFinishing()); // every screen closes on "logout"
        LoginActivity login = Ui.next();
        assertFalse(login.isFinishing());
        assertFalse(LoginUser.getInstance().isLogin());
        Ui.type(login, R.id.clear_edittext_username, Ui.PHONE);
        Ui.type(login, R.id.clear_edittext_password, Ui.PASSWORD);
        Ui.click(login, R.id.tv_login);
        // The deleted account can no longer log in with its password.
        Ui.toast("手机号或密码错误");
    }
}
