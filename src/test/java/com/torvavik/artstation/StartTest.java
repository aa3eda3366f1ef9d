/*
 * Walks the start of the app in one Robolectric test. Each screen is reached through the intents
 * the app itself starts, via Ui.next. show and showTab print each screen's visible texts, so a run
 * leaves a readable transcript. The server setting is blanked at the start and must be restored
 * through the IP dialog. The registration uses the code the local backend issued for the phone
 * number.
 */
package com.torvavik.artstation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torvavik.artstation.constant.Constant;
import com.torvavik.artstation.main.login.activity.InviteActivity;
import com.torvavik.artstation.main.login.activity.LoginActivity;
import com.torvavik.artstation.main.mine.setting.activity.SettingsActivity;
import com.torvavik.artstation.main.register.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import server.Backend;

/**
 * The app's start, as README's start command runs it: the backend stand-in on this machine, the launcher
 * screen, the server setting, a new account registered through the app, its login and the four tabs.
 * Prints each screen it reaches with the texts a user sees.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Differs from Ui.PHONE, the seeded login, so registration creates a new account.
     */
    private static final String PHONE = "13700000001";
    private static final String PASSWORD = "art2026";

    private static <T extends Activity> T show(T screen) {
        // Ui.texts joins the visible, non-empty texts of the view tree with " | ".
        System.out.println("== " + screen.getClass().getSimpleName() + ": " + Ui.texts(screen.getWindow().getDecorView()));
        return screen;
    }

    private static void showTab(MainActivity main, int tab) {
        Ui.click(main, tab);
        // Drains the main thread and pending requests, so the tab has loaded before it is printed.
        Ui.await(() -> true);
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.ll_container);
        System.out.println("== MainActivity / " + shown.getClass().getSimpleName() + ": " + Ui.texts(shown.getView()));
    }

    @Test
    public void startsRegistersLogsInAndShowsTheFourTabs() throws Exception {
        Ui.backend();
        // Keeps the address Ui.backend set, then blanks it; the IP dialog below must write it
        // back.
        String server = Constant.API_SERVER;
        Constant.API_SERVER = "";

        WelcomePageActivity splash = show(Ui.open(WelcomePageActivity.class));
        TextView countdown = splash.findViewById(R.id.text);
        // Waits for the welcome screen to finish after its countdown; the label must then read 0.
        Ui.await(splash::isFinishing);
        assertEquals("倒计时：0", countdown.getText().toString());
        LoginActivity login = show(Ui.next());

        // The latest dialog here is the agreement shown by the login screen; tv_sure accepts it.
        Dialog agreement = Ui.dialog();
        System.out.println("== agreement: " + Ui.texts(agreement.getWindow().getDecorView()));
        Ui.click(agreement.getWindow().getDecorView(), R.id.tv_sure);
        Ui.click(login, R.id.tv_ip);
        Dialog ip = Ui.dialog();
        // Confirming with the field empty is refused with a toast.
        Ui.click(ip.getWindow().getDecorView(), R.id.tv_confirm);
        Ui.toast("请输入ip地址");
        Thread.sleep(700); // the button takes one click in 600 ms
        ((TextView) ip.findViewById(R.id.edittext_ip)).setText(server);
        Ui.click(ip.getWindow().getDecorView(), R.id.tv_confirm);
        // Confirming with the saved address writes it back to Constant.API_SERVER.
        assertEquals(server, Constant.API_SERVER);

        Ui.click(login, R.id.tv_register);
        RegisterActivity register = show(Ui.next());
        Ui.type(register, R.id.clear_edittext_phone, PHONE);
        ((CheckBox) register.findViewById(R.id.checkbox)).setChecked(true);
        // After the code request, Backend.state holds the code issued for PHONE, which is typed in
        // below.
        Ui.click(register, R.id.tv_send_code);
        Ui.toast("验证码已发送");
        Ui.type(register, R.id.clear_edittext_code, Backend.state.lastCode(PHONE));
        Ui.type(register, R.id.clear_edittext_password, PASSWORD);
        Ui.type(register, R.id.clear_edittext_password2, PASSWORD);
        Ui.click(register, R.id.tv_confirm);
        // Registration finishes both the register and login screens and opens InviteActivity.
        Ui.await(register::isFinishing);
        assertTrue(login.isFinishing());
        InviteActivity invite = show(Ui.next());
        // tv_give_up skips the invite and opens the main screen.
        Ui.click(invite, R.id.tv_give_up);
        MainActivity main = show(Ui.next());

        // The settings button iv_right is on the mine tab, so that tab is shown first.
        showTab(main, R.id.rb_mine);
        Ui.click(main, R.id.iv_right);
        SettingsActivity settings = show(Ui.next());
        Ui.click(settings, R.id.tv_logout);
        // Logout finishes the main screen and starts the login screen again.
        Ui.await(main::isFinishing);
        login = show(Ui.next());
        ((CheckBox) login.findViewById(R.id.cb_xieyi)).setChecked(true);
        Ui.type(login, R.id.clear_edittext_username, PHONE);
        Ui.type(login, R.id.clear_edittext_password, PASSWORD);
        // Logs in with the new account by the same steps Ui.login uses for the seeded one.
        Ui.click(login, R.id.tv_login);
        Ui.await(login::isFinishing);
        main = show(Ui.next());
        // Visits every tab, printing each one's loaded texts.
        showTab(main, R.id.rb_shop);
        showTab(main, R.id.rb_auction);
        showTab(main, R.id.rb_news);
        showTab(main, R.id.rb_mine);
    }
}
