/*
 * Shows local image files as thumbnails loaded with Glide from file paths, always followed by one
 * extra cell showing the add drawable. Taps and long presses report the row position to a listener
 * set by the caller, so a position equal to the list size means the add cell.
 */
package com.torvavik.artstation.main.shopping.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torvavik.artstation.R;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 取证图片
 */
public class AppraisalImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Starts empty so that only the add cell shows before the first update.
     */
    private List<String> imageList= new ArrayList<>();

    public AppraisalImageAdapter(Context context) {
        this.context=context;
    }

    /**
     * Keeps the given list by reference and redraws every cell.
     */
    public void update(List<String> list){
        this.imageList=list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_appraisal_image, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        // 最后一项为添加按钮
        if (position < imageList.size()) {
            String path = imageList.get(position);
            // Each entry is taken as a filesystem path and turned into a file Uri for Glide.
            Uri uri = Uri.fromFile(new File(path));
            Glide.with(context).load(uri).into(viewHolder.iv);

        }else{
            // Example: with two paths, positions 0 and 1 load images and position 2 shows the add
            // icon.
            viewHolder.iv.setImageResource(R.drawable.add);
        }
    }

    @Override
    public int getItemCount() {
        // One more than the list size to make room for the add cell; a null list yields just that
        // cell.
        return imageList != null ? imageList.size() + 1 : 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView iv;

        public ViewHolder(View itemView) {
            super(itemView);

            iv = itemView.findViewById(R.id.iv);


            itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    Log.e("TAG",""+getLayoutPosition());
                    // The listener is called without a null check, so it must be set before any
                    // tap.
                    onItemClickListener.onItemClick(view,getLayoutPosition());
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    onItemClickListener.onItemLongClick(view,getAdapterPosition());
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }
    }

    /**
     * Implemented by the screen that owns this adapter; long presses report getAdapterPosition
     * while taps report getLayoutPosition.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
