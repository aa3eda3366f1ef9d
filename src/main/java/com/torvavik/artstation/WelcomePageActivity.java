/*
 * Shows a splash countdown and then opens the login screen. A Timer thread ticks once per second
 * and posts each value to a main-thread Handler, and only that Handler writes to the TextView.
 */
package com.torvavik.artstation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.torvavik.artstation.main.login.activity.LoginActivity;

import java.util.Timer;
import java.util.TimerTask;

public class WelcomePageActivity extends AppCompatActivity {

    TextView textView;
    int time = 3;
    Timer timer;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 0) {
                textView.setText("倒计时：" + msg.arg1);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_page);

        textView = findViewById(R.id.text);
        timer = new Timer();

        // Ticks start after 1000 ms and repeat every 1000 ms. The values sent are 3, 2, 1 and 0,
        // so the text reads 0 at about 4 s, when the timer is cancelled and login starts.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                //发送消息，去修改textView的值


                Message msg = Message.obtain();
                msg.what = 0;
                msg.arg1 = time;

                handler.sendMessage(msg);


                if (time == 0) {
                    //销毁Timer
                    timer.cancel();
                    //退出当前Activity,到登录界面
                    startActivity(new Intent(WelcomePageActivity.this, LoginActivity.class));
                    finish();
                }

                time--;

            }
        }, 1000, 1000);
    }

    @Override
    protected void onDestroy() {
        // Stops further ticks and drops any queued text updates before the activity goes away.
        timer.cancel();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }



}
