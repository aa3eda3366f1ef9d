/*
 * Binds cart entries to rows of item_shopping_cart and takes each row's checked state and count
 * from a parallel list of DataBean matched by cartId. The plus and minus buttons ask the
 * CartListModel to change the count on the server and show a shared loading dialog until the reply
 * arrives. On a "true" result, the count is written back into the DataBean and the row, and the
 * new count goes to the listener through onConfirm. Both lists arrive through update, and select
 * swaps only the DataBean list. A listener must be set before any row tap or successful count
 * change, because every callback calls it directly.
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
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.mine.cart.bean.CartListBean;
import com.torvavik.artstation.main.mine.cart.bean.DataBean;
import com.torvavik.artstation.main.mine.cart.model.CartListModel;
import com.torvavik.artstation.main.mine.cart.model.CartListModelImpl;
import com.torvavik.artstation.util.DialogUtils;
import com.torvavik.artstation.util.FormatUtils;

import java.util.ArrayList;
import java.util.List;

public class CartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Used for inflating rows, loading images with Glide, reading string resources and showing
     * toasts.
     */
    private Context context;
    /**
     * Stays null until update is called, and getItemCount returns 0 while it is null.
     */
    private List<CartListBean.CartList> cartLists;
    /**
     * Starts empty, so rows bound before update or select get no checked state or count from it.
     */
    private List<DataBean> dataBeans = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private final CartListModel cartListModel;
    /**
     * Shared by all rows: each click loads it from the clicked row's DataBean, and a successful
     * reply then moves it by one.
     */
    private int num = 1;
    /**
     * One dialog instance is reused for every request: it is shown before each model call and
     * dismissed in both callbacks.
     */
    private final Dialog dialog;

    public CartAdapter(Context context) {
        this.context = context;
        cartListModel = new CartListModelImpl();
        dialog = DialogUtils.showDialogForLoading(context);
    }

    /**
     * 更新界面
     * @param cartLists
     * @param dataBeans
     */
    public void update(List<CartListBean.CartList> cartLists,List<DataBean> dataBeans){
        // Both lists are kept by reference, so later changes the caller makes to them show up on
        // the next bind.
        this.cartLists = cartLists;
        this.dataBeans = dataBeans;
        notifyDataSetChanged();
    }

    /**
     * 单选一个时更改界面状态
     * @param dataBeans
     */
    public void select(List<DataBean> dataBeans){
        // Only the DataBean list is replaced and cartLists is kept, so toggling a checkbox redraws
        // every row without reloading the cart.
        this.dataBeans = dataBeans;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_shopping_cart, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder)holder;
        // position indexes cartLists, while DataBean entries are found by cartId and not by index.
        final CartListBean.CartList cartList = cartLists.get(position);

        /**
         * 判断数据是否选中
         */
        for (DataBean dataBean:dataBeans) {
            // If no DataBean matches, the radio image and count are left as they are, so a
            // recycled view keeps the values it last showed. If two match, the last one wins.
            if (cartList.getCartId().equals(dataBean.getCartId())){
                if (dataBean.isChecked()){
                    viewHolder.iv.setImageResource(R.drawable.radio_checked);
                }else{
                    viewHolder.iv.setImageResource(R.drawable.radio_normal);
                }
                viewHolder.tvNum.setText(dataBean.getNum()+"");
            }
        }

        Glide.with(context).load(cartList.getGoodsMainPicUrl()).into(viewHolder.imageView);
        viewHolder.tvName.setText(cartList.getGoodsName());
        // The price is the cart entry's total as received and is not recomputed here after a count
        // change.
        viewHolder.tvPrice.setText(String.format(context.getResources().getString(R.string.amount),FormatUtils.getFormat2Decimal(cartList.getCartGoodsTotalPrice())));

        /**
         *  增加按钮
         */
        viewHolder.tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for(DataBean dataBean:dataBeans) {
                    if (cartList.getCartId().equals(dataBean.getCartId())){
                        // num is loaded from the DataBean just before the request, so the success
                        // callback adds one to this row's current count.
                        num = dataBean.getNum();
                        addNum(dataBean.getCartId(),dataBean.getSkuId(),viewHolder,position,dataBean);
                    }
                }
            }
        });

        /**
         *减少商品数量
         */
        viewHolder.tvReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (DataBean dataBean:dataBeans) {
                    // Rows are matched by cartId here, as the add button does.
                    if (cartList.getCartId().equals(dataBean.getCartId())){
                        num = dataBean.getNum();
                        // Only counts above 1 trigger a request, so this button never sends a
                        // count below 1. At 1, the click does nothing beyond resetting num.
                        if(num > 1){
                            subNum(dataBean.getCartId(),dataBean.getSkuId(),viewHolder,position,dataBean);
                        }else{
                            num = 1;
                        }
                    }
                }
            }
        });

        /**
         * 判断增值服务是否受理
         */
        if(cartList.getIsAddBorders().equals("y")){
            viewHolder.tv_isAddBorders.setVisibility(View.VISIBLE);
        }else{
            viewHolder.tv_isAddBorders.setVisibility(View.GONE);
        }

        /**
         * 判断是否承接授权书
         */
        if(cartList.getIsAuth().equals("y")){
            viewHolder.tv_isAuth.setVisibility(View.VISIBLE);
        }else{
            viewHolder.tv_isAuth.setVisibility(View.GONE);
        }
    }

    /**
     * 添加数量
     * @param cartId
     */
    public void addNum(String cartId, String skuId, final ViewHolder holder, final int position, final DataBean dataBean) {
        // Shows the dialog first. Both updateUi and onFail dismiss it, so it closes whether the
        // request succeeds or fails.
        dialog.show();
        cartListModel.addGoodsNum( cartId,skuId, new OnDataCompletedListener() {
            @Override
            public void updateUi(String info) {
                dialog.dismiss();
                // Success is judged by the model's data being exactly "true". Any other value
                // shows the reply's info text as a toast and leaves the count unchanged.
                if ("true".equals(cartListModel.getData())){
                    // Example: a count of 2 becomes 3, which is stored in the DataBean, shown in
                    // the row and passed as onConfirm(3, position).
                    num ++;
                    dataBean.setNum(num);
                    holder.tvNum.setText(num+"");

                    // position is the one captured at bind time, not the holder's current layout
                    // position.
                    onItemClickListener.onConfirm(num,position);
                }else{
                    Toast.makeText(context,info,Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(String error) {
                dialog.dismiss();
                Toast.makeText(context,error,Toast.LENGTH_SHORT).show();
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
                    // Example: a count of 3 becomes 2, stored and reported the same way as in
                    // addNum.
                    num --;
                    dataBean.setNum(num);
                    holder.tvNum.setText(num+"");
                    onItemClickListener.onConfirm(num,position);
                }else{
                    Toast.makeText(context,info,Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(String error) {
                dialog.dismiss();
                Toast.makeText(context,error,Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return cartLists == null ? 0 : cartLists.size();
    }

    /**
     * Looks up the row's views once, hides both tags by default and routes row taps to the
     * listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        private final ImageView iv;
        private final TextView tvName;
        private final TextView tvNum;
        private final TextView tvPrice;
        private final ImageView imageView;
        private final TextView tvReduce;
        private final TextView tvAdd;
        private final LinearLayout llItem;
        private final TextView tv_isAddBorders;
        private final TextView tv_isAuth;

        public ViewHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.image_view);
            imageView = itemView.findViewById(R.id.image);
            tvName = itemView.findViewById(R.id.tv_name);//名字
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvReduce = itemView.findViewById(R.id.tv_reduce);//减
            tvNum = itemView.findViewById(R.id.tv_num);//数量
            tvAdd = itemView.findViewById(R.id.tv_add);//加
            llItem = itemView.findViewById(R.id.ll_item);
            tv_isAddBorders = itemView.findViewById(R.id.tv_is_add_borders);//是否受理印刷
            tv_isAuth = itemView.findViewById(R.id.tv_is_auth);//是否承接授权
            // Hidden until onBindViewHolder decides from the cart entry whether each tag shows.
            tv_isAddBorders.setVisibility(View.GONE);
            tv_isAuth.setVisibility(View.GONE);

            // Taps on the inner layout go to onClick and taps on the whole item go to onItemClick.
            // Both use the holder's layout position at tap time.
            llItem.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    onItemClickListener.onClick(v,getLayoutPosition());
                }
            });

            itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    onItemClickListener.onItemClick(v,getLayoutPosition());
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onItemClickListener.onItemLongClick(v,getLayoutPosition());
                    // Returning false reports the long press as not consumed.
                    return false;
                }
            });
        }
    }

    /**
     * onConfirm receives the new count after a successful change, and the other three methods
     * receive the tapped view and its position.
     */
    public interface OnItemClickListener {
        void onConfirm(int number, int position);
        void onItemClick(View view, int pos);
        void onClick(View view, int pos);
        void onItemLongClick(View view, int pos);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

}
