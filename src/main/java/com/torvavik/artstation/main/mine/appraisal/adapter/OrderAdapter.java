/*
 * Binds appraisal orders to item_appraisal rows. Each row shows the time, status, picture, name,
 * appraiser line and price, plus one operation button whose text, style and click callback depend
 * on the order's status note. The host registers an OnItemClickListener. Row clicks report the
 * position at click time, while button callbacks report the position captured at bind time. update
 * stores the given list reference as is, without copying it.
 */
package com.torvavik.artstation.main.mine.appraisal.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvavik.artstation.R;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.torvavik.artstation.main.mine.appraisal.bean.AppraisalOrderBean;
import com.torvavik.artstation.util.FormatUtils;

import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Null until the first update; getItemCount returns 0 until then.
     */
    private List<AppraisalOrderBean.Order> orderList;

    public OrderAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list and redraws every row; the host indexes this same list object in its click
     * callbacks.
     */
    public void update(List<AppraisalOrderBean.Order> orderList) {
        this.orderList = orderList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent,
            int viewType
    ) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_appraisal, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(
            RecyclerView.ViewHolder holder,
            final int position
    ) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final AppraisalOrderBean.Order order = orderList.get(position);
        viewHolder.tvTime.setText(order.getCreateTime());
        viewHolder.tvStatus.setText(order.getOrderStatusNote());
        // 画作
        Glide.with(context).load(order.getMainPicUrl()).into(viewHolder.iv);
        viewHolder.tvTitle.setText(order.getIdenName());    // 画作名
        viewHolder.tvName.setText(order.getOrderTypeNote() + "  " + order.getExpName()); // 鉴定师
        // 鉴定费
        String orderActualPrice = order.getOrderActualPrice();
        viewHolder.tvMoney.setText(
                String.format(
                        context.getResources().getString(R.string.amount),
                        FormatUtils.getFormat2Decimal(orderActualPrice)
                )
        );

        // A recycled row must not keep the action of the order it showed before.
        viewHolder.tvOperation.setOnClickListener(null);
        // Restores the colours and background captured when the holder was built, so gray styling
        // from a closed or non-refundable order does not carry over to the order bound now.
        viewHolder.tvOperation.setTextColor(viewHolder.defaultOperationColors);
        viewHolder.tvOperation.setBackground(viewHolder.defaultOperationBackground);
        viewHolder.tvOperation.setText(order.getRefundStatusNote());
        if (order.getOrderStatusNote().equals("已鉴定")) {
            viewHolder.tvOperation.setText("查看鉴定报告");
        } else {
            viewHolder.tvOperation.setText(order.getRefundStatusNote());
        }

        // 订单状态  例：待付款，待鉴定，已鉴定，交易关闭
        switch (order.getOrderStatusNote()) {
            // 待付款
            case "待付款":
                // For a pending-payment order, the button calls onPendingPayment with the position
                // this row was bound at.
                viewHolder.tvOperation.setText("去支付");
                viewHolder.tvOperation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onPendingPayment(position);
                    }
                });
                break;
            // 待鉴定
            case "待鉴定":
                viewHolder.tvOperation.setText(order.getRefundStatusNote());
                // Only the refund note "允许申请退款" makes the button clickable, and it is then shown
                // as "允许退款". Any other note is shown grayed with no listener.
                if (order.getRefundStatusNote().equals("允许申请退款")) {
                    viewHolder.tvOperation.setText("允许退款");
                    viewHolder.tvOperation.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onItemClickListener.onToBeIdentified(position);
                        }
                    });
                } else {
                    viewHolder.tvOperation.setText(order.getRefundStatusNote());
                    viewHolder.tvOperation.setTextColor(context.getResources().getColor(R.color.grayColor));
                    viewHolder.tvOperation.setBackground(context.getResources().getDrawable(R.drawable.bg_button_gray));
                }

                break;
            // 已鉴定
            case "已鉴定":
                // For an appraised order, the button opens the report through onIdentified.
                viewHolder.tvOperation.setText("查看鉴定报告");
                viewHolder.tvOperation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onIdentified(position);
                    }
                });
                break;
            // 交易关闭
            case "交易关闭":
                // A closed order shows its refund note grayed with no listener. A status matching
                // no case keeps the refund note in the default style, also with no listener.
                viewHolder.tvOperation.setText(order.getRefundStatusNote());
                viewHolder.tvOperation.setTextColor(context.getResources().getColor(R.color.grayColor));
                viewHolder.tvOperation.setBackground(context.getResources().getDrawable(R.drawable.bg_button_gray));
                break;
        }

    }

    @Override
    public int getItemCount() {
        // Null-safe, so the list can be shown before any data arrives.
        return orderList == null ? 0 : orderList.size();
    }

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onPendingPayment(int position);

        void onToBeIdentified(int position);

        void onIdentified(int position);
    }

    public void setOnItemClickListener(
            OnItemClickListener onItemClickListener
    ) {
        this.onItemClickListener = onItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvTime;
        private final TextView tvStatus;
        private final ImageView iv;
        private final TextView tvTitle;
        private final TextView tvName;
        private final TextView tvMoney;
        private final TextView tvOperation;
        /**
         * Captured once from the freshly inflated layout, before any binding changes them;
         * onBindViewHolder restores both on every bind.
         */
        private final ColorStateList defaultOperationColors;
        private final Drawable defaultOperationBackground;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvStatus = itemView.findViewById(R.id.tv_status);
            iv = itemView.findViewById(R.id.iv);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvName = itemView.findViewById(R.id.tv_name);
            tvMoney = itemView.findViewById(R.id.tv_money);
            tvOperation = itemView.findViewById(R.id.tv_operation);
            defaultOperationColors = tvOperation.getTextColors();
            defaultOperationBackground = tvOperation.getBackground();

            itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // getLayoutPosition is read at click time, so the row reports where it
                    // currently sits in the layout.
                    onItemClickListener.onItemClick(v, getLayoutPosition());
                }
            });
        }
    }
}
