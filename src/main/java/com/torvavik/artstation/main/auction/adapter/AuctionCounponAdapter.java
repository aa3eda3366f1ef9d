/*
 * Feeds a BaseAdapter list with one text row for each order coupon entry, formatted from the
 * discount_full_reduction string with the coupon's use condition and result. update replaces the
 * list and redraws; getCount treats a null list as empty.
 */
package com.torvavik.artstation.main.auction.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseViewHolder;
import com.torvavik.artstation.main.auction.bean.AuctionOrderDetailBean;

import java.util.List;

public class AuctionCounponAdapter extends BaseAdapter {
    private Context context;
    private List<AuctionOrderDetailBean.AuctionOrderDetail.OrderInfoVo> orderInfoVos;

    public AuctionCounponAdapter(Context context) {
        this.context = context;
    }

    public void update(List<AuctionOrderDetailBean.AuctionOrderDetail.OrderInfoVo> orderInfoVos) {
        this.orderInfoVos = orderInfoVos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return orderInfoVos == null ? 0 : orderInfoVos.size();
    }

    @Override
    public AuctionOrderDetailBean.AuctionOrderDetail.OrderInfoVo getItem(int position) {
        return orderInfoVos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A new BaseViewHolder is built on every call from the parent and the layout id. The
        // recycled view argument is not passed on, so each row inflates item_type afresh.
        BaseViewHolder holder = new BaseViewHolder(context, viewGroup, R.layout.item_type, position);
        AuctionOrderDetailBean.AuctionOrderDetail.OrderInfoVo type = orderInfoVos.get(position);

        TextView tvType = (TextView) holder.getView(R.id.tv_type);

        // Concatenating with an empty string turns both getter results into strings before they
        // fill the two format slots.
        tvType.setText(String.format(context.getResources().getString(R.string.discount_full_reduction),
                "" + type.getUseCondition(),"" + type.getCouponResult()));

        return holder.getConvertView();
    }
}
