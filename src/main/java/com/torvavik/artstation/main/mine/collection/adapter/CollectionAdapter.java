/*
 * Binds each collected item's main picture and name into the rows of a RecyclerView, and reports
 * item taps to a listener. The list is kept by reference and replaced as a whole through update.
 * Each holder sets a no-double-click handler that passes the tapped item's layout position to the
 * listener.
 */
package com.torvavik.artstation.main.mine.collection.adapter;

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
import com.torvavik.artstation.main.mine.collection.bean.CollectionBean;

import java.util.List;

public class CollectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CollectionBean.Collection> collections;
    private Context context;
    private OnItemClickListener onItemClickListener;

    public CollectionAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list as it is and redraws every row, so later changes the caller makes to
     * that list appear on the next redraw.
     */
    public void update(List<CollectionBean.Collection> collections) {
        this.collections = collections;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_collection, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        CollectionBean.Collection collection = collections.get(position);
        Glide.with(context).load(collection.getGoodsMainPicUrl()).into(viewHolder.iv);
        viewHolder.tvName.setText(collection.getGoodsName());
    }

    @Override
    public int getItemCount() {
        // Before the first update there is no list, so nothing is drawn.
        return collections == null ? 0 : collections.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvName;
        private final ImageView iv;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            iv = itemView.findViewById(R.id.iv);
            itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    // The listener is read at tap time, so setOnItemClickListener must have been
                    // called before any row is tapped.
                    onItemClickListener.onItemClick(view, ViewHolder.this.getLayoutPosition());
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int index);

        void onItemLongClick(View view, int index);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


}
