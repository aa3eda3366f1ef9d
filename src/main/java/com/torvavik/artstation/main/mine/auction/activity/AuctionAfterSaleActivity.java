/*
 * Shows the auction after-sale layout in the persistable onCreate overload and closes itself by
 * finishing whenever the base class asks it to exit.
 */
package com.torvavik.artstation.main.mine.auction.activity;

import android.os.Bundle;
import android.os.PersistableBundle;

import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseAppcompatActivity;

public class AuctionAfterSaleActivity extends BaseAppcompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        setContentView(R.layout.activity_auction_after_sale);
    }

    @Override
    protected void exitActivity() {
        finish();
    }
}
