/*
 * Stand-in for a list-adapter wrapper library that is not served by any registry here: a BaseAdapter that
 * hands each call on to the adapter it wraps, for subclasses to override what they change.
 */
package com.adapter.wrapper.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

public class WrapperAdapter extends BaseAdapter {

    private final ListAdapter wrapped;

    public WrapperAdapter(ListAdapter wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public int getCount() {
        return wrapped.getCount();
    }

    @Override
    public Object getItem(int position) {
        return wrapped.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return wrapped.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return wrapped.getView(position, convertView, parent);
    }
}
