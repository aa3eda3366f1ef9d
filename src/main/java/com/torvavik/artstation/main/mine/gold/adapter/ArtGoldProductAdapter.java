/*
 * Binds exchangeable products into rows with a Glide-loaded image, the product name and the redeem
 * score formatted by a string resource. update replaces the whole list and redraws it. Row clicks
 * pass the row position to the registered listener, and the caller uses that position to look the
 * product up in its own list.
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
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.torvavik.artstation.main.mine.gold.bean.ArtGoldProductBean;

import java.util.List;

public class ArtGoldProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Null until update; getItemCount returns 0 in that case, so binding runs only after a list
     * has arrived.
     */
    private List<ArtGoldProductBean.ArtGoldProduct> artGoldProducts;

    private OnItemClickListener onItemClickListener;

    public ArtGoldProductAdapter(Context context) {
        this.context = context;
    }

    public void update(List<ArtGoldProductBean.ArtGoldProduct> artGoldProducts) {
        this.artGoldProducts = artGoldProducts;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_art_gold_product, parent, false);
        RecyclerView.ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final ArtGoldProductBean.ArtGoldProduct artGoldProduct = artGoldProducts.get(position);
        // Glide ties the request to the context and replaces any earlier request on the recycled
        // ImageView, so a reused row does not show the previous product's picture.
        Glide.with(context).load(artGoldProduct.getProductMainPicUrl()).into(viewHolder.ivProduct);
        viewHolder.tvProductName.setText(artGoldProduct.getProductName());
        // R.string.art_gold_integral is used as a format string with the redeem score as its
        // argument.
        viewHolder.tvArtGold.setText(String.format(context.getResources().getString(R.string.art_gold_integral), artGoldProduct.getRedeemScore()));
    }

    @Override
    public int getItemCount() {
        return (artGoldProducts == null) ? 0 : artGoldProducts.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivProduct;
        private final TextView tvProductName;
        private final TextView tvArtGold;
        private final TextView tvExchange;

        /**
         * The click listener is set once per holder and reads the position at tap time, so it
         * stays right as the holder is rebound to other rows.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            ivProduct = itemView.findViewById(R.id.iv_product);
            tvProductName = itemView.findViewById(R.id.tv_product_name);
            tvArtGold = itemView.findViewById(R.id.tv_art_gold);
            tvExchange = itemView.findViewById(R.id.tv_exchange);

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
