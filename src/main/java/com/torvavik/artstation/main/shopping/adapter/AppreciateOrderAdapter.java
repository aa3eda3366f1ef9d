/*
 * Shows the picture of each ExpOrderFile belonging to an expert order, one image per row loaded by
 * Glide from its picture URL. update swaps in a new list and redraws, and a tap on a row passes
 * its layout position to the listener set by the caller.
 */
package com.torvavik.artstation.main.shopping.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.torvavik.artstation.R;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.torvavik.artstation.main.shopping.bean.ExpertOrderBean;

import java.util.List;

public class AppreciateOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Held by reference from update; null until then, which gives zero rows.
     */
    private List<ExpertOrderBean.ExpertOrder.ExpOrderFile> expOrderFiles;
    private int position=-1;

    public AppreciateOrderAdapter(Context context) {
        this.context=context;
    }

    public void update(List<ExpertOrderBean.ExpertOrder.ExpOrderFile> list){
        this.expOrderFiles=list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_appreciate_order, parent, false);
        AppreciateOrderAdapter.ViewHolder viewHolder = new AppreciateOrderAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        ExpertOrderBean.ExpertOrder.ExpOrderFile expOrderFile = expOrderFiles.get(position);
        // Glide loads the URL asynchronously into the recycled image view, replacing whatever the
        // holder showed before.
        Glide.with(context).load(expOrderFile.getPicUrl()).into(viewHolder.iv);
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty view rather than an error.
        return expOrderFiles!=null?expOrderFiles.size():0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView iv;
        private final LinearLayout ll;

        public ViewHolder(View itemView) {
            super(itemView);

            iv = itemView.findViewById(R.id.iv);
            ll = itemView.findViewById(R.id.ll);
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
