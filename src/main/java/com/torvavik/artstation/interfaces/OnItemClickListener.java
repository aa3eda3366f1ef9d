/*
 * Callback for a click or long click on a list item.
 */
package com.torvavik.artstation.interfaces;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
    void onItemLongClick(View view, int position);
}
