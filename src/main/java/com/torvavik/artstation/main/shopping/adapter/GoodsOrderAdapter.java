/*
 * Shows the goods lines of an order detail, each with picture, name, actual price and quantity.
 * update replaces the list and redraws, and rows take no clicks. The price goes through
 * FormatUtils.getFormat2Decimal into the amount resource, and the quantity goes into the num
 * resource, both by String.format.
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
import com.torvavik.artstation.main.shopping.bean.OrderDetailBean;
import com.torvavik.artstation.util.FormatUtils;

import java.util.List;

/**
 * 确认订单 goods lines: picture, name, price and count.
 */
public class GoodsOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<OrderDetailBean.OrderDetail.GoodsInfoVo> goodsInfoVoList;

    public GoodsOrderAdapter(Context context) {
        this.context = context;
    }

    public void update(List<OrderDetailBean.OrderDetail.GoodsInfoVo> list) {
        this.goodsInfoVoList = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_goods_order, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        OrderDetailBean.OrderDetail.GoodsInfoVo goodsInfoVo = goodsInfoVoList.get(position);
        Glide.with(context).load(goodsInfoVo.getMainPicUrl()).into(viewHolder.iv);
        viewHolder.tvName.setText(goodsInfoVo.getGoodsName());
        // The actual price is shown here, formatted the same way as in GoodsAdapter.
        viewHolder.tvPrice.setText(String.format(context.getResources().getString(R.string.amount),
                FormatUtils.getFormat2Decimal(goodsInfoVo.getGoodsActualPrice())));
        // The num resource must have a placeholder that matches the type getGoodsNum returns, or
        // String.format throws at bind time.
        viewHolder.tvNum.setText(String.format(context.getResources().getString(R.string.num),
                goodsInfoVo.getGoodsNum()));
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty, so the view can be set up before data arrives.
        return goodsInfoVoList != null ? goodsInfoVoList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView iv;
        private final TextView tvName;
        private final TextView tvPrice;
        private final TextView tvNum;

        public ViewHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
            tvName = itemView.findViewById(R.id.tv_name);
            tvPrice = itemView.findViewById(R.id.tv_price);
            // Views are looked up once per holder and reused on every bind.
            tvNum = itemView.findViewById(R.id.tv_num);
        }
    }
}
