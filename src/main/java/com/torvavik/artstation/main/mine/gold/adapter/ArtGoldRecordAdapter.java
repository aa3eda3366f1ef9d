/*
 * Binds exchange records into rows showing the exchange time, product image, product name, redeem
 * score and count. Each text is built from a format string resource filled with the record's
 * field. The whole list is replaced through update and redrawn with notifyDataSetChanged.
 */
package com.torvavik.artstation.main.mine.gold.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvavik.artstation.R;
import com.torvavik.artstation.main.mine.gold.bean.ArtGoldRecordBean;

import java.util.List;

public class ArtGoldRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Null until update; getItemCount returns 0 until then.
     */
    private List<ArtGoldRecordBean.ArtGoldRecord> artGoldRecords;

    private OnItemClickListener onItemClickListener;

    public ArtGoldRecordAdapter(Context context) {
        this.context = context;
    }

    public void update(List<ArtGoldRecordBean.ArtGoldRecord> artGoldRecords) {
        // Stores the caller's list reference as given, and the following notify redraws every row.
        this.artGoldRecords = artGoldRecords;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_art_gold_exchange_record, parent, false);
        RecyclerView.ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final ArtGoldRecordBean.ArtGoldRecord artGoldRecord = artGoldRecords.get(position);
        // Each text goes through its own format resource, exchange_time, art_gold_integral or num,
        // with the record field as the one argument.
        viewHolder.tvExchangeTime.setText(String.format(context.getResources().getString(R.string.exchange_time), artGoldRecord.getExpendTime()));
        // Glide replaces any earlier load on the recycled ImageView, so a reused row shows this
        // record's picture.
        Glide.with(context).load(artGoldRecord.getProductMainPicUrl()).into(viewHolder.iv);
        viewHolder.tvProduct.setText(artGoldRecord.getProductName());
        viewHolder.tvArtGold.setText(String.format(context.getResources().getString(R.string.art_gold_integral), artGoldRecord.getRedeemScore()));
        viewHolder.tvNum.setText(String.format(context.getResources().getString(R.string.num), artGoldRecord.getExpendCount()));
    }

    @Override
    public int getItemCount() {
        return (artGoldRecords == null) ? 0 : artGoldRecords.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvExchangeTime;
        private final ImageView iv;
        private final TextView tvProduct;
        private final TextView tvArtGold;
        private final TextView tvNum;

        /**
         * Looks up the five row views once per inflated row, so binding only sets their content.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            tvExchangeTime = itemView.findViewById(R.id.tv_exchange_time);
            iv = itemView.findViewById(R.id.iv);
            tvProduct = itemView.findViewById(R.id.tv_product);
            tvArtGold = itemView.findViewById(R.id.tv_art_gold);
            tvNum = itemView.findViewById(R.id.tv_num);
        }
    }
}
