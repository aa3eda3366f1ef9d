/*
 * Shows picked images from local file paths and reports taps on an item or on its check box to a
 * single listener. update swaps in a new list and redraws every row. Each ViewHolder wires its
 * clicks once, when the row is created, and reads the row's current position at tap time.
 */
package com.torvavik.artstation.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torvavik.artstation.R;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.torvavik.artstation.main.shopping.bean.ImageModel;

import java.io.File;
import java.util.List;

/**
 * @description 上传的图片
 */
public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Null until update is first called; getItemCount reports 0 until then.
     */
    private List<ImageModel> imageModels;
    private OnItemClickListener onItemClickListener;

    public ImageAdapter(Context context) {
        this.context = context;
    }

    public void update(List<ImageModel> imageModels) {
        this.imageModels = imageModels;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        /* 加载相应的布局文件 */
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_image, parent, false);
        /* 创建ViewHolder对象 */
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        /* 获取ViewHolder对象 */
        ViewHolder viewHolder = (ViewHolder) holder;
        /* 绑定数据 */
        String url = imageModels.get(position).getUrl();
        // The url is a file path on the device, which is turned into a file Uri for Glide.
        Glide.with(context)
                .load(Uri.fromFile(new File(url)))
                .into(viewHolder.imageItem);
    }

    @Override
    public int getItemCount() {
        /* 获取item的总个数 */
        return imageModels == null ? 0 : imageModels.size();
    }

    /**
     * 自定义的ViewHolder
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageItem;
        private final CheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);
            imageItem = itemView.findViewById(R.id.image_item);
            checkBox = itemView.findViewById(R.id.checkbox);

            /* 设置监听 */
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both the listener and getLayoutPosition are read at tap time.
                    // setOnItemClickListener must therefore be called before any tap, and a reused
                    // holder reports the row it shows now, not the one it was created for.
                    onItemClickListener.onItemClick(v, getLayoutPosition());
                }
            });

            // Check-box taps go through NoDoubleClickListener and reach onClick with the box
            // itself.
            checkBox.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    onItemClickListener.onClick(checkBox, getLayoutPosition());
                }
            });
        }
    }

    /**
     * 自定义的item监听接口
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int position);
        void onClick(CheckBox checkBox, int position);
        void onItemLongClick(View v, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
