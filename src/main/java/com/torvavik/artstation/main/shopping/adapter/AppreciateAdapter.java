/*
 * Shows ExpertDetailBean.IdenOrder entries, each as an image loaded by Glide from its main picture
 * URL plus a name cut to four characters. update swaps in a new list and redraws everything, and a
 * tap on a row passes its layout position to the listener set with setOnItemClickListener.
 */
package com.torvavik.artstation.main.shopping.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvavik.artstation.R;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.torvavik.artstation.main.shopping.bean.ExpertDetailBean;

import java.util.List;

public class AppreciateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Null until update is called, which getItemCount reports as zero rows.
     */
    private List<ExpertDetailBean.IdenOrder> idenOrderList;

    public AppreciateAdapter(Context context) {
        this.context=context;
    }

    public void update(List<ExpertDetailBean.IdenOrder> list){
        this.idenOrderList=list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_appreciate, parent, false);
        AppreciateAdapter.ViewHolder viewHolder = new AppreciateAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Positions come straight from getItemCount, so they always fall inside the current list.
        ExpertDetailBean.IdenOrder idenOrder = idenOrderList.get(position);
        Glide.with(context).load(idenOrder.getMainPicUrl()).into(viewHolder.iv);

        String idenName = idenOrder.getIdenName();
        // Example: "ABCDEFG" shows as "ABCD..." while a four-character name shows unchanged; a
        // null name would throw here.
        if (idenName.length()>4){
            String substring = idenName.substring(0,4);
            viewHolder.tvName.setText(substring+"...");
        }else {
            viewHolder.tvName.setText(idenName);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty view rather than an error.
        return idenOrderList!=null?idenOrderList.size():0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView iv;
        private final TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);

            iv = itemView.findViewById(R.id.iv);
            tvName = itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    // The listener is called without a null check, so it must be set before the
                    // first tap.
                    onItemClickListener.onItemClick(view,getLayoutPosition());
                }
            });

        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
