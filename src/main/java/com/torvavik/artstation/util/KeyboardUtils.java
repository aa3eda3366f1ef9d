/*
 * Shows, hides or toggles the soft keyboard through the InputMethodManager taken from a view's
 * context. Each method does nothing when that service lookup returns null.
 */
package com.torvavik.artstation.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

  /**
   * 显示软键盘
   * @param v View
   */
  public static void showKeyboard(View v) {
    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm != null) {
      // The view is focused first because showSoftInput acts on the focused view. Without focus,
      // the request may be ignored.
      v. requestFocus();
      imm.showSoftInput(v, 0);
    }
  }

  /**
   * 隐藏软键盘
   * @param v View
   */
  public static void hideKeyboard(View v) {
    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm != null) {
      imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
  }

  /**
   * 切换软键盘
   * @param v View
   */
  public static void toggleSoftInput(View v) {
    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm != null) {
      imm.toggleSoftInput(0, 0);
    }
  }
}
