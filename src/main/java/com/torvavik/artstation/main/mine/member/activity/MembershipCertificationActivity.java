/*
 * Shows whether the user meets each gold-member requirement, using a MemberBean.DataBean passed in
 * the intent under "dataBean". Two icons show the identity and spending checks. The submit
 * button's look shows whether the form may be submitted. Submitting sends the user id through
 * MemberModel.subGoldCode. On success, a dialog that cannot be cancelled appears, and its close
 * button updates the user type, sets RESULT_OK and finishes.
 */
package com.torvavik.artstation.main.mine.member.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseAppcompatActivity;
import com.torvavik.artstation.common.LoginUser;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.mine.member.bean.MemberBean;
import com.torvavik.artstation.main.mine.member.model.MemberModel;
import com.torvavik.artstation.main.mine.member.model.MemberModelImpl;

import org.greenrobot.eventbus.EventBus;

/**
 * 会员认证界面
 */
public class MembershipCertificationActivity extends BaseAppcompatActivity implements View.OnClickListener {


    private TextView tvTitle;
    MemberBean.DataBean dataBean;
    ImageView iv_accord;
    ImageView iv_consumption;
    Button bt_submission;
    MemberModel memberModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_membership_certification);
        // The caller must supply this extra. init reads dataBean right away, so it cannot be null.
        dataBean = getIntent().getParcelableExtra("dataBean");
        memberModel = new MemberModelImpl();
        init();
        EventBus.getDefault().register(this);
    }

    public void init() {
        tvTitle = findViewById(R.id.tv_title);
        iv_accord = findViewById(R.id.iv_accord);
        iv_consumption = findViewById(R.id.iv_consumption);
        bt_submission = findViewById(R.id.bt_submission);
        findViewById(R.id.cancel).setOnClickListener(this);
        bt_submission.setOnClickListener(this);
        // Each flag picks between the same two drawables: adopt when the check passes and refuse
        // when it does not.
        iv_accord.setImageResource(dataBean.isIsSmrz() ? R.drawable.adopt : R.drawable.refuse);
        iv_consumption.setImageResource(dataBean.isIsOrderPriceBetter() ? R.drawable.adopt : R.drawable.refuse);
        // isIsSubForm controls both the background and the text color, so the button looks active
        // only when submission is allowed.
        bt_submission.setBackground(dataBean.isIsSubForm() ? getResources().getDrawable(R.drawable.member_certification_sumission_bg) : getResources().getDrawable(R.drawable.member_apply_bg));
        bt_submission.setTextColor(dataBean.isIsSubForm() ? getResources().getColor(R.color.grassGreen) : getResources().getColor(R.color.grayColor));
        tvTitle.setText(getString(R.string.apply_members_result));

    }


    @Override
    protected void exitActivity() {
        this.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                exitActivity();
                break;
            case R.id.bt_submission:
                // The same flag that styles the button decides here whether a request is sent.
                // Without it, the user only gets a toast.
                if (dataBean.isIsSubForm()) {
                    // The user id goes into the parameter named code. subGoldCode sends it to the
                    // server as "userId".
                    submissionData(String.valueOf(dataBean.getUserId()));
                } else {
                    showToast("您还没有获取资格");
                }
                break;
        }
    }


    public void submissionData(String code) {
        memberModel.subGoldCode(code, new OnDataCompletedListener() {
            @Override
            public void updateUi(String code) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MembershipCertificationActivity.this);
                // Because the dialog cannot be cancelled, back presses do nothing. The close
                // button is the only way out, so the type update and the result always happen
                // together.
                builder.setCancelable(false);
                builder.setTitle("提示：");
                builder.setMessage("恭喜你成功金牌会员");
                builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The local type is changed before the result is set and the screen
                        // finishes, so the caller reads the new type.
                        LoginUser.getInstance().setUserType("Ordinary");

                        setResult(RESULT_OK);
                        exitActivity();
                        dialog.dismiss();
                    }
                });
                builder.show();
            }

            @Override
            public void onFail(String msg) {
                showToast(msg);
            }
        });

    }
}
