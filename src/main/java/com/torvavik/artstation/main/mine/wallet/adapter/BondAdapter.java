/*
 * Shows the user's auction bonds in a RecyclerView, one item_bond_list row per BondBean.Bond.
 * update replaces the list and redraws it. onBindViewHolder loads the lot picture with Glide and
 * fills the name, the bond price and two status labels from the entry at its position. The status
 * flag drives both labels, and only the flag label also changes colour.
 */
package com.torvavik.artstation.main.mine.wallet.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvavik.artstation.R;
import com.torvavik.artstation.main.mine.wallet.bean.BondBean;

import java.util.List;

public class BondAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private List<BondBean.Bond> bondList;
    private Context context;
    private OnItemClickListener onItemClickListener;

    /**
     * Stores the given list as the data and refreshes every row. A null list shows no rows because
     * getItemCount returns zero for it.
     */
    public void update(List<BondBean.Bond> data){
        bondList = data;
        notifyDataSetChanged();
    }

    public BondAdapter(Context context){
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_bond_list, parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        BondBean.Bond bond = bondList.get(position);
        Glide.with(context).load(bond.getMainPicUrl()).into(viewHolder.iv);
        viewHolder.tvName.setText(bond.getName());
        // The bond price is inserted into the R.string.auction_bond format string rather than
        // shown raw.
        viewHolder.tvBondPrice.setText(String.format(context.getString(R.string.auction_bond),bond.getBondPrice()));

        // Three flag values are handled: AuctionIn shows 拍卖中 (in auction), Flow shows 流拍 (unsold)
        // and AuctionSuccess shows 获拍 (won). The in-auction and won states use themeColor, while
        // unsold uses grayColor. The comparison is made on the literal, so a null flag matches
        // none of them.
        String statusFlag = bond.getStatusFlag();
        if("AuctionIn".equals(statusFlag)){//拍卖中
            viewHolder.tvStatusFlag.setText("拍卖中");
            viewHolder.tvStatusFlag.setTextColor(context.getResources().getColor(R.color.themeColor));
        }else if("Flow".equals(statusFlag)){//流拍
            viewHolder.tvStatusFlag.setText("流拍");
            viewHolder.tvStatusFlag.setTextColor(context.getResources().getColor(R.color.grayColor));
        }else if("AuctionSuccess".equals(statusFlag)){//获拍
            viewHolder.tvStatusFlag.setText("获拍");
            viewHolder.tvStatusFlag.setTextColor(context.getResources().getColor(R.color.themeColor));
        }

        // tvStatus gets the same label as tvStatusFlag from the same three cases, but its colour
        // is left as the layout defines it.
        if("AuctionIn".equals(statusFlag)){
            viewHolder.tvStatus.setText("拍卖中");
        }else if("Flow".equals(statusFlag)){//流拍
            viewHolder.tvStatus.setText("流拍");
        }else if("AuctionSuccess".equals(statusFlag)){//获拍
            viewHolder.tvStatus.setText("获拍");
        }

    }

    @Override
    public int getItemCount() {
        return bondList==null?0:bondList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private final ImageView iv;
        private final TextView tvName;
        private final TextView tvBondPrice;
        private final TextView tvStatus;
        private final TextView tvStatusFlag;

        public ViewHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
            tvName = itemView.findViewById(R.id.tv_name);
            tvBondPrice = itemView.findViewById(R.id.tv_bond_price);
            tvStatus = itemView.findViewById(R.id.tv_status);
            tvStatusFlag = itemView.findViewById(R.id.tv_status_flag);
        }
    }

    public interface OnItemClickListener{
        public void onItemClick(View v, int position);
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }
}
