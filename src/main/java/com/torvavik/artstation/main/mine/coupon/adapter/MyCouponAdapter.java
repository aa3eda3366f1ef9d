/*
 * Lists the user's own coupons: update() swaps in the list and redraws, and each bind writes a
 * styled amount, the use condition, the range note and the validity text into the row. A tap
 * anywhere on a row reports the view and its layout position to the listener from
 * setOnItemClickListener, which has to be set before rows can be tapped.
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
import com.torvavik.artstation.main.mine.coupon.bean.CouponBean;
import com.torvavik.artstation.util.SpanUtils;

import java.util.List;

public class MyCouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * Null until update() is first called; getItemCount treats that as an empty list.
     */
    private List<CouponBean.Coupon> couponInfos ;

    public MyCouponAdapter(Context context) {
        super();
        this.context = context;

    }

    public void update(List<CouponBean.Coupon> couponInfos){
        this.couponInfos=couponInfos;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_coupon, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        ViewHolder holder = (ViewHolder) viewHolder;
        CouponBean.Coupon info = couponInfos.get(i);
        // The amount format resource is filled in first so that the ¥ sign can be found in the
        // final text.
        String val=String.format(context.getResources().getString(R.string.coupon_amount),info.getCouponResult());
        int start = val.indexOf("¥");
        // The span handed to SpanUtils runs from the ¥ sign to the end of the string; for example,
        // if val were "¥30", start is 0 and the range is 0 to 3.
        SpannableString spannableString= SpanUtils.setStr(start,val.length(),val);
        holder.tvAmount.setText(spannableString);
        holder.tvFullReduction.setText(String.format(context.getResources().getString(R.string.coupon_use),info.getUseCondition()));
        holder.tvDescribe.setText(info.getCouponRangeNote());
        // term_of_validity is filled with the value from getValidDate exactly as returned, with no
        // further formatting here.
        holder.tvEffectiveTime.setText(String.format(context.getResources().getString(R.string.term_of_validity),info.getValidDate()));
    }

    @Override
    public int getItemCount() {
        return couponInfos==null?0:couponInfos.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvAmount;
        private final TextView tvFullReduction;
        private final TextView tvDescribe;
        private final TextView tvEffectiveTime;



        public ViewHolder(final View itemView) {
            super(itemView);
            tvAmount = itemView.findViewById(R.id.tv_amount);
            tvFullReduction = itemView.findViewById(R.id.tv_full_reduction);
            tvDescribe = itemView.findViewById(R.id.tv_describe);
            tvEffectiveTime = itemView.findViewById(R.id.tv_effective_time);
            // Attached to the whole row, so a tap anywhere on the item reaches onItemClick
            // together with the row's position at click time.
            itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View button) {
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
