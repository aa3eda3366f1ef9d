/*
 * Shows cart entries in item_shopping_cart rows, taking the checked state, count and total price
 * from DataBean entries matched by cartId. The lists are given to the constructor, and select
 * later replaces the DataBean list and redraws every row. The plus and minus buttons call the
 * CartListModel behind a shared loading dialog. On a "true" reply, the row's count and price are
 * redrawn from a unit price taken from the DataBean, and onConfirm reports the new count. Only
 * taps on the inner layout reach the listener, through onItemClick with the bind-time position.
 */
package com.torvavik.artstation.main.mine.cart.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.torvavik.artstation.R;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.mine.cart.bean.CartListBean;
import com.torvavik.artstation.main.mine.cart.bean.DataBean;
import com.torvavik.artstation.main.mine.cart.model.CartListModel;
import com.torvavik.artstation.main.mine.cart.model.CartListModelImpl;
import com.torvavik.artstation.util.DialogUtils;
import com.torvavik.artstation.util.FormatUtils;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.List;

public class ShoppingCarAdapter extends RecyclerView.Adapter<ShoppingCarAdapter.ViewHolder> {


    private Context mContext;
    private LayoutInflater layoutInflater;

    private List<CartListBean.CartList> cartLists;
    /**
     * Shared by all rows: loaded from the clicked row's DataBean on each click, then moved by one
     * when the server accepts.
     */
    int num;

    private final CartListModel cartListModel;
    /**
     * One dialog instance is reused for every request, shown before each call and dismissed in
     * both callbacks.
     */
    private final Dialog dialog;
    private List<DataBean> dataBeans = new ArrayList<>();

    /**
     * Both lists are kept by reference, so changes the caller makes to them appear on the next
     * bind.
     */
    public ShoppingCarAdapter(Context mContext,List<CartListBean.CartList> cartLists,List<DataBean> dataBeans) {
        this.mContext = mContext;
        this.cartLists = cartLists;
        this.dataBeans = dataBeans;
        layoutInflater = LayoutInflater.from(mContext);
        cartListModel = new CartListModelImpl();
        dialog = DialogUtils.showDialogForLoading(mContext);
    }

    /**
     * Must be set before a row tap or a successful count change, since both call it without a
     * check.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.onItemClickListener = mOnItemClickListener;
    }

    public void select(List<DataBean> dataBeans){
        this.dataBeans = dataBeans;
        notifyDataSetChanged();
    }


    public interface OnItemClickListener {
        void onConfirm(int number, int position);
        void onItemClick(View view, int pos);
        void onClick(View view, int pos);
        void onItemLongClick(View view, int pos);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = layoutInflater.inflate(R.layout.item_shopping_cart, parent, false);

        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final CartListBean.CartList cartList = cartLists.get(position);
        // Count and price are set only inside the match, so a row with no matching DataBean keeps
        // whatever a recycled view last showed. If several match, the last one wins.
        for (DataBean dataBean:dataBeans) {
            if (dataBean.getCartId().equals(cartList.getCartId())){
                if (dataBean.isChecked()){
                    holder.iv.setImageResource(R.drawable.radio_checked);
                }else{
                    holder.iv.setImageResource(R.drawable.radio_normal);
                }
                holder.tvNum.setText(dataBean.getNum()+"");
                // Unlike the count step below, this price is the DataBean's stored total as
                // received.
                holder.tvPrice.setText(String.format(mContext.getResources().getString(R.string.amount),FormatUtils.getFormat2Decimal(dataBean.getCartGoodsTotalPrice())));
            }
        }
        Glide.with(mContext).load(cartList.getGoodsMainPicUrl()).into(holder.imageView);
        holder.tvName.setText(cartList.getGoodsName());

        holder.tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for(DataBean dataBean:dataBeans) {
                    if (cartList.getCartId().equals(dataBean.getCartId())){
                        // The count comes from the DataBean at click time, not from the row's
                        // text.
                        num = dataBean.getNum();
                        addNum(dataBean.getCartId(),dataBean.getSkuId(),holder,position,dataBean);
                    }
                }
            }
        });

        //减少数量
        holder.tvReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (DataBean dataBean:dataBeans) {
                    if (cartList.getCartId().equals(dataBean.getCartId())){
                        num = dataBean.getNum();
                        // Only counts above 1 send a request, so this button never sends a count
                        // below 1.
                        if(num > 1){
                            subNum(dataBean.getCartId(),dataBean.getSkuId(),holder,position,dataBean);
                        }else{
                            num = 1;
                        }
                    }
                }
            }
        });

        //判断是否受理印刷
        if(cartList.getIsAddBorders().equals("y")){
            holder.tv_isAddBorders.setVisibility(View.VISIBLE);
        }else{
            holder.tv_isAddBorders.setVisibility(View.GONE);
        }
        //判断是否承接授权
        if(cartList.getIsAuth().equals("y")){
            holder.tv_isAuth.setVisibility(View.VISIBLE);
        }else{
            holder.tv_isAuth.setVisibility(View.GONE);
        }

        // A new listener is set on every bind and carries the bind-time position. It calls
        // onItemClick, and no other listener method is used in this adapter.
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(v,position);
            }
        });
    }

    /**
     * 添加数量
     * @param cartId
     */
    public void addNum(String cartId,String skuId, final ViewHolder holder, final int position, final DataBean dataBean) {
        // Shown first. Both callbacks dismiss it, so it closes on success and on failure.
        dialog.show();
        cartListModel.addGoodsNum( cartId,skuId, new OnDataCompletedListener() {
            @Override
            public void updateUi(String info) {
                dialog.dismiss();
                // Only a model result of exactly "true" counts as success. Otherwise the reply's
                // info is shown as a toast and the row stays as it was.
                if ("true".equals(cartListModel.getData())){
                    num ++;
                    // Unit price is the DataBean total divided by the DataBean count, using
                    // DECIMAL128. For example, a total of 30 at count 3 gives 10, and at the new
                    // count 4 this shows ¥40.00. A count of 0 makes divide throw
                    // ArithmeticException.
                    BigDecimal mulBigdecimal = new BigDecimal(dataBean.getCartGoodsTotalPrice()).divide(new BigDecimal(dataBean.getNum()), MathContext.DECIMAL128);
                    // The double result is turned into text with result+"" for formatting, for
                    // example 40.0 becomes "40.0" before the two-decimal format.
                    double result = mulBigdecimal.multiply(new BigDecimal(num)).doubleValue();
                    // Shown with the R.string.amount pattern used at bind.
                    holder.tvPrice.setText(String.format(mContext.getResources().getString(R.string.amount),FormatUtils.getFormat2Decimal(result+"")));
                    holder.tvNum.setText(num+"");

                    // The DataBean is left unchanged here; only the row's text and the listener
                    // receive the new count.
                    onItemClickListener.onConfirm(num,position);
                }else{
                    Toast.makeText(mContext,info,Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(String error) {
                dialog.dismiss();
                Toast.makeText(mContext,error,Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 减少数量
     * @param cartId
     */
    public void subNum(String cartId,String skuId, final ViewHolder holder, final int position, final DataBean dataBean) {
        dialog.show();
        cartListModel.subGoodsNum( cartId,skuId, new OnDataCompletedListener() {
            @Override
            public void updateUi(String info) {
                dialog.dismiss();
                if ("true".equals(cartListModel.getData())){
                    // The new count is shown before the price is worked out from the DataBean's
                    // own total and count.
                    num --;
                    holder.tvNum.setText(num+"");
                    // Same unit-price step as for add. For example, 30 at count 3 gives 10, and at
                    // the new count 2 this shows ¥20.00.
                    BigDecimal mulBigdecimal = new BigDecimal(dataBean.getCartGoodsTotalPrice()).divide(new BigDecimal(dataBean.getNum()), MathContext.DECIMAL128);
                    double result = mulBigdecimal.multiply(new BigDecimal(num)).doubleValue();
                    holder.tvPrice.setText(String.format(mContext.getResources().getString(R.string.amount),FormatUtils.getFormat2Decimal(result+"")));

                    onItemClickListener.onConfirm(num,position);
                }else{
                    Toast.makeText(mContext,info,Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(String error) {
                dialog.dismiss();
                Toast.makeText(mContext,error,Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the constructor was given a null list.
        return cartLists == null ? 0 : cartLists.size();
    }


    /**
     * Holds the row's views. It sets no click listeners, because the only tap handling is added in
     * onBindViewHolder.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv;
        ImageView imageView;
        TextView tvName;
        TextView tvPrice;
        TextView tvReduce;
        TextView tvNum;
        TextView tvAdd;
        LinearLayout llItem;
        TextView tv_isAddBorders;
        TextView tv_isAuth;

        public ViewHolder(View view) {
            super(view);
            iv = view.findViewById(R.id.image_view);
            imageView = view.findViewById(R.id.image);
            tvName = view.findViewById(R.id.tv_name);//名字
            tvPrice = view.findViewById(R.id.tv_price);
            tvReduce = view.findViewById(R.id.tv_reduce);//减
            tvNum = view.findViewById(R.id.tv_num);//数量
            tvAdd = view.findViewById(R.id.tv_add);//加
            llItem = view.findViewById(R.id.ll_item);
            tv_isAddBorders = view.findViewById(R.id.tv_is_add_borders);//是否受理印刷
            tv_isAuth = view.findViewById(R.id.tv_is_auth);//是否承接授权
            // Both tags start hidden and are shown only when the bound cart entry has "y" for
            // them.
            tv_isAddBorders.setVisibility(View.GONE);
            tv_isAuth.setVisibility(View.GONE);
        }

    }
}
