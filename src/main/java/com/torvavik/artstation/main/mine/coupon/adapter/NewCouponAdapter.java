/*
 * Lists coupons offered to new users: each row shows the coupon result with part of it resized
 * through SpanUtils, plus a bracketed hint that joins the discount text and the range note. Taps
 * anywhere on the row go, with the row's layout position, to the listener registered through
 * setOnItemClickListener, which must be set first.
 */
package com.torvavik.artstation.main.mine.coupon.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvavik.artstation.R;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.torvavik.artstation.main.mine.coupon.bean.NewCouponBean;
import com.torvavik.artstation.util.SpanUtils;

import java.util.List;

public class NewCouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private OnItemClickListener onItemClickListener;
    private List<NewCouponBean.NewCoupon> couponInfos;

    public NewCouponAdapter(Context context) {
        super();
        this.context = context;
    }

    public void update(List<NewCouponBean.NewCoupon> couponInfos) {
        this.couponInfos = couponInfos;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_new_coupon, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder = (ViewHolder) viewHolder;
        NewCouponBean.NewCoupon info = couponInfos.get(i);

        // All three fields are read as Strings; couponResult is used both for the sized amount
        // text and for the hint.
        String useCondition = info.getUseCondition();
        String couponResult = info.getCouponResult();
        String couponRangeNote = info.getCouponRangeNote();
        String str = String.format(context.getString(R.string.limited_time_use), couponResult);
        // The size span starts at index 1 and covers exactly couponResult's length, which fits
        // only if limited_time_use puts the value right after a single leading character; for
        // couponResult "50" the span is 1 to 3.
        SpannableString spannableString = SpanUtils.setStrSize(1, couponResult.length() + 1, str);
        holder.tvAmount.setText(spannableString);
        // discount_full_reduction takes the use condition first and the coupon result second, in
        // the order of its format arguments.
        String hint = String.format(context.getString(R.string.discount_full_reduction), useCondition, couponResult);
        // The hint is wrapped as "[discount·range]"; a hint "A" and a note "B" give "[A·B]".
        holder.tvHint.setText("[" + hint + "·" + couponRangeNote + "]");
    }

    @Override
    public int getItemCount() {
        return couponInfos == null ? 0 : couponInfos.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvAmount;
        private final TextView tvHint;
        private final TextView tvReceive;

        public ViewHolder(final View itemView) {
            super(itemView);
            tvAmount = itemView.findViewById(R.id.tv_amount);
            tvHint = itemView.findViewById(R.id.tv_hint);
            tvReceive = itemView.findViewById(R.id.tv_receive);
            itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View button) {
                    onItemClickListener.onItemClick(button, getLayoutPosition());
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
