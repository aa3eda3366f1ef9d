/*
 * Shows the logged-in user's invite code with a highlighted part and lets the user copy the raw
 * code to the clipboard. onCreate inflates the layout and then calls initView, initData and
 * initListener in that order. initView must run first because the other two use the view fields it
 * assigns.
 */
package com.torvavik.artstation.main.mine.invite;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseAppcompatActivity;
import com.torvavik.artstation.common.LoginUser;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.torvavik.artstation.util.SpanUtils;

/**
 * 我的邀请码
 */
public class MyInviteCodeActivity extends BaseAppcompatActivity {


    private Button cancel;
    private TextView tvTitle;
    private RelativeLayout rlHead;

    private TextView tvInviteCode;
    private TextView tvCopy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_invite_code);
        initView();
        initData();
        initListener();
    }

    /**
     * Looks up each view once, so later methods can use the fields without calling findViewById
     * again.
     */
    private void initView() {

        cancel = findViewById(R.id.cancel);
        tvTitle = findViewById(R.id.tv_title);
        rlHead = findViewById(R.id.rl_head);

        tvInviteCode = findViewById(R.id.tv_invite_code);
        tvCopy = findViewById(R.id.tv_copy);

    }

    private void initData() {


        tvTitle.setText(getResources().getString(R.string.my_invitation_code));
        // The header background is set here in code, so this screen's dark header does not depend
        // on the layout's own color.
        rlHead.setBackgroundColor(getResources().getColor(R.color.globalBlackColor));

        // The string resource is a format template, and the code returned by LoginUser goes into
        // its placeholder.
        String tempStr = String.format(getResources().getString(R.string.invite_code),LoginUser.getInstance().getInviteCode());
        // The span starts at the first colon and runs to the end of the text. For a formatted text
        // "Code:AB12", startIndex is 4 and endIndex is 9. If the text has no colon, indexOf
        // returns -1.
        int startIndex = tempStr.indexOf(":");
        int endIndex = tempStr.length();
        SpannableString spannableString = SpanUtils.setInviteStr(getResources().getColor(R.color.themeColor),startIndex,endIndex,tempStr);
        tvInviteCode.setText(spannableString);

    }


    private void initListener() {

        cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                exitActivity();
            }
        });

        tvCopy.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Only the bare invite code goes to the clipboard, so the template's label text
                // and the coloring are left out.
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("Label", LoginUser.getInstance().getInviteCode());
                clipboardManager.setPrimaryClip(clipData);
                showToast("已复制");
            }
        });

    }

    /**
     * Called by the header cancel button. It only finishes the activity, so no result is set.
     */
    @Override
    protected void exitActivity() {
        this.finish();
    }
}
