/*
 * Base activity that subclasses extend for page launching, one reused toast and a shared exit
 * path. The back button and a logout event from EventBus both end in the subclass's exitActivity.
 * The activity registers on the default EventBus in onPostCreate and unregisters in onDestroy, so
 * events reach it only between those two calls.
 */
package com.torvavik.artstation.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.torvavik.artstation.constant.Constant;
import com.torvavik.artstation.event.CloseEventMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseAppcompatActivity extends AppCompatActivity {
	protected String defaultTag;
	protected Toast toast;

	/**
	 * Called for back presses and for logout events; each subclass decides how it leaves the
	 * screen.
	 */
	protected abstract void exitActivity();

	@Override
	protected void onPostCreate( Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		defaultTag = getClass().getSimpleName();
		// EventBus throws when an already registered subscriber registers again, so the check
		// guards a repeated onPostCreate.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	protected void showPage(Class<? extends Activity> activity) {
		startActivity(new Intent(this, activity));
	}

	protected void showPage(int requestCode, Class<? extends Activity> activity) {
		startActivityForResult(new Intent(this, activity), requestCode);
	}

	/**
	 * One Toast is kept and only its text is replaced, so rapid calls update a single toast
	 * instead of stacking several.
	 */
	protected void showToast(String msg) {
		if (toast == null) {
			toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
		} else {
			toast.setText(msg);
		}
		toast.show();
	}

	@Override
	public void onBackPressed() {
		exitActivity();
	}

	/**
	 * 退出登录事件
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void logout( CloseEventMessage event) {
		// Events with any other type are ignored.
		if(Constant.LOGOUT.equals(event.getType())){
			exitActivity();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
