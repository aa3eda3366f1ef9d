/*
 * Shows celebrity auction entries, each with a Glide image, its field name and a status label. The
 * status is worked out when the row is bound by comparing the current clock with the entry's start
 * and end times: preview before the start, auction in progress up to the end, ended after it.
 * update swaps in the list and redraws, and taps go to the shared OnItemClickListener with the
 * row's layout position.
 */
package com.torvavik.artstation.main.shopping.adapter;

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
import com.torvavik.artstation.main.shopping.bean.CelebrityBean;
import com.torvavik.artstation.util.CountDownTimerUtils;
import com.torvavik.artstation.util.TimeUtils;

import java.util.List;

public class CelebrityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Null until update is called, which getItemCount reports as zero rows.
     */
    private List<CelebrityBean.Celebrity> celebrityList;
    private CountDownTimerUtils timerUtils;

    public CelebrityAdapter(Context context) {
        this.context=context;
    }

    public void update(List<CelebrityBean.Celebrity> list){
        this.celebrityList=list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_auction, parent, false);
        CelebrityAdapter.ViewHolder viewHolder = new CelebrityAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final CelebrityBean.Celebrity celebrity = celebrityList.get(position);
        Glide.with(context).load(celebrity.getPicUrl()).into(viewHolder.iv);
        viewHolder.tvDescribe.setText(celebrity.getFieldName());

        //根据开始和结束时间显示拍卖状态
        long l = System.currentTimeMillis();
        long start = TimeUtils.string2Millis(celebrity.getStartTime());
        long end = TimeUtils.string2Millis(celebrity.getEndTime());


        // Example: with start 1000 and end 2000, a clock of 1000 shows the preview label, 1500
        // shows the auction label and 2001 shows the ended label; the exact start counts as
        // preview and the exact end still counts as in auction.
        if (l <= start){
            viewHolder.tvTime.setText("预展中");

        }else if (l>start && l<=end){
            viewHolder.tvTime.setText("拍卖中");

        }else {
            viewHolder.tvTime.setText("已结束");

        }
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty view rather than an error.
        return celebrityList!=null?celebrityList.size():0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView iv;
        private final TextView tvTime;
        private final TextView tvDescribe;

        public ViewHolder(View itemView) {
            super(itemView);

            iv = itemView.findViewById(R.id.iv);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvDescribe = itemView.findViewById(R.id.tv_describe);
            // A plain OnClickListener, so every repeated tap reaches the listener.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is called without a null check, so it must be set before the
                    // first tap.
                    onItemClickListener.onItemClick(view,getLayoutPosition());
                }
            });

        }
    }

    /**
     * Uses the shared OnItemClickListener interface from the interfaces package rather than one
     * nested in this adapter.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
