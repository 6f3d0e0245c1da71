/*
 * Works like CommonAdapter, except that its getView calls the three-argument convert with the row
 * position. The two-argument convert is final and empty, so subclasses bind only through the
 * positional one.
 */
package com.mitaro.huibenbox.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 同CommonAdapter，convert时带上行号
 */
public abstract class CommonAdapterPos<T> extends CommonAdapter<T> {

    public CommonAdapterPos(Context context, List<T> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId);
        // getItem reads the same list the position indexes, so the position passed always matches
        // the item.
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    /** Rows bind through convert with their position. */
    @Override
    public final void convert(ViewHolder holder, T item) {
    }

    public abstract void convert(ViewHolder holder, T item, int position);
}
