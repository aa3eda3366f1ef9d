/*
 * Lists the goods of one order in a RecyclerView with a single row layout, showing picture, name,
 * price, count, refund status, and optional framing and authentication prices. update replaces the
 * goods list and status and redraws everything; until it is called the list is null and
 * getItemCount reports zero. The refund label written in onBindViewHolder is read back when it is
 * clicked, and that label decides whether onApply or onReturn is called with the row position.
 */
package com.torvavik.artstation.main.mine.shopping.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvavik.artstation.R;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.torvavik.artstation.main.mine.shopping.bean.ShoppingOrderDetailBean;
import com.torvavik.artstation.util.FormatUtils;

import java.util.List;

public class ShoppingOrderDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<ShoppingOrderDetailBean.ShoppingOrderDetail.GoodsOrderDesc> goodsOrderDescList;
    private String orderStatus = "";

    public ShoppingOrderDetailAdapter(Context context) {
        this.context = context;
    }

    public void update(List<ShoppingOrderDetailBean.ShoppingOrderDetail.GoodsOrderDesc> goodsOrderDescList,
                       String orderStatus) {
        // The list is kept by reference, and passing null empties the view through getItemCount.
        this.goodsOrderDescList = goodsOrderDescList;
        this.orderStatus = orderStatus;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_shopping_order, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        ShoppingOrderDetailBean.ShoppingOrderDetail.GoodsOrderDesc goodsOrderDesc = goodsOrderDescList.get(position);
        Glide.with(context).load(goodsOrderDesc.getMainPicUrl()).into(viewHolder.iv);
        String name = goodsOrderDesc.getGoodsName();
        viewHolder.tvDescribe.setText(name);
        String money = goodsOrderDesc.getGoodsActualPrice();
        viewHolder.tvMoney.setText(String.format(context.getResources().getString(R.string.amount),
                FormatUtils.getFormat2Decimal(money)));
        viewHolder.tvNumber.setText(String.format(context.getResources().getString(R.string.num),
                goodsOrderDesc.getGoodsNum()));
        String refundStatueNote = goodsOrderDesc.getRefundStatusNote();
        // Refund notes are mapped as follows: no refund request becomes the apply-for-refund
        // label, returning becomes the awaiting-user-shipment (details) label, and any other note
        // is shown unchanged. The click handler below compares against these exact label strings,
        // so both places must change together.
        if ("无退款申请".equals(refundStatueNote)) {
            viewHolder.tvStatus.setText("申请退款");
        } else if ("退货中".equals(refundStatueNote)) {
            viewHolder.tvStatus.setText("待用户寄出(详情)");
        } else {
            viewHolder.tvStatus.setText(goodsOrderDesc.getRefundStatusNote());
        }
        // "y".equals is used so that a null flag simply hides the row instead of throwing.
        viewHolder.rl_addBorders.setVisibility("y".equals(goodsOrderDesc.getIsAddBorders()) ? View.VISIBLE : View.GONE);
        viewHolder.rl_auth.setVisibility("y".equals(goodsOrderDesc.getIsAuth()) ? View.VISIBLE : View.GONE);

        // Unlike the goods price above, these prices go into the amount string without
        // FormatUtils.getFormat2Decimal.
        viewHolder.tvAddBordersPrice.setText(String.format(context.getResources().getString(R.string.amount),
                goodsOrderDesc.getAddBordersPrice()));
        viewHolder.tvAuthPrice.setText(String.format(context.getResources().getString(R.string.amount),
                goodsOrderDesc.getAuthPrice()));
    }

    @Override
    public int getItemCount() {
        return goodsOrderDescList == null ? 0 : goodsOrderDescList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iv;
        private final TextView tvDescribe;
        private final TextView tvMoney;
        private final TextView tvNumber;
        private final TextView tvStatus;
        private final TextView tvAddBordersPrice;
        private final TextView tvAuthPrice;
        private final RelativeLayout rl_addBorders;
        private final RelativeLayout rl_auth;

        public ViewHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
            tvDescribe = itemView.findViewById(R.id.tv_describe);
            tvMoney = itemView.findViewById(R.id.tv_money);
            tvNumber = itemView.findViewById(R.id.tv_number);
            tvStatus = itemView.findViewById(R.id.tv_status);
            tvAddBordersPrice = itemView.findViewById(R.id.tv_add_borders_price);
            tvAuthPrice = itemView.findViewById(R.id.tv_auth_price);
            rl_addBorders = itemView.findViewById(R.id.rl_add_borders);
            rl_auth = itemView.findViewById(R.id.rl_auth);

            // The action is chosen from the label currently shown. A note displayed unchanged
            // matches neither label, so tapping it calls nothing.
            tvStatus.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    String refundStatus = tvStatus.getText().toString();
                    if ("申请退款".equals(refundStatus)) {
                        // The position passed is the row's layout position, which indexes the
                        // goods list last passed to update.
                        onItemClickListener.onApply(v, getLayoutPosition());
                    } else if ("待用户寄出(详情)".equals(refundStatus)) {
                        onItemClickListener.onReturn(v, getLayoutPosition());
                    }
                }
            });
        }
    }

    /**
     * The listener is called without a null check, so it must be set before a refund label is
     * tapped.
     */
    private ShoppingOrderDetailAdapter.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(ShoppingOrderDetailAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onApply(View v, int position);

        void onReturn(View v, int position);

    }
}
