/*
 * Login screen that allows sign-in only after the service terms and privacy policy are accepted.
 * onCreate binds the views and registers with EventBus. initData then fills the phone field from
 * LoginUser and counts the FirstOpenApp rows stored with LitePal: if there are none, a
 * non-cancelable agreement dialog is shown, otherwise the agreement box starts checked. Tapping
 * login with the box checked validates the fields and calls LoginModel.login; success stores the
 * user, token and password in LoginUser, opens MainActivity and finishes. onResume skips the
 * screen for a user who is already logged in, and a CloseEventMessage of type register also
 * finishes it.
 */
package com.torvavik.artstation.main.login.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.torvavik.artstation.MainActivity;
import com.torvavik.artstation.MyWebViewActivity;
import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseAppcompatActivity;
import com.torvavik.artstation.common.LoginUser;
import com.torvavik.artstation.dbhelp.FirstOpenApp;
import com.torvavik.artstation.event.CloseEventMessage;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.forget.ForgetActivity;
import com.torvavik.artstation.main.login.bean.User;
import com.torvavik.artstation.main.login.model.LoginModel;
import com.torvavik.artstation.main.login.model.LoginModelImpl;
import com.torvavik.artstation.main.register.RegisterActivity;
import com.torvavik.artstation.util.DialogUtils;
import com.torvavik.artstation.view.ClearEditText;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

public class LoginActivity extends BaseAppcompatActivity implements View.OnClickListener {
    private TextView tvLogin;
    private TextView tvRegister;
    private TextView tvForget;
    private ClearEditText clearEditTextUsername;
    private ClearEditText clearEditTextPassword;
    private TextView tvIp;
    private TextView tv_yizhanxieyi;
    private TextView tv_yszc;
    private Dialog dialog;
    private LoginModel loginModel;
    private CheckBox cb_xieyi;
    /**
     * Number of FirstOpenApp rows at startup; 0 means the agreement dialog was shown and a row
     * still has to be saved after the first successful login.
     */
    int firstOpenCount;

    /**
     * Views inside the agreement dialog, assigned in showXieYi each time the dialog is inflated.
     */
    private TextView tv_fwxy_dialog, tv_yszc_dialog, tv_exit_dialog, tv_sure_dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
        initData();
        initListener();

    }

    /**
     * Builds the agreement dialog. Because setCancelable(false) stops back or outside taps from
     * closing it, only the confirm or exit button ends it.
     */
    public void showXieYi() {
        Dialog alertDialog = new Dialog(this);
        alertDialog.setCancelable(false);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_item_xieyi, null);
        tv_fwxy_dialog = view.findViewById(R.id.tv_fwxy);
        tv_yszc_dialog = view.findViewById(R.id.tv_yszc);
        tv_exit_dialog = view.findViewById(R.id.tv_exit);
        tv_sure_dialog = view.findViewById(R.id.tv_sure);
        alertDialog.setContentView(view);
        alertDialog.show();
        // Has to run after the dialog views are assigned above, since clickDialog reads the fields
        // they were stored in.
        clickDialog(alertDialog);
    }

    public void clickDialog(Dialog alertDialog) {
        tv_fwxy_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both policy links open bundled HTML assets in MyWebViewActivity and leave the
                // dialog open underneath.
                Intent intent = new Intent(LoginActivity.this, MyWebViewActivity.class);
                intent.putExtra("jumpUrl", "file:///android_asset/agree/fuwutiaokuan.html");
                intent.putExtra("type", 0);
                startActivity(intent);
            }
        });
        tv_yszc_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, MyWebViewActivity.class);
                intent.putExtra("jumpUrl", "file:///android_asset/agree/yinsizhengce.html");
                intent.putExtra("type", 0);
                startActivity(intent);
            }
        });
        tv_exit_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining ends the whole process, not just this activity.
                System.exit(0);
            }
        });
        tv_sure_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepting only checks the box; the choice is saved later, in the login success
                // path.
                cb_xieyi.setChecked(true);
                alertDialog.dismiss();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only after creation, so coming back here while a session
        // exists moves straight to MainActivity.
        if (LoginUser.getInstance().isLogin()) {
            LoginUser.getInstance();
            showPage(MainActivity.class);
            exitActivity();
        }
    }

    private void initView() {
        tvLogin = findViewById(R.id.tv_login);
        tvForget = findViewById(R.id.tv_forget);
        tvRegister = findViewById(R.id.tv_register);
        clearEditTextUsername = findViewById(R.id.clear_edittext_username);
        clearEditTextPassword = findViewById(R.id.clear_edittext_password);
        tvIp = findViewById(R.id.tv_ip);
        cb_xieyi = findViewById(R.id.cb_xieyi);
        tv_yizhanxieyi = findViewById(R.id.tv_yizhanxieyi);
        tv_yszc = findViewById(R.id.tv_yszc);
        tv_yizhanxieyi.setOnClickListener(this);
        tv_yszc.setOnClickListener(this);
        // Registered here and unregistered in onDestroy, so close() receives events only while
        // this activity exists.
        EventBus.getDefault().register(this);
    }

    private void initData() {
        dialog = DialogUtils.showDialogForLoading(this);
        loginModel = new LoginModelImpl();
        clearEditTextUsername.setText(LoginUser.getInstance().getUserPhone());
        // findAll loads every row only to count them; any saved row, whatever its number, counts
        // as an earlier accepted launch.
        firstOpenCount = LitePal.findAll(FirstOpenApp.class).size();
        if (firstOpenCount == 0) {
            showXieYi();
        } else {
            cb_xieyi.setChecked(true);
        }

    }

    private void initListener() {
        tvLogin.setOnClickListener(this);
        tvForget.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        tvIp.setOnClickListener(this);
    }

    @Override
    protected void exitActivity() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // One handler serves login, the two policy links, register, forget and the server-address
        // dialog; only login depends on the agreement box.
        switch (v.getId()) {
            case R.id.tv_login:
                if (cb_xieyi.isChecked()) {
                    login();
                } else {
                    Toast.makeText(LoginActivity.this, "请同意协议", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_register:
                showPage(RegisterActivity.class);
                break;
            case R.id.tv_forget:
                showPage(ForgetActivity.class);
                break;
            case R.id.tv_ip:
                DialogUtils.showIp(this);
                break;
            case R.id.tv_yizhanxieyi:
                Intent intent1 = new Intent(LoginActivity.this, MyWebViewActivity.class);
                intent1.putExtra("jumpUrl", "file:///android_asset/agree/fuwutiaokuan.html");
                intent1.putExtra("type", 0);
                startActivity(intent1);
                break;
            case R.id.tv_yszc:
                Intent intent11 = new Intent(LoginActivity.this, MyWebViewActivity.class);
                intent11.putExtra("jumpUrl", "file:///android_asset/agree/yinsizhengce.html");
                intent11.putExtra("type", 0);
                startActivity(intent11);
                break;
        }
    }

    /**
     * The trimmed fields are checked in order, phone first, so when both are empty only the phone
     * hint is shown.
     */
    private void login() {
        final String username = clearEditTextUsername.getText().toString().trim();
        final String password = clearEditTextPassword.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            showToast(getString(R.string.phone_hint));
            return;
        } else if (TextUtils.isEmpty(password)) {
            showToast(getString(R.string.password_hint));
            return;
        }
        // Shown before the request and dismissed in both callbacks.
        dialog.show();
        loginModel.login("android", password, username, new OnDataCompletedListener() {
            @Override
            public void updateUi(String msg) {
                dialog.dismiss();
                User user = loginModel.getUser();
                String token = loginModel.getToken();
                // The plain password is handed to LoginUser along with the user and token read
                // back from the model.
                LoginUser.getInstance().setUser(user, token, password);
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                intent.putExtra("type", "login");
                startActivity(intent);
                // The FirstOpenApp row is saved only after a successful login, so a user who
                // accepts but never logs in sees the agreement dialog again on the next launch.
                if (firstOpenCount == 0) {
                    FirstOpenApp firstOpenApp = new FirstOpenApp();
                    firstOpenApp.setNumber(1);
                    firstOpenApp.save();
                }
                exitActivity();
            }

            @Override
            public void onFail(String msg) {
                dialog.dismiss();
                showToast(msg);
            }
        });
    }

    /**
     * Same flow for credentials passed in as arguments; it does not read the fields and does not
     * record the first launch.
     */
    private void login(final String username, final String password) {
        if (TextUtils.isEmpty(username)) {
            showToast(getString(R.string.phone_hint));
            return;
        } else if (TextUtils.isEmpty(password)) {
            showToast(getString(R.string.password_hint));
            return;
        }
        dialog.show();
        loginModel.login("android", password, username, new OnDataCompletedListener() {
            @Override
            public void updateUi(String msg) {
                dialog.dismiss();
                User user = loginModel.getUser();
                String token = loginModel.getToken();
                LoginUser.getInstance().setUser(user, token, password);
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                intent.putExtra("type", "login");
                startActivity(intent);
                exitActivity();
            }

            @Override
            public void onFail(String msg) {
                dialog.dismiss();
                showToast(msg);
            }
        });
    }

    /**
     * Delivered on the main thread; only messages whose type is "register" close this screen, and
     * other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void close(CloseEventMessage message) {
        if ("register".equals(message.getType())) {
            exitActivity();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Back finishes the activity, and the method returns false for every key, back included,
     * reporting the key as unhandled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitActivity();
        }
        return false;
    }
}
