/*
 * Binds art gold transaction records into rows showing a title, a time and a signed amount. The
 * type code held in dealMemo decides both the title, through ArtGoldInfoActivity.type, and whether
 * a plus or minus format is used. update swaps in a whole new list. Each row forwards its clicks,
 * with its position, to the listener given to setOnItemClickListener.
 */
package com.torvavik.artstation.main.mine.gold.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvavik.artstation.R;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.torvavik.artstation.main.mine.gold.activity.ArtGoldInfoActivity;
import com.torvavik.artstation.main.mine.gold.bean.ArtGoldDetailedBean;

import java.util.List;

public class ArtGoldDetailedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Null until update is first called; getItemCount reports 0 meanwhile.
     */
    private List<ArtGoldDetailedBean.ArtGoldDetailed> artGoldDetaileds;

    private OnItemClickListener onItemClickListener;

    public ArtGoldDetailedAdapter(Context context) {
        this.context = context;
    }

    public void update(List<ArtGoldDetailedBean.ArtGoldDetailed> artGoldDetaileds) {
        // Keeps the caller's list reference and redraws every row, so changes the caller makes
        // later appear only after another notify.
        this.artGoldDetaileds = artGoldDetaileds;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_art_gold_record, parent, false);
        RecyclerView.ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final ArtGoldDetailedBean.ArtGoldDetailed artGoldDetailed = artGoldDetaileds.get(position);
        String score = artGoldDetailed.getDealMemo();
        viewHolder.tvTitle.setText(ArtGoldInfoActivity.type(score));
        viewHolder.tvTime.setText(artGoldDetailed.getCreateTime());

        String dealScore = artGoldDetailed.getDealScore();
        // Codes "1", "2" and "5" use the plus format and any other value, including null, uses
        // subtract; memo "2" with score "10" passes "10" into the plus string.
        if ("1".equals(score) || "2".equals(score) || "5".equals(score)) {
            dealScore = String.format(context.getString(R.string.plus), dealScore);
        } else {
            dealScore = String.format(context.getString(R.string.subtract), dealScore);
        }
        viewHolder.tvIntegral.setText(dealScore);
    }

    @Override
    public int getItemCount() {
        return (artGoldDetaileds == null) ? 0 : artGoldDetaileds.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    /**
     * The click handler reads the listener field and the position when a tap happens, so a
     * recycled holder reports its current row and the listener can be set after holders exist.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvTitle;
        private final TextView tvTime;
        private final TextView tvIntegral;

        public ViewHolder(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tv_title);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvIntegral = itemView.findViewById(R.id.tv_integral);

            //给每一个子view注册点击事件
            itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    //getLayoutPosition()用于获取条目位置
                    onItemClickListener.onItemClick(v, getLayoutPosition());
                }
            });
        }
    }
}
