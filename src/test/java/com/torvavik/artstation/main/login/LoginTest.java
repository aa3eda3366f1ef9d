/*
 * Tests of the login screen: a login that stays in force, the agreement dialog on first use, an
 * expired token sending the user back to login, and the refusals from the form and from the
 * server. Each test begins from Ui.backend() in setUp. The expired-token test calls it a second
 * time to start a server run that no longer knows the token from the login.
 */
package com.torvavik.artstation.main.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;

import com.torvavik.artstation.MainActivity;
import com.torvavik.artstation.MyWebViewActivity;
import com.torvavik.artstation.R;
import com.torvavik.artstation.Ui;
import com.torvavik.artstation.common.LoginUser;
import com.torvavik.artstation.main.login.activity.InviteActivity;
import com.torvavik.artstation.main.login.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        Ui.backend();
    }

    @Test
    public void logsInWithPhoneAndPasswordAndStaysLoggedIn() throws Exception {
        // Ui.login leads to the main screen, and the intent's type extra records that it came from
        // a login.
        MainActivity main = Ui.login();
        assertEquals("login", main.getIntent().getStringExtra("type"));
        // When a user is already logged in, the login screen finishes itself and opens the main
        // screen instead.
        LoginActivity again = Ui.open(LoginActivity.class);
        assertTrue(again.isFinishing());
        assertTrue(Ui.next() instanceof MainActivity);
    }

    @Test
    public void agreementDialogComesUntilTheFirstLogin() throws Exception {
        LoginActivity login = Ui.open(LoginActivity.class);
        // On first use the agreement dialog shows at once.
        Dialog agreement = Ui.dialog();
        assertTrue(agreement.isShowing());
        Ui.click(agreement.getWindow().getDecorView(), R.id.tv_fwxy);
        // The terms link opens the web view screen on a page packaged in the app's assets.
        Intent page = shadowOf(login).getNextStartedActivity();
        assertEquals(MyWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("file:///android_asset/agree/fuwutiaokuan.html", page.getStringExtra("jumpUrl"));
        Ui.click(agreement.getWindow().getDecorView(), R.id.tv_yszc);
        assertEquals("file:///android_asset/agree/yinsizhengce.html", shadowOf(login).getNextStartedActivity().getStringExtra("jumpUrl"));
        // Agreeing closes the dialog and ticks the agreement box on the form.
        Ui.click(agreement.getWindow().getDecorView(), R.id.tv_sure);
        assertFalse(agreement.isShowing());
        assertTrue(((CheckBox) login.findViewById(R.id.cb_xieyi)).isChecked());

        Ui.login();
        LoginUser.getInstance().logout();
        // After one login and a logout, the dialog shown last is kept so a new dialog can be
        // detected.
        Dialog before = Ui.dialog();
        login = Ui.open(LoginActivity.class);
        // The same dialog object means reopening login showed no new agreement dialog, and the box
        // comes up ticked.
        assertTrue(Ui.dialog() == before);
        assertTrue(((CheckBox) login.findViewById(R.id.cb_xieyi)).isChecked());
    }

    @Test
    public void anExpiredSessionOpensTheLoginScreen() throws Exception {
        Ui.login();
        Ui.backend(); // a new server run knows no token of the old one
        InviteActivity invite = Ui.open(InviteActivity.class);
        // Any request made with the stale token, here the invite code, brings the expired-login
        // toast.
        Ui.type(invite, R.id.edittext_code, "ART888");
        Ui.click(invite, R.id.tv_fill_in);
        Ui.toast("登录失效，请重新登录");
        // The client drops its login and sends the user to the login screen.
        assertFalse(LoginUser.getInstance().isLogin());
        assertTrue(Ui.next() instanceof LoginActivity);
    }

    @Test
    public void refusesWhatTheServerOrTheFormRefuses() throws Exception {
        LoginActivity login = Ui.open(LoginActivity.class);
        // The agreement is checked first, before the fields.
        Ui.click(login, R.id.tv_login);
        Ui.toast("请同意协议");
        ((CheckBox) login.findViewById(R.id.cb_xieyi)).setChecked(true);
        // Then an empty phone number is refused before the password.
        Ui.type(login, R.id.clear_edittext_username, "");
        Ui.click(login, R.id.tv_login);
        Ui.toast(login.getString(R.string.phone_hint));
        Ui.type(login, R.id.clear_edittext_username, Ui.PHONE);
        Ui.click(login, R.id.tv_login);
        Ui.toast(login.getString(R.string.password_hint));
        // With a phone number and a wrong password, only the server can refuse, and the login
        // screen stays open.
        Ui.type(login, R.id.clear_edittext_password, "wrong");
        Ui.click(login, R.id.tv_login);
        Ui.toast("手机号或密码错误");
        assertFalse(login.isFinishing());
    }
}
