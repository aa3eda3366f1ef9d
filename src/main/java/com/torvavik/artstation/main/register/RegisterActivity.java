/*
 * Runs the phone-number sign-up screen. It checks the typed phone, SMS code and two password
 * fields, asks RegisterModel to send a code or create the account, and drives a resend countdown
 * on the send-code button. Sending a code needs the terms checkbox ticked; on success it posts a
 * delayed message to RegisterHandler, which calls setData once per second until the count runs
 * out. Registering shows a loading dialog; on success it broadcasts a CloseEventMessage, stores
 * the user, token and password in LoginUser, opens InviteActivity and finishes. onDestroy drops
 * every pending countdown message.
 */
package com.torvavik.artstation.main.register;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvavik.artstation.MyWebViewActivity;
import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseAppcompatActivity;
import com.torvavik.artstation.base.BaseWeakHandler;
import com.torvavik.artstation.common.LoginUser;
import com.torvavik.artstation.event.CloseEventMessage;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.login.activity.InviteActivity;
import com.torvavik.artstation.main.login.bean.User;
import com.torvavik.artstation.main.register.model.RegisterModel;
import com.torvavik.artstation.main.register.model.RegisterModelImpl;
import com.torvavik.artstation.util.DialogUtils;
import com.torvavik.artstation.util.RegexUtils;
import com.torvavik.artstation.view.ClearEditText;

import org.greenrobot.eventbus.EventBus;

public class RegisterActivity extends BaseAppcompatActivity implements View.OnClickListener {

    private Button cancel;
    private TextView tvTitle, tvPassword, tvLogin, tvSendCode, tvConfirm, tvService, tvPrivacy;
    private ClearEditText clearEditTextPhone, clearEditTextCode, clearEditTextPassword, clearEditTextPassword2;
    private CheckBox checkBox;
    /**
     * Mirrors the terms checkbox through its change listener; sendCode refuses to run while it is
     * false.
     */
    private boolean isSelected;
    private Dialog dialog;
    private RegisterModel registerModel;
    private RegisterHandler handler;

    private static final int SECOND_TIME = 0x1111;//处理01定时任务的handler.what   
    private static final int TIME = 1000;//控制秒数显示的间隔时间，当前为1000毫秒
    private int second = 60;//用于计时的变量      

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_register);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        cancel = findViewById(R.id.cancel);
        tvTitle = findViewById(R.id.tv_title);
        tvPassword = findViewById(R.id.tv_password);
        tvLogin = findViewById(R.id.tv_login);
        tvSendCode = findViewById(R.id.tv_send_code);
        tvConfirm = findViewById(R.id.tv_confirm);
        clearEditTextPhone = findViewById(R.id.clear_edittext_phone);
        clearEditTextCode = findViewById(R.id.clear_edittext_code);
        clearEditTextPassword = findViewById(R.id.clear_edittext_password);
        clearEditTextPassword2 = findViewById(R.id.clear_edittext_password2);
        checkBox = findViewById(R.id.checkbox);
        tvService = findViewById(R.id.tv_service);
        tvPrivacy = findViewById(R.id.tv_privacy);
        tvPrivacy.setOnClickListener(this);
        // One loading dialog is built up front and reused, shown before a register request and
        // dismissed in both of its callbacks.
        dialog = DialogUtils.showDialogForLoading(this);
        registerModel = new RegisterModelImpl();
        // The handler is bound to this activity so its countdown messages can call back into
        // setData.
        handler = new RegisterHandler(this);
    }

    private void initData() {
        tvTitle.setText(getString(R.string.register_account));
        // The TextView's layout params are replaced by wrap_content params whose left margin is 28
        // pixels, since setMargins takes raw pixels rather than dp.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(28, 0, 0, 0);
        tvPassword.setLayoutParams(layoutParams);

    }

    private void initListener() {
        cancel.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        tvSendCode.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        tvService.setOnClickListener(this);
        tvPrivacy.setOnClickListener(this);
        // Only the latest checked state is kept; nothing is sent to the server when it changes.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isSelected = b;
            }
        });
    }

    @Override
    protected void exitActivity() {
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Cancel and the go-to-login link both just finish this screen.
            case R.id.cancel:
            case R.id.tv_login:
                exitActivity();
                break;
            case R.id.tv_confirm:
                register();
                break;
            case R.id.tv_send_code:
                sendCode();
                break;
            // Privacy and service links both open MyWebViewActivity on a bundled asset page passed
            // as jumpUrl, with type 0.
            case R.id.tv_privacy:
                Intent intent2 = new Intent(RegisterActivity.this, MyWebViewActivity.class);
                intent2.putExtra("jumpUrl", "file:///android_asset/agree/yinsizhengce.html");
                intent2.putExtra("type", 0);
                startActivity(intent2);
                break;
            case R.id.tv_service:
                Intent intent = new Intent(RegisterActivity.this, MyWebViewActivity.class);
                intent.putExtra("jumpUrl", "file:///android_asset/agree/fuwutiaokuan.html");
                intent.putExtra("type", 0);
                startActivity(intent);
                break;
        }
    }

    /**
     * Checks run in order: empty phone, phone format, then the terms checkbox. The first failure
     * shows a toast and stops before any request is made.
     */
    private void sendCode() {
        String phone = clearEditTextPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast(getString(R.string.phone_hint));
            return;
        }

        if (!RegexUtils.isMobileSimple(phone)) {
            showToast(getString(R.string.phone_format_error));
            return;
        }

        if (!isSelected) {
            showToast("请先同意服务条款");
            return;
        }


        registerModel.sendCode(phone, new OnDataCompletedListener() {
            @Override
            public void updateUi(String msg) {
                showToast(msg);
                // Clearing pending ticks first keeps a single countdown chain running if a second
                // success arrives before the first tick disables the button.
                handler.removeMessages(SECOND_TIME);
                handler.sendEmptyMessageDelayed(SECOND_TIME, TIME);//开始倒计时  
            }

            @Override
            public void onFail(String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * Checks run in order: each field for emptiness, then phone format, then that both passwords
     * match. The first failure shows its toast and returns.
     */
    private void register() {
        final String phone = clearEditTextPhone.getText().toString().trim();
        String code = clearEditTextCode.getText().toString().trim();
        final String password = clearEditTextPassword.getText().toString().trim();
        String password2 = clearEditTextPassword2.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            showToast(getString(R.string.phone_hint));
            return;
        }

        if (TextUtils.isEmpty(code)) {
            showToast(getString(R.string.code_hint));
            return;
        }

        if (TextUtils.isEmpty(password)) {
            showToast(getString(R.string.password_hint));
            return;
        }

        if (TextUtils.isEmpty(password2)) {
            showToast(getString(R.string.please_password_again_hint));
            return;
        }

        // The format check comes after the emptiness checks, so an empty phone gets the
        // empty-field hint rather than the format error.
        if (!RegexUtils.isMobileSimple(phone)) {
            showToast(getString(R.string.phone_format_error));
            return;
        }

        // Both passwords are trimmed before comparison, so entries that differ only in surrounding
        // spaces count as equal.
        if (!password.equals(password2)) {
            showToast(getString(R.string.two_password_entries_are_different));
            return;
        }

        // The dialog stays up until one of the two callbacks dismisses it.
        dialog.show();
        registerModel.register("android", password, phone, code, new OnDataCompletedListener() {
            @Override
            public void updateUi(String msg) {
                dialog.dismiss();
                // Other screens subscribed to CloseEventMessage get type "register" and decide for
                // themselves whether to close.
                CloseEventMessage closeEventMessage = new CloseEventMessage();
                closeEventMessage.setType("register");
                EventBus.getDefault().post(closeEventMessage);
                // The model stores token and user before it calls updateUi, so both are read here
                // from this same reply.
                String token = registerModel.getToken();
                User user = registerModel.getUser();
                // The plain typed password is kept in LoginUser together with the user and token.
                LoginUser.getInstance().setUser(user, token, password);
                showPage(InviteActivity.class);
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
     * Each tick shows the current count and then decrements it. Trace: 1 s after the code is sent
     * it shows 60 and second becomes 59. At 60 s it shows 1 and second becomes 0. At 61 s the
     * button text is restored and the button is enabled. The button stays disabled from the first
     * tick until then.
     */
    public void setData() {
        if (second == 0) {
            tvSendCode.setText(getString(R.string.send_verification_code));
            tvSendCode.setEnabled(true);
            // ready for the next countdown
            second = 60;
        } else {
            tvSendCode.setText(String.format(getResources().getString(R.string.resend), "" + second));
            tvSendCode.setEnabled(false);
            second--;
            handler.sendEmptyMessageDelayed(SECOND_TIME, TIME);//发送一个空消息延迟
        }
    }

    @Override
    protected void onDestroy() {
        // Removing every pending message stops the countdown chain, so setData is not called after
        // the screen is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Static, so it holds no implicit reference to the activity; the owner is reached through the
     * base class.
     */
    private static class RegisterHandler extends BaseWeakHandler<RegisterActivity> {

        public RegisterHandler(RegisterActivity owner) {
            super(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // getOwner can return null, and the tick is then ignored. Messages other than
            // SECOND_TIME are ignored as well.
            RegisterActivity registerActivity = getOwner();

            if (registerActivity != null && msg.what == SECOND_TIME) {//01秒倒计时  
                registerActivity.setData();
            }

        }
    }
}
