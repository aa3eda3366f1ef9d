/*
 * Shows the flat order list in a RecyclerView with three row layouts: a header with the status
 * note, a product row per goods entry, and a footer with totals and action buttons.
 * getItemViewType picks the row kind from each element's class, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder casts the element to that class and fills the views. Every
 * view holder reads the shared dataList at its current layout position when clicked. It then
 * passes that element's order number to the single OnItemClickListener, which must be set before
 * any row or button is clicked.
 */
package com.torvavik.artstation.main.mine.shopping.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvavik.artstation.R;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.torvavik.artstation.main.mine.shopping.bean.OrderHeaderInfo;
import com.torvavik.artstation.main.mine.shopping.bean.OrderPayInfo;
import com.torvavik.artstation.main.mine.shopping.bean.OrderProductInfo;
import com.torvavik.artstation.util.FormatUtils;

import java.util.ArrayList;
import java.util.List;

public class ShoppingOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Object> dataList;

    /**
     * Row type codes returned by getItemViewType and compared in onCreateViewHolder and
     * onBindViewHolder; only their distinctness matters.
     */
    private int ITEM_HEADER = 1;
    private int ITEM_CONTENT = 2;
    private int ITEM_FOOTER = 3;

    public ShoppingOrderAdapter(Context context, List<Object> dataList) {
        this.context = context;
        // A null list is replaced by an empty one so that later calls can use dataList directly. A
        // non-null list is kept by reference, so the caller and the adapter share one list.
        this.dataList = dataList == null ? new ArrayList<>() : dataList;
    }

    /**
     * With isNext false the current items are dropped before the new ones are added; with isNext
     * true the new items are appended, e.g. 4 new items after 10 existing ones land at positions
     * 10 to 13. Either way the whole list is redrawn, and a null data list throws in addAll.
     */
    public final void refresh(List<Object> data, boolean isNext) {
        if (!isNext) {
            dataList.clear();
        }
        dataList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_HEADER) {
            View header = LayoutInflater.from(context).inflate(R.layout.item_order_header, parent, false);
            return new HeadViewHolder(header);
        } else if (viewType == ITEM_CONTENT) {
            View content = LayoutInflater.from(context).inflate(R.layout.item_order_content, parent, false);
            return new ContentViewHolder(content);
        } else if (viewType == ITEM_FOOTER) {
            View footer = LayoutInflater.from(context).inflate(R.layout.item_order_footer, parent, false);
            return new FootViewHolder(footer);
        }
        // Reached only for codes other than the three row types, which getItemViewType never
        // returns.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The row kind is derived again from the element's class, so the holder type and the cast
        // below always agree for the same position.
        if (getItemViewType(position) == ITEM_HEADER) {
            HeadViewHolder headViewHolder = (HeadViewHolder) holder;
            OrderHeaderInfo headerInfo = (OrderHeaderInfo) dataList.get(position);
            headViewHolder.tvStatus.setText(headerInfo.getOrderStatusNote());
        } else if (getItemViewType(position) == ITEM_CONTENT) {
            ContentViewHolder viewHolder = (ContentViewHolder) holder;
            OrderProductInfo productInfo = (OrderProductInfo) dataList.get(position);
            // The badge is hidden first because holders are recycled. It is shown again below only
            // when framing or authentication applies, so a row never keeps the previous product's
            // badge.
            viewHolder.tv_jkrz.setVisibility(View.GONE);
            Glide.with(context).load(productInfo.getMainPicUrl()).into(viewHolder.iv);
            String name = productInfo.getGoodsName();
            viewHolder.tvName.setText(name);
            String money = productInfo.getGoodsActualPrice();
            viewHolder.tvMoney.setText(String.format(context.getResources().getString(R.string.amount),
                    FormatUtils.getFormat2Decimal(money)));
            viewHolder.tvNumber.setText(String.format(context.getResources().getString(R.string.num),
                    productInfo.getGoodsNum()));
            String refundStatueNote = productInfo.getRefundStatusNote();
            // A note equal to the no-refund-request text is replaced by an apply-for-refund label;
            // any other note, including null, is shown as it is.
            if ("无退款申请".equals(refundStatueNote)) {
                viewHolder.tvRefund.setText("申请退款");
            } else {
                viewHolder.tvRefund.setText(refundStatueNote);
            }
            // equals is called on both flags directly, so product rows need non-null isAddBorders
            // and isAuth values. The badge joins the labels: both "y" gives the framing label
            // followed by the authentication label, and only isAuth "y" gives the authentication
            // label alone.
            if (productInfo.getIsAddBorders().equals("y") || productInfo.getIsAuth().equals("y")) {
                viewHolder.tv_jkrz.setVisibility(View.VISIBLE);
                String addBorders = productInfo.getIsAddBorders().equals("y") ? "加框" : "";
                String auth = productInfo.getIsAuth().equals("y") ? "认证" : "";
                viewHolder.tv_jkrz.setText(addBorders + auth);
            }
        } else if (getItemViewType(position) == ITEM_FOOTER) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            OrderPayInfo payInfo = (OrderPayInfo) dataList.get(position);
            String money = payInfo.getOrderActualPrice();
            footViewHolder.tvTotal.setText(String.format(context.getResources().getString(R.string.shopping_total),
                    payInfo.getOrderGoodsNum(), FormatUtils.getFormat2Decimal(money),
                    FormatUtils.getFormat2Decimal(payInfo.getPostage())));
            // Footer actions by status: NoPay shows pay and cancel; NoShip hides every button;
            // NoReceipt shows the operation and confirm buttons; Success shows delete and the
            // operation button; Close shows delete only.
            if ("NoPay".equals(payInfo.getOrderStatus())) {
                footViewHolder.llBottom.setVisibility(View.VISIBLE);
                footViewHolder.tvPayment.setVisibility(View.VISIBLE);
                footViewHolder.tvCancel.setVisibility(View.VISIBLE);
                // tvCancel serves as both cancel and delete. Its label is set in each status that
                // shows it, and onCancel also receives the status so the listener can tell the two
                // apart.
                footViewHolder.tvCancel.setText("取消订单");
                footViewHolder.tvOperation.setVisibility(View.GONE);
                footViewHolder.tvConfirm.setVisibility(View.GONE);
                footViewHolder.tvPayment.setText("去支付");
            } else if ("NoShip".equals(payInfo.getOrderStatus())) {
                footViewHolder.llBottom.setVisibility(View.VISIBLE);
                footViewHolder.tvPayment.setVisibility(View.GONE);
                footViewHolder.tvCancel.setVisibility(View.GONE);
                footViewHolder.tvOperation.setVisibility(View.GONE);
                footViewHolder.tvConfirm.setVisibility(View.GONE);
            } else if ("NoReceipt".equals(payInfo.getOrderStatus())) {
                footViewHolder.llBottom.setVisibility(View.VISIBLE);
                footViewHolder.tvPayment.setVisibility(View.GONE);
                footViewHolder.tvCancel.setVisibility(View.GONE);
                footViewHolder.tvOperation.setVisibility(View.VISIBLE);
                footViewHolder.tvConfirm.setVisibility(View.VISIBLE);
            } else if ("Success".equals(payInfo.getOrderStatus())) {
                footViewHolder.llBottom.setVisibility(View.VISIBLE);
                footViewHolder.tvPayment.setVisibility(View.GONE);
                footViewHolder.tvCancel.setVisibility(View.VISIBLE);
                footViewHolder.tvCancel.setText("删除订单");
                footViewHolder.tvOperation.setVisibility(View.VISIBLE);
                footViewHolder.tvConfirm.setVisibility(View.GONE);
            } else if ("Close".equals(payInfo.getOrderStatus())) {
                footViewHolder.llBottom.setVisibility(View.VISIBLE);
                footViewHolder.tvPayment.setVisibility(View.GONE);
                footViewHolder.tvCancel.setVisibility(View.VISIBLE);
                footViewHolder.tvCancel.setText("删除订单");
                footViewHolder.tvOperation.setVisibility(View.GONE);
                footViewHolder.tvConfirm.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Elements of any other class are treated as product rows, so every element must be one of
        // the three bean types for the casts in onBindViewHolder to hold.
        if (dataList.get(position) instanceof OrderHeaderInfo) {
            return ITEM_HEADER;
        } else if (dataList.get(position) instanceof OrderProductInfo) {
            return ITEM_CONTENT;
        } else if (dataList.get(position) instanceof OrderPayInfo) {
            return ITEM_FOOTER;
        }
        return ITEM_CONTENT;
    }

    private void showText(TextView tv, String text) {
        if (!TextUtils.isEmpty(text)) {
            tv.setText(text);
        } else {
            tv.setText("");
        }
    }

    /**
     * Header row holder. A click anywhere on the row reports the header's order number through
     * onItemClick.
     */
    public class HeadViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvStatus;

        public HeadViewHolder(View itemView) {
            super(itemView);
            tvStatus = itemView.findViewById(R.id.tv_status);
            itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // getLayoutPosition is read at click time rather than bind time, so the
                    // element looked up matches the list as currently laid out after a refresh.
                    OrderHeaderInfo orderHeaderInfo = (OrderHeaderInfo) dataList.get(getLayoutPosition());
                    onItemClickListener.onItemClick(v, orderHeaderInfo.getOrderNo());
                }
            });
        }
    }

    /**
     * Product row holder. A row click reports the product's own order number, so header and
     * product rows of one order report the same value.
     */
    public class ContentViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iv;
        private final TextView tvName;
        private final TextView tvMoney;
        private final TextView tvNumber;
        private final TextView tvRefund;
        private final TextView tv_jkrz;

        public ContentViewHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
            tvName = itemView.findViewById(R.id.tv_name);
            tvMoney = itemView.findViewById(R.id.tv_money);
            tvNumber = itemView.findViewById(R.id.tv_number);
            tvRefund = itemView.findViewById(R.id.tv_refund);
            tv_jkrz = itemView.findViewById(R.id.tv_jkrz);
            itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    OrderProductInfo orderProductInfo = (OrderProductInfo) dataList.get(getLayoutPosition());
                    onItemClickListener.onItemClick(v, orderProductInfo.getOrderNo());
                }
            });
        }
    }

    /**
     * Footer row holder. The row itself and each of the four buttons call a different listener
     * method, all keyed by the pay item's order number.
     */
    public class FootViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvTotal;
        private final LinearLayout llBottom;
        private final TextView tvCancel;
        private final TextView tvPayment;
        private final TextView tvOperation;
        private final TextView tvConfirm;

        public FootViewHolder(View itemView) {
            super(itemView);
            tvTotal = itemView.findViewById(R.id.tv_total);
            llBottom = itemView.findViewById(R.id.ll_bottom);
            tvCancel = itemView.findViewById(R.id.tv_cancel);
            tvPayment = itemView.findViewById(R.id.tv_payment);
            tvOperation = itemView.findViewById(R.id.tv_operation);
            tvConfirm = itemView.findViewById(R.id.tv_confirm);
            itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    OrderPayInfo payInfo = (OrderPayInfo) dataList.get(getLayoutPosition());
                    onItemClickListener.onItemClick(v, payInfo.getOrderNo());
                }
            });
            // The pay item's status is passed along because this one button means cancel for NoPay
            // and delete for Success or Close.
            tvCancel.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    OrderPayInfo payInfo = (OrderPayInfo) dataList.get(getLayoutPosition());
                    onItemClickListener.onCancel(v, payInfo.getOrderNo(), payInfo.getOrderStatus());
                }
            });
            tvOperation.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    OrderPayInfo payInfo = (OrderPayInfo) dataList.get(getLayoutPosition());
                    onItemClickListener.onSee(v, payInfo.getOrderNo());
                }
            });
            tvConfirm.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    OrderPayInfo payInfo = (OrderPayInfo) dataList.get(getLayoutPosition());
                    onItemClickListener.onConfirm(v, payInfo.getOrderNo());
                }
            });
            tvPayment.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    OrderPayInfo payInfo = (OrderPayInfo) dataList.get(getLayoutPosition());
                    onItemClickListener.onPayment(v, payInfo.getOrderNo());
                }
            });
        }
    }

    /**
     * One listener is shared by every holder; it is called without a null check, so it must be set
     * before the first click.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Each callback receives the clicked view and the order number taken from the row's element,
     * with onCancel also getting the order status.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, String orderNo);

        void onCancel(View v, String orderNo, String orderStatus);

        void onSee(View v, String orderNo);

        void onConfirm(View v, String orderNo);

        void onPayment(View v, String orderNo);
    }
}
