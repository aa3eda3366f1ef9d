/*
 * Supplies category names to a spinner. update swaps in the list and redraws, and getView fills
 * the item_type row from BaseViewHolder with that category's name. getItem returns the Collection
 * itself, so a selection handler can read its id and name.
 */
package com.torvavik.artstation.main.shopping.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseViewHolder;
import com.torvavik.artstation.main.shopping.bean.Collection;

import java.util.List;

/**
 * 藏品品类 for the category spinners, one name per row.
 */
public class SpinnerAdapter extends BaseAdapter {
    private Context context;
    private List<Collection> collections;

    public SpinnerAdapter(Context context) {
        this.context = context;
    }

    public void update(List<Collection> collections) {
        this.collections = collections;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return collections == null ? 0 : collections.size();
    }

    @Override
    public Collection getItem(int position) {
        return collections.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are positions, not category ids; getItem(position).getCategoryId() gives the
        // id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder = BaseViewHolder.getViewHolder(context, convertView, parent, R.layout.item_type, position);
        TextView tvType = holder.getView(R.id.tv_type);
        tvType.setText(collections.get(position).getCategoryName());
        return holder.getConvertView();
    }
}
