/*
 * Lists ExpertInfo.ExpCategory entries as text rows, each showing its category name. update
 * replaces the list and redraws; no click handling is registered for the rows.
 */
package com.torvavik.artstation.main.shopping.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvavik.artstation.R;
import com.torvavik.artstation.main.shopping.bean.ExpertInfo;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Null until update is called, which getItemCount reports as zero rows.
     */
    private List<ExpertInfo.ExpCategory> expCategories;

    public CategoryAdapter(Context context) {
        this.context=context;
    }

    public void update(List<ExpertInfo.ExpCategory> list){
        this.expCategories=list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_category, parent, false);
        CategoryAdapter.ViewHolder viewHolder = new CategoryAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        ExpertInfo.ExpCategory expCategory = expCategories.get(position);
        // Only the name is shown, so the layout needs just the one text view.
        viewHolder.tvType.setText(expCategory.getCategoryName());

    }

    @Override
    public int getItemCount() {
        // A null list gives an empty view rather than an error.
        return expCategories!=null?expCategories.size():0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvType;

        public ViewHolder(View itemView) {
            super(itemView);
            tvType = itemView.findViewById(R.id.tv_type);
        }
    }
}
