/*
 * Shows celebrity artwork entries in a RecyclerView using the item_auction_detail layout, filled
 * from the list given to update. Each row shows a main picture, the artwork name and one price
 * line whose kind depends on the product type. A row tap goes to the shared OnItemClickListener
 * with the row's layout position.
 */
package com.torvavik.artstation.main.auction.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvavik.artstation.R;
import com.torvavik.artstation.interfaces.OnItemClickListener;
import com.torvavik.artstation.main.auction.bean.CelebrityFieldListBean;
import com.torvavik.artstation.util.SpanUtils;

import java.util.List;

public class CelebrityDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    private List<CelebrityFieldListBean.CelebrityFieldList> celebrityFieldLists;
    private OnItemClickListener onItemClickListener;

    public CelebrityDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list by reference and rebinds all rows; a null list shows nothing, since
     * getItemCount returns 0 for it.
     */
    public void update(List<CelebrityFieldListBean.CelebrityFieldList> celebrityFieldLists){
        this.celebrityFieldLists = celebrityFieldLists;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_auction_detail, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder = (ViewHolder) viewHolder;
        CelebrityFieldListBean.CelebrityFieldList celebrityFieldList = celebrityFieldLists.get(i);
        Glide.with(context).load(celebrityFieldList.getFamousMainPicUrl()).into(holder.iv);
        holder.tvName.setText(celebrityFieldList.getArtworkName());
        // Product type "0" shows the goods price in tvPrice; any other value, null included, shows
        // the start price in tvStartingPrice instead. Both views get a visibility on each bind, so
        // a recycled row never shows both. SpanUtils.setStr builds the styled text from a string
        // pattern, the R.color.red resource and the price turned into text.
        if("0".equals(celebrityFieldList.getProductType())){
            holder.tvPrice.setVisibility(View.VISIBLE);
            holder.tvStartingPrice.setVisibility(View.GONE);
            SpannableString title = SpanUtils.setStr(context, R.string.amount, R.color.red, 2, celebrityFieldList.getGoodsPrice()+"");
            holder.tvPrice.setText(title);
        }else{
            holder.tvPrice.setVisibility(View.GONE);
            holder.tvStartingPrice.setVisibility(View.VISIBLE);
            SpannableString title = SpanUtils.setStr(context, R.string.start_price, R.color.red, 2, celebrityFieldList.getStartPrice()+"");
            holder.tvStartingPrice.setText(title);
        }
        // The status view in this shared layout is always hidden for this list.
        holder.tvStatus.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return celebrityFieldLists == null ? 0 : celebrityFieldLists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private final ImageView iv;
        private final TextView tvName;
        private final TextView tvStartingPrice;
        private final TextView tvPrice;
        private final TextView tvStatus;

        public ViewHolder(View view) {
            super(view);
            iv = view.findViewById(R.id.iv);
            tvName = view.findViewById(R.id.tv_name);
            tvStartingPrice = view.findViewById(R.id.tv_starting_price);
            tvPrice = view.findViewById(R.id.tv_price);
            tvStatus = view.findViewById(R.id.tv_status);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Needs setOnItemClickListener first, as the call has no null check; the
                    // position is read at tap time, so it matches the current binding.
                    onItemClickListener.onItemClick(v, getLayoutPosition());
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
