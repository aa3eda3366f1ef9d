/*
 * Shows one art-gold deal, identified by the dealId intent extra, on a screen with a back button.
 * initData reads the id and starts requestData, which shows a loading dialog and asks ArtGoldModel
 * for the deal. On success it takes the record from the model's getArtGoldDetail and fills the
 * text views in initDetail. Either outcome dismisses the dialog, and a failure only shows the
 * message as a toast.
 */
package com.torvavik.artstation.main.mine.gold.activity;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseAppcompatActivity;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.mine.gold.bean.ArtGoldDetailBean;
import com.torvavik.artstation.main.mine.gold.model.ArtGoldModel;
import com.torvavik.artstation.main.mine.gold.model.ArtGoldModelImpl;
import com.torvavik.artstation.util.DialogUtils;

public class ArtGoldInfoActivity extends BaseAppcompatActivity {
    private Button cancel;
    private TextView tvTitle;
    private RelativeLayout rlHead;
    private TextView tvAccountEntry;
    private TextView tvType;
    private TextView tvTime;
    private TextView tvSurplus;
    private TextView tvRemarks;
    private Dialog dialog;
    private ArtGoldModel artGoldModel;
    private String dealId;
    /**
     * Set only in the success callback. initDetail reads it, so initDetail must not run before a
     * reply arrives.
     */
    private ArtGoldDetailBean.ArtGoldDetail artGoldDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_art_gold_info);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        cancel = findViewById(R.id.cancel);
        tvTitle = findViewById(R.id.tv_title);
        rlHead = findViewById(R.id.rl_head);
        tvAccountEntry = findViewById(R.id.tv_account_entry);
        tvType = findViewById(R.id.tv_type);
        tvTime = findViewById(R.id.tv_time);
        tvSurplus = findViewById(R.id.tv_surplus);
        tvRemarks = findViewById(R.id.tv_remarks);
        artGoldModel = new ArtGoldModelImpl();
        // The dialog is created here but shown only once requestData starts.
        dialog = DialogUtils.showDialogForLoading(this);
    }

    private void initData() {
        // The key matches the extra that ArtGoldDetailedActivity puts on the intent.
        dealId = getIntent().getStringExtra("dealId");
        tvTitle.setText(getResources().getString(R.string.art_gold_detailed));
        tvTitle.setTextColor(getResources().getColor(R.color.black));
        rlHead.setBackgroundColor(getResources().getColor(R.color.white));
        Drawable drawable = getResources().getDrawable(R.drawable.cancel);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        cancel.setCompoundDrawables(drawable, null, null, null);
        requestData();
    }

    public void requestData(){
        dialog.show();
        artGoldModel.getArtGoldDetail(dealId, new OnDataCompletedListener() {
            @Override
            public void updateUi(String result) {
                dialog.dismiss();
                // The callback's string is ignored; the deal is read from the model instead.
                artGoldDetail = artGoldModel.getArtGoldDetail();
                initDetail();
            }

            @Override
            public void onFail(String msg) {
                dialog.dismiss();
                showToast(msg);
            }
        });
    }

    private void initDetail() {
        String dealMemo = artGoldDetail.getDealMemo();
        String dealScore = artGoldDetail.getDealScore();
        // Codes 1, 2 and 5 count as money in and use the account_entry and plus formats. Every
        // other code, including 3, 4 and unknown ones, is shown as expenditure with subtract. For
        // example, dealMemo "4" with dealScore "30" puts 30 into the subtract format inside the
        // expenditure line.
        if ("1".equals(dealMemo) || "2".equals(dealMemo) || "5".equals(dealMemo)) {
            tvAccountEntry.setText(String.format(getResources().getString(R.string.account_entry),
                    String.format(getResources().getString(R.string.plus), dealScore)));
        }else {
            tvAccountEntry.setText(String.format(getResources().getString(R.string.expenditure),
                    String.format(getResources().getString(R.string.subtract), dealScore)));
        }
        tvType.setText(type(dealMemo));
        tvTime.setText(artGoldDetail.getCreateTime());
        // The tvSurplus line also shows dealScore, and the remarks line is always cleared.
        tvSurplus.setText(artGoldDetail.getDealScore());
        tvRemarks.setText("");
    }

    /**
     * The label of a deal code, here and on the rows of ArtGoldDetailedAdapter. Codes outside 1–5
     * leave the type label empty.
     */
    public static String type(String dealMemo) {
        String type = "";
        if ("1".equals(dealMemo)) {
            type = "购买商品";
        }else if ("2".equals(dealMemo)) {
            type = "推荐奖励";
        }else if ("3".equals(dealMemo)) {
            type = "兑换积分";
        }else if ("4".equals(dealMemo)) {
            type = "转出积分";
        }else if ("5".equals(dealMemo)) {
            type = "转入积分";
        }
        return type;
    }

    private void initListener() {
        cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                exitActivity();
            }
        });
    }

    @Override
    protected void exitActivity() {
        finish();
    }

}
