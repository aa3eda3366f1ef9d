package com.torvavik.artstation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.torvavik.artstation.main.login.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start: the launcher screen, the server setting, the login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashCountsDownThenOpensLogin() throws Exception {
        WelcomePageActivity splash = Ui.open(WelcomePageActivity.class);
        TextView text = splash.findViewById(R.id.text);
        Ui.await(() -> text.getText().toString().equals("倒计时：3"));
        Ui.await(splash::isFinishing);
        assertEquals("倒计时：0", text.getText().toString());
        Activity login = Ui.next();
        assertTrue(login instanceof LoginActivity);
        System.out.println(login.getClass().getSimpleName() + ": " + Ui.texts(login.getWindow().getDecorView()));
    }
}
