/*
 * Shows the settings screen: a profile summary from LoginUser, the membership level, the
 * authentication status, the cache size, and entries to other screens. Every click goes through
 * the single onClick switch on view id. The authentication status is fetched again in each
 * onResume, so it reflects changes made in screens opened from here. Both logout and a successful
 * password change (reported back as result 100) end in close(), which posts a CloseEventMessage,
 * calls LoginUser.logout and finishes.
 */
package com.torvavik.artstation.main.mine.setting.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseAppcompatActivity;
import com.torvavik.artstation.base.BaseWeakHandler;
import com.torvavik.artstation.common.LoginUser;
import com.torvavik.artstation.event.CloseEventMessage;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.mine.fragment.model.UserModel;
import com.torvavik.artstation.main.mine.fragment.model.UserModelImpl;
import com.torvavik.artstation.main.mine.setting.model.LogoutModel;
import com.torvavik.artstation.main.mine.setting.model.LogoutModelImpl;
import com.torvavik.artstation.util.DataCleanManager;
import com.torvavik.artstation.util.DialogUtils;
import com.torvavik.artstation.util.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;

public class SettingsActivity extends BaseAppcompatActivity implements View.OnClickListener {

    private Button cancel;
    private TextView tvTitle;
    private RelativeLayout rlPersonInfo;
    private TextView tvCancellation;
    private CircleImageView circleImageView;
    private TextView tvName;
    private TextView tvSignature;
    private TextView tvVip;
    private TextView tvAddress;
    private RelativeLayout rlAuthentication;
    private TextView tvStatus;
    private TextView tvModify;
    private TextView tvCache;
    private RelativeLayout rlClear;
    private TextView tvLogout;

    private Dialog dialog;
    private UserModel userModel;
    private LogoutModel logoutModel;
    private SettingsHandler handler;
    /**
     * Last computed cache size. It starts at "0M" and keeps its previous value whenever
     * DataCleanManager throws.
     */
    private String totalCacheSize = "0M";

    /**
     * Adds nothing to BaseWeakHandler. It binds that handler to this activity for the delayed
     * refresh after clearing the cache.
     */
    public static class SettingsHandler extends BaseWeakHandler<SettingsActivity> {
        public SettingsHandler(SettingsActivity activity) {
            super(activity);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        initView();
        initData();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on first start, right after onCreate, and again each time the user comes back
        // from AuthenticationActivity or any other screen.
        requestData();
    }

    private void initView() {
        cancel = findViewById(R.id.cancel);
        tvTitle = findViewById(R.id.tv_title);
        rlPersonInfo = findViewById(R.id.rl_person_info);
        circleImageView = findViewById(R.id.circle_image_view);
        tvName = findViewById(R.id.tv_name);
        tvSignature = findViewById(R.id.tv_signature);
        tvVip = findViewById(R.id.tv_vip);
        tvAddress = findViewById(R.id.tv_address);
        rlAuthentication = findViewById(R.id.rl_authentication);
        tvStatus = findViewById(R.id.tv_status);
        tvModify = findViewById(R.id.tv_modify);
        tvCache = findViewById(R.id.tv_cache);
        rlClear = findViewById(R.id.rl_clear);
        tvLogout = findViewById(R.id.tv_logout);
        tvCancellation = findViewById(R.id.tv_cancellation);
        // This listener is set here rather than in initListener, but both lead to the same
        // onClick.
        tvCancellation.setOnClickListener(this);

        logoutModel = new LogoutModelImpl();
        userModel = new UserModelImpl();
        dialog = DialogUtils.showDialogForLoading(this);
        handler = new SettingsHandler(this);
    }

    private void initData() {
        tvTitle.setText(getString(R.string.settings));

        RequestOptions options = new RequestOptions();
        Glide.with(this).load(LoginUser.getInstance().getUserImg()).apply(options).into(circleImageView);
        tvName.setText(LoginUser.getInstance().getUserName());
        tvSignature.setText(LoginUser.getInstance().getUserAutograph());
        String type = LoginUser.getInstance().getUserType();
        // Only these three type strings set a label; any other value leaves tvVip with its layout
        // text.
        if ("Ordinary".equals(type)) {
            tvVip.setText("普通会员");
        } else if ("Silver".equals(type)) {
            tvVip.setText("银牌会员");
        } else if ("Gold".equals(type)) {
            tvVip.setText("金牌会员");
        }

        setCache();
    }

    public void requestData() {
        dialog.show();
        userModel.getAuthenticationStatus(new OnDataCompletedListener() {
            @Override
            public void updateUi(String result) {
                dialog.dismiss();

                // Status "0" and "1" each set a label. Any other result keeps the previous text,
                // so an empty tvStatus means neither status has been received.
                String status = result;
                if ("0".equals(status)) {
                    tvStatus.setText("审核中");
                } else if ("1".equals(status)) {
                    tvStatus.setText("已认证");
                }
            }

            @Override
            public void onFail(String failMsg) {
                dialog.dismiss();
                showToast(failMsg);

                // Model code 500101 calls Utils.login and closes settings. Other failures only
                // show the message.
                if (userModel.getCode() == 500101) {
                    Utils.login();
                    exitActivity();
                }
            }
        });
    }

    /**
     * Computes the size on the calling thread. It is called at start and again 1000 ms after a
     * clear.
     */
    public void setCache() {
        try {
            totalCacheSize = DataCleanManager.getTotalCacheSize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        tvCache.setText(totalCacheSize);
    }

    private void initListener() {
        cancel.setOnClickListener(this);
        rlPersonInfo.setOnClickListener(this);
        tvAddress.setOnClickListener(this);
        rlAuthentication.setOnClickListener(this);
        tvModify.setOnClickListener(this);
        rlClear.setOnClickListener(this);
        tvLogout.setOnClickListener(this);
    }

    @Override
    protected void exitActivity() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                exitActivity();
                break;
            case R.id.rl_person_info:
                showPage(PersonActivity.class);
                break;
            case R.id.tv_address: {
                 Intent intent = new Intent(this, ManageAddressActivity.class);
                 intent.putExtra("type", "look");
                 startActivity(intent);
            }
                break;
            // Authentication opens only while tvStatus is still empty. Once a status label is
            // shown, the click does nothing.
            case R.id.rl_authentication: {
                String status = tvStatus.getText().toString();
                if (TextUtils.isEmpty(status)) {
                    showPage(AuthenticationActivity.class);
                    return;
                }
            }
                break;
            case R.id.tv_modify:
                // The 100 passed here matches the request code handled in onActivityResult, where
                // ModifyPwdActivity's result 100 leads to close().
                showPage(100, ModifyPwdActivity.class);
                break;
            case R.id.rl_clear:
                dialog.show();
                // The size is read back after a fixed 1000 ms delay through the handler, and the
                // loading dialog stays up in the meantime.
                DataCleanManager.clearAllCache(this);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        setCache();
                    }
                }, 1000);
                break;
            case R.id.tv_logout:
                dialog.show();
                // If logout fails, the user stays signed in and on this screen; only success
                // reaches close().
                logoutModel.logout(new OnDataCompletedListener() {
                    @Override
                    public void updateUi(String result) {
                        dialog.dismiss();
                        close();
                    }

                    @Override
                    public void onFail(String failMsg) {
                        dialog.dismiss();
                        showToast(failMsg);
                    }
                });
                break;
            case R.id.tv_cancellation:
                startActivity(new Intent(this, CancellationActivity.class));
                break;
        }
    }

    /**
     * Shared end of both the logout button and a successful password change. The event is posted
     * before LoginUser.logout runs and the screen finishes.
     */
    public void close() {
        CloseEventMessage message = new CloseEventMessage();
        message.setType("logout");
        EventBus.getDefault().post(message);

        LoginUser.getInstance().logout();
        exitActivity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Only request 100 together with result 100 calls close(). A password screen closed
            // without success returns a different result and leaves the session open.
            case 100:
                switch (resultCode) {
                    case 100:
                        close();
                        break;
                }
                break;
        }
    }
}
