/*
 * Binds auction sessions to RecyclerView rows showing a picture, a name and a time state computed
 * from the current clock against each item's start and end times. update swaps the whole list and
 * redraws it. onBindViewHolder then picks one of three states for each row: not started, a live
 * countdown to the end, or ended. Each ViewHolder keeps its own running CountDownTimerUtils, so a
 * recycled row can cancel the countdown left from its previous item. Row clicks go to the listener
 * from setOnItemClickListener, which must be set before any row is tapped.
 */
package com.torvavik.artstation.main.auction.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvavik.artstation.R;
import com.torvavik.artstation.interfaces.OnItemClickListener;
import com.torvavik.artstation.main.auction.bean.AuctionList;
import com.torvavik.artstation.util.CountDownTimerUtils;
import com.torvavik.artstation.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class AuctionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<AuctionList> auctionLists = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private CountDownTimerUtils timerUtils;

    public AuctionAdapter(Context context) {
        this.context = context;
    }

    public void update(List<AuctionList> auctionLists,String auctionStatus) {
        // The caller's list is stored by reference; getItemCount treats null as zero rows.
        this.auctionLists = auctionLists;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_auction, parent, false);
        RecyclerView.ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        AuctionList couponsList = auctionLists.get(position);
        Glide.with(context).load(couponsList.getPicUrl()).into(viewHolder.iv);
        viewHolder.tvDescribe.setText(couponsList.getFieldName());

        long currentTimeMillis = System.currentTimeMillis();
        long startTime = TimeUtils.string2Millis(couponsList.getStartTime());
        long endTime = TimeUtils.string2Millis(couponsList.getEndTime());

        viewHolder.tvTime.setVisibility(View.GONE);
        viewHolder.tvAuctionTime.setVisibility(View.GONE);
        viewHolder.tvStatus.setVisibility(View.GONE);

        // Of the three status views only tvTime stays visible in every state.
        viewHolder.tvTime.setVisibility(View.VISIBLE);
        viewHolder.tvAuctionTime.setVisibility(View.GONE);
        viewHolder.tvStatus.setVisibility(View.GONE);
        // A recycled holder's old countdown would otherwise keep writing into tvTime for the item
        // it showed before.
        if (viewHolder.timer != null) {
            viewHolder.timer.cancel();
            viewHolder.timer = null;
        }
        // Example: start 10:00, end 12:00 and now 11:00 take the middle branch, with a 3,600,000
        // ms countdown ticking every 1000 ms. A time exactly at start counts as not started, and a
        // time exactly at end counts as still running.
        if (currentTimeMillis <= startTime){
            viewHolder.tvTime.setText("未开始");
        }
        else if (currentTimeMillis>startTime && currentTimeMillis<=endTime){
            // The countdown lasts until endTime and uses the in_auction string as its label. When
            // it runs out, the row shows the same ended text as the last branch.
            timerUtils = new CountDownTimerUtils(context, viewHolder.tvTime, context.getResources().getString(R.string.in_auction), endTime - currentTimeMillis, 1000);
            timerUtils.start();
            viewHolder.timer = timerUtils;
            timerUtils.setFinishTxt("已结束");
        }
        else {
            viewHolder.tvTime.setText("已结束");
        }
    }

    @Override
    public int getItemCount() {
        return auctionLists == null ? 0 : auctionLists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iv;
        private final TextView tvTime;
        private final TextView tvAuctionTime;
        private final TextView tvDescribe;
        private final TextView tvStatus;
        private CountDownTimerUtils timer;

        public ViewHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvAuctionTime = itemView.findViewById(R.id.tv_auction_time);
            tvDescribe = itemView.findViewById(R.id.tv_describe);
            tvStatus = itemView.findViewById(R.id.tv_status);

            // 设置整个item的点击事件
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition gives the row's position at click time, not the position
                    // it had when it was bound.
                    onItemClickListener.onItemClick(v, getLayoutPosition());
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
