/*
 * Lets the logged-in user change their password. The confirm button's handler reads three trimmed
 * fields, checks them locally in a fixed order, and only then calls modifyPassword, which shows
 * the loading dialog and hands both passwords to ForgetModel. On success the screen sets result
 * code 100 and finishes, which SettingsActivity turns into a logout. On failure the message is
 * shown, and for model code 500101 Utils.login is called and the screen closes.
 */
package com.torvavik.artstation.main.mine.setting.activity;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseAppcompatActivity;
import com.torvavik.artstation.common.LoginUser;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.forget.model.ForgetModel;
import com.torvavik.artstation.main.forget.model.ForgetModelImpl;
import com.torvavik.artstation.util.DialogUtils;
import com.torvavik.artstation.util.Utils;
import com.torvavik.artstation.view.ClearEditText;

public class ModifyPwdActivity extends BaseAppcompatActivity {

    private Button cancel;
    private RelativeLayout rlHead;
    private TextView tvTitle;
    private ClearEditText clearEditTextOldPassword;
    private ClearEditText clearEditTextNewPassword;
    private ClearEditText clearEditTextPassword;
    private TextView tvConfirm;
    private Dialog dialog;
    private ForgetModel forgetModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pwd);
        // initView must run first because initData and initListener both use the views and objects
        // it assigns.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        cancel = findViewById(R.id.cancel);
        tvTitle = findViewById(R.id.tv_title);
        rlHead = findViewById(R.id.rl_head);
        clearEditTextOldPassword = findViewById(R.id.clear_edittext_old_password);
        clearEditTextNewPassword = findViewById(R.id.clear_edittext_new_password);
        clearEditTextPassword = findViewById(R.id.clear_edittext_password);
        tvConfirm = findViewById(R.id.tv_confirm);

        // The model and the loading dialog are created once here and reused by modifyPassword on
        // every submit.
        forgetModel = new ForgetModelImpl();
        dialog = DialogUtils.showDialogForLoading(this);
    }

    private void initData() {
        tvTitle.setText(getResources().getString(R.string.modify_password));
        tvTitle.setTextColor(getResources().getColor(R.color.black));
        rlHead.setBackgroundColor(getResources().getColor(R.color.white));

        Drawable drawableLeft = getResources().getDrawable(R.drawable.cancel);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are set
        // to the icon's minimum size first.
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        cancel.setCompoundDrawables(drawableLeft, null, null, null);
    }

    private void initListener() {
        cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                exitActivity();
            }
        });

        tvConfirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Each field is trimmed, so surrounding spaces never count: an entry of " abc " is
                // checked and sent as "abc", and an entry of only spaces counts as empty.
                String oldPassword = clearEditTextOldPassword.getText().toString().trim();
                String newPassword = clearEditTextNewPassword.getText().toString().trim();
                String rePassword = clearEditTextPassword.getText().toString().trim();

                if (TextUtils.isEmpty(oldPassword)) {
                    showToast(getResources().getString(R.string.old_password_hint));
                    return;
                }

                if (TextUtils.isEmpty(newPassword)) {
                    showToast(getResources().getString(R.string.new_password_hint));
                    return;
                }

                if (TextUtils.isEmpty(rePassword)) {
                    showToast(getResources().getString(R.string.please_password_again_hint));
                    return;
                }

                // The old password is compared with the copy held in LoginUser before any request
                // is made. The checks stop at the first failure, so with every field filled and a
                // wrong old password, a mismatch between the two new entries is never reported.
                if (!oldPassword.equals(LoginUser.getInstance().getPassword())) {
                    showToast(getResources().getString(R.string.old_password_error));
                    return;
                }

                if (!newPassword.equals(rePassword)) {
                    showToast(getResources().getString(R.string.two_password_entries_are_different));
                    return;
                }

                modifyPassword(oldPassword, newPassword);
            }
        });
    }

    private void modifyPassword(String oldPassword, String newPassword) {
        dialog.show();
        forgetModel.modifyPassword(oldPassword, newPassword, new OnDataCompletedListener() {
            @Override
            public void updateUi(String result) {
                dialog.dismiss();
                showToast(result);
                // Result code 100 is what SettingsActivity waits for before it logs the user out
                // after a password change.
                setResult(100);
                exitActivity();
            }

            @Override
            public void onFail(String failMsg) {
                dialog.dismiss();
                showToast(failMsg);

                // Only model code 500101 calls Utils.login and closes the screen. Any other
                // failure leaves the user here with the fields intact to retry.
                if (forgetModel.getCode() == 500101) {
                    Utils.login();
                    exitActivity();
                }
            }
        });
    }

    @Override
    protected void exitActivity() {
        finish();
    }
}
