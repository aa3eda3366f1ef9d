/*
 * Shows one auction session's header and a paged, searchable list of its lots. The intent extras
 * `fieldId` and `type` choose the mode: type "0" is a live session with a countdown to its end
 * time, and type "1" is a preview that shows a search row and the start time. `requestData()`
 * loads the header. When `fieldId` is empty it uses the preview endpoint and takes `fieldId` from
 * the result. `setData` then fills the header and calls `autoRefresh`, whose refresh listener
 * loads page 1 through `requestData(int)`. Load-more asks for later pages, and typing in the
 * search box reloads from page 1. The activity is registered with EventBus from `initView` until
 * `onDestroy`, and a "mine" close event finishes it.
 */
package com.torvavik.artstation.main.auction.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseAppcompatActivity;
import com.torvavik.artstation.common.LoginUser;
import com.torvavik.artstation.event.CloseEventMessage;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.interfaces.OnItemClickListener;
import com.torvavik.artstation.main.auction.adapter.AuctionDetailAdapter;
import com.torvavik.artstation.main.auction.bean.AuctionDetail;
import com.torvavik.artstation.main.auction.bean.AuctionFieldListBean;
import com.torvavik.artstation.main.auction.model.AuctionModel;
import com.torvavik.artstation.main.auction.model.AuctionModelImpl;
import com.torvavik.artstation.util.CountDownTimerUtils;
import com.torvavik.artstation.util.DialogUtils;
import com.torvavik.artstation.util.SpanUtils;
import com.torvavik.artstation.util.TimeUtils;
import com.torvavik.artstation.util.Utils;
import com.torvavik.artstation.view.ClearEditText;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AuctionSpecialActivity extends BaseAppcompatActivity {

    private TextView tvTitle,tvTime,tvName,tvNum,tvRemind,tvStatus,tvPreviewStatus,tv_tips;
    private ImageView iv,ivRight;
    private Button cancel;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Current list page, starting at 1. Refresh resets it to 1, load-more increments it, and a
     * failed later page steps it back by one.
     */
    private int pageNum=1;
    /**
     * `fieldId` may arrive empty and is then filled from the preview detail, so list and SMS
     * requests can use it. `auctionName` is the trimmed search text sent with each list request
     * and stays null until the user types.
     */
    private String fieldId,type,auctionName;
    private AuctionModel auctionModel;
    /**
     * Holds the list last returned by the model. Item clicks index into it by adapter position, so
     * it must match what the adapter was last given.
     */
    private List<AuctionFieldListBean.AuctionFieldList> auctionFieldLists;
    private Dialog dialog;
    /**
     * Null until a detail request succeeds with data. The remind button does nothing while it is
     * null, and failure callbacks show the tips only while it is null.
     */
    private AuctionDetail auctionDetail;
    private AuctionDetailAdapter detailAdapter;
    private LinearLayout ll,llSearch,ll_no_data;
    private ClearEditText clearEditText;
    /**
     * Created only for type "0" when the end time is still ahead, and cancelled in `onDestroy`.
     */
    private CountDownTimerUtils timerUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auction_special);
        // `initView` must run first because the other two steps use its views, model and dialog.
        // `initListener` must come after `initData` because it attaches to the adapter created
        // there.
        initView();
        initData();
        initListener();
    }

    private void initView(){
        cancel=findViewById(R.id.cancel);
        tvTitle=findViewById(R.id.tv_title);
        iv=findViewById(R.id.iv);
        tvStatus=findViewById(R.id.tv_status);
        tvTime=findViewById(R.id.tv_time);
        tvName=findViewById(R.id.tv_name);
        tvNum=findViewById(R.id.tv_num);
        tvRemind=findViewById(R.id.tv_remind);
        recyclerView=findViewById(R.id.recycler_view);
        refreshLayout=findViewById(R.id.refreshLayout);
        ivRight=findViewById(R.id.iv_right);
        ll=findViewById(R.id.ll);
        llSearch=findViewById(R.id.ll_search);
        tvPreviewStatus=findViewById(R.id.tv_preview_status);
        clearEditText=findViewById(R.id.clear_edittext);
        ll_no_data=findViewById(R.id.ll_no_data);
        tv_tips=findViewById(R.id.tv_tips);

        auctionModel=new AuctionModelImpl();
        // A single loading dialog, shown and dismissed around every detail and SMS request.
        dialog= DialogUtils.showDialogForLoading(AuctionSpecialActivity.this);
        // Subscribes `close`; the matching unregister is in `onDestroy`.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void close(CloseEventMessage msg){
        // Only "mine" messages close this screen; other types are ignored.
        if ("mine".equals(msg.getType())){
            exitActivity();
        }
    }

    private void initData(){
        fieldId=getIntent().getStringExtra("fieldId");
        type=getIntent().getStringExtra("type");
        ivRight.setImageResource(R.drawable.share);//分享
        ivRight.setVisibility(View.GONE);
        // Any type other than "0" or "1" leaves the title and the search row as the layout defines
        // them.
        if ("0".equals(type)){
            tvTitle.setText("拍卖专场");
        }else if ("1".equals(type)){
            tvTitle.setText("拍品预展");
            llSearch.setVisibility(View.VISIBLE);
        }

        LinearLayoutManager manager = new LinearLayoutManager(this);
        // The list itself never scrolls vertically and nested scrolling is off, so it moves with
        // the outer scrolling content.
        recyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;//禁止滑动
            }
        });
        recyclerView.setNestedScrollingEnabled(false);//解决滑动冲突
        recyclerView.setHasFixedSize(true);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        detailAdapter=new AuctionDetailAdapter(this);
        recyclerView.setAdapter(detailAdapter);

        // Only the header is requested here; the list is first loaded after `setData` triggers
        // `autoRefresh`.
        requestData();
    }

    //请求专场详情
    public void requestData(){
        dialog.show();
        // With no `fieldId`, the preview detail is fetched and its `fieldId` is adopted, so later
        // list requests and reminders use that session.
        if (TextUtils.isEmpty(fieldId)){//拍品预展
            auctionModel.getAuctionPreviewDetail(new OnDataCompletedListener() {
                @Override
                public void updateUi(String data) {
                    dialog.dismiss();
                    auctionDetail=auctionModel.getAuctionDetail();
                    // A successful call with no detail shows the tips. `setData` is skipped, so
                    // the list is never auto-refreshed.
                    if (auctionDetail == null) {
                        ll_no_data.setVisibility(View.GONE);
                        tv_tips.setVisibility(View.VISIBLE);
                    } else {
                        fieldId=auctionDetail.getFieldId();
                        setData(auctionDetail);
                    }
                }

                @Override
                public void onFail(String data) {
                    dialog.dismiss();
                    showToast(data);
                    // The tips appear only if no detail was loaded before, so a failed repeat call
                    // keeps an earlier header.
                    if (auctionDetail == null) {
                        ll_no_data.setVisibility(View.GONE);
                        tv_tips.setVisibility(View.VISIBLE);
                    }
                }
            });
        }else {//拍卖专场
            auctionModel.getAuctionDetail(fieldId, new OnDataCompletedListener() {
                @Override
                public void updateUi(String data) {
                    dialog.dismiss();
                    auctionDetail=auctionModel.getAuctionDetail();
                    if (auctionDetail == null) {
                        ll_no_data.setVisibility(View.GONE);
                        tv_tips.setVisibility(View.VISIBLE);
                    } else {
                        setData(auctionDetail);
                    }
                }

                @Override
                public void onFail(String data) {
                    dialog.dismiss();
                    showToast(data);
                    if (auctionDetail == null) {
                        ll_no_data.setVisibility(View.GONE);
                        tv_tips.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    //请求专场列表
    public void requestData(final int pageNum){
        // The parameter shadows the `pageNum` field; the field is written only in the failure path
        // below.
        auctionModel.getAuctionFieldList(fieldId,pageNum,auctionName,new OnDataCompletedListener() {
            @Override
            public void updateUi(String data) {
                if (refreshLayout!=null){
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                auctionFieldLists=auctionModel.getAuctionFieldList();
                int total=auctionModel.getTotal();
                detailAdapter.update(auctionFieldLists,type);
                // Ceiling division assuming 20 rows per page. For total 45, (45+19)/20 = 3, so
                // pages 1 and 2 enable load-more and page 3 marks no more data. A total of 0 gives
                // 0 pages, so page 1 already marks no more data.
                int pagecounts=((total+20-1)/20);
                if (pageNum<pagecounts){
                    refreshLayout.setEnableLoadMore(true);
                }else {
                    refreshLayout.setNoMoreData(true);
                }

                // An empty result hides the list area and shows the tips.
                if (auctionFieldLists.size() == 0) {
                    ll_no_data.setVisibility(View.GONE);
                    tv_tips.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(String data) {
                if (refreshLayout!=null){
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                // A first page that fails or comes back empty (a search with no match) shows no
                // rows and the tips; a later page keeps the rows shown.
                if (pageNum == 1) {
                    auctionFieldLists = new ArrayList<>();
                    detailAdapter.update(auctionFieldLists,type);
                    ll_no_data.setVisibility(View.GONE);
                    tv_tips.setVisibility(View.VISIBLE);
                } else {
                    // Writing back to the field makes the next load-more ask for the same page
                    // again. For example, if page 3 fails the field becomes 2, and the next
                    // load-more requests 3.
                    AuctionSpecialActivity.this.pageNum = pageNum - 1;
                }
            }
        });
    }

    private void setData(AuctionDetail auctionDetail) {
        Glide.with(this).load(auctionDetail.getPicUrl()).into(iv);
        tvStatus.setText(auctionDetail.getFieldStatusFlag());
        // Preview mode colours the status with the theme colour and shows the extra `ll` block.
        if ("1".equals(type)){
            tvStatus.setBackgroundColor(getResources().getColor(R.color.themeColor));
            ll.setVisibility(View.VISIBLE);
        }
        // The preview status label takes the raw flag, while `tvStatus` may be overwritten below.
        tvPreviewStatus.setText(auctionDetail.getFieldStatusFlag());
        String endTime=auctionDetail.getEndTime();
        long currentTime=System.currentTimeMillis();
        long endMillis=TimeUtils.string2Millis(endTime);
        if ("0".equals(type)){
            // An end time 90 seconds away starts a 90000 ms countdown that updates `tvTime` every
            // 1000 ms with the `end_time` label. A past end time starts no timer and replaces the
            // status with the ended label.
            if (endMillis>currentTime){
                timerUtils=new CountDownTimerUtils(AuctionSpecialActivity.this,tvTime,getResources().getString(R.string.end_time),
                        endMillis- currentTime,1000);
                timerUtils.start();
                timerUtils.setFinishTxt("");
            }else {
                tvStatus.setText("已结束");
            }
        }else {
            // Every type other than "0" gets the fixed preview label, and `tvTime` shows the start
            // time parsed and re-formatted as month, day, hour and minute.
            tvStatus.setText("预展中");
            SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
            String time=TimeUtils.millis2String(TimeUtils.string2Millis(auctionDetail.getStartTime()),sdf);
            tvTime.setText(String.format(getResources().getString(R.string.auction_time),time));
        }
        tvName.setText(auctionDetail.getFieldName());
        String num=""+auctionDetail.getFieldAuctionCount();
        // The lot count is turned into a string and styled with the `expertColor` inside the
        // `lot_number` resource text.
        SpannableString spanStr= SpanUtils.setStr(AuctionSpecialActivity.this,R.string.lot_number,R.color.expertColor,0,1,num);
        tvNum.setText(spanStr);
        // Each `setData` call reloads the list from page 1 through the refresh listener.
        refreshLayout.autoRefresh();
    }

    private void initListener(){
        cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                exitActivity();
            }
        });

        clearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke trims the text and reloads page 1 with it as the filter. Clearing
                // the box sends "" rather than null.
                auctionName=s.toString().trim();
                refreshLayout.autoRefresh();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tvRemind.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (auctionDetail == null) {
                    return;
                }
                final String status=auctionDetail.getFieldStatusFlag();
                // Only the live and preview statuses offer a reminder. The dialog gets the start
                // time while previewing and the end time otherwise, along with the logged-in
                // user's phone.
                if ("拍卖中".equals(status)||"预展中".equals(status)){
                    DialogUtils.showRemindDialog(AuctionSpecialActivity.this, "预展中".equals(status) ? auctionDetail.getStartTime() : auctionDetail.getEndTime(), LoginUser.getInstance().getUserPhone(), auctionDetail.getFieldStatusFlag(), new DialogUtils.OnConfirmListener() {
                        @Override
                        public void confirm() {
                            dialog.show();
                            // The status is the one captured when the user tapped, not re-read
                            // after the dialog closes.
                            auctionModel.sendAuctionSms(fieldId, type, "1", status, new OnDataCompletedListener() {
                                @Override
                                public void updateUi(String data) {
                                    dialog.dismiss();
                                    showToast(data);
                                }

                                @Override
                                public void onFail(String data) {
                                    dialog.dismiss();
                                    showToast(data);
                                    // A failure whose model code is 500101 also calls
                                    // `Utils.login()` after the toast.
                                    if (auctionModel.getCode() == 500101){
                                        Utils.login();
                                    }
                                }
                            });
                        }
                    });
                }
            }
        });

        detailAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Type "0" opens `AuctionActivity` and any other type opens
                // `AuctionPreviewActivity`, each with the lot's `fieldInfoId`.
                AuctionFieldListBean.AuctionFieldList bean=auctionFieldLists.get(position);
                if ("0".equals(type)){
                    Intent intent=new Intent(AuctionSpecialActivity.this,AuctionActivity.class);
                    intent.putExtra("fieldInfoId",bean.getFieldInfoId());
                    startActivity(intent);
                }else {
                    Intent intent=new Intent(AuctionSpecialActivity.this,AuctionPreviewActivity.class);
                    intent.putExtra("fieldInfoId",bean.getFieldInfoId());
                    startActivity(intent);
                }
            }

            @Override
            public void onItemLongClick(View v, int position) {

            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The tips are hidden before the response arrives; the list callbacks decide
                // whether they come back.
                pageNum=1;
                requestData(pageNum);
                ll_no_data.setVisibility(View.VISIBLE);
                tv_tips.setVisibility(View.GONE);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced before the request, and the failure callback rolls it back.
                pageNum++;
                requestData(pageNum);
                ll_no_data.setVisibility(View.VISIBLE);
                tv_tips.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void exitActivity() {
        // Shared by the cancel button and the close event; it only finishes the activity.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This unregister matches the register in `initView`. Cancelling the timer stops it from
        // updating `tvTime` after destruction.
        EventBus.getDefault().unregister(this);
        if (timerUtils != null) {
            timerUtils.cancel();
        }
    }
}
