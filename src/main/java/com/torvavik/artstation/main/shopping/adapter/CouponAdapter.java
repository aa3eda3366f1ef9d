/*
 * Feeds an adapter-backed list widget with the coupon names from a fee reply. update swaps in the
 * list and redraws. getView gets a row for convertView from BaseViewHolder with the item_type
 * layout and writes the coupon name into it.
 */
package com.torvavik.artstation.main.shopping.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseViewHolder;
import com.torvavik.artstation.main.shopping.bean.CostBean;

import java.util.List;

/**
 * 优惠券 that apply to an appraisal fee, one name per row.
 */
public class CouponAdapter extends BaseAdapter {
    private Context context;
    private List<CostBean.Cost.CouponUserOrderInfo> couponList;

    public CouponAdapter(Context context) {
        this.context = context;
    }

    public void update(List<CostBean.Cost.CouponUserOrderInfo> couponList) {
        this.couponList = couponList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the widget shows nothing before update is called.
        return couponList == null ? 0 : couponList.size();
    }

    @Override
    public CostBean.Cost.CouponUserOrderInfo getItem(int position) {
        return couponList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions and carry no coupon identity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder = BaseViewHolder.getViewHolder(context, convertView, parent, R.layout.item_type, position);
        TextView tvType = holder.getView(R.id.tv_type);
        tvType.setText(couponList.get(position).getCouponName());
        return holder.getConvertView();
    }
}
