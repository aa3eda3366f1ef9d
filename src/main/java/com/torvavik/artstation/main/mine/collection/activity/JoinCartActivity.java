/*
 * Shows the join-cart layout with no further setup, and its exit hook just finishes the activity.
 */
package com.torvavik.artstation.main.mine.collection.activity;

import android.os.Bundle;

import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseAppcompatActivity;

public class JoinCartActivity extends BaseAppcompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_cart);
    }

    @Override
    protected void exitActivity() {
        finish();
    }
}
