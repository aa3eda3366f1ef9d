/*
 * Shows the payment layout and nothing else; its exitActivity simply finishes the activity.
 */
package com.torvavik.artstation.main.mine.cart.activity;

import android.os.Bundle;

import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseAppcompatActivity;

public class PaymentActivity extends BaseAppcompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
    }

    @Override
    protected void exitActivity() {
   finish();
    }
}
