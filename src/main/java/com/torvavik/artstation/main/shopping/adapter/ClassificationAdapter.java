/*
 * Lists first-level categories in a RecyclerView and highlights one of them. The caller marks a
 * row with update, which stores its position and redraws every row so the previous highlight is
 * cleared. Taps and long presses are passed on, with the row's layout position, to the listener
 * set through setOnItemClickListener.
 */
package com.torvavik.artstation.main.shopping.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvavik.artstation.R;
import com.torvavik.artstation.main.shopping.bean.Recommend;

import java.util.ArrayList;

/**
 * 一级分类 in the category popup; the selected row is drawn white with the theme colour.
 */
public class ClassificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<Recommend> recommendList;
    /**
     * -1 matches no row, so nothing is highlighted until update is called.
     */
    private int selectedPosition = -1;

    public ClassificationAdapter(Context context, ArrayList<Recommend> recommendList) {
        this.context = context;
        this.recommendList = recommendList;
    }

    /**
     * Marks the row at position as selected and redraws the list.
     */
    public void update(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_classification, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvType.setText(recommendList.get(position).getCategoryName());
        boolean selected = position == selectedPosition;
        // The selected row gets a white background and the theme colour from resources. Every
        // other row gets the two fixed ARGB values, so a recycled view never keeps an old
        // highlight.
        viewHolder.itemView.setBackgroundColor(selected ? 0xFFFFFFFF : 0xFFF2F2F2);
        viewHolder.tvType.setTextColor(selected ? context.getResources().getColor(R.color.themeColor) : 0xFF333333);
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty instead of failing.
        return recommendList != null ? recommendList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvType;

        public ViewHolder(View itemView) {
            super(itemView);
            tvType = itemView.findViewById(R.id.tv_type);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener must be set before the first tap. The position is read at tap
                    // time so it matches the row as currently laid out.
                    onItemClickListener.onItemClick(view, getLayoutPosition());
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    onItemClickListener.onItemLongClick(view, getLayoutPosition());
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
