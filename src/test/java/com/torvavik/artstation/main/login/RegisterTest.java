/*
 * Tests the SMS-code forms: registration followed by the invite-code step, giving up the invite
 * code, a double tap on send, the order of the form's checks, and a password reset followed by a
 * login. RegisterActivity and ForgetActivity share one layout, so fill drives both. It sends the
 * code, checks the countdown and takes the code that Backend recorded for the phone. Then it
 * enters a matching password twice and waits for the form to finish. Main-looper time is moved by
 * hand, so countdown ticks happen only when the test idles the looper.
 */
package com.torvavik.artstation.main.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torvavik.artstation.MainActivity;
import com.torvavik.artstation.R;
import com.torvavik.artstation.Ui;
import com.torvavik.artstation.main.forget.ForgetActivity;
import com.torvavik.artstation.main.login.activity.InviteActivity;
import com.torvavik.artstation.main.mine.coupon.activity.NewPeopleGiftActivity;
import com.torvavik.artstation.main.register.RegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import server.Backend;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    /**
     * A number other than Ui.PHONE, the account that the reset test logs in with.
     */
    private static final String PHONE = "13912345678";

    @Before
    public void setUp() throws Exception {
        Ui.backend();
    }

    /** Fills the form of RegisterActivity or ForgetActivity (one layout) and sends the SMS code. */
    private static void fill(android.app.Activity form, String phone, String password) {
        Ui.type(form, R.id.clear_edittext_phone, phone);
        Ui.click(form, R.id.tv_send_code);
        Ui.toast("验证码已发送");
        // One second of looper time lets the first countdown tick run, and that tick shows 60.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView send = form.findViewById(R.id.tv_send_code);
        assertEquals("60秒后重新发送", send.getText().toString());
        // The send button stays disabled while the countdown runs.
        assertFalse(send.isEnabled());
        // The code is read from the server's record of the last code sent to that phone.
        Ui.type(form, R.id.clear_edittext_code, Backend.state.lastCode(phone));
        Ui.type(form, R.id.clear_edittext_password, password);
        Ui.type(form, R.id.clear_edittext_password2, password);
        Ui.click(form, R.id.tv_confirm);
        // A successful submit finishes the form.
        Ui.await(form::isFinishing);
    }

    @Test
    public void registersWithSmsCodeThenEntersAnInviteCode() throws Exception {
        RegisterActivity register = Ui.open(RegisterActivity.class);
        ((CheckBox) register.findViewById(R.id.checkbox)).setChecked(true);
        fill(register, PHONE, "abc123");
        InviteActivity invite = Ui.next();
        // An empty invite code is refused.
        Ui.click(invite, R.id.tv_fill_in);
        Ui.toast("请输入邀请码");
        Thread.sleep(700); // the button takes one click in 600 ms
        Ui.type(invite, R.id.edittext_code, "ART888");
        Ui.click(invite, R.id.tv_fill_in);
        Ui.await(invite::isFinishing);
        MainActivity main = Ui.next();
        // The main screen's type extra is register here, while a plain login passes login.
        assertEquals("register", main.getIntent().getStringExtra("type"));
        // After a registration with an invite code, the new-user gift screen follows the main
        // screen.
        assertTrue(Ui.next() instanceof NewPeopleGiftActivity);
    }

    @Test
    public void givingUpTheInviteCodeOpensTheMainScreenWithoutTheGift() throws Exception {
        RegisterActivity register = Ui.open(RegisterActivity.class);
        ((CheckBox) register.findViewById(R.id.checkbox)).setChecked(true);
        fill(register, PHONE, "abc123");
        InviteActivity invite = Ui.next();
        // Giving up skips the invite code.
        Ui.click(invite, R.id.tv_give_up);
        MainActivity main = Ui.next();
        // Without an invite code the main screen gets no type extra and starts nothing after
        // itself, so no gift screen appears.
        assertEquals(null, main.getIntent().getStringExtra("type"));
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    /** A second tap on the send button before the countdown ticks runs one countdown, not two. */
    @Test
    public void sendingTheCodeTwiceRunsOneCountdown() throws Exception {
        RegisterActivity register = Ui.open(RegisterActivity.class);
        ((CheckBox) register.findViewById(R.id.checkbox)).setChecked(true);
        Ui.type(register, R.id.clear_edittext_phone, PHONE);
        Ui.click(register, R.id.tv_send_code);
        Ui.toast("验证码已发送");
        // Separates the two taps, since both must be handled before any countdown tick.
        Ui.pause();
        // A second send before the first tick.
        Ui.click(register, R.id.tv_send_code);
        Ui.toast("验证码已发送");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("60秒后重新发送", Ui.text(register, R.id.tv_send_code));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One countdown moves from 60 to 59 in the second second; two countdowns would move the
        // label faster.
        assertEquals("59秒后重新发送", Ui.text(register, R.id.tv_send_code));
    }

    @Test
    public void registerChecksTheFormInOrder() {
        // The agreement box is never ticked here, so send stops at the agreement after the phone
        // checks pass.
        RegisterActivity register = Ui.open(RegisterActivity.class);
        Ui.click(register, R.id.tv_send_code);
        Ui.toast(register.getString(R.string.phone_hint));
        // A 4-digit number is refused as a bad format, while an empty one gets the phone hint.
        Ui.type(register, R.id.clear_edittext_phone, "1234");
        Ui.click(register, R.id.tv_send_code);
        Ui.toast(register.getString(R.string.phone_format_error));
        Ui.type(register, R.id.clear_edittext_phone, PHONE);
        Ui.click(register, R.id.tv_send_code);
        Ui.toast("请先同意服务条款");
        // Confirm checks the code first, then the password, then the repeat, then that the two
        // match.
        Ui.click(register, R.id.tv_confirm);
        Ui.toast(register.getString(R.string.code_hint));
        Ui.type(register, R.id.clear_edittext_code, "1234");
        Ui.click(register, R.id.tv_confirm);
        Ui.toast(register.getString(R.string.password_hint));
        Ui.type(register, R.id.clear_edittext_password, "a");
        Ui.click(register, R.id.tv_confirm);
        Ui.toast(register.getString(R.string.please_password_again_hint));
        // a and b differ, so the last check fires.
        Ui.type(register, R.id.clear_edittext_password2, "b");
        Ui.click(register, R.id.tv_confirm);
        Ui.toast(register.getString(R.string.two_password_entries_are_different));
    }

    @Test
    public void resetsAForgottenPasswordThenLogsInWithIt() throws Exception {
        ForgetActivity forget = Ui.open(ForgetActivity.class);
        // ForgetActivity reuses the register layout under its own title.
        assertEquals(forget.getString(R.string.forget_password), ((TextView) forget.findViewById(R.id.tv_title)).getText().toString());
        fill(forget, Ui.PHONE, "newpass");
        // The new password works for a normal login.
        assertTrue(Ui.login(Ui.PHONE, "newpass") instanceof MainActivity);
    }
}
