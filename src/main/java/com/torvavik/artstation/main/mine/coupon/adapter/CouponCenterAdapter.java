/*
 * Shows coupon-center entries in a RecyclerView: update() installs the list and redraws every row,
 * onBindViewHolder fills four text views from the entry at each position, and a tap on an entry's
 * receive view is passed with its layout position to the listener set through
 * setOnItemClickListener. That listener has to be set before any receive tap, because the click
 * handler calls it directly.
 */
package com.torvavik.artstation.main.mine.coupon.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvavik.artstation.R;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.torvavik.artstation.main.mine.coupon.bean.CouponCenterBean;

import java.util.List;

public class CouponCenterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * Held by reference and replaced only by update(); it stays null until then, and getItemCount
     * reports that as zero items.
     */
    private List<CouponCenterBean.CouponCenter.couponInfo> couponInfos;


    public CouponCenterAdapter(Context context) {
        super();
        this.context = context;
    }

    public void update(List<CouponCenterBean.CouponCenter.couponInfo> couponInfos){
        this.couponInfos=couponInfos;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_coupon_center, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        ViewHolder holder = (ViewHolder) viewHolder;
        CouponCenterBean.CouponCenter.couponInfo info = couponInfos.get(i);
        holder.tvPromotion.setText(info.getCouponName());
        holder.tvExplain.setText(info.getCouponRangeNote());
        // The empty-string concatenation turns the coupon result into a String before it goes into
        // the amount format resource; the use condition on the next line is handled the same way.
        holder.tvAmount.setText(String.format(context.getResources().getString(R.string.amount),""+info.getCouponResult()));
        holder.tvUse.setText(String.format(context.getResources().getString(R.string.use),""+info.getUseCondition()));
    }

    @Override
    public int getItemCount() {
        return couponInfos==null?0:couponInfos.size();
    }

    /**
     * Looks up its text views once per inflated row, so binding only sets text. Only the receive
     * view gets a click handler, so taps elsewhere on the row are not reported.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvPromotion;
        private final TextView tvExplain;
        private final TextView tvAmount;
        private final TextView tvUse;
        private final TextView tvReceive;

        public ViewHolder(final View itemView) {
            super(itemView);
            tvPromotion = itemView.findViewById(R.id.tv_promotion);
            tvExplain = itemView.findViewById(R.id.tv_explain);
            tvAmount = itemView.findViewById(R.id.tv_amount);
            tvUse = itemView.findViewById(R.id.tv_use);
            tvReceive=itemView.findViewById(R.id.tv_receive);
            tvReceive.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View button) {
                    // getLayoutPosition is read at click time, so the position reported is the
                    // row's current place in the layout rather than the one it had when it was
                    // bound.
                    onItemClickListener.onItemClick(button,getLayoutPosition());
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    //自定义的item监听接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
