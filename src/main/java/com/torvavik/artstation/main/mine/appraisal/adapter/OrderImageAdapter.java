/*
 * Shows the pictures of an appraisal order detail in a RecyclerView, one item_order_image row per
 * Img. Each bind loads that Img's picUrl into the row's image with Glide. update swaps in a new
 * list and redraws every row. Before the first update the adapter shows no rows.
 */
package com.torvavik.artstation.main.mine.appraisal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torvavik.artstation.R;
import com.torvavik.artstation.main.mine.appraisal.bean.AppraisalOrderDetailBean;

import java.util.List;

public class OrderImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Null until update is called; getItemCount treats null as zero rows.
     */
    private List<AppraisalOrderDetailBean.AppraisalOrderDetail.Img> imgList;

    public OrderImageAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the given list reference as is and redraws everything, so later changes to that list
     * appear on the next bind.
     */
    public void update(List<AppraisalOrderDetailBean.AppraisalOrderDetail.Img> imgList) {
        this.imgList = imgList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent,
            int viewType
    ) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_order_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(
            RecyclerView.ViewHolder holder,
            final int position
    ) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final AppraisalOrderDetailBean.AppraisalOrderDetail.Img img = imgList.get(position);
        // Rows are recycled, so every bind loads this position's URL into the reused ImageView and
        // replaces whatever picture it showed before.
        Glide.with(context).load(img.getPicUrl()).into(viewHolder.iv);
    }

    @Override
    public int getItemCount() {
        return imgList == null ? 0 : imgList.size();
    }

    private OnItemClickListener onItemClickListener;

    /**
     * Declares callbacks for a row click, a long click and a checkbox, each given the item
     * position; the setter below stores the instance.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);

        void onClick(CheckBox checkBox, int position);
    }

    public void setOnItemClickListener(
            OnItemClickListener onItemClickListener
    ) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Holds only the image view, looked up once per inflated row so that binds avoid repeated
     * findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView iv;

        public ViewHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
        }
    }
}
