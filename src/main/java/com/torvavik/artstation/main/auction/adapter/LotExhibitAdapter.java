/*
 * Shows auction sessions in a RecyclerView with the item_auction layout: a picture, the session
 * name and a start-time line. update replaces the list and redraws. Each bind parses the session's
 * start time string to milliseconds and prints it back in a month-day hour:minute form inside the
 * R.string.auction_time pattern. Row taps go to the shared OnItemClickListener with the layout
 * position.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class LotExhibitAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    /**
     * Starts empty so binding works before update, but update may replace it with null, which
     * getItemCount reports as zero rows.
     */
    private List<AuctionList> auctionLists = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private CountDownTimerUtils timerUtils;
    private String type;

    public LotExhibitAdapter(Context context) {
        this.context = context;
    }

    public void update(List<AuctionList> auctionLists, String type){
        this.auctionLists = auctionLists;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_auction, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder = (ViewHolder) viewHolder;
        AuctionList auctionList = auctionLists.get(i);
        Glide.with(context).load(auctionList.getPicUrl()).into(holder.iv);
        holder.tvDescribe.setText(auctionList.getFieldName());
        // The start time arrives as text and is turned into milliseconds so it can be reformatted
        // below; which input format is accepted is decided inside TimeUtils.
        long startTime = TimeUtils.string2Millis(auctionList.getStartTime());
        // These visibility calls run in sequence and only the last setting of each view counts:
        // tvTime ends hidden, while tvAuctionTime and tvStatus end shown.
        holder.tvTime.setVisibility(View.GONE);
        holder.tvAuctionTime.setVisibility(View.GONE);
        holder.tvStatus.setVisibility(View.GONE);
        holder.tvTime.setVisibility(View.VISIBLE);
        holder.tvAuctionTime.setVisibility(View.GONE);
        holder.tvStatus.setVisibility(View.GONE);
        // Only the start time is shown; the countdown view stays hidden
        holder.tvTime.setVisibility(View.GONE);
        holder.tvAuctionTime.setVisibility(View.VISIBLE);
        holder.tvStatus.setVisibility(View.VISIBLE);
        // A new SimpleDateFormat per bind uses the device's default locale and time zone, so the
        // same start time can print differently on devices set to other zones.
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm");
        String time = TimeUtils.millis2String(startTime, format);
        holder.tvAuctionTime.setText(String.format(context.getResources().getString(R.string.auction_time), time));
    }

    @Override
    public int getItemCount() {
        return auctionLists == null ? 0 : auctionLists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private final ImageView iv;
        private final TextView tvTime;
        private final TextView tvAuctionTime;
        private final TextView tvDescribe;
        private final TextView tvStatus;

        public ViewHolder(View view) {
            super(view);
            iv = view.findViewById(R.id.iv);
            tvTime = view.findViewById(R.id.tv_time);
            tvAuctionTime = view.findViewById(R.id.tv_auction_time);
            tvDescribe = view.findViewById(R.id.tv_describe);
            tvStatus = view.findViewById(R.id.tv_status);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Requires a listener set beforehand; the position is read when tapped.
                    onItemClickListener.onItemClick(v, getLayoutPosition());
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
