/*
 * Shows a list of news items in a RecyclerView, one item_message row per entry with its title,
 * time and body text. update() swaps in a new list and redraws every row. Row clicks pass through
 * NoDoubleClickListener to the listener set by setOnItemClickListener, along with the row's layout
 * position.
 */
package com.torvavik.artstation.main.news.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvavik.artstation.R;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.torvavik.artstation.main.news.bean.NewsBean;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * The adapter keeps this reference and does not copy it, so the caller's list is what gets
     * bound. It stays null until update() is first called, and getItemCount reports zero rows for
     * null.
     */
    private List<NewsBean.News> newsList;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public MessageAdapter(Context context) {
        this.context = context;
    }

    /**
     * There is no diffing: notifyDataSetChanged rebinds every visible row, and this is also how an
     * appended page becomes visible.
     */
    public void update(List<NewsBean.News> newsList) {
        this.newsList = newsList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false);
        RecyclerView.ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever creates ViewHolder instances, so this cast holds. The
        // position indexes directly into the list last passed to update().
        final ViewHolder viewHolder = (ViewHolder) holder;
        NewsBean.News news = newsList.get(position);
        viewHolder.tvTitle.setText(news.getNoticeTitle());
        viewHolder.tvTime.setText(news.getCreateTime());
        viewHolder.tvInfo.setText(news.getNoticeCommon());
    }

    @Override
    public int getItemCount() {
        return newsList == null ? 0 : newsList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private  final TextView tvTime;
        private  final TextView tvTitle;
        private final TextView tvInfo;

        public ViewHolder(@NonNull final View itemView) {
            super(itemView);

            tvTime = itemView.findViewById(R.id.tv_time);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvInfo = itemView.findViewById(R.id.tv_info);

            //处理条目的点击事件
            itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    // getLayoutPosition is read at click time, so a recycled holder reports the
                    // row it currently shows.
                    onItemClickListener.onItemClick(view, getLayoutPosition());
                }
            });
        }
    }
    /**
     * Must be set before the first row click, because the click handler calls it without checking
     * for null.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
