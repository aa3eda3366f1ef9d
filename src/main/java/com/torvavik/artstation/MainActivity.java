/*
 * Hosts the bottom tab bar: the checked radio button chooses which page FragmentFactory puts in
 * the container, and an appraisal entry opens its own screen. onCreate runs initView, initData,
 * then initListener, so the first Shop page is set up before the group listener exists. While
 * alive it is subscribed to EventBus, and a CloseEventMessage switches it to the Mine tab or sends
 * it to login. Leaving takes two back presses within 3 seconds, and a static handler resets the
 * counter.
 */
package com.torvavik.artstation;

import android.Manifest;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.torvavik.artstation.base.BaseAppcompatActivity;
import com.torvavik.artstation.base.BaseWeakHandler;
import com.torvavik.artstation.event.CloseEventMessage;
import com.torvavik.artstation.main.appraisal.activity.AppraisalActivity;
import com.torvavik.artstation.main.login.activity.LoginActivity;
import com.torvavik.artstation.main.mine.coupon.activity.NewPeopleGiftActivity;
import com.torvavik.artstation.util.DialogUtils;
import com.torvavik.artstation.util.PermissionUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseAppcompatActivity {

    /**
     * Message code that tells MainHandler to reset the back-press counter.
     */
    private static final int BACK_PRESS_COUNT = 0x1111;
    private MainHandler handler;
    /* 退出按钮点击次数 */
    private int backPressCount = 1;
    private RadioGroup rg;
    private LinearLayout llAppraisal;
    private RxPermissions rxPermissions;
    /**
     * The permission set that PermissionUtils checks in onRequestPermissionsResult.
     */
    private final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.CAMERA
    };
    private final int REQUEST_CODE_PERMISSIONS = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        llAppraisal = findViewById(R.id.ll_appraisal);
        rg = findViewById(R.id.rg_tab);
        handler = new MainHandler(this);

        /* 添加注册eventBus广播事件 */
        EventBus.getDefault().register(this);

        /* 请求权限 */
        rxPermissions = new RxPermissions(this);
    }

    private void initData() {

        /* 判断新用户 */
        String type = getIntent().getStringExtra("type");
        // Only an intent extra of exactly "register" opens the new-user gift page; a missing extra
        // is null and is skipped.
        if ("register".equals(type)) {
            showPage(NewPeopleGiftActivity.class);
            overridePendingTransition(R.anim.share_bottom_enter, R.anim.share_bottom_nomal);
        }

        // The group listener is not attached yet, so checking this button changes no page by
        // itself; changeTab below shows Shop explicitly.
        RadioButton rbShop = findViewById(FragmentFactory.getCheckIdByStatus(FragmentFactory.FragmentStatus.Shop));
        rbShop.setChecked(true);
        changeTab(FragmentFactory.FragmentStatus.Shop);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for any other request code are left to the superclass alone.
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            PermissionUtils.onRequestMorePermissionsResult(this, PERMISSIONS, new PermissionUtils.PermissionCheckCallBack() {
                @Override
                public void onHasPermission() {
                }

                @Override
                public void onUserHasAlreadyTurnedDown(String... permission) {
                    // The permission was denied but can be asked for again, so only a toast naming
                    // the permissions is shown.
                    showToast("我们需要" + Arrays.toString(permission) + "权限");
                }

                @Override
                public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                    showToast("我们需要" + Arrays.toString(permission) + "权限");
                    // The permission was denied permanently, so besides the toast a dialog leads
                    // the user to the app settings.
                    DialogUtils.showToAppSettingDialog(MainActivity.this);
                }
            });
        }
    }

    private void initListener() {
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each of the four button ids maps to one FragmentStatus; any other id does
                // nothing.
                switch (checkedId) {
                    case R.id.rb_shop:
                        changeTab(FragmentFactory.FragmentStatus.Shop);
                        break;
                    case R.id.rb_auction:
                        changeTab(FragmentFactory.FragmentStatus.Auction);
                        break;
                    case R.id.rb_news:
                        changeTab(FragmentFactory.FragmentStatus.News);
                        break;
                    case R.id.rb_mine:
                        changeTab(FragmentFactory.FragmentStatus.Mine);
                        break;
                    default:
                        break;
                }
            }
        });

        llAppraisal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(AppraisalActivity.class);
                overridePendingTransition(R.anim.share_bottom_enter, R.anim.share_bottom_nomal);
            }
        });
    }

    /**
     * 界面切换
     * @param fragmentStatus
     */
    public void changeTab(FragmentFactory.FragmentStatus fragmentStatus) {
        FragmentFactory.buttonClick(fragmentStatus, getSupportFragmentManager());
    }

    /**
     * Static, so it holds no implicit reference to the activity. The owner comes from getOwner,
     * and when that is null the message is dropped.
     */
    private static class MainHandler extends BaseWeakHandler<MainActivity> {

        public MainHandler(MainActivity mainActivity) {
            super(mainActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MainActivity activity = getOwner();
            if (activity == null)
                return;
            switch (msg.what) {
                case BACK_PRESS_COUNT:
                    activity.revertBackPressCount();
                    break;

            }
        }
    }

    private void revertBackPressCount() {
        backPressCount = 1;
    }

    @Override
    protected void exitActivity() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Example: the count starts at 1. The first press drops it to 0, shows the exit prompt and
        // schedules a reset in 3000 ms. A second press before then sees 0 and exits; otherwise the
        // reset puts the count back to 1.
        if (backPressCount == 0) {
            exitActivity();
        } else {
            backPressCount--;
            showToast(getString(R.string.toast_prompt_exit));
            handler.sendEmptyMessageDelayed(BACK_PRESS_COUNT, 3000);
        }
    }

    /**
     * 页面切换订阅
     * @param closeEventMessage
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void logout(CloseEventMessage closeEventMessage) {
        // "logout" opens the login page and finishes this one, "mine" checks the Mine button and
        // shows its page, and any other type is ignored.
        if ("logout".equals(closeEventMessage.getType())){
            showPage(LoginActivity.class);
            exitActivity();
        } else if ("mine".equals(closeEventMessage.getType())){
            RadioButton radioButton = findViewById(FragmentFactory.getCheckIdByStatus(FragmentFactory.FragmentStatus.Mine));
            radioButton.setChecked(true);
            changeTab(FragmentFactory.FragmentStatus.Mine);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initView, so the bus stops delivering to this activity once
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
