/*
 * Lists payment methods as selectable rows with a radio icon, one item_payment_select row per
 * string in the array given to the constructor. Each string picks a label and an icon.
 * select(position) marks one row as chosen and redraws all rows, so only that row shows
 * radio_checked. Row taps are reported with the row position to the listener from
 * setOnItemClickListener.
 */
package com.torvavik.artstation.main.mine.wallet.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvavik.artstation.R;

public class PaymentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private String[] paymentName;
    private OnItemClickListener onItemClickListener;
    private Context context;
    /**
     * Index of the chosen row. Because -1 matches no row, nothing is checked until select is
     * called.
     */
    private int position = -1;
    private Drawable drawable;

    public PaymentAdapter(Context context,String[] strings){
        this.context = context;
        paymentName = strings;
    }

    /**
     * Redraws every row rather than just the old and new ones, so the previously checked row is
     * reset too. For example, select(2) after select(0) shows row 2 checked and row 0 normal.
     */
    public void select(int position){
        this.position = position;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_payment_select, parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        String payment = paymentName[position];
        // WeChatPay and Alipay get their own label and icon. Every other string, whatever its
        // value, is shown as balance payment.
        if("WeChatPay".equals(payment)){
            viewHolder.tvPaymentName.setText("微信支付");
            drawable = context.getResources().getDrawable(R.drawable.wechat);
        }else if ("Alipay".equals(payment)){
            viewHolder.tvPaymentName.setText("支付宝支付");
            drawable = context.getResources().getDrawable(R.drawable.zhifubao);
        }else {
            viewHolder.tvPaymentName.setText("余额支付");
            drawable = context.getResources().getDrawable(R.drawable.balance);
        }
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // to its minimum size before it is attached to the left of the label.
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        viewHolder.tvPaymentName.setCompoundDrawables(drawable,null,null,null);

        if(this.position == position){
            viewHolder.iv.setImageResource(R.drawable.radio_checked);
        }else {
            viewHolder.iv.setImageResource(R.drawable.radio_normal);
        }

    }

    @Override
    public int getItemCount() {
        return paymentName.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private final TextView tvPaymentName;
        private final ImageView iv;

        public ViewHolder(View itemView) {
            super(itemView);
            tvPaymentName = itemView.findViewById(R.id.tv_payment_name);
            iv = itemView.findViewById(R.id.iv);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(v,getLayoutPosition());
                }
            });
        }
    }

    public interface OnItemClickListener{
        public void onItemClick(View v, int position);
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }
}
