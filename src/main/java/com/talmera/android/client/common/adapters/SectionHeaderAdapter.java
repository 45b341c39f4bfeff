/*
 * Wraps a list adapter and interleaves header rows computed from its items. rebuildHeaders records
 * header text by combined position and, for each combined position, how many headers lie at or
 * before it; getCount, getItemViewType and getView read these maps, and notifyDataSetChanged
 * rebuilds them before notifying observers.
 */
package com.talmera.android.client.common.adapters;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.adapter.wrapper.base.WrapperAdapter;
import com.talmera.android.client.R;
import com.talmera.android.client.common.util.AppLog;

/**
 * Adapter that wraps another list adapter and inserts section header rows.
 */
public class SectionHeaderAdapter<T> extends WrapperAdapter
{
    private static final String TAG = SectionHeaderAdapter.class.getCanonicalName();

    private ListAdapter wrappedAdapter;
    private LayoutInflater inflater;
    private SparseArray<String> headers;
    private SparseIntArray headerCounts;
    /**
     * Value per combined position, header or item: the number of headers at or before it.
     */
    private SparseIntArray positionMap;
    private SectionHeaderProvider<T> headerProvider;
    private final boolean stableIds = false;

    /**
     * Constructor.
     * 
     * @param context
     *            The current context.
     * @param wrappedAdapter
     *            The adapter to wrap.
     * @param headerProvider
     *            Instance of a header provider. {@link SectionHeaderProvider}
     */
    public SectionHeaderAdapter(Context context, ListAdapter wrappedAdapter, SectionHeaderProvider<T> headerProvider)
    {
        super(wrappedAdapter);
        this.wrappedAdapter = wrappedAdapter;
        this.headerProvider = headerProvider;
        inflater = LayoutInflater.from(context);
        rebuildHeaders();
    }

    @SuppressWarnings("unchecked")
    public void rebuildHeaders()
    {
        Object previous = null;
        int count = 0;
        headers = new SparseArray<String>();
        headerCounts = new SparseIntArray();
        positionMap = new SparseIntArray();

        int wrappedAdapterItemCount = wrappedAdapter.getCount();
        for (int i = 0; i < wrappedAdapterItemCount; i++)
        {
            Object item = wrappedAdapter.getItem(i);
            // The first item always gets a header; later items get one when the provider returns
            // true for the current item against the previous one.
            if (previous == null || headerProvider.isSameSection((T) item, (T) previous))
            {
                int position = i + count;
                headers.put(position, headerProvider.getHeader((T) item));
                headerCounts.put(position, count);
                count++;
                // This entry is for the header's own position and the next put is for the item
                // below it. Example: items A, B with a header only before A give entries 0→1, 1→1,
                // 2→1, so position 2 maps to wrapped row 1.
                positionMap.put(positionMap.size(), count);
            }

            positionMap.put(positionMap.size(), count);

            previous = item;
        }
    }

    @Override
    public int getCount()
    {
        // Every wrapped row plus one row per header from the last rebuild.
        return wrappedAdapter.getCount() + headers.size();
    }

    @Override
    public int getViewTypeCount()
    {
        // Type 0 is a header, type 1 covers every wrapped row, keeping recycled views of the two
        // kinds apart.
        return 2;
    }

    @Override
    public int getItemViewType(int position)
    {
        return headers.get(position) != null ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view;
        if (getItemViewType(position) == 0)
        {
            // Header rows are inflated fresh each time; convertView is not reused for them.
            view = inflater.inflate(R.layout.listview_row_header, parent, false);
            TextView tv = (TextView) view.findViewById(R.id.listview_row_header_tv);
            tv.setText(headers.get(position));
        }
        else
        {
            view = wrappedAdapter.getView(getWrappedPosition(position), convertView, parent);
        }

        return view;
    }

    @Override
    public void notifyDataSetChanged()
    {
        AppLog.log(false, TAG, "notifyDataSetChanged");
        // Rebuild first so observers querying getCount see the new layout.
        rebuildHeaders();
        super.notifyDataSetChanged();
    }

    public int getWrappedPosition(int position)
    {
        return position - positionMap.get(position);
    }

    /**
     * Sets the wrapped adapter.
     *
     * @param wrappedAdapter
     *            Wrapper adapter instance
     */
    public void setWrappedAdapter(ListAdapter wrappedAdapter)
    {
        this.wrappedAdapter = wrappedAdapter;
        // Recomputes the maps for the new adapter without notifying observers.
        rebuildHeaders();
    }
}
