/*
 * Shows experts with picture, name and introduction, and in mode "0" adds a radio image to each
 * row for choosing one. update replaces the list and the mode together, select moves the checked
 * mark, and both redraw all rows. Three kinds of input reach the listener set through
 * setOnItemClickListener: a radio tap calls onClick, a row tap calls onItemClick and a long press
 * calls onItemLongClick. Each call carries the row's layout position.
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
import com.torvavik.artstation.main.shopping.bean.ExpertInfo;

import java.util.List;

/**
 * 专家列表. In mode "0" each row has a radio that reports onClick and shows the row chosen by
 * select; in mode "1" the radio is hidden and the list is only browsed.
 */
public class ExpertAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<ExpertInfo> expertInfoList;
    /**
     * The literal "0" is compared with equals, so a null mode or any other value hides the radio.
     */
    private String mode;
    /**
     * -1 checks no row. update leaves this value as it is, so a chosen index carries over to a new
     * list until select is called again.
     */
    private int selectedPosition = -1;

    public ExpertAdapter(Context context) {
        this.context = context;
    }

    public void update(List<ExpertInfo> list, String mode) {
        this.expertInfoList = list;
        this.mode = mode;
        notifyDataSetChanged();
    }

    public void select(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_expert, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        ExpertInfo expertInfo = expertInfoList.get(position);
        Glide.with(context).load(expertInfo.getPicUrl()).into(viewHolder.iv);
        viewHolder.tvName.setText(expertInfo.getExpName());
        viewHolder.tvInfo.setText(expertInfo.getExpInfo());
        // Visibility and the checked image are set on every bind because holders are recycled, and
        // a reused row must not keep another row's state.
        viewHolder.ivSelect.setVisibility("0".equals(mode) ? View.VISIBLE : View.GONE);
        viewHolder.ivSelect.setImageResource(position == selectedPosition ? R.drawable.radio_checked : R.drawable.radio_normal);
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return expertInfoList != null ? expertInfoList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView iv;
        private final TextView tvName;
        private final TextView tvInfo;
        private final ImageView ivSelect;

        public ViewHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
            tvName = itemView.findViewById(R.id.tv_name);
            tvInfo = itemView.findViewById(R.id.tv_info);
            ivSelect = itemView.findViewById(R.id.iv_select);
            // The radio has its own click listener, so a tap on it goes to onClick and does not
            // also reach the row's onItemClick.
            ivSelect.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    onItemClickListener.onClick(view, getLayoutPosition());
                }
            });
            itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    onItemClickListener.onItemClick(view, getLayoutPosition());
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    onItemClickListener.onItemLongClick(view, getLayoutPosition());
                    // Returning true consumes the long press, so no click follows.
                    return true;
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onClick(View view, int position);

        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
