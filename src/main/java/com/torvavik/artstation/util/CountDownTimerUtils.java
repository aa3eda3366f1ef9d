/*
 * Shows a countdown in a TextView by extending Android's CountDownTimer. Each tick formats the
 * remaining milliseconds into a day/hour/minute/second string and substitutes it into the caller's
 * format string; finishing writes the text given to setFinishTxt. A null TextView cancels the
 * timer instead of drawing. Callers set the finish text before the timer ends and start it through
 * the inherited start().
 */
package com.torvavik.artstation.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

public class CountDownTimerUtils extends CountDownTimer{

    private Context context;
    private TextView textView;
    /**
     * Format string with one placeholder; each tick fills it with the formatTime result.
     */
    private String id;
    private int mTickType;
    private String mFinishTxt;

    /**
     *
     * @param context     上下文
     * @param textView     显示倒计时控件
     * @param id        格式化字符串
     * @param millisInFuture    总计时时间
     * @param countDownInterval 设置间隔时间
     */
    public CountDownTimerUtils(Context context, TextView textView, String id, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.context = context;
        this.textView = textView;
        this.id = id;
    }
    public void setTickType(int type){
        mTickType = type;
    }
    public void setFinishTxt(String txt){
        mFinishTxt  =txt;
    }
    @Override
    public void onTick(long millisUntilFinished) {
        // Without a view there is nothing to update, so the timer is cancelled to stop further
        // callbacks.
        if (textView == null) {
            cancle();
            return;
        }
                      // For example, with id "%s" and 3,723,500 ms remaining, the text becomes
                      // "1小时2分3秒".
                      textView.setText(String.format(id,formatTime(millisUntilFinished)));

        textView.setText(textView.getText().toString());
    }

    @Override
    public void onFinish() {
        if (textView == null) {
            cancle();
            return;
        }
        // If setFinishTxt was never called, this passes null.
        textView.setText(mFinishTxt);
    }

    private void cancle() {
        CountDownTimerUtils.this.cancel();
    }

    /**
     * 时间转换
     * @param currentTime
     * @return
     */
    private String formatTime(long currentTime) {
        // Milliseconds per second, minute, hour and day. Each unit is the remainder after the
        // larger units are removed, and leftover milliseconds are dropped.
        Integer ss = 1000;
        Integer mi = ss * 60;
        Integer hh = mi * 60;
        Integer dd = hh * 24;

        // Trace for 3,723,500 ms: day 0, hour 1 (3,600,000), minute 2 (120,000), second 3 (3,000),
        // with 500 ms discarded.
        Long day = currentTime / dd;
        Long hour = (currentTime - day * dd) / hh;
        Long minute = (currentTime - day * dd - hour * hh) / mi;
        Long second = (currentTime - day * dd - hour * hh - minute * mi) / ss;

        StringBuffer sb = new StringBuffer();
        // Zero units are skipped, so 3,600,000 ms gives "1小时" and anything under 1000 ms gives an
        // empty string.
        if(day > 0) {
            sb.append(day+"天");
        }
        if(hour > 0) {
            sb.append(hour+"小时");
        }
        if(minute > 0) {
            sb.append(minute+"分");
        }
        if(second > 0) {
            sb.append(second+"秒");
        }
        return sb.toString();
    }
}
