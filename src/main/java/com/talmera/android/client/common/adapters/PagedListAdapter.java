/*
 * ArrayAdapter base that asks for more data as the last row is drawn. Subclasses supply getItems,
 * which also drives getCount, and requestMoreData; the host sets totalCount and pageSize. A
 * request is made only when keepOnAppending is on and shouldLoadMore agrees. After a request,
 * loadingMore stays true until setLoadingMore clears it.
 */
package com.talmera.android.client.common.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.playlist.adapter.ListCallback;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

abstract public class PagedListAdapter<T> extends ArrayAdapter<T> implements ListCallback<T>  {

    private static final String TAG = PagedListAdapter.class.getCanonicalName();
    public LoadListener loadListener;
    protected Context context;
    private boolean loadingMore;
    private final boolean autoLoadEnabled = false;

    protected View footerView = null;
    protected final DaisySpiceManager dataSource;
    protected AtomicBoolean keepOnAppending = new AtomicBoolean(true);
    protected int totalCount = 0;
    protected int pageSize = 0;

    public PagedListAdapter(Context context, int resource, List<T> objects, DaisySpiceManager dataSource) {
        super(context, resource, objects);
        this.context = context;
        this.dataSource = dataSource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppLog.log(false, TAG, "*****");
        AppLog.log(false, TAG, "getView - position: " + position);

        AppLog.log(false, TAG, "\t\t TotalItems: " + getTotalCount());
        AppLog.log(false, TAG, "\t\t CurrentItems: " + getCount());
        AppLog.log(false, TAG, "\t\t KeepOnAppending: " + keepOnAppending.get());
        AppLog.log(false, TAG, "\t\t shouldLoadMoreData: " + shouldLoadMore());

        // Fires only for the last row, e.g. position 19 of 20 items; loadingMore is set before the
        // request, so later rows cannot start a second one.
        if (position >= getCount() -1 && keepOnAppending.get() && shouldLoadMore()) {
            loadingMore = true;
            requestMoreData();
        } else {
            AppLog.log(false, TAG, "\t Not appending more data.");
        }

        return convertView;
    }

    @Override
    public int getCount() {
        // Counts getItems, not the list given to ArrayAdapter; a null or empty list gives 0.
        if (hasItems()) {
            return getItems().size();
        }
        return 0;
    }

    private boolean hasItems() {
        return getItems() != null && getItems().size() != 0;
    }

    public void setKeepOnAppending(boolean keepOnAppending) {
        boolean hasSameValue = (keepOnAppending == this.keepOnAppending.get());
        this.keepOnAppending.set(keepOnAppending);
        // Notifies only on an actual change, so repeated calls with the same value do not refresh
        // the list.
        if (!hasSameValue) {
            notifyDataSetChanged();
        }
    }

    abstract protected void requestMoreData();

    abstract protected List<T> getItems();

    protected boolean shouldLoadMore() {
        // E.g. totalCount 50 with pageSize 20 allows loading; 20 with 20, or a totalCount of 0,
        // does not, and neither does any state where loadingMore is true.
        return !loadingMore && totalCount > pageSize && totalCount != 0;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalCount() {
        return this.totalCount;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }
}
