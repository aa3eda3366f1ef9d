/*
 * Shows the auction notice screen, where four text links open local HTML pages in
 * MyWebViewActivity and a checkbox plus a confirm button record that the current user accepted the
 * agreement. onCreate runs initView before initListener, because the listeners attach to the view
 * fields that initView fills. The checkbox writes isAgree and the confirm button reads it.
 * Accepting marks LoginUser as first and saves an AgreementMode record. Leaving by the back key or
 * by exitActivity instead returns result code 100.
 */
package com.torvavik.artstation.main.auction.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.torvavik.artstation.MyWebViewActivity;
import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseAppcompatActivity;
import com.torvavik.artstation.common.LoginUser;
import com.torvavik.artstation.dbhelp.AgreementMode;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;

/**
 * 拍卖须知
 */
public class NoticeActivity extends BaseAppcompatActivity implements View.OnClickListener{

    private TextView tvGuide,tvNotice,tvRule,tvBondRule,tvAgree;
    private CheckBox checkBoxAgreement;
    /**
     * Mirrors the checkbox and starts false, so pressing confirm before ticking the box only shows
     * a toast.
     */
    private boolean isAgree;//是否同意协议
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        tvGuide = findViewById(R.id.tv_guide);
        tvNotice = findViewById(R.id.tv_notice);
        tvRule = findViewById(R.id.tv_rule);
        tvBondRule = findViewById(R.id.tv_bond_rule);
        checkBoxAgreement = findViewById(R.id.checkbox_agreement);
        tvAgree = findViewById(R.id.tv_agree);

        // The four document links share this activity's onClick, which tells them apart by view
        // id; tvAgree is wired separately in initListener.
        tvGuide.setOnClickListener(this);
        tvNotice.setOnClickListener(this);
        tvRule.setOnClickListener(this);
        tvBondRule.setOnClickListener(this);
    }

    private void initListener() {
        checkBoxAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isAgree = b;
            }
        });
        tvAgree.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (!isAgree){
                    showToast("请先阅读协议");
                    return;
                }
                // Reached only with the box ticked. The saved record carries isRead 0 and the user
                // id made into a string by concatenation. The activity then finishes without
                // calling setResult, so the caller gets the default result rather than 100.
                LoginUser.getInstance().setFirst(true);
                AgreementMode mode = new AgreementMode();
                mode.setIsRead(0);
                mode.setUserId(LoginUser.getInstance().getUserId()+"");
                mode.save();
                finish();
            }
        });
    }

    @Override
    protected void exitActivity() {
        // Code 100 separates leaving the screen from the accept path, which sets no result.
        setResult(100);
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every back key event, down or up, is consumed here and closes the screen with result
        // 100; other keys go through normal dispatch.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            setResult(100);
            finish();
            return true;
        }else{
            return super.dispatchKeyEvent(event);
        }
    }

    private void initData() {

    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()){
            case R.id.tv_guide:
                intent=new Intent(NoticeActivity.this,MyWebViewActivity.class);
                intent.putExtra("jumpUrl", "file:///android_asset/agree/paimaiyindao.html");
                intent.putExtra("type",0);
                startActivity(intent);
                break;
            case R.id.tv_notice:
                intent=new Intent(NoticeActivity.this,MyWebViewActivity.class);
                intent.putExtra("jumpUrl", "file:///android_asset/agree/paimaixuzhi.html");
                intent.putExtra("type",0);
                startActivity(intent);
                break;
            case R.id.tv_rule:
                intent=new Intent(NoticeActivity.this,MyWebViewActivity.class);
                intent.putExtra("jumpUrl", "file:///android_asset/agree/jiaoyiguize.html");
                intent.putExtra("type",0);
                startActivity(intent);
                break;
            case R.id.tv_bond_rule:
                intent=new Intent(NoticeActivity.this,MyWebViewActivity.class);
                intent.putExtra("jumpUrl", "file:///android_asset/agree/baozhengjinxuzhi.html");
                intent.putExtra("type",0);
                startActivity(intent);
                break;
        }
    }
}
