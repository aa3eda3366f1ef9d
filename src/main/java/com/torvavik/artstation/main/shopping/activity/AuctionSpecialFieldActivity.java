/*
 * Displays only its static layout; no views are bound and no data is loaded, and leaving the
 * screen just finishes it.
 */
package com.torvavik.artstation.main.shopping.activity;

import android.os.Bundle;

import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseAppcompatActivity;

public class AuctionSpecialFieldActivity extends BaseAppcompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auction_special_field);
    }

    @Override
    protected void exitActivity() {
        finish();
    }
}
