/*
 * Shows the description pictures of a goods, one per row. update replaces the list and redraws,
 * and each bind asks Glide to load that row's picDescUrl into the row's ImageView. Rows take no
 * clicks.
 */
package com.torvavik.artstation.main.shopping.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torvavik.artstation.R;
import com.torvavik.artstation.main.auction.bean.CommodityDetail;

import java.util.List;

/**
 * 商品图片介绍: the description pictures of a goods, one under the other.
 */
public class IntroduceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<CommodityDetail.GoodsDescPic> descPicList;

    public IntroduceAdapter(Context context) {
        this.context = context;
    }

    public void update(List<CommodityDetail.GoodsDescPic> list) {
        this.descPicList = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_introduce, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Glide ties the load to the target view, so a recycled row drops its previous request
        // when it is bound again.
        Glide.with(context).load(descPicList.get(position).getPicDescUrl()).into(viewHolder.iv);
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty, so nothing is bound before update is called.
        return descPicList != null ? descPicList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView iv;

        public ViewHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
        }
    }
}
