/*
 * Binds a list of goods to rows that show the main picture, the name and the price. update
 * replaces the list and redraws. The price goes through FormatUtils.getFormat2Decimal and is then
 * put into the amount string resource with String.format. Taps and long presses report the row's
 * layout position to the listener set through setOnItemClickListener.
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
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.torvavik.artstation.main.shopping.bean.Goods;
import com.torvavik.artstation.util.FormatUtils;

import java.util.List;

/**
 * 商品列表: picture, name and price of each goods.
 */
public class GoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Held by reference. SearchActivity indexes the same list it passes in, so rows and positions
     * stay aligned only while both point at the same list.
     */
    private List<Goods> goodsList;

    public GoodsAdapter(Context context) {
        this.context = context;
    }

    public void update(List<Goods> list) {
        this.goodsList = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_goods, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        Goods goods = goodsList.get(position);
        // Glide loads the picture asynchronously into the recycled ImageView and replaces what it
        // showed before.
        Glide.with(context).load(goods.getGoodsMainPicUrl()).into(viewHolder.iv);
        viewHolder.tvName.setText(goods.getGoodsName());
        viewHolder.tvPrice.setText(String.format(context.getResources().getString(R.string.amount),
                FormatUtils.getFormat2Decimal(goods.getGoodsPrice())));
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return goodsList != null ? goodsList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView iv;
        private final TextView tvName;
        private final TextView tvPrice;

        public ViewHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
            tvName = itemView.findViewById(R.id.tv_name);
            tvPrice = itemView.findViewById(R.id.tv_price);
            itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    // The listener must be set before the first tap; SearchActivity sets it in
                    // initListener.
                    onItemClickListener.onItemClick(view, getLayoutPosition());
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    onItemClickListener.onItemLongClick(view, getLayoutPosition());
                    // Returning true consumes the long press, so no click follows.
                    return true;
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
