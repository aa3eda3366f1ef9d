/*
 * Shows a list of description pictures and loads each one into its row twice. Glide first fills
 * the ImageView directly, then downloads the same URL to a file and sets a bitmap decoded from
 * that file. A fresh token object is tagged on the ImageView at each bind. The download callback
 * checks that token and drops its result if the holder has since been rebound. update replaces the
 * list and redraws.
 */
package com.torvavik.artstation.main.auction.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.torvavik.artstation.R;
import com.torvavik.artstation.main.auction.bean.AuctionFieldInfoBean;

import java.io.File;
import java.util.List;

public class AuctionIntroduceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<AuctionFieldInfoBean.AuctionFieldInfo.DescPicVoList> descPicVoLists;
    private OnItemClickListener onItemClickListener;

    public AuctionIntroduceAdapter(Context context) {
        this.context = context;
    }

    public void update(List<AuctionFieldInfoBean.AuctionFieldInfo.DescPicVoList> descPicVoLists) {
        this.descPicVoLists = descPicVoLists;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_introduce, parent, false);
        RecyclerView.ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;

        AuctionFieldInfoBean.AuctionFieldInfo.DescPicVoList couponsList = descPicVoLists.get(position);
        // The callback compares the tag to this token by identity, not by position. Each bind
        // creates a new Object, so an older callback's token no longer matches. The view's own id
        // serves as the tag key.
        final Object bindToken = new Object();
        viewHolder.iv.setTag(R.id.iv, bindToken);
        Glide.with(context).load(couponsList.getPicDescUrl()).into(viewHolder.iv);
        Glide.with(context)
                .load(couponsList.getPicDescUrl())
                .downloadOnly(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File resource, Transition<? super File> transition) {
                        if (viewHolder.iv.getTag(R.id.iv) != bindToken) {
                            return;
                        }
                        // With inSampleSize 1 the file is decoded at full size; a value of 2 would
                        // halve each dimension. decodeFile returns null for a file it cannot
                        // decode.
                        Bitmap imageBitmap = BitmapFactory.decodeFile(resource.getAbsolutePath(), getBitmapOption(1));
                        viewHolder.iv.setImageBitmap(imageBitmap);
                    }
                });

    }

    /**
     * 对图片进行压缩
     * @param inSampleSize 压缩倍数
     */
    private BitmapFactory.Options getBitmapOption(int inSampleSize){
        // Requests a garbage collection before each decode, then builds options with inPurgeable
        // set and the given sample factor.
        System.gc();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inSampleSize = inSampleSize;
        return options;
    }

    @Override
    public int getItemCount() {
        return descPicVoLists == null ? 0 : descPicVoLists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iv;

        public ViewHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
        }
    }

    /**
     * Declares click and long-click callbacks taking the view and position, separate from the
     * shared OnItemClickListener imported by the other adapters.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
