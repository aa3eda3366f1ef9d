/*
 * Collects an invite code typed by the user and posts it, with the login token, to the
 * fill-in-gold-invite-code endpoint. The request is built here with OkGo, not through the
 * MemberModel. When the server answers with code 0, the user's local type is updated, RESULT_OK is
 * set and the screen closes. Any other code only shows the server message, so the user can edit
 * and retry. A RESULT_OK coming back from a started activity is also passed on to this screen's
 * caller.
 */
package com.torvavik.artstation.main.mine.member.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseAppcompatActivity;
import com.torvavik.artstation.common.LoginUser;
import com.torvavik.artstation.constant.Constant;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.torvavik.artstation.main.mine.member.model.MemberModel;
import com.torvavik.artstation.main.mine.member.model.MemberModelImpl;
import com.torvavik.artstation.util.DialogUtils;
import com.torvavik.artstation.util.LogUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.HashMap;
import java.util.Map;

public class ApplyMemberActivity extends BaseAppcompatActivity {

    private Button cancel;

    private TextView tvTitle;


    private TextView tvConfirm;
    private TextView tvCancel;
    EditText et_edit;
    MemberModel memberModel;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_member);

        initView();
        initData();



        initListener();
        memberModel = new MemberModelImpl();

    }

    private void initView() {

        cancel = findViewById(R.id.cancel);
        tvTitle = findViewById(R.id.tv_title);


        tvConfirm = findViewById(R.id.tv_confirm);
        tvCancel = findViewById(R.id.tv_cancel);
        et_edit = findViewById(R.id.et_edit);
    }

    private void initData() {

        // The header cancel button is hidden, which leaves tvCancel as the on-screen way to leave.
        cancel.setVisibility(View.GONE);
        tvTitle.setText(getResources().getString(R.string.apply_members));


    }


    private void initListener() {

        tvCancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                exitActivity();
            }
        });


        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is trimmed first, so an input made only of spaces counts as empty and
                // is never sent.
                String inviteCode = et_edit.getText().toString().trim();
                if (TextUtils.isEmpty(inviteCode)) {
                    showToast("请输邀请码");
                } else {
                    submissionData(inviteCode);
                }
            }
        });

    }

    /**
     * Shows a modal loading dialog and sends {"token", "artCode"} as a JSON body. Both callbacks
     * dismiss the dialog.
     */
    public void submissionData(String code) {
        final Dialog dialog = DialogUtils.showDialogForLoading(this);
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", LoginUser.getInstance().getToken());
        map.put("artCode", code);
        String json = new Gson().toJson(map);
        // The request is tagged with this activity so OkGo can find it by tag. The "env" header
        // goes with every call.
        PostRequest request = OkGo.post(Constant.API_SERVER + "artUserCode/doFillInGoldInviteCode")
                .tag(this)
                .headers("env", "dev")
                .upJson(json);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                dialog.dismiss();
                // The body must be JSON with an integer "code" and a "msg". The code is unboxed
                // into an int, so a missing code cannot be read as a number.
                JSONObject jsonObject = JSONObject.parseObject(response.body());
                int code = jsonObject.getInteger("code");
                String msg = jsonObject.getString("msg");
                // Code 0 means success. The local user type changes before the result is set, so
                // the caller sees the new type when it handles RESULT_OK.
                if (code == 0) {
                    LoginUser.getInstance().setUserType("Ordinary");
                    setResult(RESULT_OK);
                    Toast.makeText(ApplyMemberActivity.this, msg, Toast.LENGTH_SHORT).show();
                    finish();
                } else {

                    Toast.makeText(ApplyMemberActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                LogUtils.e(response.body());
                Toast.makeText(ApplyMemberActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            setResult(RESULT_OK);
            exitActivity();
        }
    }

    @Override
    protected void exitActivity() {
        this.finish();
    }
}
