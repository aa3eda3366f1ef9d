// A small stand-in for Android-PickerView's OnOptionsSelectListener, written from the app's calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    /** The chosen position in each level; v is the confirm button. */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
