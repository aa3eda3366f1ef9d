/*
 * Holder for list adapters that reuse item views. getViewHolder inflates a new item when no view
 * is recycled; otherwise it takes the holder stored in the view's tag and updates its position.
 * getView caches child lookups by ID, so findViewById runs once per ID for each item view.
 */
package com.torvavik.artstation.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 通用的ViewHolder
 */

public class BaseViewHolder {
    /**
     * Child views keyed by resource ID, filled lazily by getView.
     */
    private SparseArray<View> mView;
    private View mConvertView;
    private int mPosition;

    public BaseViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.mPosition = position;
        this.mView = new SparseArray<>();
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // Storing the holder in the tag lets getViewHolder recover it when this view comes back as
        // convertView.
        mConvertView.setTag(this);
    }

    /**
     * 获取ViewHolder对象
     *
     * @param context     上下文
     * @param convertView 视图缓存convertView
     * @param parent      父类容器ViewGroup
     * @param layoutId    对应item的XML布局
     * @param position    Item位置
     * @return {BaseViewHolder}
     */
    public static BaseViewHolder getViewHolder(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new BaseViewHolder(context, parent, layoutId, position);
        }
        // A recycled convertView must have been created by this class, because its tag is cast to
        // BaseViewHolder.
        BaseViewHolder holder = (BaseViewHolder) convertView.getTag();
        holder.mPosition = position;
        return holder;
    }

    /**
     * 获取convertView
     *
     * @return {View}
     */
    public View getConvertView() {
        return mConvertView;
    }

    /**
     * 通过控件ID获取对于的控件，如果没有则加入Views集合
     *
     * @param viewId {int}
     * @return {View}
     */
    public <T extends View> T getView(int viewId) {
        View view = mView.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            // A missing ID is stored as null, and get returns null for it, so the search repeats
            // on the next call.
            mView.put(viewId, view);
        }
        return (T) view;
    }
}
