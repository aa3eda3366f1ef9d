/*
 * Binds a list of auction orders to RecyclerView rows, one inflated item layout per order. update
 * swaps in a new list and redraws. onCreateViewHolder builds a ViewHolder that looks up its views
 * once and wires every click target to onItemClickListener. onBindViewHolder then fills the image,
 * texts and amounts, and picks which bottom-bar buttons show from the order's status string.
 * setOnItemClickListener must be called before any row can be tapped, because each click handler
 * calls the listener directly. Until update is called, getItemCount reports zero rows.
 */
package com.torvavik.artstation.main.mine.celebrity.adapter;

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
import com.torvavik.artstation.main.auction.adapter.AuctionOrderAdapter;
import com.torvavik.artstation.main.mine.celebrity.bean.CelebrityAuctionOrderBean;
import com.torvavik.artstation.util.FormatUtils;

import java.util.List;

public class CelebrityAuctionOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used to inflate rows, to give Glide its lifecycle for image loads, and to read the amount,
     * num and total format strings.
     */
    private Context context;

    /**
     * Kept by reference, not copied, and null until update runs. Later edits by the caller to the
     * same list only show on the next bind.
     */
    private List<CelebrityAuctionOrderBean.CelebrityAuctionOrder> auctionOrderList;
    public CelebrityAuctionOrderAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the whole list and rebinds every visible row. Passing null empties the view, since
     * getItemCount maps null to zero.
     */
    public void update(List<CelebrityAuctionOrderBean.CelebrityAuctionOrder> auctionOrderList) {
        this.auctionOrderList = auctionOrderList;
        notifyDataSetChanged();
    }

    /**
     * Holds one row's views so that each rebind of a recycled row reuses them instead of searching
     * the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView iv;
        private final TextView tvDescribe;
        private final TextView tvStatus;
        private final TextView tvMoney;
        private final TextView tvNumber;
        private final TextView tvRefund;
        private final TextView tvTotal;
        private final LinearLayout llBottom;
        private final TextView tvPayment;
        private final TextView tvCancel;
        private final TextView tvOperation;
        private final TextView tvConfirm;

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
            tvOperation =  view.findViewById(R.id.tv_operation);
            tvConfirm =  view.findViewById(R.id.tv_confirm);
            llBottom =  view.findViewById(R.id.ll_bottom);

            // getLayoutPosition is read when the click happens, not when the holder is built, so a
            // recycled holder reports the row it currently shows.
            view.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    onItemClickListener.onItemClick(v, getLayoutPosition());
                }
            });
            // In the Success and Close states this button is relabelled to delete the order, but
            // it still reports through onCancel. The listener has to check the order's status to
            // tell cancel from delete.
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
            // tvOperation is shown only for NoReceipt and Success orders, and its clicks are
            // reported as onSee.
            tvOperation.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    onItemClickListener.onSee(v, getLayoutPosition());
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row take layout params from the
        // RecyclerView while leaving the attaching to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_celebrity_auction_order, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns this adapter's ViewHolder.
        ViewHolder viewHolder = (ViewHolder) holder;
        CelebrityAuctionOrderBean.CelebrityAuctionOrder celebrityAuctionOrder = auctionOrderList.get(position);

        Glide.with(context).load(celebrityAuctionOrder.getPicUrl()).into(viewHolder.iv);
        viewHolder.tvDescribe.setText(celebrityAuctionOrder.getAuctionName());
        String goodsPrice = celebrityAuctionOrder.getGoodsPrice();
        // Only the unit price goes through FormatUtils.getFormat2Decimal before being placed in
        // R.string.amount. The count and order total are passed to their format strings as
        // received.
        viewHolder.tvMoney.setText(String.format(context.getResources().getString(R.string.amount), FormatUtils.getFormat2Decimal(goodsPrice)));
        viewHolder.tvNumber.setText(String.format(context.getResources().getString(R.string.num), celebrityAuctionOrder.getAuctionNum()));
        viewHolder.tvRefund.setText(celebrityAuctionOrder.getRefundStatusNote());
        viewHolder.tvTotal.setText(String.format(context.getResources().getString(R.string.total), celebrityAuctionOrder.getOrderTotalPrice()));
        viewHolder.tvStatus.setText(celebrityAuctionOrder.getOrderStatusNote());
        // Each status branch sets the visibility of the bar and of all four buttons. A recycled
        // holder may have been showing a different status, so every view has to be set again.
        if ("NoPay".equals(celebrityAuctionOrder.getOrderStatus())) {
            viewHolder.llBottom.setVisibility(View.VISIBLE);
            viewHolder.tvPayment.setVisibility(View.VISIBLE);
            viewHolder.tvCancel.setVisibility(View.VISIBLE);
            viewHolder.tvOperation.setVisibility(View.GONE);
            viewHolder.tvConfirm.setVisibility(View.GONE);
            viewHolder.tvPayment.setText("去支付");
            viewHolder.tvCancel.setText("取消订单");
        } else if ("NoPayTail".equals(celebrityAuctionOrder.getOrderStatus())) {
            viewHolder.llBottom.setVisibility(View.VISIBLE);
            viewHolder.tvPayment.setVisibility(View.VISIBLE);
            viewHolder.tvCancel.setVisibility(View.VISIBLE);
            viewHolder.tvOperation.setVisibility(View.GONE);
            viewHolder.tvConfirm.setVisibility(View.GONE);
            // Both labels are set here, as a recycled holder may carry another status's labels.
            viewHolder.tvPayment.setText("去支付尾款");
            viewHolder.tvCancel.setText("取消订单");
        } else if ("NoShip".equals(celebrityAuctionOrder.getOrderStatus())) {
            viewHolder.llBottom.setVisibility(View.VISIBLE);
            viewHolder.tvPayment.setVisibility(View.GONE);
            viewHolder.tvCancel.setVisibility(View.GONE);
            viewHolder.tvOperation.setVisibility(View.GONE);
            viewHolder.tvConfirm.setVisibility(View.GONE);
        } else if ("NoReceipt".equals(celebrityAuctionOrder.getOrderStatus())) {
            viewHolder.llBottom.setVisibility(View.VISIBLE);
            viewHolder.tvPayment.setVisibility(View.GONE);
            viewHolder.tvCancel.setVisibility(View.GONE);
            viewHolder.tvOperation.setVisibility(View.VISIBLE);
            viewHolder.tvConfirm.setVisibility(View.VISIBLE);
        } else if ("Success".equals(celebrityAuctionOrder.getOrderStatus())) {
            viewHolder.llBottom.setVisibility(View.VISIBLE);
            viewHolder.tvPayment.setVisibility(View.GONE);
            viewHolder.tvCancel.setVisibility(View.VISIBLE);
            viewHolder.tvOperation.setVisibility(View.VISIBLE);
            viewHolder.tvConfirm.setVisibility(View.GONE);
            viewHolder.tvCancel.setText("删除订单");
        } else if ("Close".equals(celebrityAuctionOrder.getOrderStatus())) {
            viewHolder.llBottom.setVisibility(View.VISIBLE);
            viewHolder.tvPayment.setVisibility(View.GONE);
            viewHolder.tvCancel.setVisibility(View.VISIBLE);
            viewHolder.tvOperation.setVisibility(View.GONE);
            viewHolder.tvConfirm.setVisibility(View.GONE);
            viewHolder.tvCancel.setText("删除订单");
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView can be attached before update supplies
        // data.
        return auctionOrderList == null ? 0 : auctionOrderList.size();
    }

    /**
     * One listener is shared by every ViewHolder's click handlers.
     */
    private AuctionOrderAdapter.OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(AuctionOrderAdapter.OnItemClickListener onItemClickListener){
        this.onItemClickListener=onItemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);

        void onCancel(View view, int position);

        void onPayment(View view, int position);

        void onSee(View view, int position);

        void onConfirm(View view, int position);
    }

}
