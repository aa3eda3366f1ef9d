/*
 * Filters rapid repeat clicks: onClick forwards to the subclass's onNoDoubleClick only when more
 * than MIN_CLICK_DELAY_TIME (600) milliseconds have passed since the last forwarded click, and
 * drops earlier ones.
 */
package com.torvavik.artstation.interfaces;

import android.view.View;

import java.util.Calendar;

public abstract class NoDoubleClickListener implements View.OnClickListener {

    public static final int MIN_CLICK_DELAY_TIME = 600;
    private long lastClickTime = 0;

    @Override
    public void onClick(View view) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(view);
        }
    }

    public abstract void onNoDoubleClick(View view);
}
