/*
 * Base list adapter that keeps a private copy of its items. setData, setItems and clear change the
 * list and then notify observers so the attached list redraws. getCount, getItem and getItemId
 * read that copy, and subclasses build rows with the shared inflater and context.
 */
package com.obrodor.lib.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类，子类实现getView
 */
public abstract class PageAdapter<T> extends BaseAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    private List<T> items = new ArrayList<>();

    public PageAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public PageAdapter(Context context, List<T> items) {
        this(context);
        setData(items);
    }

    public void setData(List<T> list) {
        // Because the list is copied, later changes to the caller's list stay hidden until setData
        // runs again, and a null list throws here.
        items = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    public void setItems(List<T> list) {
        setData(list);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an item when items move.
        return position;
    }
}
