/*
 * Base fragment that offers page launching, one reused toast, typed view lookup in its root view
 * and hiding of the soft keyboard. TAG starts as a fixed string and becomes the concrete class
 * name once onCreate runs.
 */
package com.torvavik.artstation.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

public abstract class BaseFragment extends Fragment {
	protected String TAG = "test";
	protected Toast toast;

	public BaseFragment() {
	}

	@Override
	public void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = getClass().getSimpleName();
	}

	protected void showPage(Class<? extends Activity> activity) {
		startActivity(new Intent(getActivity(), activity));
	}

	protected void showToast(String msg) {
		// Null or empty messages show nothing.
		if (TextUtils.isEmpty(msg)) return;
		if (toast == null) {
			toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
		} else {
			toast.setText(msg);
		}
		toast.show();
	}

	/**
	 * Searches the view returned by getView, so it works only after the fragment's view exists;
	 * the return type is inferred at the call site.
	 */
	protected <T extends View> T findViewById( int id) {
		return getView().findViewById(id);
	}

	protected void hideInputMethod() {
		if (isDetached()) return;
		// Only the focused view's window token is needed; with nothing focused the keyboard is
		// left as it is.
		View view = getActivity().getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
