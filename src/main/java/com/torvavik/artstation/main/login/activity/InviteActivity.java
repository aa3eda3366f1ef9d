/*
 * Screen where a newly registered user may enter an invitation code before reaching MainActivity.
 * onCreate binds the views, hides the cancel button, builds one loading dialog and a
 * LoginModelImpl, then wires the two actions. Skipping opens MainActivity directly. Submitting a
 * non-empty code calls LoginModel.writeInviteCode while the loading dialog is shown, and on
 * success opens MainActivity with a registration marker. Both paths call finish, so this screen
 * does not stay behind MainActivity.
 */
package com.torvavik.artstation.main.login.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torvavik.artstation.MainActivity;
import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseAppcompatActivity;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.login.model.LoginModel;
import com.torvavik.artstation.main.login.model.LoginModelImpl;
import com.torvavik.artstation.util.DialogUtils;
import com.torvavik.artstation.util.Utils;

public class InviteActivity extends BaseAppcompatActivity {
    private Button cancel;
    private TextView tvTitle;
    private TextView tvGiveUp;
    private TextView tvFillIn;
    private EditText editTextCode;
    /**
     * Loading dialog created once in initData, then shown or dismissed around each submission.
     */
    private Dialog dialog;
    private LoginModel loginModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        cancel = findViewById(R.id.cancel);
        tvTitle = findViewById(R.id.tv_title);
        tvGiveUp = findViewById(R.id.tv_give_up);
        tvFillIn = findViewById(R.id.tv_fill_in);
        editTextCode = findViewById(R.id.edittext_code);
    }

    private void initData() {
        tvTitle.setText(getString(R.string.fill_in_invitation_code));
        cancel.setVisibility(View.GONE);
        dialog = DialogUtils.showDialogForLoading(this);
        loginModel = new LoginModelImpl();
    }

    private void initListener() {
        tvGiveUp.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showPage(MainActivity.class);
                exitActivity();
            }
        });
        tvFillIn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Input made only of whitespace trims to empty and is rejected with a toast before
                // any request is sent.
                String code = editTextCode.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    showToast("请输入邀请码");
                } else {
                    dialog.show();
                    loginModel.writeInviteCode(code, new OnDataCompletedListener() {
                        @Override
                        public void updateUi(String msg) {
                            // Both callbacks dismiss the dialog before doing anything else.
                            dialog.dismiss();
                            Intent intent = new Intent(InviteActivity.this, MainActivity.class);
                            // Marks the launch with type "register"; LoginActivity's login path
                            // uses "login" for the same extra.
                            intent.putExtra("type", "register");
                            startActivity(intent);
                            exitActivity();
                        }

                        @Override
                        public void onFail(String msg) {
                            dialog.dismiss();
                            showToast(msg);
                            // getCode is read after the failure callback, so it returns whatever
                            // code the model last stored; only the value 500101 leads to
                            // Utils.login().
                            if (loginModel.getCode() == 500101) {
                                Utils.login();
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void exitActivity() {
        finish();
    }
}
