/*
 * Shows a list of balance transactions in a RecyclerView, one item_balance_list row per
 * BalanceListBean.BalanceList entry. The owner calls update to swap in a new list and
 * setOnItemClickListener to receive row taps. onBindViewHolder then fills each row's note, time
 * and signed amount from the entry at its position. The list and the listener are fields shared by
 * all view holders.
 */
package com.torvavik.artstation.main.mine.wallet.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvavik.artstation.R;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.torvavik.artstation.main.mine.wallet.bean.BalanceListBean;
import com.torvavik.artstation.util.FormatUtils;

import java.util.List;

public class BalanceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    private List<BalanceListBean.BalanceList> balanceLists;
    private OnItemClickListener onItemClickListener;

    /**
     * Keeps the given list itself as the backing data and redraws every row. Passing null empties
     * the list, since getItemCount treats null as zero.
     */
    public void update(List<BalanceListBean.BalanceList> data){
        balanceLists = data;
        notifyDataSetChanged();
    }

    public BalanceAdapter(Context context){
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_balance_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        BalanceListBean.BalanceList balancesList = balanceLists.get(position);
        viewHolder.tvCost.setText(balancesList.getDealNote());
        viewHolder.tvTime.setText(balancesList.getCreateTime());

        // The amount is formatted first, then wrapped in the plus or subtract string resource
        // depending on the direction note. For example, an entry noted 收入 (income) or 退款 (refund)
        // takes R.string.plus, while any other note, including null, takes R.string.subtract.
        String dealPrice = balancesList.getDealPrice();
        String dealPriceString = FormatUtils.getFormat2Decimal(dealPrice);
        String inOrOutNote = balancesList.getInOrOutNote();
        if("收入".equals(inOrOutNote) || "退款".equals(inOrOutNote)){
            viewHolder.tvAmount.setText(String.format(context.getString(R.string.plus),dealPriceString));
        }else {
            viewHolder.tvAmount.setText(String.format(context.getString(R.string.subtract),dealPriceString));
        }

    }

    @Override
    public int getItemCount() {
        return balanceLists==null?0:balanceLists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private final TextView tvCost;
        private final TextView tvTime;
        private final TextView tvAmount;

        public ViewHolder(View itemView) {
            super(itemView);
            tvCost = itemView.findViewById(R.id.tv_cost);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvAmount = itemView.findViewById(R.id.tv_amount);

            // Row taps report the view and its current layout position to the listener from
            // setOnItemClickListener, so that listener has to be set before rows can be clicked.
            itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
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
