/*
 * Extends ModelListAdapter with paging state, so that drawing the last row can start loading more
 * items. getView checks the row position, the keepOnAppending flag and shouldLoadMoreData; if all
 * pass, it marks the adapter as appending and calls the subclass hook findViews.
 * shouldLoadMoreData reads three shared fields: totalCount, loadedCount and appending. Callers
 * must set totalCount and loadedCount for it to return true. Once setAppending(true) has run, no
 * further append starts until setAppending(false) is called.
 */
package com.talmera.android.client.common.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.playlist.adapter.ListCallback;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AppendingAdapter<T> extends ModelListAdapter<T> implements
        ListCallback<T> {
    private static final String tag = AppendingAdapter.class.getCanonicalName();
    private final boolean enabled = false;

    public AppendListener appendListener;
    /**
     * Starts true. setKeepOnAppending changes it, and getView reads it on every call.
     */
    protected AtomicBoolean keepOnAppending = new AtomicBoolean(true);
    public int totalCount = 0;
    public int loadedCount = 0;
    private boolean appending;

    public AppendingAdapter(final Context context, final Cursor cursor,
            final boolean autoRequery) {
        super(context, cursor, autoRequery);
    }

    public AppendingAdapter(final Context context, final int layoutResourceId,
            final List<T> items) {
        super(context, layoutResourceId, items);
    }

    protected abstract void findViews();

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppLog.log(enabled, tag, "*****");
        AppLog.log(enabled, tag, "getView - position: " + position);
        AppLog.log(enabled, tag, "\t\t TotalItems: " + getTotalCount());
        AppLog.log(enabled, tag, "\t\t CurrentItems: " + getCount());
        AppLog.log(enabled, tag, "\t\t KeepOnAppending: " + keepOnAppending.get());
        AppLog.log(enabled, tag, "\t\t shouldLoadMoreData: " + shouldLoadMoreData());

        // Fires for the last row or any later position. For example, with 20 items, position 19
        // (getCount() - 1) qualifies and position 18 does not. Setting appending first makes
        // shouldLoadMoreData false, so redrawing the last row does not start a second append.
        if (position >= getCount() - 1 && keepOnAppending.get() && shouldLoadMoreData()) {
            AppLog.log(enabled, tag, "\t Appending more data.");
            setAppending(true);
            findViews();
            // Should trigger appending.
        }
        else {
            AppLog.log(enabled, tag, "\t Not appending more data.");
        }

        return super.getView(position, convertView, parent);
    }

    @Override
    public int getCount() {
        int c = 0;

        // In ARRAY mode the count comes from the subclass's getItems list, and a null list counts
        // as 0. Other modes use the superclass count.
        if (mode == AdapterMode.ARRAY) {
            List<T> itemList = getItems();
            c = itemList != null ? itemList.size() : 0;
        }
        else {
            c = super.getCount();
        }

        return c;
    }

    public void setKeepOnAppending(boolean shouldAppend) {
        AppLog.log(enabled, tag, "setKeepOnAppending: " + shouldAppend);
        // notifyDataSetChanged runs only when the flag actually flips, so setting the same value
        // again does not redraw the list.
        boolean matched = shouldAppend == keepOnAppending.get();
        keepOnAppending.set(shouldAppend);
        if (!matched)
            notifyDataSetChanged();
    }

    public boolean getKeepOnAppending() {
        return keepOnAppending.get();
    }

    public boolean shouldLoadMoreData() {
        // For example, totalCount 50, loadedCount 20 and not appending gives true. totalCount 0
        // gives false, and so does loadedCount 50.
        return (!appending && totalCount > loadedCount && totalCount != 0);
    }

    public void setTotalCount(int count) {
        totalCount = count;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setLoadedCount(int count) {
        loadedCount = count;
    }

    public abstract List<T> getItems();

    public void setAppending(boolean isAppending) {
        appending = isAppending;
    }

    /**
     * getQuantityString picks the plural form for count and also substitutes count as the format
     * argument. The buffer only wraps that result.
     */
    public static String formatQuantityString(Context context, int count, int resourceId) {
        StringBuffer buffer = new StringBuffer();
        buffer.setLength(0);
        return buffer.append(
                context.getResources().getQuantityString(resourceId, count, count)
                ).toString();
    }

    public void setAppendListener(AppendListener listener) {
        appendListener = listener;
    }

}
