/*
 * Shows a list of auction orders in a RecyclerView, one item_auction_order row per order, with an
 * image, name, amounts, quantity, refund and status text, and a bottom bar of action buttons
 * chosen by the order's status code. The list arrives through update, which swaps the whole list
 * and redraws every row. Each ViewHolder wires its row and its four buttons to the single
 * OnItemClickListener set on the adapter. It passes the row's layout position, so the caller can
 * look the order up in the list it handed to update.
 */
package com.torvavik.artstation.main.auction.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvavik.artstation.R;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.torvavik.artstation.main.mine.auction.bean.AuctionOrderBean;
import com.torvavik.artstation.util.FormatUtils;

import java.util.List;

public class AuctionOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    /**
     * Held by reference to the caller's list; null until update is first called, which
     * getItemCount treats as zero rows.
     */
    private List<AuctionOrderBean.AuctionOrder> auctionOrderList;
    /**
     * Shared by every row's click handlers; it must be set before any row or button is tapped,
     * because the handlers call it without a null check.
     */
    private OnItemClickListener onItemClickListener;

    public AuctionOrderAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the whole list and asks RecyclerView to rebind all rows, so callers pass the
     * complete current list each time.
     */
    public void update(List<AuctionOrderBean.AuctionOrder> auctionOrderList){
        this.auctionOrderList = auctionOrderList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_auction_order, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder = (ViewHolder) viewHolder;
        AuctionOrderBean.AuctionOrder auctionOrder = auctionOrderList.get(i);
        Glide.with(context).load(auctionOrder.getPicUrl()).into(holder.iv);
        holder.tvDescribe.setText(auctionOrder.getAuctionName());
        String money = auctionOrder.getOrderTotalPrice();
        // The amount line fills R.string.amount with getOrderTotalPrice passed through
        // FormatUtils.getFormat2Decimal; the total line below fills R.string.total with the same
        // value as received.
        holder.tvMoney.setText(String.format(context.getResources().getString(R.string.amount), FormatUtils.getFormat2Decimal(money)));
        holder.tvNumber.setText(String.format(context.getResources().getString(R.string.num), auctionOrder.getAuctionNum()));
        holder.tvRefund.setText(auctionOrder.getRefundStatusNote());
        holder.tvTotal.setText(String.format(context.getResources().getString(R.string.total), auctionOrder.getOrderTotalPrice()));
        holder.tvStatus.setText(auctionOrder.getOrderStatusNote());

        // The status code picks which buttons show; each branch sets the bar and all four buttons
        // because recycled rows keep the visibility left by their previous order. A status outside
        // these six sets none of them, so such a row keeps whatever the last bind left, and a null
        // status falls through the same way since equals is called on the constant.
        if("NoPay".equals(auctionOrder.getOrderStatus())){
            holder.llBottom.setVisibility(View.VISIBLE);
            holder.tvPayment.setVisibility(View.VISIBLE);
            holder.tvCancel.setVisibility(View.VISIBLE);
            holder.tvOperation.setVisibility(View.GONE);
            holder.tvConfirm.setVisibility(View.GONE);
            // Labels are set in code so the two unpaid states share one layout and differ only in
            // the payment wording.
            holder.tvPayment.setText("去支付");
            holder.tvCancel.setText("取消订单");
        }else if("NoPayTail".equals(auctionOrder.getOrderStatus())) {
            holder.llBottom.setVisibility(View.VISIBLE);
            holder.tvPayment.setVisibility(View.VISIBLE);
            holder.tvCancel.setVisibility(View.VISIBLE);
            holder.tvOperation.setVisibility(View.GONE);
            holder.tvConfirm.setVisibility(View.GONE);
            holder.tvPayment.setText("去支付尾款");
            holder.tvCancel.setText("取消订单");
        }else if("NoShip".equals(auctionOrder.getOrderStatus())) {
            holder.llBottom.setVisibility(View.VISIBLE);
            holder.tvPayment.setVisibility(View.GONE);
            holder.tvCancel.setVisibility(View.GONE);
            holder.tvOperation.setVisibility(View.GONE);
            holder.tvConfirm.setVisibility(View.GONE);
        }else if("NoReceipt".equals(auctionOrder.getOrderStatus())) {
            holder.llBottom.setVisibility(View.VISIBLE);
            holder.tvPayment.setVisibility(View.GONE);
            holder.tvCancel.setVisibility(View.GONE);
            holder.tvOperation.setVisibility(View.VISIBLE);
            holder.tvConfirm.setVisibility(View.VISIBLE);
        }else if("Success".equals(auctionOrder.getOrderStatus())) {
            holder.llBottom.setVisibility(View.VISIBLE);
            holder.tvPayment.setVisibility(View.GONE);
            holder.tvCancel.setVisibility(View.VISIBLE);
            holder.tvOperation.setVisibility(View.VISIBLE);
            holder.tvConfirm.setVisibility(View.GONE);
            holder.tvCancel.setText("删除订单");
        }else if("Close".equals(auctionOrder.getOrderStatus())) {
            holder.llBottom.setVisibility(View.VISIBLE);
            holder.tvPayment.setVisibility(View.GONE);
            holder.tvCancel.setVisibility(View.VISIBLE);
            holder.tvOperation.setVisibility(View.GONE);
            holder.tvConfirm.setVisibility(View.GONE);
            holder.tvCancel.setText("删除订单");
        }
    }

    @Override
    public int getItemCount() {
        return auctionOrderList == null ? 0 : auctionOrderList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private final ImageView iv;
        private final TextView tvDescribe;
        private final TextView tvStatus;
        private final TextView tvMoney;
        private final TextView tvNumber;
        private final TextView tvRefund;
        private final TextView tvTotal;
        private final TextView tvCancel;
        private final TextView tvPayment;
        private final TextView tvOperation;
        private final TextView tvConfirm;
        private final LinearLayout llBottom;

        public ViewHolder(View view) {
            super(view);
            iv = view.findViewById(R.id.iv);
            tvDescribe = view.findViewById(R.id.tv_describe);
            tvStatus = view.findViewById(R.id.tv_status);
            tvMoney = view.findViewById(R.id.tv_money);
            tvNumber = view.findViewById(R.id.tv_number);
            tvRefund = view.findViewById(R.id.tv_refund);
            tvTotal = view.findViewById(R.id.tv_total);
            tvCancel = view.findViewById(R.id.tv_cancel);
            tvPayment = view.findViewById(R.id.tv_payment);
            tvOperation = view.findViewById(R.id.tv_operation);
            tvConfirm = view.findViewById(R.id.tv_confirm);
            llBottom = view.findViewById(R.id.ll_bottom);
            // Listeners are attached once per holder, not per bind, and read the position at tap
            // time with getLayoutPosition, so a reused holder reports its current row.
            view.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    onItemClickListener.onItemClick(v, getLayoutPosition());
                }
            });
            tvCancel.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    onItemClickListener.onCancel(v, getLayoutPosition());
                }
            });
            tvPayment.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    onItemClickListener.onPayment(v, getLayoutPosition());
                }
            });
            tvConfirm.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    onItemClickListener.onConfirm(v, getLayoutPosition());
                }
            });
            tvOperation.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    onItemClickListener.onSee(v, getLayoutPosition());
                }
            });
        }
    }

    /**
     * Each callback gets the tapped view and its layout position: the row goes to onItemClick,
     * tvCancel to onCancel, tvPayment to onPayment, tvOperation to onSee and tvConfirm to
     * onConfirm.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int pos);
        void onCancel(View v, int pos);
        void onPayment(View v, int pos);
        void onSee(View v, int pos);
        void onConfirm(View v, int pos);
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
