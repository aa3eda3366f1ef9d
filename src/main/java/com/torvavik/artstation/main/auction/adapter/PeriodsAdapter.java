/*
 * Feeds a list of period strings to an AdapterView, one item_type row per string, with the string
 * as the row's tv_type text.
 */
package com.torvavik.artstation.main.auction.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseViewHolder;

import java.util.List;

public class PeriodsAdapter extends BaseAdapter {
    private Context context;
    private List<String> periodsList;

    public PeriodsAdapter(Context context) {
        this.context = context;
    }

    public void update(List<String> periodsList){
        this.periodsList = periodsList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return periodsList == null ? 0 : periodsList.size();
    }

    @Override
    public String getItem(int i) {
        return periodsList.get(i);
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A BaseViewHolder is made from the context, parent, layout and position on every call;
        // the recycled view argument is not passed to it.
        BaseViewHolder baseViewHolder = new BaseViewHolder(context, viewGroup, R.layout.item_type, i);
        String title = periodsList.get(i);
        TextView tvType = (TextView) baseViewHolder.getView(R.id.tv_type);
        tvType.setText(title);
        return baseViewHolder.getConvertView();
    }
}
