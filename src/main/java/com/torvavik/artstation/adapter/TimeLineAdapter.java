/*
 * Lists logistics updates as a vertical timeline with the newest first. update replaces the list
 * and redraws it. onBindViewHolder styles row 0 as the current entry and every other row as past
 * history, switching colours, the dot drawable, view0 and the tvNew label together.
 */
package com.torvavik.artstation.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvavik.artstation.R;
import com.torvavik.artstation.main.mine.shopping.bean.ExpressInfoBean;

import java.util.List;

/**
 * @description 物流信息
 */
public class TimeLineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Null until update is called; row 0 must be the newest entry for the highlighting to be
     * correct.
     */
    private List<ExpressInfoBean.ExpressInfo> expressInfos;

    public TimeLineAdapter(Context context) {
        this.context = context;
    }

    public void update(List<ExpressInfoBean.ExpressInfo> expressInfos) {
        this.expressInfos = expressInfos;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        /* 加载相应的布局文件 */
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_time_line, parent, false);
        /* 创建ViewHolder对象 */
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        /* 获取ViewHolder对象 */
        ViewHolder viewHolder = (ViewHolder) holder;
        /* 绑定数据，第一条为最新的物流信息 */
        ExpressInfoBean.ExpressInfo expressInfo = expressInfos.get(position);
        viewHolder.tvTime.setText(expressInfo.getExpressUpdateTime());
        viewHolder.tvTitle.setText(expressInfo.getExpressData());

        // Both branches set every styled view because holders are recycled. A holder first bound
        // at position 0 and reused at position 5 would otherwise keep the highlight colour, a
        // hidden view0 and a visible tvNew.
        if (position == 0) {
            viewHolder.tvTime.setTextColor(ContextCompat.getColor(context, R.color.expertColor));
            viewHolder.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.expertColor));
            viewHolder.image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.shape_oval_primary));
            viewHolder.view0.setVisibility(View.INVISIBLE);
            viewHolder.tvNew.setVisibility(View.VISIBLE);
        } else {
            viewHolder.image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.shape_oval_gray));
            viewHolder.tvTime.setTextColor(Color.GRAY);
            viewHolder.tvTitle.setTextColor(Color.GRAY);
            viewHolder.view0.setVisibility(View.VISIBLE);
            viewHolder.tvNew.setVisibility(View.INVISIBLE);
        }
    }

    /* 返回item的总个数 */
    @Override
    public int getItemCount() {
        // A list not yet set gives 0 rows, so binding is never reached before update.
        return expressInfos == null ? 0 : expressInfos.size();
    }

    /* 自定义的ViewHolder */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvTime;
        private final TextView tvTitle;
        private final View view0;
        private final ImageView image;
        private final TextView tvNew;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvTitle = itemView.findViewById(R.id.tv_title);
            view0 = itemView.findViewById(R.id.view0);
            image = itemView.findViewById(R.id.image);
            tvNew = itemView.findViewById(R.id.tv_new);
        }
    }
}
