/*
 * Builds the pad once in the constructor, replacing whatever the container held, then leaves it
 * hidden. showKeyboard, hideKeyboard and isKeyboardShow work only through the container's
 * visibility. Taps go to whichever listener is set when the tap happens, so the listener can be
 * set after construction. Of the listener's methods, this class calls only click, clickDelete and
 * clear.
 */
package com.torvavik.artstation.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 自定义数字键盘: fills the given container with a 3x4 number pad (1-9, 清空, 0, 删除) and reports
 * each key to the listener. Showing and hiding the pad shows and hides the container.
 */
public class KeyboardNumberUtil {

    public enum CUSTOMER_KEYBOARD_TYPE {
        NUMBER
    }

    public interface KeyboardNumberClickListener {
        void click(String s);

        void clickDelete();

        void clear();

        void onAnimationEnd();

        void postHideEt();

        void handleHideEt(View view, int value);
    }

    /**
     * Order sets the layout: index i lands in row i / 3, column i % 3, so 清空 at index 9 is
     * bottom-left and 删除 at index 11 is bottom-right.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "清空", "0", "删除"};

    private final LinearLayout container;
    private KeyboardNumberClickListener listener;

    public KeyboardNumberUtil(Activity activity, LinearLayout container, CUSTOMER_KEYBOARD_TYPE type, TextView editText) {
        this.container = container;
        // Clears the container first, so building twice on it does not stack two pads.
        container.removeAllViews();
        container.setOrientation(LinearLayout.VERTICAL);
        float density = activity.getResources().getDisplayMetrics().density;
        LinearLayout row = null;
        for (int i = 0; i < KEYS.length; i++) {
            // Rows start at indices 0, 3, 6 and 9, giving four rows; index 0 creates the first, so
            // row is set before any addView.
            if (i % 3 == 0) {
                row = new LinearLayout(activity);
                // Each row is 52 dp high; at density 2.0 that is 104 px.
                container.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        (int) (52 * density)));
            }
            final String key = KEYS[i];
            TextView keyView = new TextView(activity);
            keyView.setText(key);
            keyView.setTextSize(20);
            keyView.setTextColor(Color.BLACK);
            keyView.setGravity(Gravity.CENTER);
            keyView.setBackgroundColor(Color.WHITE);
            keyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is read at tap time, so taps before a listener is set are dropped.
                    if (listener == null) return;
                    if ("删除".equals(key)) {
                        listener.clickDelete();
                    } else if ("清空".equals(key)) {
                        listener.clear();
                    } else {
                        listener.click(key);
                    }
                }
            });
            // Zero width with weight 1 splits each row into three equal keys, with 1 px gaps
            // between them.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.setMargins(1, 1, 1, 1);
            row.addView(keyView, params);
        }
        container.setVisibility(View.GONE);
    }

    public void setmKeyboardClickListenr(KeyboardNumberClickListener listener) {
        this.listener = listener;
    }

    public void showKeyboard() {
        container.setVisibility(View.VISIBLE);
    }

    public void hideKeyboard() {
        container.setVisibility(View.GONE);
    }

    /**
     * INVISIBLE counts as not shown, the same as GONE.
     */
    public boolean isKeyboardShow() {
        return container.getVisibility() == View.VISIBLE;
    }
}
