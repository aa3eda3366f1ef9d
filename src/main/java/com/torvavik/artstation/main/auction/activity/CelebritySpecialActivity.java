/*
 * Shows one celebrity auction session: a header with picture, status, countdown, name and lot
 * count, and below it a paged list of the session's items. The header comes from a single
 * getCelebrityDetail call. The list comes from getCelebrityFieldList, driven by the
 * SmartRefreshLayout refresh and load-more listeners through the shared pageNum field. The remind
 * button, for a session that is live or in preview, opens a confirm dialog and then asks the model
 * to send an SMS. Item clicks open a commodity or celebrity screen depending on productType.
 * EventBus is registered in initView and unregistered in onDestroy, along with cancelling the
 * countdown.
 */
package com.torvavik.artstation.main.auction.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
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
import com.torvavik.artstation.main.auction.adapter.CelebrityDetailAdapter;
import com.torvavik.artstation.main.auction.bean.AuctionDetail;
import com.torvavik.artstation.main.auction.bean.CelebrityFieldListBean;
import com.torvavik.artstation.main.auction.model.AuctionModel;
import com.torvavik.artstation.main.auction.model.AuctionModelImpl;
import com.torvavik.artstation.main.shopping.activity.CommodityDetailActivity;
import com.torvavik.artstation.util.CountDownTimerUtils;
import com.torvavik.artstation.util.DialogUtils;
import com.torvavik.artstation.util.SpanUtils;
import com.torvavik.artstation.util.TimeUtils;
import com.torvavik.artstation.util.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc : 名人专场
 */
public class CelebritySpecialActivity extends BaseAppcompatActivity {

    private Button cancel;
    private TextView tvTitle;
    private ImageView ivRight;
    private ImageView iv;
    private RecyclerView recyclerView;

    private CelebrityDetailAdapter detailAdapter;
    private LinearLayout ll;
    private TextView tvPreviewStatus,tvStatus,tvTime,tvName,tvNum,tvRemind;
    private SmartRefreshLayout refreshLayout;
    private String fieldId;
    /**
     * Null until the header request succeeds. The remind button does nothing while it is null.
     */
    private AuctionDetail auctionDetail;
    private Dialog dialog;
    private AuctionModel auctionModel;
    /**
     * The list last returned by the model. Item clicks index it by adapter position, so it must
     * match what was passed to detailAdapter.update.
     */
    private List<CelebrityFieldListBean.CelebrityFieldList> celebrityFieldLists;
    /**
     * Created only when the end time is still ahead, which is why onDestroy checks for null before
     * cancelling.
     */
    private CountDownTimerUtils countDownTimerUtils;

    /**
     * 1-based page currently requested. Refresh resets it to 1, load-more increments it, and a
     * failed load-more steps it back.
     */
    private int pageNum = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_celebrity_special);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        cancel = findViewById(R.id.cancel);
        tvTitle = findViewById(R.id.tv_title);

        iv = findViewById(R.id.iv);
        tvStatus = findViewById(R.id.tv_status);
        tvTime = findViewById(R.id.tv_time);
        tvName = findViewById(R.id.tv_name);
        tvNum = findViewById(R.id.tv_num);
        tvRemind = findViewById(R.id.tv_remind);

        recyclerView = findViewById(R.id.recycler_view);
        refreshLayout = findViewById(R.id.refreshLayout);

        ivRight = findViewById(R.id.iv_right);
        ll = findViewById(R.id.ll);
        tvPreviewStatus = findViewById(R.id.tv_preview_status);

        auctionModel = new AuctionModelImpl();
        dialog = DialogUtils.showDialogForLoading(this);
        // Registration happens once per instance here and is undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void close(CloseEventMessage closeEventMessage) {
        if ("mine".equals(closeEventMessage.getType())) {
            exitActivity();
        }
    }

    private void initData() {
        Intent intent = getIntent();
        fieldId = intent.getStringExtra("fieldId");
        ivRight.setImageResource(R.drawable.share);
        ivRight.setVisibility(View.VISIBLE);
        tvTitle.setText("甄选专场");

        LinearLayoutManager manager=new LinearLayoutManager(this);
        // This is the manager attached to the list. It refuses vertical scrolling, and nested
        // scrolling is turned off below.
        RecyclerView.LayoutManager layoutManager=new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;// 禁止滑动
            }
        };
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);

        manager.setOrientation(RecyclerView.VERTICAL);
        detailAdapter=new CelebrityDetailAdapter(this);

        recyclerView.setAdapter(detailAdapter);

        // The first list load happens through this auto refresh and the refresh listener. onCreate
        // does not request the list directly; the session header is requested here.
        requestData();
        refreshLayout.autoRefresh();

    }

    public void requestData(){
        dialog.show();
        // Header request, separate from the paged list request.
        auctionModel.getCelebrityDetail(fieldId,new OnDataCompletedListener() {
            @Override
            public void updateUi(String data) {
                dialog.dismiss();
                auctionDetail = auctionModel.getAuctionDetail();
                setData(auctionDetail);
            }

            @Override
            public void onFail(String data) {
                dialog.dismiss();
                showToast(data);
            }
        });
    }
    /**
     * The page parameter shadows the field and is final, so the callbacks compare the page they
     * asked for against the field as it stands when the answer arrives.
     */
    public void requestData(final int pageNum){
        auctionModel.getCelebrityFieldList(fieldId,pageNum,new OnDataCompletedListener() {
            @Override
            public void updateUi(String data) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                celebrityFieldLists = auctionModel.getCelebrityList();
                int total = auctionModel.getTotal();
                detailAdapter.update(celebrityFieldLists);
                // Ceiling division by a page size of 20. For total 45, (45+19)/20 = 3 pages; for
                // total 40, 59/20 = 2; for total 0 the count is 0, so page 1 is already past it
                // and no-more-data is set.
                int pageCount = (total + 20 - 1) / 20;
                if (pageNum < pageCount) {
                    refreshLayout.setEnableLoadMore(true);
                } else {
                    refreshLayout.setNoMoreData(true);
                }

            }

            @Override
            public void onFail(String data) {
                // The count is stepped back only when a later page failed and no refresh or
                // further load has moved pageNum since. For example, if page 3 fails, pageNum goes
                // back to 2 and the next load-more asks for 3 again.
                if (pageNum > 1 && CelebritySpecialActivity.this.pageNum == pageNum) {
                    CelebritySpecialActivity.this.pageNum--;
                }
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    private void setData(AuctionDetail auctionDetail) {
        Glide.with(this).load(auctionDetail.getPicUrl()).into(iv);
        tvStatus.setText(auctionDetail.getFieldStatusFlag());
        // Both status views show the same flag. tvStatus is replaced with "已结束" below once the end
        // time has passed.
        tvPreviewStatus.setText(auctionDetail.getFieldStatusFlag());
        String endTime = auctionDetail.getEndTime();
        long l = System.currentTimeMillis();
        long l1 = TimeUtils.string2Millis(endTime);
        // Strictly later than now counts as running. The countdown gets the remaining
        // milliseconds, for example 90000 for an end 90 s away, and ticks every 1000 ms.
        if (l1 > l) {
            countDownTimerUtils = new CountDownTimerUtils(this, tvTime, getResources().getString(R.string.end_time), l1 - l, 1000);
            countDownTimerUtils.start();
            countDownTimerUtils.setFinishTxt("");
        } else {
            tvStatus.setText("已结束");
        }
        tvName.setText(auctionDetail.getFieldName());
        SpannableString spannableString= SpanUtils.setStr(this,R.string.lot_number,R.color.expertColor,0,1,"" + auctionDetail.getFieldAuctionCount());
        tvNum.setText(spannableString);
    }

    private void initListener() {
        cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                exitActivity();
            }
        });

        tvRemind.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (auctionDetail == null) {
                    return;
                }
                final String fieldStatusFlag = auctionDetail.getFieldStatusFlag();
                // Only the "拍卖中" and "预展中" statuses open the remind dialog; a click under any
                // other status does nothing.
                if("拍卖中".equals(fieldStatusFlag)||"预展中".equals(fieldStatusFlag)){
                    // In preview the dialog is given the start time; while the auction runs, it is
                    // given the end time.
                    DialogUtils.showRemindDialog(CelebritySpecialActivity.this, "预展中".equals(fieldStatusFlag) ? auctionDetail.getStartTime() : auctionDetail.getEndTime(),
                            LoginUser.getInstance().getUserPhone(), auctionDetail.getFieldStatusFlag(), new DialogUtils.OnConfirmListener() {
                        @Override
                        public void confirm() {
                            dialog.show();
                            auctionModel.sendFieldSms(fieldId, "",
                                    fieldStatusFlag, new OnDataCompletedListener() {
                                @Override
                                public void updateUi(String data) {
                                    dialog.dismiss();
                                    showToast(data);
                                }

                                @Override
                                public void onFail(String data) {
                                    dialog.dismiss();
                                    showToast(data);
                                    // On failure with model code 500101, Utils.login() is called
                                    // after the toast.
                                    if(auctionModel.getCode()==500101){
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
                CelebrityFieldListBean.CelebrityFieldList celebrityFieldList = celebrityFieldLists.get(position);
                String productType = celebrityFieldList.getProductType();
                // Only "0" opens the commodity screen. Any other value, null included, opens
                // CelebrityActivity. Both receive the item id and its productType.
                if("0".equals(productType)){
                    Intent intent=new Intent(CelebritySpecialActivity.this, CommodityDetailActivity.class);
                    intent.putExtra("fieldInfoId", celebrityFieldList.getFieldInfoId());
                    intent.putExtra("productType",productType);
                    startActivity(intent);
                }else{
                    Intent intent=new Intent(CelebritySpecialActivity.this, CelebrityActivity.class);
                    intent.putExtra("fieldInfoId", celebrityFieldList.getFieldInfoId());
                    intent.putExtra("productType",productType);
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
                // A refresh always restarts at page 1. Load-more increments pageNum before
                // requesting, and a failed load-more steps it back to the last loaded page.
                pageNum = 1;
                requestData(pageNum);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Incremented before the request, so the callbacks see the new page; onFail undoes
                // it if that page fails.
                pageNum++;
                requestData(pageNum);
            }
        });
    }

    @Override
    protected void exitActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops the countdown so it no longer updates tvTime after the screen is gone.
        if (countDownTimerUtils != null) {
            countDownTimerUtils.cancel();
        }
    }
}
